package com.sybevik.jhqd.view.interfaces.reward;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 打赏页面
 */
public interface IRewardView extends IBaseView {
}
