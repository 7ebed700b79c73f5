package com.sybevik.jhqd.http;

/**
 * 加密接口返回的数据结构：object 为 AES 加密后的 Base64 字符串，
 * 由 RetrofitManage 解密（200 时再按 RequestAction 的类型解析，其余状态码替换为解密后的字符串）
 */
public class HttpBeanNew extends HttpBean<Object> {
}
