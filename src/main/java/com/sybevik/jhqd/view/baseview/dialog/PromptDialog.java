/*
 * Shows a reusable confirm/cancel prompt built from the dialog_new_prompt layout, which is
 * inflated once in the constructor and kept in root. Each show method writes the title, body,
 * button labels and styles into those same views, stores the click listener and back-key flag in
 * fields, then calls show() followed by setContentView(root). Button clicks go through the inner
 * listener, which dismisses and then calls onDetermine or onCancel, while the back key is handled
 * in onKey. Views keep their text between calls, so an empty argument leaves whatever an earlier
 * call wrote.
 */
package com.sybevik.jhqd.view.baseview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 *
 * des【提示对话框】
 */

public class PromptDialog extends AlertDialog implements
        DialogInterface.OnKeyListener {

    /**
     * Inflated layout that each show method installs as the content after show(); the views below
     * are looked up from it once and reused across calls.
     */
    private View root;
    private TextView
            text_title,
            text_content,
            btn_cancle,
            btn_determine;

    /**
     * Hidden and shown together with text_content, following the isShowTitle flag of each show
     * method.
     */
    private View view_hour;
    private OnPromptClickListener promptDialogListener;
    /**
     * Read by onKey on every back press; each show method overwrites it from its first argument.
     */
    private boolean isBackDismiss = true;
    public PromptDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The dialog routes its own key events through onKey, so what the back key does depends on
        // isBackDismiss.
        setOnKeyListener(this);
        root = View.inflate(context, R.layout.dialog_new_prompt, null);
        text_title = (TextView) root.findViewById(R.id.text_title);
        text_content = (TextView) root.findViewById(R.id.text_content);

        btn_determine = (TextView) root.findViewById(R.id.btn_determine);
        btn_cancle = (TextView) root.findViewById(R.id.btn_cancle);
        view_hour = root.findViewById(R.id.view_hour);
        //添加监听
        btn_determine.setOnClickListener(new OnNoDoubleClickListener());
        btn_cancle.setOnClickListener(new OnNoDoubleClickListener());
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every key-down is consumed by returning true, even for keys other than back; this also
        // keeps the dialog's default back handling from starting, so with isBackDismiss false the
        // back key does nothing. Key-up events return false and fall through to default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isBackDismiss) {
                    dismiss();
                }
            }
            return true;
        } else {
            return false;
        }
    }
    /**
     * Same flow as the plain showPromptDialog, except that title and body are parsed with
     * Html.fromHtml, so tags in them are rendered as styling.
     */
    public void showPromptDialogByHtml(boolean isBackDismiss,
                                       boolean isNoCancle,
                                       boolean isShowTitle,
                                       String title,
                                       String strContent,
                                       String determine,
                                       String cancle,
                                       OnPromptClickListener pwdDialogListener) {
        this.promptDialogListener = pwdDialogListener;
        this.isBackDismiss = isBackDismiss;
        // Without a title the body moves into text_title and text_content is hidden; e.g.
        // isShowTitle false with strContent "<b>Saved</b>" puts a bold "Saved" in text_title and
        // ignores title.
        if (!isShowTitle) {
            view_hour.setVisibility(View.GONE);
            text_content.setVisibility(View.GONE);
        } else {
            view_hour.setVisibility(View.VISIBLE);
            text_content.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                text_title.setText(Html.fromHtml(title));
            }
        }
        // The ternary picks its target from the same flag as the block above, so the body never
        // lands in the view that was just hidden.
        if (!TextUtils.isEmpty(strContent)==true) {
            (isShowTitle ? text_content : text_title).setText(Html.fromHtml(strContent));
        }
        if (isNoCancle) {
            btn_cancle.setVisibility(View.GONE);
        } else {
            btn_cancle.setVisibility(View.VISIBLE);
            //修改取消按钮文案
            if (!TextUtils.isEmpty(cancle)) {
                btn_cancle.setText(cancle);
            }
        }
        //修改确定按钮文案
        if (!TextUtils.isEmpty(determine)) {
            // Passing a confirm label also switches the button to the bg_dialog_new_prompt_ok_btn
            // background with white text; an empty label keeps the button's current look and text.
            btn_determine.setBackgroundResource(R.drawable.bg_dialog_new_prompt_ok_btn);
            btn_determine.setTextColor(btn_determine.getContext().getResources().getColor(R.color.white));
            btn_determine.setText(determine);
        }
        // Touching outside never closes the prompt; only the buttons or, when isBackDismiss allows
        // it, the back key do.
        setCanceledOnTouchOutside(false);
        try {
            // AlertDialog builds its own content while showing, so root is set after show() to
            // replace it; any exception from either call is printed and swallowed, so the caller
            // keeps running and the dialog may stay unshown.
            show();
            setContentView(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain-text variant: title and body are set as given, with no HTML parsing.
     */
    public void showPromptDialog(boolean isBackDismiss
            , boolean isNoCancle
            , boolean isShowTitle
            , String title
            , String strContent
            , String determine
            , String cancle
            , OnPromptClickListener pwdDialogListener) {
        this.promptDialogListener = pwdDialogListener;
        this.isBackDismiss = isBackDismiss;

        if (!isShowTitle) {
            view_hour.setVisibility(View.GONE);
            text_content.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(strContent)) {
                text_title.setText(strContent);
            }
        } else {
            view_hour.setVisibility(View.VISIBLE);
            text_content.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                text_title.setText(title);
            }
            if ( !TextUtils.isEmpty(strContent)) {
                text_content.setText(strContent);
            }
        }

        if (isNoCancle) {
            btn_cancle.setVisibility(View.GONE);
        } else {
            btn_cancle.setVisibility(View.VISIBLE);
            //修改取消按钮文案
            if (!TextUtils.isEmpty(cancle)) {
                btn_cancle.setText(cancle);
            }
        }
        //修改确定按钮文案
        if (!TextUtils.isEmpty(determine)) {
            btn_determine.setBackgroundResource(R.drawable.bg_dialog_new_prompt_ok_btn);
            btn_determine.setTextColor(btn_determine.getContext().getResources().getColor(R.color.white));
            btn_determine.setText(determine);
        }
        setCanceledOnTouchOutside(false);
        try {
            show();
            setContentView(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Variant where the confirm label and the button styles are set separately: determine only
     * changes the text, and determineRes and cancleRes replace the backgrounds when nonzero.
     */
    public void showPromptDialog(boolean isBackDismiss
            , boolean isNoCancle
            , boolean isShowTitle
            , String title
            , String strContent
            , String determine
            , String cancle
            , int determineRes
            , int cancleRes
            , OnPromptClickListener pwdDialogListener) {
        this.promptDialogListener = pwdDialogListener;
        this.isBackDismiss = isBackDismiss;

        if (!isShowTitle) {
            view_hour.setVisibility(View.GONE);
            text_content.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(strContent)) {
                text_title.setText(strContent);
            }
        } else {
            view_hour.setVisibility(View.VISIBLE);
            text_content.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                text_title.setText(title);
            }
            if (!TextUtils.isEmpty(strContent) == true) {
                text_content.setText(strContent);
            }
        }

        if (isNoCancle) {
            btn_cancle.setVisibility(View.GONE);
        } else {
            btn_cancle.setVisibility(View.VISIBLE);
            //修改取消按钮文案
            if (!TextUtils.isEmpty(cancle)) {
                btn_cancle.setText(cancle);
            }
        }
        //修改确定按钮文案
        if (!TextUtils.isEmpty(determine)) {
            btn_determine.setText(determine);
        }
        //修改确定按钮样式
        if (determineRes != 0) {
            btn_determine.setBackgroundResource(determineRes);
            btn_determine.setTextColor(btn_determine.getContext().getResources().getColor(R.color.text_gray));
        }
        //修改取消按钮样式
        if (cancleRes != 0) {
            btn_cancle.setBackgroundResource(cancleRes);
        }
        setCanceledOnTouchOutside(false);
        try {
            show();
            setContentView(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //点击监听
    private class OnNoDoubleClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // dismiss() runs before the callback, so the listener sees a closed dialog and can
            // show it again; with no listener a click only closes it.
            switch (v.getId()) {
                case R.id.btn_determine:
                    dismiss();
                    if(promptDialogListener != null)
                        promptDialogListener.onDetermine();
                    break;
                case R.id.btn_cancle:
                    dismiss();
                    if(promptDialogListener != null)
                        promptDialogListener.onCancel();
                    break;
            }
        }
    }

    /**
     * Callbacks for the two buttons; neither is called when the back key closes the dialog.
     */
    public interface OnPromptClickListener {
        void onCancel();
        void onDetermine();
    }
}
