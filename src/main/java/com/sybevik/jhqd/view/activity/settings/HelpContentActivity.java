/*
 * Shows one help question in a web view that can be shared. getLoadUrl builds the page address
 * from the bundle's questionId, the session token, a device value of 0, the phone information and
 * a fixed package name. SignUtils.getParams turns these into the string appended to the
 * help-question path. The share title and text come from the bundle and the app name.
 */
package com.sybevik.jhqd.view.activity.settings;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.presenter.settings.SettingsPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.view.activity.webview.ShareWebViewActvity;
import com.sybevik.jhqd.view.interfaces.settings.ISettingsView;

import java.util.HashMap;
import java.util.Map;

public class HelpContentActivity extends ShareWebViewActvity<SettingsPresenter> implements ISettingsView {

    private int questionId;

    @Override
    protected SettingsPresenter initPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_web_view;
    }

    @Override
    protected String setTitleText() {
        return "帮助详情";
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public String getLoadUrl() {
        // questionId defaults to 0 when the bundle lacks it, and it is also kept in the field.
        questionId = getInt("questionId", 0);
        Map<String, Object> params = new HashMap<>();
        params.put("questionId", questionId);
        params.put("token", MvpAppliaction.getInstance().token);
        params.put("device", 0);
        params.put("deviceVersion", AppUtils.getPhoneInfomation());
        params.put("packageName", "com.example.targetlist");
        // The base URL comes from the api.base.url system property, or a built-in default when it
        // is not set.
        return System.getProperty("api.base.url", "https://api.example/") + "v2/periphery/queryHelpQuestionInfo" + SignUtils.getParams(params);
    }

    @Override
    protected String getShareTitle() {
        // Uses the question title that HelpListActivity puts under webview_share_title, falling
        // back to the app name.
        return getString("webview_share_title", getResources().getString(R.string.app_name));
    }

    @Override
    protected String getShareContent() {
        return "来自" + AppUtils.getAppName() + "的帮助分享";
    }

    @Override
    public void onErrorContent(String errorStr) {

    }
}
