package com.sybevik.jhqd.view.interfaces.friend;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 好友页面
 */
public interface IFriendView extends IBaseView {
}
