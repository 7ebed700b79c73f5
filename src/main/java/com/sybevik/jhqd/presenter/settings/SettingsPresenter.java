/*
 * Presenter for account settings. Through a SettingsModel it creates, it binds WeChat and Alipay
 * accounts and sets the SMS option. The WeChat and Alipay methods check their input first. On bad
 * input they send a fixed error message to the view instead of calling the model.
 */
package com.sybevik.jhqd.presenter.settings;

import android.text.TextUtils;

import com.sybevik.jhqd.model.settings.SettingsModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.settings.ISettingsView;

public class SettingsPresenter extends BasePresenter<ISettingsView,SettingsModel>
{
    public SettingsPresenter(ISettingsView mView)
    {
        super(mView);
        mModel = new SettingsModel();
    }

    public void getUserWXAuthorization(String openId, String openNick, String unionId)
    {
        // TextUtils.isEmpty is true for both null and "". So if any one of the three WeChat fields
        // is missing, the whole request is stopped.
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(openNick) && !TextUtils.isEmpty(unionId))
        {
            mModel.getUserWXAuthorization(openId,openNick,unionId);
        }
        else
        {
            mView.onErrorContent("\u5fae\u4fe1\u4fe1\u606f\u4e0d\u5b8c\u6574\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e");
        }
    }

    public void getAlipayAuthForInfoStr()
    {
        mModel.getAlipayAuthForInfoStr();
    }

    public void userBindZfb(String authCode)
    {
        // An empty or null auth code is reported to the view as an error, and the model is not
        // called.
        if (TextUtils.isEmpty(authCode))
        {
            mView.onErrorContent("\u652f\u4ed8\u5b9d\u6388\u6743\u767b\u9646\u5931\u8d25");
        }
        else
        {
            mModel.userBindZfb(authCode);
        }
    }

    public void obtainRemoveSMS(int status)
    {
        mModel.obtainRemoveSMS(status);
    }
}
