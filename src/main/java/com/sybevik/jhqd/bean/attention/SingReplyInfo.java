/*
 * Declares an empty public class with no fields or methods.
 */
package com.sybevik.jhqd.bean.attention;

public class SingReplyInfo {
}
