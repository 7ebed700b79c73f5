/*
 * Shows a modal hint dialog with a background image and a single button that closes it. The view
 * is built once in the constructor and attached only after show(). Outside taps do not close it.
 */
package com.sybevik.jhqd.view.elseview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 * 签到提示dialog
 */
public class SignHintDialog extends AlertDialog {

    private View root;//主展示view

    public SignHintDialog(Context context) {
        super(context, R.style.default_dialog_style);
        //初始化view
        initView(context);
    }

    private void initView(Context context) {
        //获取view
        root = View.inflate(context, R.layout.dialog_sign_hint, null);

        //赋值
        //背景
        ImageView imageView = (ImageView) root.findViewById(R.id.img_back);
        // The background bitmap is decoded through BitmapUtils and set directly on the image.
        imageView.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.ic_sign_hint_bg));

        TextView btn_ok = (TextView) root.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        try {
            setCanceledOnTouchOutside(false);
            show();
            // The content is set after show(), replacing the AlertDialog's default content with
            // root. Any exception from these calls is printed, so showDialog never throws.
            setContentView(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
