/*
 * Shows a wrap-content popup pinned to the top-right of the window, with one row for each string
 * it is given. Picking a row closes the popup and passes that row's text to the listener supplied
 * at construction. The constructor builds the empty row container once. addItemLayout(String[])
 * must fill it before showEnumPop, and each refill replaces the earlier rows. Focus together with
 * outside-touchable lets a tap elsewhere close the popup.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 * 公共分类
 */
public class SignEnumPopupWindow extends PopupWindow {

    private LinearLayout ly_root;
    private OnEnumPopItemClickListener onEnumPopItemClickListener;//item点击监听器

    public SignEnumPopupWindow(Context context, OnEnumPopItemClickListener onEnumPopItemClickListener) {

        this.onEnumPopItemClickListener = onEnumPopItemClickListener;

        //加载弹出窗口布局
        View rootView = View.inflate(context, R.layout.popupwindow_sign_enum, null);

        // Container that both addItemLayout methods clear and fill; it stays empty until the first
        // call.
        ly_root = (LinearLayout) rootView.findViewById(R.id.ly_root);

        // 设置窗口长宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popupwindow_goal_enum_anim);
        // 载入弹窗布局
        setContentView(rootView);
        // A background drawable is set because, on older platform versions, a PopupWindow without
        // one does not close on outside touches.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

        // 设置点击屏幕之外消失
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * 添加item到界面
     */
    public void addItemLayout(String[] itemStrs) {
        //先删除原来存在的布局
        ly_root.removeAllViews();
        // Only the last index passes true, so only the last row hides its view_hour. With three
        // items, rows 0 and 1 keep it and row 2 drops it. An empty array leaves no rows.
        for (int i = 0; i < itemStrs.length; i++) {
            addItemLayout(itemStrs[i], (i + 1) == itemStrs.length);
        }
    }

    /**
     * 添加item布局
     */
    private void addItemLayout(String itemStr, boolean isShowHour) {
        // Rows are inflated with the context of the content view, which is the context given to
        // the constructor.
        View itemView = View.inflate(getContentView().getContext(), R.layout.popupwindow_enum_item, null);
        TextView textView = (TextView) itemView.findViewById(R.id.text_content);
        View hourView = itemView.findViewById(R.id.view_hour);

        // True marks the last row, so view_hour becomes GONE and takes no space; every other row
        // keeps it visible.
        hourView.setVisibility(isShowHour ? View.GONE : View.VISIBLE);

        textView.setText(itemStr);

        // Each row gets its own listener instance, which carries that row's text.
        itemView.setOnClickListener(new OnEnumItemClickListener(itemStr));
        ly_root.addView(itemView);
    }

    /**
     * 显示popView在view的顶部
     */
    public void showEnumPop(View view, int paddingTop) {
        // paddingTop is the y offset from the top edge; x is 0 from the right edge.
        super.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 0, paddingTop);
    }

    /**
     * 点击后收回事件
     */
    private class OnEnumItemClickListener extends NoDoubleClickListener {

        String itemStr;//item传进来的内容

        OnEnumItemClickListener(String itemStr) {
            this.itemStr = itemStr;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // With no listener the tap is ignored and the popup stays open; otherwise it closes
            // before the callback runs.
            if (onEnumPopItemClickListener != null) {
                dismiss();
                onEnumPopItemClickListener.itemClik(itemStr);
            }
        }

    }

    /**
     * 内容点击事件接口
     */
    public interface OnEnumPopItemClickListener {
        void itemClik(String itemStr);
    }

}
