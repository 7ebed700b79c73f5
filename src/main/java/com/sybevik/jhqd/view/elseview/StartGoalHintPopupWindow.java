/*
 * Shows a small hint bubble just above an anchor view, centred horizontally on it, and plays a
 * translate animation on its content each time it appears. The bubble takes no focus and does not
 * close on outside touches, so it stays until dismiss is called. The background image and the
 * animation are loaded once in the constructor and reused on every show.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 * 目标开始提示head弹窗
 */
public class StartGoalHintPopupWindow extends BasePopupwindow {


    private View rootView;
    private FrameLayout fl_root;
    /**
     * Loaded once and started again on every showAtLocation(View).
     */
    private TranslateAnimation translateAnimation;//动画
    private OnGoalEnumListener onGoalEnumListener;//接口


    public OnGoalEnumListener getOnGoalEnumListener() {
        return onGoalEnumListener;
    }

    public void setOnGoalEnumListener(OnGoalEnumListener onGoalEnumListener) {
        this.onGoalEnumListener = onGoalEnumListener;
    }

    public StartGoalHintPopupWindow(Context context) {

        super(context);
        //加载弹出窗口布局
        rootView = View.inflate(context, R.layout.popupwindow_goal_start_hint, null);

        fl_root = (FrameLayout)rootView.findViewById(R.id.fl_root);

        // 设置窗口长宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popupwindow_default_anim);
        // 载入弹窗布局
        setContentView(rootView);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

        // 设置点击屏幕之外不消失
        setFocusable(false);
        // Because the popup is not focusable and outside touches are off, taps outside it pass to
        // the window beneath and do not close it.
        setOutsideTouchable(false);


        //动画
        translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.pop_start_goal_hint);
        //背景图
        Resources resources = context.getResources();
        // The decoded bitmap is wrapped with resources so that its density matches the screen.
        BitmapDrawable bd = new BitmapDrawable(resources, BitmapUtils.readBitMap(context, R.drawable.ic_goal_start__hint_two));
        fl_root.setBackgroundDrawable(bd);
    }


    /**
     * 点击事件
     */
    private class OnNoDoubleClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            if (getOnGoalEnumListener() != null) {
                switch (v.getId()) {
                    case R.id.text_goal:
                        dismiss();
                        getOnGoalEnumListener().OnGoalContent();
                        break;
                    case R.id.text_share:
                        dismiss();
                        getOnGoalEnumListener().OnShare();
                        break;
                }
            }
        }
    }

    /**
     * Overloads the PopupWindow method and computes the position itself. Any exception while
     * measuring, showing or animating is swallowed, and nothing is reported to the caller.
     */
    public void showAtLocation(View view) {

        try {
            // Measuring with 0,0 (UNSPECIFIED in both directions) gives the natural content size,
            // which is needed before the window has been laid out.
            rootView.measure(0, 0);

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // For example, an anchor at 100,500 with width 200 and a bubble of 120x80 gives x =
            // 100 + 100 - 60 = 140 and y = 500 - 80 = 420, so the bubble's bottom edge touches the
            // anchor's top.
            super.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - rootView.getMeasuredWidth() / 2, location[1] - rootView.getMeasuredHeight());

            // The animation starts after the window is shown and runs on the content view, not on
            // the window.
            rootView.startAnimation(translateAnimation);
        } catch (Exception e) {
        }
    }

    /**
     * 接口
     */
    public interface OnGoalEnumListener {
        void OnGoalContent();//点击营养目标

        void OnShare();//点击分享自己
    }
}
