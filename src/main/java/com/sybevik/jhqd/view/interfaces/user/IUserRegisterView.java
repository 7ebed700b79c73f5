package com.sybevik.jhqd.view.interfaces.user;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 注册页面
 */
public interface IUserRegisterView extends IBaseView {

    /**
     * 注册信息校验失败的提示
     */
    void checkData(String error);
}
