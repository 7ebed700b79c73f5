// Stand-in for the Umeng share SDK (not served by any registry): own code.
package com.umeng.socialize.bean;

/** The platforms, each with the word the share board shows for it. */
public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈"), QQ("QQ"), QZONE("QQ空间"), SINA("微博"), SMS("短信");

    public final String word;

    SHARE_MEDIA(String word) {
        this.word = word;
    }
}
