/*
 * A full-screen, bottom-anchored popup that lists data as inflated rows inside ly_list, with an
 * optional title row and an exit text. Callers pass a data array or List and an
 * OnListItemClickListener to a showPopupwindow overload. The listener supplies each row's text
 * through onItemShow while rows are built, and later receives onItems for a row tap or onCancel
 * for the exit tap. The last array shown is kept in datas and the last list in dataList. With
 * isCache true, the array overloads rebuild the rows only when the new array differs from the
 * cached one, so showing the same data again reuses the existing views.
 */
package com.sybevik.jhqd.view.baseview.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.util.List;

public class ListPopupWindow extends BasePopupwindow {

    /**
     * Read when a click happens, not when a row is built, so the listener from the latest show
     * call is notified even for rows built during an earlier call.
     */
    private OnListItemClickListener onListItemClickListener;
    private LinearLayout ly_list;
    private LinearLayout ly_root;
    private TextView text_exit;
    private View root;
    /**
     * Cache of the array last rendered by the array overloads, compared element by element to
     * decide whether the rows must be rebuilt.
     */
    private Object[] datas;
    /**
     * Cache for the List overloads, kept apart from datas; each path compares only against its own
     * cache.
     */
    private List dataList;

    public LinearLayout getLy_list() {
        return ly_list;
    }

    public void setLy_list(LinearLayout ly_list) {
        this.ly_list = ly_list;
    }

    public Object[] getDatas() {
        return datas;
    }

    /**
     * Replaces the cache without touching the rows, so the next cached show compares against this
     * array rather than against what is displayed.
     */
    public void setDatas(Object[] datas) {
        this.datas = datas;
    }

    public OnListItemClickListener getOnListItemClickListener() {
        return onListItemClickListener;
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    /**
     * initView must run first because setContentView below needs root. The window covers the whole
     * screen and ignores outside touches, so closing it by tapping is left to the ly_root click
     * handler.
     */
    public ListPopupWindow(Context context) {
        super(context);
        initView(context);
        //设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体透明背景
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color
                .transparent));
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //点击外面区域不消失
        this.setOutsideTouchable(false);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popupwindow_list_anim);
        this.setContentView(root);
        //刷新状态 （必要）
        this.update();
    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.popupwindow_default_list, null);
        ly_list = (LinearLayout) root.findViewById(R.id.ly_list);
        ly_root = (LinearLayout) root.findViewById(R.id.ly_root);
        text_exit = (TextView) root.findViewById(R.id.text_exit);
        ly_root.setOnClickListener(new OnNoDoubleClickListener());
        text_exit.setOnClickListener(new OnNoDoubleClickListener());
    }

    /**
     * 显示部 数据集合样式
     *
     * @param root
     */
    public void showPopupwindow(View root, Object[] datas, OnListItemClickListener
            onListItemClickListener) {
        // Defaults to isCache true and no title.
        showPopupwindow(true, root, (String) null, datas, onListItemClickListener);
    }

    /**
     * 显示部 数据集合样式
     *
     * @param root
     */
    public void showPopupwindow(boolean isCache, View root, Object[] datas, OnListItemClickListener
            onListItemClickListener) {
        showPopupwindow(isCache, root, null, datas, onListItemClickListener);
    }

    /**
     * 显示部 数据集合样式
     *
     * @param root
     */
    public void showPopupwindow(View root, String title, Object[] datas, OnListItemClickListener
            onListItemClickListener) {
        showPopupwindow(true, root, title, datas, onListItemClickListener);
    }

    /**
     * 显示部 数据集合样式
     *
     * @param root    根
     * @param title   标题
     * @param datas   数据
     * @param onListItemClickListener 响应
     */
    public void showPopupwindow(boolean isCache, View root, String title, Object[] datas, OnListItemClickListener
            onListItemClickListener) {
        // Set before any rows are built, because itemView calls onItemShow on this listener.
        setOnListItemClickListener(onListItemClickListener);
        // With isCache false, the rows are rebuilt from the given array on every call.
        if (!isCache) {
            this.datas = datas;
            ly_list.removeAllViews();
            if (!TextUtils.isEmpty(title)) {
                titleView(title);
            }
            for (int i = 0; i < datas.length; i++) {
                Object object = datas[i];
                itemView(object, i, datas.length);
            }
        } else {
            // Cached path: rebuild when nothing is cached or the lengths differ. For example, a
            // cached 3-item array and a new 2-item one rebuild at once, without comparing
            // elements.
            if (this.datas == null || this.datas.length == 0 || this.datas.length != datas
                    .length) {
                this.datas = datas;
                ly_list.removeAllViews();
                if (!TextUtils.isEmpty(title)) {
                    titleView(title);
                }
                for (int i = 0; i < datas.length; i++) {
                    Object object = datas[i];
                    itemView(object, i, datas.length);
                }
            } else {
                // Same length: elements are compared with equals. Cached {"A","B"} and new
                // {"A","C"} differ at index 1, so all rows are rebuilt and the loop stops. An
                // equal array keeps the current rows and texts, even if the title differs.
                for (int i = 0; i < datas.length; i++) {
                    if (!datas[i].equals(this.datas[i])) {
                        this.datas = datas;
                        ly_list.removeAllViews();
                        if (!TextUtils.isEmpty(title)) {
                            titleView(title);
                        }
                        for (int j = 0; j < datas.length; j++) {
                            Object object = datas[j];
                            itemView(object, j, datas.length);
                        }
                        break;
                    }
                }
            }
        }
        // Shown at the bottom of the window holding the given view, with zero offsets.
        super.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示部 数据集合样式
     *
     * @param root
     */
    public void showPopupwindow(View root, List dataList, OnListItemClickListener
            onListItemClickListener) {
        showPopupwindow(root, null, dataList, onListItemClickListener);
    }

    /**
     * 显示部 数据集合样式
     *
     * @param root
     * @param title
     * @param dataList
     */
    public void showPopupwindow(View root, String title, List dataList, OnListItemClickListener
            onListItemClickListener) {
        setOnListItemClickListener(onListItemClickListener);
        // Rebuilds when nothing is cached, or when List.contains does not find the passed list
        // among the cached list's elements; otherwise the current rows are shown as they are.
        if (this.dataList == null || this.dataList.size() == 0 || !this.dataList.contains
                (dataList)) {
            this.dataList = dataList;
            ly_list.removeAllViews();
            if (!TextUtils.isEmpty(title)) {
                titleView(title);
            }
            for (int i = 0; i < dataList.size(); i++) {
                Object object = dataList.get(i);
                itemView(object, i, dataList.size());
            }
        }
        super.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds one row. Its text comes from onItemShow, which also receives the inflated row view. i
     * is the position in the data, counted from 0 even when a title row sits above it. Being
     * protected, this method can be overridden to build rows differently.
     */
    protected void itemView(Object object, int i, int size) {
        View itemView = View.inflate(getContentView().getContext(), R.layout
                .item_list_popupwindow_default, null);
        TextView textView = (TextView) itemView.findViewById(R.id.item_text);
        itemView.findViewById(R.id.view_red);
        textView.setText(getOnListItemClickListener().onItemShow(i, object, itemView));
        View view_top = itemView.findViewById(R.id.view_top);
        View view_bottom = itemView.findViewById(R.id.view_bottom);
        // The bottom divider is hidden on every row. The top divider is hidden only on the first
        // row and left as the layout sets it on later rows.
        view_bottom.setVisibility(View.GONE);
        if (i == 0) {//第一个item
            view_top.setVisibility(View.GONE);
            view_bottom.setVisibility(View.GONE);
        } else if (size == 1) {//一个item
            view_bottom.setVisibility(View.GONE);
            view_top.setVisibility(View.GONE);
        }
        ly_list.addView(itemView);
        // The click handler captures this row's index and object, which are passed back in
        // onItems.
        itemView.setOnClickListener(new OnPopupwindowItemClick(i, object));
    }

    /**
     * Reuses the row layout for the title: item_text and the top divider are hidden and text_title
     * is shown. The title row gets no click listener, so it never triggers onItems.
     */
    private void titleView(String object) {

        View itemView = View.inflate(getContentView().getContext(), R.layout
                .item_list_popupwindow_default, null);
        TextView textView = (TextView) itemView.findViewById(R.id.item_text);
        TextView text_title = (TextView) itemView.findViewById(R.id.text_title);
        View view_top = itemView.findViewById(R.id.view_top);
        view_top.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        text_title.setVisibility(View.VISIBLE);
        text_title.setText(object);
        ly_list.addView(itemView);
    }

    /**
     * onItems fires after a row tap has dismissed the popup. onItemShow returns the text for a row
     * while rows are built. onCancel fires only for the exit text, not for a tap on ly_root.
     */
    public interface OnListItemClickListener {
        void onItems(int item, Object itemName);

        String onItemShow(int item, Object itemName, View view);

        void onCancel();

    }

    private class OnPopupwindowItemClick extends NoDoubleClickListener {

        private int item;
        private Object itemName;

        OnPopupwindowItemClick(int item, Object itemName) {
            this.item = item;
            this.itemName = itemName;
        }

        @Override
        public void onNoDoubleClick(View v) {
            dismiss();
            getOnListItemClickListener().onItems(item, itemName);
        }
    }

    /**
     * 初始化监听器
     */
    private class OnNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            // A tap on ly_root closes the popup without a callback, while the exit text reports
            // onCancel first and then closes.
            switch (v.getId()) {
                case R.id.ly_root:
                    dismiss();
                    break;
                case R.id.text_exit:
                    getOnListItemClickListener().onCancel();
                    dismiss();
                    break;
            }
        }
    }


}
