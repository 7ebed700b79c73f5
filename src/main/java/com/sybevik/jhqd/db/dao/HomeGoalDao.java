/*
 * Declares an empty class with no fields or methods.
 */
package com.sybevik.jhqd.db.dao;

public class HomeGoalDao {
}
