/*
 * Plain data holder for two tip strings, tips1 and tips2, with getters and setters only.
 */
package com.sybevik.jhqd.bean.goal;

/**
 * 发起目标页面的提示语
 */
public class GoalStartTipsBean {

    private String tips1;
    private String tips2;

    public String getTips1() {
        return tips1;
    }

    public void setTips1(String tips1) {
        this.tips1 = tips1;
    }

    public String getTips2() {
        return tips2;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }
}
