// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

/**
 * One answer: the HttpBean envelope (statusCode, message, token, object, ext) before it is written.
 */
public class Reply {
    public int statusCode;
    public String message;
    public String token;
    public Object object;
    public Object ext;

    public static Reply ok(Object object) {
        return of(200, "成功", object);
    }

    public static Reply ok() {
        return of(200, "成功", null);
    }

    public static Reply msg(String message) {
        return of(200, message, null);
    }

    public static Reply fail(int code, String message) {
        return of(code, message, null);
    }

    public static Reply of(int code, String message, Object object) {
        Reply r = new Reply();
        r.statusCode = code;
        r.message = message;
        r.object = object;
        return r;
    }

    public Reply token(String token) {
        this.token = token;
        return this;
    }

    public Reply ext(Object ext) {
        this.ext = ext;
        return this;
    }
}
