package com.sybevik.jhqd.view.interfaces.message;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 消息页面
 */
public interface IMessageView extends IBaseView {
}
