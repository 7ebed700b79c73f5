package com.sybevik.jhqd.view.interfaces.balance;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 余额页面
 */
public interface IBalanceView extends IBaseView {

    /**
     * 参数或信息不完整时的提示
     */
    default void onErrorContent(String error) {
    }
}
