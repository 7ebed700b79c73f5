package com.sybevik.jhqd.view.interfaces.zan;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 点赞页面
 */
public interface IGoalZanView extends IBaseView {
}
