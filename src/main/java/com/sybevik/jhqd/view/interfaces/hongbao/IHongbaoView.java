package com.sybevik.jhqd.view.interfaces.hongbao;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 红包页面
 */
public interface IHongbaoView extends IBaseView {
}
