/*
 * Lets the user edit one profile field, chosen by the int extra "UserDataType": 1 sets the account
 * name, 2 the nickname and 3 the age. initData reads that type, seeds a fresh UserInfoBeanNew with
 * the cached sex and age, and then initSetting sets the title, hint, key listener and length
 * filter to suit that field. The save button runs saveUserData, which rejects empty input and, for
 * an account, checks the format before calling presenter.setUserName. The outcome comes back
 * through onRequestSuccess or onRequestFinal, which match on the request action; on success the
 * cached user info is updated and saved, and the screen closes.
 */
package com.sybevik.jhqd.view.activity.settings;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserDataPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.ValidateUtil;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserDataView;

/**
 * 用户资料设置
 */

public class UserSettingsDataActivity extends BaseActivity<UserDataPresenter> implements IUserDataView {
    /**
     * Holds the text last submitted in saveUserData; onRequestSuccess writes this same value into
     * the cached user info, so it must keep the submitted value until the response arrives.
     */
    private String account;
    /**
     * Defaults to -2 when the extra is absent, which matches no case in initSetting or
     * saveUserData, so the editor keeps its layout defaults and nothing is saved.
     */
    private int UserDataType;

    private TextView btn_save;
    private TextView text_tishi;
    private EditText et_content;

    private UserInfoBeanNew userInfoBeanNew;

    /**
     * Nickname length cap, applied as a LengthFilter in case 2 to match its "12个字符以内" hint.
     */
    private int maxUserNivkLength = 12;
    private LoadingDialog loadingDialog;

    @Override
    protected UserDataPresenter initPresenter() {
        return new UserDataPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_settings_data;
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected void initView() {
        et_content = findViewById(R.id.et_content);
        btn_save = findViewById(R.id.btn_save);
        text_tishi = findViewById(R.id.text_tishi);
        btn_save.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        UserDataType = getInt("UserDataType", -2);
        // A new bean seeded with the current sex and age; saveUserData adds the account name to it
        // before the request.
        userInfoBeanNew = new UserInfoBeanNew();
        userInfoBeanNew.setUserSex(MvpAppliaction.getInstance().getUserInfo().getUserSex());
        userInfoBeanNew.setUserAge(MvpAppliaction.getInstance().getUserInfo().getUserAge());
        initSetting();
    }

    private void initSetting() {
        switch (UserDataType) {
            case 1:
                mTitleView.setTitleText("设置账号");
                et_content.setHint("6-16位,字母开头");
                // The DigitsKeyListener limits typed characters to those in the user_account_type
                // string; setRawInputType follows because it changes only the keyboard type and
                // keeps that listener, while setInputType would replace it.
                et_content.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.user_account_type)));
                et_content.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // setFilters replaces any earlier filters; the cap of 16 matches the hint's upper
                // bound, but the six-character minimum is not enforced while typing.
                et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                text_tishi.setVisibility(View.VISIBLE);
                text_tishi.setText("用户名为用户的唯一凭证,只能设置一次。只允许输入6-16位,字母、数字、下划线");
                break;
            case 2:
                mTitleView.setTitleText("设置昵称");
                et_content.setHint("12个字符以内");
                et_content.setInputType(InputType.TYPE_CLASS_TEXT);
                et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxUserNivkLength)});
                et_content.setText(MvpAppliaction.getInstance().getUserInfo().getUserNick());
                // Puts the cursor after the prefilled nickname so the user can keep typing or
                // delete from the end.
                Selection.setSelection(et_content.getText(), et_content.getText().toString().length());
                break;
            case 3:
                mTitleView.setTitleText("设置年龄");
                et_content.setHint("0-99岁");
                et_content.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                // setInputType installs its own numeric key listener, replacing the digits
                // listener set just above; both accept only 0-9.
                et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                // Concatenating with an empty string turns the cached age into text, for example
                // 25 becomes "25"; the two-character filter keeps typed values within 0-99.
                String age = "" + MvpAppliaction.getInstance().getUserInfo().getUserAge();
                et_content.setText(age);
                Selection.setSelection(et_content.getText(), et_content.getText().toString().length());
                break;
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                saveUserData();
                break;
        }
    }

    private void saveUserData() {
        // isEmpty is true only for zero length, so a value made only of spaces gets past this
        // check.
        if (TextUtils.isEmpty(et_content.getText())) {
            ToastUtils.INSTANCE.showErrorToast(this, "请输入内容");
        } else {
            // Kept in the field rather than a local so the success handler can apply the same
            // value to the cached user.
            account = et_content.getText().toString();
            switch (UserDataType) {
                case 1:
                    if (!ValidateUtil.isUsername(account)) {
                        ToastUtils.INSTANCE.showErrorToast(this, "账号格式不正确");
                    } else {
                        userInfoBeanNew.setUserName(account);
                        // The reply is asynchronous and comes back through onRequestSuccess or
                        // onRequestFinal under the setUserName action.
                        presenter.setUserName(account);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        // The dialog is dismissed before the switch so every response action, matched or not,
        // clears it.
        loadingDialog.dismissLoadingDialog();
        switch (success.getRequestAction()) {
            case setUserName:
                MvpAppliaction.getInstance().getUserInfo().setUserName(account);
                // The cached user info is changed first and then passed to insertUserInfo, so the
                // saved copy includes the new account name.
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                ToastUtils.INSTANCE.showSuccessToast(UserSettingsDataActivity.this, "设置成功");
                finish();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        loadingDialog.dismissLoadingDialog();
        switch (finals.getRequestAction()) {
            case setUserName:
                // On failure the screen stays open and shows the message from the server response,
                // so the user can correct the input.
                ToastUtils.INSTANCE.showErrorToast(UserSettingsDataActivity.this, finals.getHttpBean().getMessage());
                break;
        }
    }

    @Override
    public void checkData(String content) {
        // Guarded because checkData can be called by the presenter, not only from this screen's
        // own flow.
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
        }
        showLongToast(content);
    }
}
