/*
 * Binds the rows of a sectioned list of users for one challenge, each with an optional section
 * letter and two invite buttons. getView reuses recycled rows through a view holder kept in the
 * row's tag, and shows a header only on the first row of each section. It then fills in the name,
 * sign, nick, avatar and sex icon. Each button appears only when the application's goal DAOs
 * report a non-zero count for challengeId. An uninvited user gets a clickable button that reports
 * back through OnSupervisionClick, and an invited one gets a gray label with no listener.
 */
package com.sybevik.jhqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.util.List;

public class SupervisionAdapter extends ContactsAdapter implements SectionIndexer {
    private OnSupervisionClick onSupervisionClick;
    /**
     * Key for both DAO count queries; fixed for the life of the adapter.
     */
    private int challengeId;

    /**
     * list and mContext are inherited from ContactsAdapter and read in getView.
     */
    public SupervisionAdapter(Context mContext, int challengeId, List<UserInfoBeanNew> list, OnSupervisionClick onSupervisionClick) {
        super(mContext, list);
        this.challengeId = challengeId;
        this.onSupervisionClick = onSupervisionClick;
    }

    /**
     * Visibility, text, background and listener are set on both sides of every branch because a
     * recycled view comes back with the previous row's settings, and skipping one assignment would
     * carry that state into another row.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final UserInfoBeanNew userInfoBeanNew = list.get(position);
        ViewHolder viewHolder;
        // A new row is inflated once and its children are cached in the tag, so recycled rows read
        // them back without another lookup.
        if (view == null) {
            viewHolder = new ViewHolder();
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
        // A row starts its section when the section's first position equals its own position: for
        // the sorted letters A, A, B, rows 0 and 2 show the letter header, and row 1 hides it and
        // shows the divider view_hour instead.
        final int section = getSectionForPosition(position);
        // 判断是否显示section
        if (position == getPositionForSection(section)) {
            viewHolder.text_attention_title.setVisibility(View.VISIBLE);
            viewHolder.text_attention_title.setText(userInfoBeanNew.getSortLetters());
            viewHolder.view_hour.setVisibility(View.GONE);
        } else {
            viewHolder.text_attention_title.setVisibility(View.GONE);
            viewHolder.view_hour.setVisibility(View.VISIBLE);
        }

        UserInfoUtils.showUserItem(userInfoBeanNew, viewHolder.text_attention_name, viewHolder.text_attention_sign, viewHolder.text_nick);

        // 设置头像和昵称
        GlideUtils.showCircleImage(viewHolder.img_attention_icon, userInfoBeanNew.getUserAvatar());
        viewHolder.text_attention_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(mContext, userInfoBeanNew.getUserSex()), null);

        // 每个目标的监督和邀请围观的数量 0 不显示  1已邀请
        if (MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(challengeId) == 0) {
            viewHolder.btn_jiandu.setVisibility(View.GONE);
        } else {
            viewHolder.btn_jiandu.setVisibility(View.VISIBLE);
            if (userInfoBeanNew.getIsInvited() == 1) {
                viewHolder.btn_jiandu.setText("已邀请");
                viewHolder.btn_jiandu.setBackgroundResource(R.color.transparent);
                viewHolder.btn_jiandu.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                // The listener is cleared because a recycled row may still hold the click handler
                // of an uninvited user.
                viewHolder.btn_jiandu.setOnClickListener(null);
            } else {
                viewHolder.btn_jiandu.setText("邀请监督");
                viewHolder.btn_jiandu.setBackgroundResource(R.drawable.bg_yaoqing_click);
                viewHolder.btn_jiandu.setTextColor(mContext.getResources().getColor(R.color.white));
                // userInfoBeanNew is captured final so the tap reports this row's user, with 0
                // marking the supervision button.
                viewHolder.btn_jiandu.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        onSupervisionClick.onAttentionClick(userInfoBeanNew, v, 0);
                    }
                });
            }
        }

        // Same pattern for the watch invite: it is keyed by the invite DAO count and isYaoqing,
        // and a tap reports 1.
        if (MvpAppliaction.getInstance().goalYaoqingDao.queryGoalYaoqingNumber(challengeId) == 0) {
            viewHolder.text_attention_more.setVisibility(View.GONE);
        } else {
            viewHolder.text_attention_more.setVisibility(View.VISIBLE);
            if (userInfoBeanNew.getIsYaoqing() == 1) {
                viewHolder.text_attention_more.setText("已邀请");
                viewHolder.text_attention_more.setBackgroundResource(R.color.transparent);
                viewHolder.text_attention_more.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.text_attention_more.setOnClickListener(null);
            } else {
                viewHolder.text_attention_more.setText("邀请围观");
                viewHolder.text_attention_more.setBackgroundResource(R.drawable.bg_invite_click);
                viewHolder.text_attention_more.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.text_attention_more.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        onSupervisionClick.onAttentionClick(userInfoBeanNew, v, 1);
                    }
                });
            }
        }

        return view;
    }

    /**
     * i is 0 from the supervision button and 1 from the watch invite button; v is the tapped view.
     */
    public interface OnSupervisionClick {
        void onAttentionClick(UserInfoBeanNew userInfoBeanNew, View v, int i);
    }
}
