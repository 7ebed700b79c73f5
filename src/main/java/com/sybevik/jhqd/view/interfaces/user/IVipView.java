package com.sybevik.jhqd.view.interfaces.user;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 会员页面
 */
public interface IVipView extends IBaseView {
}
