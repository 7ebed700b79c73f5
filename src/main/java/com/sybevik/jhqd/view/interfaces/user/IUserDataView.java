package com.sybevik.jhqd.view.interfaces.user;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 用户资料页面
 */
public interface IUserDataView extends IBaseView {

    /**
     * 资料校验失败的提示
     */
    void checkData(String error);
}
