/*
 * Adapts a plain List to a list widget by handing every per-row decision to one OnAdapterStatus
 * callback, which picks each row's view type, inflates new rows, builds their holders and fills
 * them with data. getView keeps each holder in its row view's tag, so a reused row skips inflation
 * and only has its data bound again. The data field is public, so callers can replace or edit the
 * list and then refresh the adapter.
 */
package com.sybevik.jhqd.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表的通用适配器：item的布局、ViewHolder和数据绑定由OnAdapterStatus(BaseListActivity/BaseListFragment)提供
 */
public class BaseListAdapter extends BaseAdapter {

    public List data;

    private OnAdapterStatus onAdapterStatus;

    public BaseListAdapter(List data, OnAdapterStatus onAdapterStatus) {
        this.data = data;
        this.onAdapterStatus = onAdapterStatus;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * id 即数据的下标(头部、底部的id为-1)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return onAdapterStatus.getItemViewTypes(position);
    }

    @Override
    public int getViewTypeCount() {
        return onAdapterStatus.getViewTypeCounts();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        BaseViewHolder viewHolder;
        // A row handed back for reuse already carries its holder as a tag, and the cast relies on
        // every row built here having one. Rows are reused only within the same view type, so
        // getViewTypeCounts must cover every value getItemViewTypes returns.
        if (convertView == null) {
            convertView = onAdapterStatus.getItemViews(position, itemViewType, parent);
            viewHolder = onAdapterStatus.getViewHolders(convertView, position, itemViewType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BaseViewHolder) convertView.getTag();
        }
        onAdapterStatus.getItemDatas(position, viewHolder, itemViewType);
        return convertView;
    }

    public interface OnAdapterStatus {
        View getItemViews(int position, int itemViewType, ViewGroup parent);

        BaseViewHolder getViewHolders(View convertView, int position, int itemViewType);

        void getItemDatas(int position, BaseViewHolder viewHolder, int itemViewType);

        int getItemViewTypes(int position);

        int getViewTypeCounts();
    }
}
