package com.sybevik.jhqd.view.interfaces.goal;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 目标动机页面
 */
public interface IGoalMotiveView extends IBaseView {

    /**
     * 动机内容校验失败
     */
    void checkMotiveError(String error);
}
