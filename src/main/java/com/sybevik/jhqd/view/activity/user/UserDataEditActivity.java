/*
 * A generic two-field editor for either an education entry (school and degree) or a job entry
 * (company and position), selected by the "user_data_edit_status" extra. initData labels the
 * fields, fills them from the passed-in values and wires the title bar: the right text saves and
 * the left image leaves. Saving copies the two fields into a new UserEditBean, returns it as the
 * "user_edit" extra with RESULT_OK and finishes. Leaving by the title image or the back key first
 * calls isUpdateData. If the fields differ from the passed-in values, a dialog asks whether to
 * save or discard.
 */
package com.sybevik.jhqd.view.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.user.UserEditBean;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.regex.Pattern;

/**
 * 资料-通用编辑页面
 */

public class UserDataEditActivity extends BaseActivity<DefaultPresenter> implements IBaseView {

    private TextView text_one, text_two;
    private EditText edit_one, edit_two;

    private PromptDialog promptDialog;

    /**
     * Selects the form variant: 1 for education, 2 for job. Both saveData and the labels in
     * initData switch on it.
     */
    private int status;
    /**
     * The values passed in at launch. isUpdateData compares against them to detect edits.
     */
    private String oneStr, twoStr;

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_data_edit;
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected void initView() {
        text_one = (TextView) findViewById(R.id.text_one);
        text_two = (TextView) findViewById(R.id.text_two);
        edit_one = (EditText) findViewById(R.id.edit_one);
        edit_two = (EditText) findViewById(R.id.edit_two);
        mTitleView.setTitleMode(MyTitleView.TitleMode.IMG_TEXT_TITLE);
        mTitleView.setRightTextContent("保存");
        promptDialog = new PromptDialog(this);
    }

    @Override
    protected void initData() {
        // Defaults to 1, the education form. Any other value leaves the labels and hints unset,
        // and saveData returns a bean with nothing filled in.
        status = getInt("user_data_edit_status", 1);
        oneStr = getString("user_data_edit_one", "");
        twoStr = getString("user_data_edit_two", "");
        switch (status) {
            case 1:
                mTitleView.setTitleText("添加教育经历");
                text_one.setText("学校");
                if (!TextUtils.isEmpty(oneStr)) {
                    edit_one.setText(oneStr);
                }
                edit_one.setHint("学校信息，最多10个字符");
                text_two.setText("学历");
                if (!TextUtils.isEmpty(twoStr)) {
                    edit_two.setText(twoStr);
                }
                edit_two.setHint("学历信息，最多10个字符");
                break;
            case 2:
                mTitleView.setTitleText("添加职业经历");
                text_one.setText("公司");
                if (!TextUtils.isEmpty(oneStr)) {
                    edit_one.setText(oneStr);
                }
                edit_one.setHint("公司信息，最多10个字符");
                text_two.setText("职位");
                if (!TextUtils.isEmpty(twoStr)) {
                    edit_two.setText(twoStr);
                }
                edit_two.setHint("职位信息，最多10个字符");
                break;
        }

        // Saving needs no change check; it always returns the current field contents.
        mTitleView.setRightTextClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                saveData();
            }
        });
        mTitleView.setLeftImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isUpdateData()) {
                    // "Save" runs saveData. "Discard" finishes without setting a result.
                    promptDialog.showPromptDialog(false, false, true, "", "是否保存输入的信息", "保存", "放弃", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            saveData();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Only the two properties for the current status are written; the rest keep whatever a new
     * UserEditBean holds. An empty field is stored explicitly as "".
     */
    private void saveData() {
        UserEditBean userInfoBean = new UserEditBean();
        switch (status) {
            case 1:

                if (!TextUtils.isEmpty(edit_one.getText())) {
                    userInfoBean.setSchool(edit_one.getText().toString());
                    // The raw text is stored first so the getter can feed the matcher. The field
                    // is then overwritten with every match of the pattern removed.
                    userInfoBean.setSchool(Pattern.compile( "      |     |    |   |  | ").matcher(userInfoBean.getSchool()).replaceAll(""));
                } else {
                    userInfoBean.setSchool("");
                }
                if (!TextUtils.isEmpty(edit_two.getText())) {
                    userInfoBean.setDegree(edit_two.getText().toString());
                    userInfoBean.setDegree(Pattern.compile( "      |     |    |   |  | ").matcher(userInfoBean.getDegree()).replaceAll(""));
                } else {
                    userInfoBean.setDegree("");
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(edit_one.getText())) {
                    userInfoBean.setCompany(edit_one.getText().toString());
                    userInfoBean.setCompany(Pattern.compile( "      |     |    |   |  | ").matcher(userInfoBean.getCompany()).replaceAll(""));
                } else {
                    userInfoBean.setCompany("");
                }
                if (!TextUtils.isEmpty(edit_two.getText())) {
                    userInfoBean.setJobDegree(edit_two.getText().toString());
                    userInfoBean.setJobDegree(Pattern.compile( "      |     |    |   |  | ").matcher(userInfoBean.getJobDegree()).replaceAll(""));
                } else {
                    userInfoBean.setJobDegree("");
                }
                break;
        }

        Intent intent = new Intent();
        intent.putExtra("user_edit", userInfoBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reports a change in four cases, one per flag: a field that had a passed-in value is now
     * empty, or a non-empty field differs from its passed-in value. Example: oneStr "A" with
     * edit_one cleared makes b1 true. Empty passed-in values with empty fields give false.
     */
    private boolean isUpdateData() {
        boolean b1 = TextUtils.isEmpty(edit_one.getText()) && !TextUtils.isEmpty(oneStr);
        boolean b2 = TextUtils.isEmpty(edit_two.getText()) && !TextUtils.isEmpty(twoStr);
        boolean b3 = !TextUtils.isEmpty(edit_one.getText()) && !edit_one.getText().toString().equals(oneStr);
        boolean b4 = !TextUtils.isEmpty(edit_two.getText()) && !edit_two.getText().toString().equals(twoStr);
        return b1 || b2 || b3 || b4;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rest = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isUpdateData()) {
            promptDialog.showPromptDialog(false, false, true, "", "是否保存输入的信息", "保存", "放弃", new PromptDialog.OnPromptClickListener() {
                @Override
                public void onDetermine() {
                    saveData();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        } else {
            rest = super.onKeyDown(keyCode, event);
        }
        return rest;
    }
}
