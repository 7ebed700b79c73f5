package com.sybevik.jhqd.utils;

/**
 * 弹幕工具
 */
public class DanmuUtils {
}
