/*
 * Holds the database file name and schema version that BaseDBHelper opens with.
 */
package com.sybevik.jhqd.db.base;

/***
 * @描述 数据库常量
 * */

public class DBContact {
    public final static String DB_NAME = "small_target.db";
    public final static int DB_VERSION = 48;
}
