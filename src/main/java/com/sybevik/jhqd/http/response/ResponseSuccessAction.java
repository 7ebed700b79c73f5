package com.sybevik.jhqd.http.response;

/**
 * 请求成功（statusCode 200）的结果
 */
public class ResponseSuccessAction extends ResponseAction {
}
