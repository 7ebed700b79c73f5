package com.sybevik.jhqd.view.interfaces.change;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 挑战页面
 */
public interface IChangeView extends IBaseView {
}
