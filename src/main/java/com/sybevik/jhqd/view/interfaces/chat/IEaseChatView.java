package com.sybevik.jhqd.view.interfaces.chat;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 环信聊天页面
 */
public interface IEaseChatView extends IBaseView {
}
