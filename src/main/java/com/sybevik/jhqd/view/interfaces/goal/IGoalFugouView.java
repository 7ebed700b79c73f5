package com.sybevik.jhqd.view.interfaces.goal;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 目标复购页面
 */
public interface IGoalFugouView extends IBaseView {
}
