/*
 * Groups one GoalHeaderBean with a list of GoalBodyBean entries; both stay null until set, and the
 * setters keep the references passed in.
 */
package com.sybevik.jhqd.bean.goal;

import java.util.List;

public class GoalAllBean {
    private GoalHeaderBean header;
    private List<GoalBodyBean> body;

    public GoalHeaderBean getHeader() {
        return header;
    }

    public void setHeader(GoalHeaderBean header) {
        this.header = header;
    }

    public List<GoalBodyBean> getBody() {
        return body;
    }

    public void setBody(List<GoalBodyBean> body) {
        this.body = body;
    }
}
