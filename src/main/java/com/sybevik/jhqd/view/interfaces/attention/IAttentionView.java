package com.sybevik.jhqd.view.interfaces.attention;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 关注/粉丝页面
 */
public interface IAttentionView extends IBaseView {
}
