/*
 * A full-window popup shown after signing in, with the number of gold coins earned and three
 * actions: confirm, share and help. The constructor inflates the views and sets up the window.
 * show(View, int) writes the amount into the text and shows the popup at the window origin. Each
 * of the three controls closes the popup and then calls the matching method of the listener.
 * setOnCustomClickListener must be called before any control is tapped, since that listener is
 * invoked without a check. Outside touches do not close the popup.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 * 分享签到获取成功
 */
public class SignShareGoldPopupwindow extends BasePopupwindow {

    private View root;

    private TextView text_help;
    private TextView text_jinbi_number;

    private LinearLayout btn_ok;//确定
    private LinearLayout btn_share;//分享

    /**
     * Receives onCancel, onShare or onHelp after the popup has closed.
     */
    private OnCustomClickListener onCustomClickListener;


    /**
     * 设置按钮点击监听
     *
     * @param onCustomClickListener
     */
    public void setOnCustomClickListener(OnCustomClickListener onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
    }

    public SignShareGoldPopupwindow(Context context) {
        super(context);
        initView(context);
        // 设置View
        this.setContentView(root);
        // 设置弹出窗体的宽高
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        this.setFocusable(true);
        // With outside touches off, only the confirm, share and help controls close the popup by
        // tap.
        this.setOutsideTouchable(false);
        // 刷新状态
        this.update();
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {
        root = View.inflate(context, R.layout.popupwindow_sign_share_gold, null);

        text_help = (TextView) root.findViewById(R.id.text_help);

        text_jinbi_number = (TextView) root.findViewById(R.id.text_jinbi_number);

        btn_ok = (LinearLayout) root.findViewById(R.id.btn_ok);
        btn_share = (LinearLayout) root.findViewById(R.id.btn_share);

        // One listener class serves all three controls and tells them apart by view id.
        btn_ok.setOnClickListener(new OnNoDoubleClickListener());
        btn_share.setOnClickListener(new OnNoDoubleClickListener());
        text_help.setOnClickListener(new OnNoDoubleClickListener());
    }

    /**
     * 显示popwindow
     *
     * @param view
     * @param jinbiNumber
     */
    public void show(View view, int jinbiNumber) {
        // Html.fromHtml renders the amount in bold and orange. For example, 30 gives the leading
        // phrase, then a bold 30, then 金币.
        text_jinbi_number.setText(Html.fromHtml("本次签到获得<font color='#f19100'><strong>" + jinbiNumber + "</strong>金币"));
        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 监听类
     */
    private class OnNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                // Each case closes the popup first and then calls the listener.
                case R.id.btn_ok://确定
                    dismiss();
                    onCustomClickListener.onCancel();
                    break;
                case R.id.btn_share://分享
                    dismiss();
                    onCustomClickListener.onShare();
                    break;
                case R.id.text_help://帮助
                    dismiss();
                    onCustomClickListener.onHelp();
                    break;
                // Taps from any other id neither close the popup nor call the listener.
                default:
                    break;

            }
        }
    }

    /**
     * 暴露点击按钮回调
     */
    public interface OnCustomClickListener {
        //点击分享
        void onShare();

        //点击确定
        void onCancel();

        //点击帮助
        void onHelp();
    }

}
