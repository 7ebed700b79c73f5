/*
 * Lets the user edit a sign-in title and hands it back to the calling screen through setResult
 * with the extra "sign_title". initData prefills the field from the bundle value "sign_stitle" and
 * keeps that starting value in editSignTitle. The title-bar back arrow and the hardware back key
 * both run backSignTitle. It finishes at once when the text is unchanged, and otherwise opens a
 * prompt offering save or discard. The Save button and the prompt's save choice share
 * saveSignTitle, so both apply the same all-spaces check.
 */
package com.sybevik.jhqd.view.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignTitleActivity extends BaseActivity<DefaultPresenter> implements IBaseView {
    private EditText et_sign_title;//签到标题
    private TextView text_dayi;//释义

    /**
     * Starting title, read once in initData; backSignTitle compares the current field text against
     * it to detect unsaved edits.
     */
    private String editSignTitle;//默认编辑目标标题

    private PromptDialog promptDialog;

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_sign_title;
    }

    @Override
    protected String setTitleText() {
        return "目标标题";
    }

    @Override
    protected void initView() {
        et_sign_title = (EditText) findViewById(R.id.et_sign_title);
        text_dayi = (TextView) findViewById(R.id.text_dayi);
        promptDialog = new PromptDialog(this);

        mTitleView.setTitleMode(MyTitleView.TitleMode.IMG_TEXT_TITLE);
        mTitleView.setRightTextContent("保存");
        mTitleView.setRightTextClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                saveSignTitle();
            }
        });
        mTitleView.setLeftImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                backSignTitle();
            }
        });
    }

    @Override
    protected void initData() {
        editSignTitle = getString("sign_stitle", "");
        et_sign_title.setText(editSignTitle);
        // Moves the cursor to the end of the prefilled text, e.g. a 4-character title puts it at
        // index 4.
        et_sign_title.setSelection(editSignTitle.length());

        text_dayi.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                // The help page URL is the api.base.url system property (or its fallback) plus a
                // fixed path, followed by the query string SignUtils builds; it is handed to
                // DefaultUrlActivity under "defaultUrl".
                String url = System.getProperty("api.base.url", "https://api.example/") + "v1/about/queryTitleDescPage";
                url += SignUtils.getParams(SignUtils.getParameters());
                bundle.putString("defaultUrl", url);
                startActivity(DefaultUrlActivity.class, bundle);
            }
        });
    }

    /**
     * Leaves silently only when nothing changed: both the start value and the field are empty, or
     * the field equals the start value exactly. Start "Run" with field "Run " differs by the
     * trailing space, so the dialog is shown.
     */
    private void backSignTitle() {
        if (TextUtils.isEmpty(editSignTitle)) {
            if (TextUtils.isEmpty(et_sign_title.getText())) {
                finish();
            } else {
                showBackDialog();
            }
        } else {
            if (editSignTitle.equals(et_sign_title.getText().toString())) {
                finish();
            } else {
                showBackDialog();
            }

        }
    }

    private void saveSignTitle() {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(et_sign_title.getText())) {
            String title = et_sign_title.getText().toString();
            // Only plain space characters are stripped, so "   " becomes empty and is rejected
            // with a toast, while tabs or newlines are not removed and pass. The saved value is
            // the unstripped text, spaces included.
            Matcher emptyMatcher = Pattern.compile(" ").matcher(title);
            String emptyLine = emptyMatcher.replaceAll("");
            if (TextUtils.isEmpty(emptyLine)) {
                ToastUtils.INSTANCE.showErrorToast(this, "标题不能全为空格");
                return;
            }
            intent.putExtra("sign_title", et_sign_title.getText().toString());
        } else {
            // An empty field still returns RESULT_OK with an empty string, so clearing the title
            // counts as a valid save.
            intent.putExtra("sign_title", "");
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The confirm button runs saveSignTitle, so an all-spaces title shows the toast and keeps the
     * screen open. Cancel finishes without setting a result.
     */
    private void showBackDialog() {
        promptDialog.showPromptDialog(true, false, false, "",
                "如果返回将丢失刚填写的签到标题", "保存", "返回",
                new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        saveSignTitle();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it goes through the unsaved-change check instead of the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backSignTitle();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
