/*
 * Pairs a help question's id with its title for display; both are plain fields with no checks.
 */
package com.sybevik.jhqd.bean.help;

/**
 * 帮助问题
 */
public class HelpInfoBean {

    /**
     * An int, so an unset id reads as 0.
     */
    private int questionId;
    private String questionTitle;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }
}
