package com.sybevik.jhqd.view.interfaces.goal;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 目标页面
 */
public interface IGoalView extends IBaseView {
}
