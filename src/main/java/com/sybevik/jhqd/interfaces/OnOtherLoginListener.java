/*
 * Reports a login outcome: a UserInfoBeanNew on success, a message on error.
 */
package com.sybevik.jhqd.interfaces;

import com.sybevik.jhqd.bean.user.UserInfoBeanNew;

/**
 * 第三方登录（微信、QQ）授权结果
 */
public interface OnOtherLoginListener {

    void onSuccess(UserInfoBeanNew userInfoBeanNew);

    void onError(String message);
}
