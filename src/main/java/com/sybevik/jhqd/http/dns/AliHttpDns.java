/*
 * Hook for WebView resource loading that leaves every request to the WebView. The singleton keeps
 * no state, and getWebViewDns always returns null.
 */
package com.sybevik.jhqd.http.dns;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * WebView 的域名解析：不使用外部 HTTPDNS 服务，返回null由WebView按系统解析自行加载
 */
public class AliHttpDns {

    private static AliHttpDns instance;

    private AliHttpDns(Context context) {
    }

    public static synchronized AliHttpDns getInstance(Context context) {
        if (instance == null) {
            // Holds only the application context, so callers may pass any context.
            instance = new AliHttpDns(context.getApplicationContext());
        }
        return instance;
    }

    public WebResourceResponse getWebViewDns(WebResourceRequest request) {
        // Returning null from a WebView interception tells the WebView to load the request itself.
        return null;
    }
}
