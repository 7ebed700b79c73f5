/*
 * Shows a prompt in an AlertDialog whose content is replaced by an inflated layout, with a
 * determine button and a cancel button that each report through OnPromptClickListener. The
 * constructor wires the buttons once through initView. showPromptDialog stores the listener, sets
 * view visibility, and then shows the dialog.
 */
package com.sybevik.jhqd.view.elseview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class JiaYouDialog extends AlertDialog implements DialogInterface.OnKeyListener {

    private TextView text_title, text_content;
    private TextView btn_determine, btn_cancle;
    private View view_hour;
    private View root;
    private OnPromptClickListener promptDialogListener;

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyEvent.getAction() == KeyEvent.ACTION_DOWN;
    }

    public JiaYouDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.dialog_jiayou_prompt, null);
        text_title = root.findViewById(R.id.text_title);
        text_content = root.findViewById(R.id.text_content);
        btn_determine = root.findViewById(R.id.btn_determine);
        btn_cancle = root.findViewById(R.id.btn_cancle);
        view_hour = root.findViewById(R.id.view_hour);
        btn_determine.setOnClickListener(new OnNoDoubleClickListener());
        btn_cancle.setOnClickListener(new OnNoDoubleClickListener());
    }

    /**
     * This path shows view_hour and the content text, hides the cancel button and ignores touches
     * outside, which leaves btn_determine as the visible way to answer.
     */
    public void showPromptDialog(OnPromptClickListener pwdDialogListener) {
        promptDialogListener = pwdDialogListener;
        view_hour.setVisibility(View.VISIBLE);
        text_content.setVisibility(View.VISIBLE);
        btn_cancle.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        try{
            // The content view is set after show, once the dialog window exists. Any exception
            // from either call is printed and swallowed, so the dialog may not appear.
            show();
            setContentView(root);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private class OnNoDoubleClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.btn_determine:
                    // Both buttons dismiss before calling back; with a null listener the dialog
                    // just closes without notifying anyone.
                    dismiss();
                    if (promptDialogListener != null)
                        promptDialogListener.onDetermine();
                    break;
                case R.id.btn_cancle:
                    dismiss();
                    if (promptDialogListener != null)
                        promptDialogListener.onCancel();
                    break;
            }
        }
    }

    public interface OnPromptClickListener {

        void onCancel();

        void onDetermine();
    }
}
