/*
 * Covers the whole window with a tip image over a translucent backdrop. A tap on it, or outside
 * it, closes it. The image is decoded once in the constructor. show(View) places the popup at the
 * window origin, and because of its MATCH_PARENT size it fills that window.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 * 图片签到提示popwindow
 */
public class SignImageTipsPopwindow extends BasePopupwindow {

    public SignImageTipsPopwindow(Context context) {
        super(context);
        View rootView = View.inflate(context, R.layout.pop_sign_image_tips, null);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
        Bitmap bitmap = BitmapUtils.readBitMap(context, R.drawable.ic_sign_image_tips);
        imageView.setImageBitmap(bitmap);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置View
        setContentView(rootView);
        //设置背景
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent_xxx));
        //点击外面的控件也可以使得PopUpWindow dimissi
        setFocusable(true);
        setOutsideTouchable(true);
        // The listener sits on the root view, so a tap anywhere on the image area closes the
        // popup. Repeated quick taps are filtered by NoDoubleClickListener.
        rootView.setOnClickListener(new OnNoDoubleCLickListener());
    }

    /**
     * 显示弹出框
     *
     * @param view
     */
    @Override
    public void show(View view) {
        // Gravity NO_GRAVITY with offsets 0,0 puts the top-left corner at the window origin.
        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 监听事件
     */
    private class OnNoDoubleCLickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            dismiss();
        }
    }

}
