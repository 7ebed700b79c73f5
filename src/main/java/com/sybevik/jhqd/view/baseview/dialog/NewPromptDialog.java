/*
 * A one-button prompt dialog built on AlertDialog, whose layout is inflated once in the
 * constructor. Each showPromptDialog call fills in the texts, stores the confirm listener and the
 * back-key setting, and shows the dialog. Pressing the confirm button dismisses the dialog and
 * then calls onDetermine. The back key closes it only when the latest show call allowed that.
 */
package com.sybevik.jhqd.view.baseview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class NewPromptDialog extends AlertDialog implements DialogInterface.OnKeyListener {


    private TextView text_title;
    private TextView text_content;
    private TextView btn_determine;

    private View root;
    private OnPromptClickListener promptDialogListener;
    /**
     * Overwritten by each showPromptDialog call and read by onKey.
     */
    private boolean isBackDismiss = true;
    private View view_hour;


    public NewPromptDialog(Context context) {
        super(context, R.style.default_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        setOnKeyListener(this);
        root = View.inflate(context, R.layout.dialog_custom_new_prompt, null);
        text_title = (TextView) root.findViewById(R.id.text_title);
        text_content = (TextView) root.findViewById(R.id.text_content);
        btn_determine = (TextView) root.findViewById(R.id.btn_determine);
        view_hour = root.findViewById(R.id.view_hour);

        btn_determine.setOnClickListener(new OnNoDoubleClickListener());
    }

    /**
     * Consumes every key-down event, so no key gets default handling while the dialog is up. Back
     * closes the dialog only when isBackDismiss is true, and key-up events are returned unhandled.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && isBackDismiss) {
                dismiss();
            }
            // 按下事件一律消费
            return true;
        }
        return false;
    }

    /**
     * 显示提示框
     *
     * @param title  title
     * @param content  提示文字
     * @param determine 确定按钮文字
     * @param pwdDialogListener 监听
     */
    public void showPromptDialog(boolean isBackDismiss, boolean isSHowTitle, String title,
                                 String content, String determine,
                                 OnPromptClickListener pwdDialogListener) {
        this.promptDialogListener = pwdDialogListener;
        this.isBackDismiss = isBackDismiss;
        // Without a title, the content string goes into text_title and the title argument is
        // ignored, while the divider and the content view are hidden.
        if (!isSHowTitle) {
            view_hour.setVisibility(View.GONE);
            text_content.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(content)) {
                text_title.setText(content);
            }
        } else {
            view_hour.setVisibility(View.VISIBLE);
            text_content.setVisibility(View.VISIBLE);
            //标题
            if (!TextUtils.isEmpty(title)) {
                text_title.setText(title);
            }
            //内容
            if (!TextUtils.isEmpty(content)) {
                text_content.setText(content);
            }
        }
        // Empty strings leave whatever text the view already had, from the layout or an earlier
        // call.
        if (!TextUtils.isEmpty(determine)) {
            btn_determine.setText(determine);
        }
        setCanceledOnTouchOutside(false);
        try {
            show();
            // setContentView follows show() so the custom layout replaces the content AlertDialog
            // installs when it is first created. Any exception here is printed and the call
            // returns normally.
            setContentView(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取点击事件
    public interface OnPromptClickListener {
        void onDetermine();
    }

    private class OnNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_determine:
                    // Closes first, then notifies; with a null listener the button only closes the
                    // dialog.
                    dismiss();
                    if (promptDialogListener != null) {
                        promptDialogListener.onDetermine();
                    }
                    break;
            }
        }
    }
}
