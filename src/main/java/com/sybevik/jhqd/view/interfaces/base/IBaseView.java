package com.sybevik.jhqd.view.interfaces.base;

/**
 * MVP中所有View接口的父接口
 */
public interface IBaseView {

    /**
     * 环信登陆结果
     */
    void loginEasemob(boolean isLogin);
}
