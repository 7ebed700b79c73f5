package com.sybevik.jhqd.view.interfaces.settings;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 设置页面
 */
public interface ISettingsView extends IBaseView {

    /**
     * 信息不完整时的提示
     */
    void onErrorContent(String error);
}
