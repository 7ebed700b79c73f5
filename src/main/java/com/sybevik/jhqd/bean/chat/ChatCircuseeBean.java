/*
 * Plain data holder for a parsed custom message: a tag string, a DataBean payload and the sender's
 * nickname and avatar, with getters and setters only. tag is a plain String, so matching a message
 * type requires an exact string comparison.
 */
package com.sybevik.jhqd.bean.chat;

/**
 * 环信自定义消息解析结果：tag 为消息类型，data 为内容
 */
public class ChatCircuseeBean {

    private String tag;
    private DataBean data;
    private String userNick;
    private String userAvatar;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
