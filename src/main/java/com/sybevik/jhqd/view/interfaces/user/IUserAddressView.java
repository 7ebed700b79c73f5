package com.sybevik.jhqd.view.interfaces.user;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 用户地址页面
 */
public interface IUserAddressView extends IBaseView {
}
