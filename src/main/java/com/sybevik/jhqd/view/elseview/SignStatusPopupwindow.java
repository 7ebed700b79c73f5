/*
 * Offers sharing of a screenshot: five platform buttons and a coin link, in a popup centred in the
 * window. show(View, Bitmap) stores the bitmap and shows the popup. A platform tap closes the
 * popup and passes the matching Umeng SHARE_MEDIA and the stored bitmap to the listener given at
 * construction. The coin link calls onJinbi. A tap on an empty part of the content only closes the
 * popup. The window settings come from the base class's defaultSettings, which runs before the
 * animation style and click listeners are set.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 * 分享提示框
 */
public class SignStatusPopupwindow extends BasePopupwindow {

    private LinearLayout ly_qq;//qq分享按钮
    private LinearLayout ly_qq_zone;//qq空间分享按钮
    private LinearLayout ly_wx;//微信分享按钮
    private LinearLayout ly_wx_zone;//微信朋友圈分享
    private LinearLayout ly_weibo;//新浪微博分享

    private TextView text_one;//第一个最上面的提示
    private TextView text_jinbi;

    /**
     * Holds the bitmap from the latest show; it is passed to onShare unchanged.
     */
    private Bitmap bitmap;//要分享的截屏图片

    /**
     * Called on every handled tap without a null check, so the constructor argument must be
     * non-null.
     */
    private OnSignStatusClickListener onClickListener;

    public SignStatusPopupwindow(Context activity, OnSignStatusClickListener onClickListener) {
        super(activity);
        this.onClickListener = onClickListener;
        initView(activity);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.popupwindow_sign_status, null);
        text_jinbi = (TextView) view.findViewById(R.id.text_jinbi);
        // setFlags replaces the paint's existing flags with the underline flag alone.
        text_jinbi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        ly_qq = (LinearLayout) view.findViewById(R.id.ly_qq);
        ly_qq_zone = (LinearLayout) view.findViewById(R.id.ly_qq_zone);
        ly_wx = (LinearLayout) view.findViewById(R.id.ly_wx);
        ly_wx_zone = (LinearLayout) view.findViewById(R.id.ly_wx_zone);
        ly_weibo = (LinearLayout) view.findViewById(R.id.ly_weibo);
        text_one = (TextView) view.findViewById(R.id.text_one);
        // The hint text; fromHtml renders the number 50 in yellow and larger.
        text_one.setText(Html.fromHtml("每天分享签到到朋友圈、QQ空间、微博等都可以获得<font color='#fff600'><big> 50 </big></font>金币（每天限一次）"));

        // The view passed here is what getContentView() returns further down, so this call has to
        // come before that listener is attached.
        defaultSettings(context, view);

        setAnimationStyle(R.style.popupwindow_list_anim);

        //点击事件
        text_jinbi.setOnClickListener(new OnNoDoubleClickListener());
        ly_qq.setOnClickListener(new OnNoDoubleClickListener());
        ly_qq_zone.setOnClickListener(new OnNoDoubleClickListener());
        ly_wx.setOnClickListener(new OnNoDoubleClickListener());
        ly_wx_zone.setOnClickListener(new OnNoDoubleClickListener());
        ly_weibo.setOnClickListener(new OnNoDoubleClickListener());

        //点击空白处关闭
        getContentView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Any exception from closing the popup is swallowed.
                try {
                    dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 显示弹出框，传递截屏过来的图片
     *
     * @param view
     * @param bitmap
     */
    public void show(View view, Bitmap bitmap) {
        this.bitmap = bitmap;
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * 监听事件
     */
    private class OnNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            // The popup closes before the switch, so every tap closes it, including taps from an
            // id with no case.
            dismiss();
            switch (v.getId()) {
                case R.id.text_jinbi:
                    onClickListener.onJinbi();
                    break;
                case R.id.ly_wx:
                    // Each button id maps to one SHARE_MEDIA value: ly_wx to WEIXIN, ly_qq_zone to
                    // QZONE, ly_qq to QQ, ly_wx_zone to WEIXIN_CIRCLE and ly_weibo to SINA.
                    onClickListener.onShare(SHARE_MEDIA.WEIXIN, bitmap);
                    break;
                case R.id.ly_qq_zone:
                    onClickListener.onShare(SHARE_MEDIA.QZONE, bitmap);
                    break;
                case R.id.ly_qq:
                    onClickListener.onShare(SHARE_MEDIA.QQ, bitmap);
                    break;
                case R.id.ly_wx_zone:
                    onClickListener.onShare(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                    break;
                case R.id.ly_weibo:
                    onClickListener.onShare(SHARE_MEDIA.SINA, bitmap);
                    break;
            }
        }
    }

    /**
     * 暴露的监听类
     */
    public interface OnSignStatusClickListener {
        //获取金币
        void onJinbi();

        //点击分享
        void onShare(SHARE_MEDIA type, Bitmap bitmap);
    }


}
