/*
 * Shows users grouped by the first letter of their sort letters. getView treats a row as a group
 * head when it is the first row whose letter matches its own, using the SectionIndexer mappings,
 * which are linear scans. Rows with the same letter must be adjacent, because only the first
 * occurrence of a letter gets a header. updateListView swaps in a new list and refreshes.
 */
package com.sybevik.jhqd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;

import java.util.List;

/**
 * 通讯录(按首字母分组)的适配器
 */
public class ContactsAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Public and replaced wholesale by updateListView. getCount treats null as an empty list.
     */
    public List<UserInfoBeanNew> list;
    protected Context mContext;

    public ContactsAdapter(Context mContext, List<UserInfoBeanNew> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 数据变化时，更新ListView
     */
    public void updateListView(List<UserInfoBeanNew> list) {
        // Replaces the reference rather than the contents, so later changes to the old list no
        // longer show.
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
        final UserInfoBeanNew userInfoBeanNew = list.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the item root's layout attributes are not applied
            // from a parent.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_attention, null);
            viewHolder.text_attention_title = (TextView) view.findViewById(R.id.text_attention_title);
            viewHolder.img_attention_icon = (ImageView) view.findViewById(R.id.img_attention_icon);
            viewHolder.text_attention_name = (TextView) view.findViewById(R.id.text_attention_name);
            viewHolder.text_attention_sign = (TextView) view.findViewById(R.id.text_attention_sign);
            viewHolder.btn_jiandu = (TextView) view.findViewById(R.id.btn_jiandu);
            viewHolder.text_attention_more = (TextView) view.findViewById(R.id.text_attention_more);
            viewHolder.text_nick = (TextView) view.findViewById(R.id.text_nick);
            viewHolder.view_hour = view.findViewById(R.id.view_hour);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 每组第一个显示首字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            viewHolder.text_attention_title.setVisibility(View.VISIBLE);
            viewHolder.text_attention_title.setText(userInfoBeanNew.getSortLetters());
            viewHolder.view_hour.setVisibility(View.GONE);
        } else {
            viewHolder.text_attention_title.setVisibility(View.GONE);
            viewHolder.view_hour.setVisibility(View.VISIBLE);
        }
        // UserInfoUtils fills the name, sign and nick texts, and the drawable from getUserSex is
        // placed to the right of the name.
        UserInfoUtils.showUserItem(userInfoBeanNew, viewHolder.text_attention_name, viewHolder.text_attention_sign, viewHolder.text_nick);
        GlideUtils.showCircleImage(viewHolder.img_attention_icon, userInfoBeanNew.getUserAvatar());
        viewHolder.text_attention_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(mContext, userInfoBeanNew.getUserSex()), null);
        // The action button and the more label are hidden on every row of this adapter.
        viewHolder.btn_jiandu.setVisibility(View.GONE);
        viewHolder.text_attention_more.setVisibility(View.GONE);
        return view;
    }

    /**
     * 根据首字母的char值获取其第一次出现的位置，没有则返回-1
     */
    @Override
    public int getPositionForSection(int section) {
        // Compares the upper-cased first char with the section value, scanning from the top, so
        // each call is O(n) and getView makes one per row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (!TextUtils.isEmpty(sortStr) && sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据位置获取首字母的char值
     */
    @Override
    public int getSectionForPosition(int position) {
        String sortStr = list.get(position).getSortLetters();
        // Returns the first char's code as an int, not upper-cased. Null or empty sort letters
        // give -1.
        return TextUtils.isEmpty(sortStr) ? -1 : sortStr.charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Cached row views, stored as the row's tag when the row is first inflated.
     */
    static class ViewHolder {
        TextView text_attention_title;
        ImageView img_attention_icon;
        TextView text_attention_name;
        TextView text_attention_sign;
        TextView btn_jiandu;
        TextView text_attention_more;
        TextView text_nick;
        View view_hour;
    }
}
