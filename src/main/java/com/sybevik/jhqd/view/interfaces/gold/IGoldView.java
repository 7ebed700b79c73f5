package com.sybevik.jhqd.view.interfaces.gold;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 金币页面
 */
public interface IGoldView extends IBaseView {
}
