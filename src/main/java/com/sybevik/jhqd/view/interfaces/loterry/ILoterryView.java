package com.sybevik.jhqd.view.interfaces.loterry;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 抽奖页面
 */
public interface ILoterryView extends IBaseView {
}
