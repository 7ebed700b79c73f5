/*
 * Lists country or region dial codes grouped by sort letter, with the same header rule as the
 * contacts adapter: a row shows its letter only when it is the first row with that letter. Rows
 * are built in code as a vertical LinearLayout holding a title TextView above a name TextView.
 * updateListView swaps in a new list and refreshes.
 */
package com.sybevik.jhqd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sybevik.jhqd.bean.address.PhoneAddressBean;
import com.sybevik.jhqd.view.activity.user.register.PhoneAddressActivity;

import java.util.List;

/**
 * 国家/地区区号(按首字母分组)的适配器
 */
public class PhoneAddressAdapter extends BaseAdapter implements SectionIndexer {

    private List<PhoneAddressBean> list;
    private Context mContext;

    /**
     * Only a PhoneAddressActivity is accepted, and it serves as the context for building the rows.
     */
    public PhoneAddressAdapter(PhoneAddressActivity activity, List<PhoneAddressBean> list) {
        this.mContext = activity;
        this.list = list;
    }

    /**
     * 数据变化时，更新ListView
     */
    public void updateListView(List<PhoneAddressBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PhoneAddressBean phoneAddressBean = list.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            // 10dp converted to pixels. At density 2 this is 20px, giving the title 20px on each
            // side and 10px above and below, and the name 20px on all sides.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            viewHolder = new ViewHolder();
            viewHolder.text_title = new TextView(mContext);
            viewHolder.text_title.setPadding(padding, padding / 2, padding, padding / 2);
            viewHolder.text_title.setBackgroundColor(Color.LTGRAY);
            layout.addView(viewHolder.text_title);
            viewHolder.text_name = new TextView(mContext);
            viewHolder.text_name.setPadding(padding, padding, padding, padding);
            layout.addView(viewHolder.text_name);
            view = layout;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 每组第一个显示首字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            viewHolder.text_title.setVisibility(View.VISIBLE);
            viewHolder.text_title.setText(phoneAddressBean.getSortLetters());
        } else {
            viewHolder.text_title.setVisibility(View.GONE);
        }
        // Shows the country name, two spaces, then the nation code.
        viewHolder.text_name.setText(phoneAddressBean.getCountryNameZ() + "  " + phoneAddressBean.getNationCode());
        return view;
    }

    /**
     * 根据首字母的char值获取其第一次出现的位置，没有则返回-1
     */
    @Override
    public int getPositionForSection(int section) {
        // Compares the upper-cased first char with the section value. The scan is linear, so each
        // row's header check starts again from the top.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (!TextUtils.isEmpty(sortStr) && sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // First char code of the sort letters, or -1 when they are null or empty.
        String sortStr = list.get(position).getSortLetters();
        return TextUtils.isEmpty(sortStr) ? -1 : sortStr.charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private static class ViewHolder {
        TextView text_title;
        TextView text_name;
    }
}
