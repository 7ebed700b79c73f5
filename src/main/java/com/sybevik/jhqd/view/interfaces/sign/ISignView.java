package com.sybevik.jhqd.view.interfaces.sign;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 签到页面
 */
public interface ISignView extends IBaseView {

    /**
     * 编辑签到缺少参数时的提示
     */
    default void OnEditSignError(String error) {
    }
}
