package com.sybevik.jhqd.view.interfaces.index;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 启动页面
 */
public interface IAppView extends IBaseView {
}
