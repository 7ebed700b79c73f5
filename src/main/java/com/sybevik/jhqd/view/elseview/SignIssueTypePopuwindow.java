/*
 * Lets the user pick between two options, sign and holiday, in a popup whose menu is pushed down
 * to a vertical position the caller supplies. show stores the listener, sets the menu's top
 * margin, then displays the popup. Choosing an option marks its check image, closes the popup and
 * reports 0 for sign or 1 for holiday. A tap on the backdrop view only closes it. The other window
 * settings come from the base class's defaultSettings.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 * 问题方式选择Popwindow
 */
public class SignIssueTypePopuwindow extends BasePopupwindow {

    private View view;//本身view
    private View view_dismiss;//背景消散view

    private LinearLayout ly_root;//主要布局
    private LinearLayout ly_sign;//签到ly
    private LinearLayout ly_holiday;//休息日ly

    private ImageView img_sign_yes;
    private ImageView img_holiday_yes;

    /**
     * Replaced on every show. While it is null, option taps are ignored and the popup stays open.
     */
    private OnImageListener onImageListener;//接口

    public SignIssueTypePopuwindow(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {
        view = View.inflate(context, R.layout.popupwindow_sign_issue_type, null);
        view_dismiss = view.findViewById(R.id.view_dismiss);

        ly_sign = (LinearLayout) view.findViewById(R.id.ly_sign);

        ly_root = (LinearLayout) view.findViewById(R.id.ly_root);

        ly_holiday = (LinearLayout) view.findViewById(R.id.ly_holiday);

        img_sign_yes = (ImageView) view.findViewById(R.id.img_sign_yes);

        img_holiday_yes = (ImageView) view.findViewById(R.id.img_holiday_yes);

        // Three separate listener instances share one class, which tells the taps apart by view
        // id.
        view_dismiss.setOnClickListener(new OnItemClick());
        ly_sign.setOnClickListener(new OnItemClick());
        ly_holiday.setOnClickListener(new OnItemClick());

        //默认参数设置
        defaultSettings(context, view);


        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
    }

    public void show(View rootView, int ch, OnImageListener onImageListener) {
        this.onImageListener = onImageListener;
        //5.0及以上减去标题栏的高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ly_root.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, titleBarHeight is subtracted. For example, ch 300 and titleBarHeight
            // 75 give a margin of 225. Below API 21 the margin is ch as given.
            layoutParams.topMargin = ch - MvpAppliaction.getInstance().titleBarHeight;
        } else {
            layoutParams.topMargin = ch;
        }
        // Asks for a layout pass so the changed margin is applied when the popup appears.
        ly_sign.requestLayout();
        //显示
        showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 选中签到
     */
    private void showSign() {
        // The popup object is reused, so this check mark is still shown the next time it opens.
        img_sign_yes.setVisibility(View.VISIBLE);
        img_holiday_yes.setVisibility(View.GONE);

    }

    /**
     * 显示休息日
     */
    private void showHoliday() {
        img_sign_yes.setVisibility(View.GONE);
        img_holiday_yes.setVisibility(View.VISIBLE);
    }

    /**
     * 暴露抽象接口
     */
    public interface OnImageListener {
        /**
         * type is 0 for sign and 1 for holiday.
         */
        void onTiems(int type);
    }

    /**
     * 监听类
     */
    private class OnItemClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ly_sign:
                    if (onImageListener != null) {
                        showSign();
                        dismiss();
                        onImageListener.onTiems(0);
                    }
                    break;
                case R.id.ly_holiday:
                    if (onImageListener != null) {
                        showHoliday();
                        dismiss();
                        onImageListener.onTiems(1);
                    }
                    break;
                // The backdrop only closes the popup; the listener is not called and the check
                // marks are unchanged.
                case R.id.view_dismiss:
                    dismiss();
                    break;
            }
        }
    }
}
