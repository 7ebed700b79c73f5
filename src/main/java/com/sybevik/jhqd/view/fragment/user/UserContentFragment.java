/*
 * Shows the user's profile page: avatar, nickname, goal, follow and fan counts, a new-fans badge,
 * and a menu built from items the presenter supplies. initView binds the views, wires the clicks
 * and asks the presenter for the menu rows, which come back through initUserContentData. Each
 * onResume redraws the profile from the application-wide userInfoBean. Header taps and menu rows
 * open other screens, some with int extras in a Bundle. Opening the fan list clears the badge and
 * resets the shared newFansNum counter to zero.
 */
package com.sybevik.jhqd.view.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.helper.MessageReceiveHelper;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserContentDataBean;
import com.sybevik.jhqd.bean.user.UserInfoBean;
import com.sybevik.jhqd.presenter.user.UserContentPresenter;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.view.activity.attention.AttentionListActivity;
import com.sybevik.jhqd.view.activity.attention.FansListActivity;
import com.sybevik.jhqd.view.activity.balance.BalanceOutActivity;
import com.sybevik.jhqd.view.activity.circusee.UserCircuseeActivity;
import com.sybevik.jhqd.view.activity.circusee.UserGoalActivity;
import com.sybevik.jhqd.view.activity.index.HomeActivity;
import com.sybevik.jhqd.view.activity.settings.AboutActivity;
import com.sybevik.jhqd.view.activity.settings.HelpListActivity;
import com.sybevik.jhqd.view.activity.settings.OpinionActivity;
import com.sybevik.jhqd.view.activity.settings.SettingsActivity;
import com.sybevik.jhqd.view.activity.user.UserUpdateDataActivity;
import com.sybevik.jhqd.view.fragment.base.BaseFragment;
import com.sybevik.jhqd.view.interfaces.user.IUserContentView;

import java.util.List;

public class UserContentFragment extends BaseFragment<UserContentPresenter> implements IUserContentView, View.OnClickListener {

    private ImageView img_user_icon;

    private TextView text_user_name;

    private LinearLayout ly_goal;

    private LinearLayout ly_menu;

    private LinearLayout ly_attention;

    private LinearLayout ly_attention_me;

    private TextView text_goal_num;

    private TextView text_attention_num;

    private TextView text_attention_me_num;

    private TextView text_header_attention_me;

    private LinearLayout rl_user_content;

    /**
     * Badge showing the number of new fans. It is INVISIBLE rather than GONE when there are none,
     * so it keeps its space in the layout.
     */
    private TextView show_attention_me_circle;

    @Override
    protected UserContentPresenter initPresenter() {
        return new UserContentPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.fragment_user_content;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the shared bean on every resume, so changes made to it while this fragment
        // was paused appear on return.
        refreshUser(MvpAppliaction.getInstance().userInfoBean);
    }

    /**
     * 刷新个人信息
     *
     * @param userInfoBean
     */
    private synchronized void refreshUser(UserInfoBean userInfoBean) {
        // A null profile leaves every view as it was.
        if (userInfoBean != null) {
            text_user_name.setText(userInfoBean.getUserNick());
            // A negative count leaves the field untouched, so any text it held before
            // stays.
            if (userInfoBean.getTotalTarget() >= 0) {
                // Concatenating with "" turns the int into a String, because setText(int) would
                // treat the number as a string resource id.
                text_goal_num.setText("" + userInfoBean.getTotalTarget());
            }

            if (userInfoBean.getFollowNum() >= 0) {
                text_attention_num.setText("" + userInfoBean.getFollowNum());
            }

            if (userInfoBean.getFansNum() >= 0) {
                text_attention_me_num.setText("" + userInfoBean.getFansNum());
            }
            // The avatar is read from the application-wide bean rather than the parameter; when
            // called from onResume, both are the same object.
            GlideUtils.showCircleImage(img_user_icon, MvpAppliaction.getInstance().userInfoBean.getUserAvatar());
        }
    }

    @Override
    protected void initView(View parentView) {
        img_user_icon = (ImageView) parentView.findViewById(R.id.img_user_icon);
        text_user_name = (TextView) parentView.findViewById(R.id.text_user_name);
        ly_goal = (LinearLayout) parentView.findViewById(R.id.ly_goal);
        ly_menu = (LinearLayout) parentView.findViewById(R.id.ly_menu);
        ly_attention = (LinearLayout) parentView.findViewById(R.id.ly_attention);
        ly_attention_me = (LinearLayout) parentView.findViewById(R.id.ly_attention_me);
        text_goal_num = (TextView) parentView.findViewById(R.id.text_goal_num);
        text_attention_num = (TextView) parentView.findViewById(R.id.text_attention_num);
        text_attention_me_num = (TextView) parentView.findViewById(R.id.text_attention_me_num);
        text_header_attention_me = (TextView) parentView.findViewById(R.id.text_header_attention_me);
        show_attention_me_circle = (TextView) parentView.findViewById(R.id.show_attention_me_circle);
        rl_user_content = (LinearLayout) parentView.findViewById(R.id.rl_user_content);
        ly_goal.setOnClickListener(this);
        ly_attention.setOnClickListener(this);
        ly_attention_me.setOnClickListener(this);
        img_user_icon.setOnClickListener(this);
        text_user_name.setOnClickListener(this);
        //初始化用户数据
        presenter.initUserContentData();
        //更新新粉丝显示
        updateFansNumber();
    }

    /**
     * 更新粉丝数量显示
     */
    public void updateFansNumber() {
        // A count of 0 hides the badge. Any other value shows that number, for example 3 shows
        // "3".
        if (MvpAppliaction.getInstance().newFansNum == 0) {
            show_attention_me_circle.setVisibility(View.INVISIBLE);
        } else {
            show_attention_me_circle.setText(MvpAppliaction.getInstance().newFansNum + "");
            show_attention_me_circle.setVisibility(View.VISIBLE);
        }
        // Unlike refreshUser, this writes the fan count without the non-negative check.
        text_attention_me_num.setText("" + MvpAppliaction.getInstance().userInfoBean.getFansNum());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initUserContentData(List<UserContentDataBean> userContentDataBeens) {
        // Appends one inflated row per item to ly_menu. Rows already there are not removed, so
        // each call adds a further set.
        for (int i = 0; i < userContentDataBeens.size(); i++) {
            UserContentDataBean userContentDataBean = userContentDataBeens.get(i);
            View menuView = View.inflate(activity, R.layout.item_user_content, null);
            LinearLayout rl_function = (LinearLayout) menuView.findViewById(R.id.rl_function);
            TextView text_function_name = (TextView) menuView.findViewById(R.id.text_function_name);
            ImageView img_function_icon = (ImageView) menuView.findViewById(R.id.img_function_icon);
            View view_hour = menuView.findViewById(R.id.view_hour);
            text_function_name.setText(userContentDataBean.getUserContentName());
            img_function_icon.setImageResource(userContentDataBean.getUserContentIcon());
            // The divider view_hour starts visible, then is hidden for rows with a positive bottom
            // margin and for the last row. For example, with three items where only the second has
            // margin 20, only the first row keeps its divider.
            view_hour.setVisibility(View.VISIBLE);
            if (userContentDataBean.getMargBottom() > 0) {
                view_hour.setVisibility(View.GONE);
                // The cast needs rl_function's parent in item_user_content to be a LinearLayout.
                // bottomMargin is taken as pixels.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_function.getLayoutParams();
                layoutParams.bottomMargin = userContentDataBean.getMargBottom();
                rl_function.setLayoutParams(layoutParams);
            }
            if (i == userContentDataBeens.size() - 1) {
                view_hour.setVisibility(View.GONE);
            }
            // Each row gets its own listener holding its bean, so a click is routed by that bean's
            // id.
            rl_function.setOnClickListener(new OnItemClick(userContentDataBean));
            ly_menu.addView(menuView);

        }
    }

    @Override
    public void onClick(View v) {
        // One Bundle is made per click, but only the goal and fan branches fill and pass it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // The avatar and the nickname both open profile editing.
            case R.id.img_user_icon:
            case R.id.text_user_name:
                startActivity(UserUpdateDataActivity.class);
                break;
            case R.id.ly_goal:
                bundle.putInt("circuseeType", 0);
                bundle.putInt("goalType", 0);
                startActivity(UserGoalActivity.class, bundle);
                break;
            case R.id.ly_attention:
                startActivity(AttentionListActivity.class);
                break;
            case R.id.ly_attention_me:
                // Marks the "system_silence" conversation as read, hides this badge and calls
                // isShowFans(false) on the host, which must be a HomeActivity or the cast fails.
                MessageReceiveHelper.getInstance().markAllMessagesAsRead("system_silence");
                show_attention_me_circle.setVisibility(View.INVISIBLE);
                ((HomeActivity) activity).isShowFans(false);
                bundle.putInt("attentionType", 1);
                // The count goes into the Bundle before the reset below, so FansListActivity gets
                // the value from before the reset.
                bundle.putInt("newFansNum", MvpAppliaction.getInstance().newFansNum);
                startActivity(FansListActivity.class, bundle);
                // The shared counter is zeroed, so the next updateFansNumber hides the badge until
                // new fans arrive.
                MvpAppliaction.getInstance().newFansNum = 0;
                break;
        }
    }

    /**
     * Click handler for one menu row that maps the row's getUserContentId to a screen. Ids outside
     * 1 to 8 do nothing.
     */
    private class OnItemClick implements View.OnClickListener {

        private UserContentDataBean userContentDataBean;

        private OnItemClick(UserContentDataBean userContentDataBean) {
            this.userContentDataBean = userContentDataBean;
        }

        @Override
        public void onClick(View v) {
            switch (userContentDataBean.getUserContentId()) {
                case 1:
                    startActivity(BalanceOutActivity.class);
                    break;
                case 2:
                    // Ids 2 and 3 open the same screen, told apart only by circuseeType 1 or 3.
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("circuseeType", 1);
                    bundle1.putInt("goalType", 0);
                    startActivity(UserCircuseeActivity.class, bundle1);
                    break;
                case 3:
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("circuseeType", 3);
                    bundle2.putInt("goalType", 0);
                    startActivity(UserCircuseeActivity.class, bundle2);
                    break;
                case 4:
                    startActivity(HelpListActivity.class);
                    break;
                case 5:
                    startActivity(OpinionActivity.class);
                    break;
                case 6:
                    startActivity(AboutActivity.class);
                    break;
                case 7:
                    startActivity(SettingsActivity.class);
                    break;
                case 8:
                    startActivity(UserUpdateDataActivity.class);
                    break;
            }
        }
    }
}
