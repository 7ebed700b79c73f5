// Stand-in for the Umeng share SDK (not served by any registry): own code.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS }
