/*
 * Records one mentioned user in a comment; with no setters, the id and nick stay as given to the
 * constructor.
 */
package com.sybevik.jhqd.bean.sign;

/**
 * 评论里 @ 的用户
 */
public class SignCommentAtBean {

    private int userid;
    private String usernick;

    public SignCommentAtBean(int userid, String usernick) {
        this.userid = userid;
        this.usernick = usernick;
    }

    public int getUserid() {
        return userid;
    }

    public String getUsernick() {
        return usernick;
    }
}
