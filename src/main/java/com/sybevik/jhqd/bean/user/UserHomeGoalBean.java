/*
 * Declares an empty class with no fields or methods.
 */
package com.sybevik.jhqd.bean.user;

public class UserHomeGoalBean {
}
