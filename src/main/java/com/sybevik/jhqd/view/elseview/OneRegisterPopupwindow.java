/*
 * Shows a popup with an HTML tip, a start image and a close image, and reports taps on the two
 * images through OnOneRegisterClickListener. Only show sets the listener, so show must run before
 * any click can be passed on.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class OneRegisterPopupwindow extends BasePopupwindow {

    private OnOneRegisterClickListener onOneRegisterClickListener;

    private OnOneRegisterClickListener getOnOneRegisterClickListener() {
        return onOneRegisterClickListener;
    }

    public OneRegisterPopupwindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.popupwindow_one_register, null);
        TextView textView = view.findViewById(R.id.text_tips);
        ImageView img_close = view.findViewById(R.id.img_close);
        ImageView btn_start = view.findViewById(R.id.btn_start);
        img_close.setOnClickListener(new onClicklistener());
        btn_start.setOnClickListener(new onClicklistener());
        // Html.fromHtml turns the br tag into a line break and the font tag into a coloured
        // phrase; plain setText would show the raw tags.
        textView.setText(Html.fromHtml("注册3天内发起3个目标<br>可领取<font color='#ff9600'>2次抽888现金红包</font>机会"));
        defaultSettings(context, view);
        // This runs after defaultSettings, so the popup ends up non-focusable.
        setFocusable(false);
    }

    public void show(View root, OnOneRegisterClickListener onOneRegisterClickListener) {
        this.onOneRegisterClickListener = onOneRegisterClickListener;
        showAtLocation(root, 0, 0, 0);
    }

    private class onClicklistener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {

            switch (view.getId()) {
                case R.id.btn_start:
                    // Start only notifies and leaves the popup open, while close dismisses first
                    // and then notifies.
                    getOnOneRegisterClickListener().onStart();
                        break;
                case R.id.img_close:
                    dismiss();
                    getOnOneRegisterClickListener().onDismiss();
                    break;
            }
        }
    }

    public interface OnOneRegisterClickListener {
        void onStart();

        void onDismiss();
    }
}
