package com.sybevik.jhqd.view.interfaces.fenqian;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 分钱页面
 */
public interface IFenqianView extends IBaseView {
}
