/*
 * Holds a RequestAction together with the HttpBean returned for it; both fields start null and
 * change only through the setters, so readers must allow for either being unset.
 */
package com.sybevik.jhqd.http.response;

import com.sybevik.jhqd.http.HttpBean;
import com.sybevik.jhqd.http.request.RequestAction;

/**
 * 网络请求结果：对应的请求 + 服务器返回的数据
 */
public class ResponseAction {
    private RequestAction requestAction;
    private HttpBean httpBean;

    public RequestAction getRequestAction() {
        return requestAction;
    }

    public void setRequestAction(RequestAction requestAction) {
        this.requestAction = requestAction;
    }

    public HttpBean getHttpBean() {
        return httpBean;
    }

    public void setHttpBean(HttpBean httpBean) {
        this.httpBean = httpBean;
    }
}
