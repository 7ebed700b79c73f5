/*
 * Generic wrapper that Gson fills from every plain server reply. The type argument decides how
 * object is parsed, while ext stays an unparsed JsonElement so callers can read it in whatever
 * shape they need.
 */
package com.sybevik.jhqd.http;

import com.google.gson.JsonElement;

/**
 * 服务器返回的公共数据结构：statusCode 状态码，message 提示信息，token 有更新时返回的新token，
 * object 数据（由接口声明的类型解析），ext 附加数据（原样保留的JSON，toString()即为JSON文本）
 */
public class HttpBean<T> {
    /**
     * Compared by callers against the status codes they expect; 200 is used as success elsewhere
     * in the app.
     */
    private int statusCode;
    private String message;
    /**
     * Null unless the server sent a replacement token with this reply.
     */
    private String token;
    /**
     * Built by Gson from the generic type of the interface method, so HttpBean<List<X>> yields a
     * List of X.
     */
    private T object;
    /**
     * Left as a raw JsonElement; JsonNull or null when the reply has no ext.
     */
    private JsonElement ext;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public JsonElement getExt() {
        return ext;
    }

    public void setExt(JsonElement ext) {
        this.ext = ext;
    }
}
