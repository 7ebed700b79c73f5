package com.sybevik.jhqd.view.interfaces.supervision;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 监督页面
 */
public interface ISupervisionView extends IBaseView {

    /**
     * 参数校验失败的提示
     */
    default void checkError(String error) {
    }
}
