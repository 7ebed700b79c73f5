/*
 * Grid adapter that hands cell creation, holder creation, binding and view types to an
 * OnAdapterStatus callback, and can append one footer cell after the data. The footer sits at
 * position data.size() and has its own view type, one past the item types, so it is never recycled
 * into an item cell. closeAdapter drops the callback and the footer, and no view or type may be
 * requested after that.
 */
package com.sybevik.jhqd.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybevik.jhqd.view.baseview.FootView;

import java.util.List;

/**
 * 网格的通用适配器：item的布局、ViewHolder和数据绑定由OnAdapterStatus提供；可在最后加一个加载更多的格子
 */
public class BaseGridAdapter extends BaseAdapter {

    private List data;

    private OnAdapterStatus onAdapterStatus;

    private boolean isFooterViewEnable;

    private FootView footView;

    public BaseGridAdapter(List data, OnAdapterStatus onAdapterStatus) {
        this.data = data;
        this.onAdapterStatus = onAdapterStatus;
    }

    public void setFooterViewEnable(boolean footerViewEnable) {
        this.isFooterViewEnable = footerViewEnable;
        notifyDataSetChanged();
    }

    private boolean isFooter(int position) {
        // With the footer on and 6 items, position 6 is the footer and getCount returns 7.
        return isFooterViewEnable && position == data.size();
    }

    @Override
    public int getCount() {
        if (data == null) return 0;
        return isFooterViewEnable ? data.size() + 1 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return isFooter(position) ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 底部格子的类型排在item类型之后
     */
    @Override
    public int getItemViewType(int position) {
        // Item types must lie in the range 0 to getViewTypeCounts() - 1. With 2 item types, items
        // use 0 and 1, the footer uses 2, and there are 3 types in all.
        return isFooter(position) ? onAdapterStatus.getViewTypeCounts() : onAdapterStatus.getItemViewTypes(position);
    }

    @Override
    public int getViewTypeCount() {
        return onAdapterStatus.getViewTypeCounts() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isFooter(position)) {
            if (footView == null) {
                // One FootView is created lazily and returned for every footer request.
                footView = new FootView(parent.getContext());
            }
            return footView;
        }
        int itemViewType = getItemViewType(position);
        BaseViewHolder viewHolder;
        if (convertView == null) {
            // A new cell gets its holder from the callback and keeps it as its tag. A recycled
            // cell of the same type reuses that holder and is only rebound.
            convertView = onAdapterStatus.getItemViews(position, itemViewType, parent);
            viewHolder = onAdapterStatus.getViewHolders(convertView, position, itemViewType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BaseViewHolder) convertView.getTag();
        }
        onAdapterStatus.getItemDatas(position, viewHolder, itemViewType);
        return convertView;
    }

    /**
     * 页面销毁时释放
     */
    public void closeAdapter() {
        onAdapterStatus = null;
        footView = null;
    }

    public interface OnAdapterStatus {
        View getItemViews(int position, int itemViewType, ViewGroup parent);

        BaseViewHolder getViewHolders(View convertView, int position, int itemViewType);

        void getItemDatas(int position, BaseViewHolder viewHolder, int itemViewType);

        int getItemViewTypes(int position);

        int getViewTypeCounts();
    }
}
