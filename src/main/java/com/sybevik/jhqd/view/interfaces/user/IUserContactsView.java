package com.sybevik.jhqd.view.interfaces.user;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 用户通讯录页面
 */
public interface IUserContactsView extends IBaseView {
}
