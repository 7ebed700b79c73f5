/*
 * Shows the about screen: a version label, the app icon with rounded corners, and rows that open
 * the app rating flow or a contact-information web page. Views are looked up in initView and wired
 * in initData, so initData relies on initView having run first. A selectAppForCompany response
 * fills in the company name.
 */
package com.sybevik.jhqd.view.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.settings.SettingsPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.utils.gson.GsonUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.interfaces.settings.ISettingsView;

public class AboutActivity extends BaseActivity<SettingsPresenter> implements ISettingsView {
    private RelativeLayout rl_grade;
    private RelativeLayout rl_donate;
    private RelativeLayout rl_contact;
    private ImageView img_icon;
    private TextView text_version;
    private TextView text_corp_name;

    @Override
    protected SettingsPresenter initPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected String setTitleText() {
        return "关于";
    }

    @Override
    protected void initView() {
        rl_grade = (RelativeLayout) findViewById(R.id.rl_grade);
        rl_donate = (RelativeLayout) findViewById(R.id.rl_donate);
        rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        text_version = (TextView) findViewById(R.id.text_version);

        text_corp_name = (TextView) findViewById(R.id.text_corp_name);

    }

    @Override
    protected void initData() {

        rl_grade.setOnClickListener(this);
        rl_donate.setOnClickListener(this);
        rl_contact.setOnClickListener(this);
        text_version.setText("版本号：" + AppUtils.getVersionName());
        // Radius 7 rounds the icon's corners, and the fit mode scales it into the image view.
        GlideUtils.showRoundImage(img_icon, VersionUtils.getIcon(), 7, GlideUtils.IMAGE_CENTER_TYPE_FIT);
    }

    @Override
    public void onErrorContent(String errorStr) {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.rl_grade: {
                // Hands off to AppUtils with this activity as the context for the rating flow.
                AppUtils.goPingfen(this);
            }
            break;


            case R.id.rl_contact: {
                Bundle bundle = new Bundle();
                // The page address is the base URL from the api.base.url system property, with a
                // built-in default when the property is not set, plus the about-us path.
                // DefaultUrlActivity receives it under defaultUrl.
                bundle.putString("defaultUrl", System.getProperty("api.base.url", "https://api.example/") + "v1/userCenter/queryAboutUsInfo");
                startActivity(DefaultUrlActivity.class, bundle);
            }
            break;
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        if (RequestAction.selectAppForCompany == success.getRequestAction()) {
            // The response object is turned back into a JSON string, and only its company field is
            // read and shown.
            String object = success.getHttpBean().getObject().toString();
            text_corp_name.setText(GsonUtils.getInstance().getAsString(object, "company"));
        }
    }

}
