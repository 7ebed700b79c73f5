package com.sybevik.jhqd.view.interfaces.others;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 他人主页
 */
public interface IOthersView extends IBaseView {
}
