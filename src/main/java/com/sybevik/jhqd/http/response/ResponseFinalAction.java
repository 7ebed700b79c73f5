/*
 * Adds a Throwable to the inherited request and HttpBean pair; it stays null unless setThrowable
 * is called.
 */
package com.sybevik.jhqd.http.response;

/**
 * 请求失败的结果：非200状态码，或网络异常（throwable）
 */
public class ResponseFinalAction extends ResponseAction {
    private Throwable throwable;

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
