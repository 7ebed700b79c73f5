/*
 * Shared base for runnable HTTP-style tasks: timeouts (base 30000; 3G and short one third, 10000;
 * 2G equal; Wi-Fi/4G 8000), buffer sizes and a UTF-8 default encoding.
 */
package com.sybevik.jhqd.video.utils;

public abstract class HttpCommon implements Runnable {

    public static final int TIMEOUT = 30 * 1000; //超时
    public static final int TIMEOUT_3G = TIMEOUT / 3; //超时
    public static final int TIMEOUT_2G = TIMEOUT; //超时
    public static final int TIMEOUT_SHORT = TIMEOUT / 3; //超时
    public static final int TIMEOUT_WIFI_4G = 8 * 1000; //超时
    protected static final int SOCKET_BUFFER_SIZE = 2048;
    protected static final int BUFFERED_READER_SIZE = 8192;
    protected String mEncoding = "UTF-8";
}
