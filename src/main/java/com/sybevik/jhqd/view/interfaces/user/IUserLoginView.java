package com.sybevik.jhqd.view.interfaces.user;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 登录页面
 */
public interface IUserLoginView extends IBaseView {

    /**
     * 验证码校验失败的提示
     */
    void checkCode(String error);

    /**
     * 账号、密码校验失败的提示
     */
    void checkData(String error);
}
