/*
 * Shows a paged feed of activity from followed users. The presenter's selectFollowedUserDynamic
 * request fills the inherited data list in onRequestSuccess. The adapter callbacks map each
 * AttentionInfoBean's dynaType to one of four row layouts and holders, and getItemData then binds
 * the row. refresh, loadMore and initData all send the same request and share the inherited
 * pageNum: onRequestSuccess uses it to choose between replacing and appending, and onRequestFinal
 * rolls it back after a failed later page. Row clicks, avatar and name clicks and chat buttons
 * pass ids or user beans to other screens through session stores or a Bundle, and sign actions
 * edit the bean in place at its position.
 */
package com.sybevik.jhqd.view.fragment.attention;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseSignListViewHolder;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.attention.AttentionInfoBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.enums.TitleViewModelMenu;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.interfaces.OnItemSignClickListener;
import com.sybevik.jhqd.presenter.attention.AttentionPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.index.HomeActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.attention.IAttentionView;

import java.util.List;

/**
 * The presenter is built in initPresenter with this fragment as its view, and feed results come
 * back through the overridden onRequestSuccess and onRequestFinal, keyed by the
 * selectFollowedUserDynamic action.
 */
public class AttentionFragment extends BaseListFragment<AttentionPresenter> implements IAttentionView {

    @Override
    protected boolean isDefaultVisible() {
        return false;
    }

    @Override
    protected AttentionPresenter initPresenter() {
        return new AttentionPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.layout_default_list_view_new;
    }

    /**
     * The item's dynaType is used directly as the view type, so every value must lie between 0 and
     * getViewTypeCount()-1, the range the ListView adapter contract allows.
     */
    @Override
    public int getItemViewType(int position) {
        AttentionInfoBean attentionInfoBean = (AttentionInfoBean) data.get(position);
        return attentionInfoBean.getDynaType();
    }

    /**
     * Eleven types cover dynaType values 0 through 10, which the switches below handle; adding a
     * higher type means raising this count.
     */
    @Override
    public int getViewTypeCount() {
        return 11;
    }

    /**
     * Groups the eleven types into four holders. This grouping must match getItemView exactly,
     * because each holder's initItemView looks up view ids that only exist in its paired layout.
     * Unknown types fall back to the sign holder and the sign layout.
     */
    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        BaseViewHolder holder;
        switch (itemType) {
            case 0:
            case 4:
                holder = new SignViewHolder(itemView);
                break;
            case 1:
            case 2:
            case 3:
                holder = new GoalViewHolder(itemView);
                break;
            case 5:
            case 6:
            case 7:
                holder = new SuccessViewHolder(itemView);
                break;
            case 8:
            case 9:
            case 10:
                holder = new FailViewHolder(itemView);
                break;
            default:
                holder = new SignViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Picks the layout per type, using the same grouping as getViewHolder, including the same sign
     * fallback for unknown types.
     */
    @Override
    public int getItemView(int position, int itemType) {
        int i;
        switch (itemType) {
            case 0:
            case 4:
                i = R.layout.item_attention_sign;
                break;
            case 1:
            case 2:
            case 3:
                i = R.layout.item_attention_goal;
                break;
            case 5:
            case 6:
            case 7:
                i = R.layout.item_attention_success;
                break;
            case 8:
            case 9:
            case 10:
                i = R.layout.item_attention_final;
                break;
            default:
                i = R.layout.item_attention_sign;
        }
        return i;
    }

    /**
     * Row holder for types 0 and 4. The base class receives the window width, the activity and an
     * OnItemSignOperationListener, whose callbacks get a row position that is used to index data.
     */
    private class SignViewHolder extends BaseSignListViewHolder {

        private ImageView img_icon;
        private TextView text_name;
        private TextView text_time;
        private LinearLayout ly_vip;

        private SignViewHolder(View itemView) {
            super(itemView, getWindowWidth(), activity, new OnItemSignOperationListener());
        }

        @Override
        public void initItemView(View view) {
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_time = (TextView) view.findViewById(R.id.text_time);
            ly_vip = (LinearLayout) view.findViewById(R.id.ly_vip);
        }
    }

    /**
     * Holder for goal-start rows (types 1 to 3), with the shared header views plus title and
     * content.
     */
    private class GoalViewHolder extends BaseViewHolder {

        private ImageView img_icon;
        private TextView text_name;
        private TextView text_time;
        private TextView text_title;
        private TextView text_content;
        private LinearLayout ly_vip;

        private GoalViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_time = (TextView) view.findViewById(R.id.text_time);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_content = (TextView) view.findViewById(R.id.text_content);
            ly_vip = (LinearLayout) view.findViewById(R.id.ly_vip);
        }
    }

    /**
     * Holder for success rows (types 5 to 7), which adds the chat button to the goal row's views.
     */
    private class SuccessViewHolder extends BaseViewHolder {

        private ImageView img_icon;
        private TextView text_name;
        private TextView text_time;
        private TextView text_title;
        private TextView text_content;
        private TextView btn_chat;
        private LinearLayout ly_vip;

        private SuccessViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_time = (TextView) view.findViewById(R.id.text_time);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_content = (TextView) view.findViewById(R.id.text_content);
            btn_chat = (TextView) view.findViewById(R.id.btn_chat);
            ly_vip = (LinearLayout) view.findViewById(R.id.ly_vip);
        }
    }

    /**
     * Holder for failure rows (types 8 to 10); it has the same views as the success holder but is
     * bound to the failure layout.
     */
    private class FailViewHolder extends BaseViewHolder {

        private ImageView img_icon;
        private TextView text_name;
        private TextView text_time;
        private TextView text_title;
        private TextView text_content;
        private TextView btn_chat;
        private LinearLayout ly_vip;

        private FailViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_time = (TextView) view.findViewById(R.id.text_time);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_content = (TextView) view.findViewById(R.id.text_content);
            btn_chat = (TextView) view.findViewById(R.id.btn_chat);
            ly_vip = (LinearLayout) view.findViewById(R.id.ly_vip);
        }
    }

    @Override
    protected String setTitleText() {
        return "关注";
    }

    /**
     * Resets to page 1, so onRequestSuccess clears the list before adding the new page.
     */
    @Override
    protected void refresh() {
        pageNum = 1;
        presenter.selectFollowedUserDynamic(pageNum);
    }

    /**
     * Advances the page before the request; if the request fails, onRequestFinal steps pageNum
     * back so the next loadMore asks for the same page again.
     */
    @Override
    public void loadMore() {
        pageNum++;
        presenter.selectFollowedUserDynamic(pageNum);
    }

    /**
     * Hides the older title view and puts the newer one in its no-title mode with the hour element
     * shown. It also removes list dividers and starts the first load; the null checks allow
     * layouts that lack either title view.
     */
    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        if (mTitleView != null) {
            mTitleView.setVisibility(View.GONE);
        }
        if (mTitleViewNew != null) {
            mTitleViewNew.setTitleMode(TitleViewModelMenu.NO_NO_TITLE);
            mTitleViewNew.getTitle_hour().setVisibility(View.VISIBLE);
        }
        baseListView.listView.setDividerHeight(0);
        initData();
    }

    /**
     * Shows the loading view and requests whatever page pageNum currently holds, without resetting
     * it.
     */
    @Override
    protected void initData() {
        showLoading();
        presenter.selectFollowedUserDynamic(pageNum);
    }

    /**
     * Binds one row. Each case first copies its holder's shared header views into the locals, then
     * fills the type-specific content. The code after the switch binds avatar, nickname, time,
     * click handlers and VIP state for every case that breaks rather than returns.
     */
    @Override
    public void getItemData(final int position, BaseViewHolder baseViewHolder, int itemType) {
        final AttentionInfoBean attentionInfoBean = (AttentionInfoBean) data.get(position);
        // Rows are recycled, so visibility is restored here in case the default branch hid this
        // view for an earlier item.
        baseViewHolder.getItemView().setVisibility(View.VISIBLE);

        ImageView img_icon;
        TextView text_name;
        TextView text_time;
        LinearLayout ly_vip;
        switch (itemType) {

            // Only type 4 is bound as a sign row; type 0 uses the sign holder and layout but
            // reaches the default branch below and is hidden.
            case 4://sign
                SignViewHolder signViewHolder = (SignViewHolder) baseViewHolder;
                img_icon = signViewHolder.img_icon;
                text_name = signViewHolder.text_name;
                text_time = signViewHolder.text_time;
                ly_vip = signViewHolder.ly_vip;

                signViewHolder.itemGoalSignView.showSignContent(attentionInfoBean);
                SignInfoBean signInfoBean = attentionInfoBean.getSignData();
                // Media is shown only when sign data exists and isClose is not 1: a video when
                // vodInfo is present, otherwise the attachment image list. Any other case shows
                // the empty media state.
                if (signInfoBean != null && signInfoBean.getIsClose() != 1) {
                    if (signInfoBean.getVodInfo() != null) {
                        signViewHolder.itemGoalSignView.showSignVideo(signInfoBean.getSignId(), signInfoBean.getVodInfo());
                    } else {
                        signViewHolder.itemGoalSignView.showSignImage(null, this, signInfoBean.getSignAttachInfoList());
                    }
                } else {
                    signViewHolder.itemGoalSignView.showSignEmpty();
                }
                signViewHolder.itemGoalCommentView.HomeByGoalAttention(position, attentionInfoBean);
                break;
            case 1:
            case 2:
            case 3:
                GoalViewHolder goalViewHolder = (GoalViewHolder) baseViewHolder;
                img_icon = goalViewHolder.img_icon;
                text_name = goalViewHolder.text_name;
                text_time = goalViewHolder.text_time;
                ly_vip = goalViewHolder.ly_vip;

                String jieduan;

                // A repeat number above 1 picks the new-stage label; otherwise the new-goal label
                // is used.
                if (attentionInfoBean.getRepeatNum() > 1) {
                    jieduan = "【开启了新阶段】";
                } else {
                    jieduan = "【发起了新目标】";
                }

                String content = attentionInfoBean.getTargetTitle() + " " + jieduan;
                SpannableString spannableString = new SpannableString(content);
                // The colour span covers only the label at the end. For a title "Run", the label
                // starts at index 4, after the title and the space, and runs to content.length().
                spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.main_color)),
                        content.length() - jieduan.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                goalViewHolder.text_title.setText(spannableString);

                // Builds a line from the stage number, the days in this stage and the challenge
                // money; for example, repeatNum 2, 21 days and 100 give stage 2, 21 days, 100
                // yuan.
                String titleStr = "第" + attentionInfoBean.getRepeatNum() + "阶段，本阶段"
                        + attentionInfoBean.getTargetDays()
                        + "天，挑战金" + attentionInfoBean.getTargetPayMoney()
                        + "元";
                goalViewHolder.text_content.setText(titleStr);
                break;
            case 5://完成
            case 6:
            case 7:
                SuccessViewHolder successViewHolder = (SuccessViewHolder) baseViewHolder;
                img_icon = successViewHolder.img_icon;
                text_name = successViewHolder.text_name;
                text_time = successViewHolder.text_time;
                ly_vip = successViewHolder.ly_vip;

                successViewHolder.text_title.setText(attentionInfoBean.getTargetTitle());
                String content1 = "经过" + attentionInfoBean.getTargetDays() + "天的艰苦奋战，Ta的目标终于挑战成功啦！快去恭喜Ta，学习下Ta的成功经验吧！";
                successViewHolder.text_content.setText(content1);
                // The chat button carries this row's user bean and uses a plain click listener,
                // unlike the avatar and name handlers, which extend NoDoubleClickListener.
                successViewHolder.btn_chat.setOnClickListener(new OnEaseChatClickListener(attentionInfoBean.getUserInfo()));
                break;
            case 8:
                // The failure day shown is one past the signed days, so signDays 12 reads as 12
                // days kept and day 13 missed.
                String content3 = "坚持了" + attentionInfoBean.getSignDays() + "天，第"
                        + (attentionInfoBean.getSignDays() + 1) + "天未签到判定失败。现在Ta正伤心的躲在角落里画圈圈，非常需要你的安慰。";
                FailViewHolder failViewHolder = (FailViewHolder) baseViewHolder;
                img_icon = failViewHolder.img_icon;
                text_name = failViewHolder.text_name;
                text_time = failViewHolder.text_time;
                ly_vip = failViewHolder.ly_vip;
                failViewHolder.text_title.setText(attentionInfoBean.getTargetTitle());
                failViewHolder.text_content.setText(content3);
                failViewHolder.btn_chat.setOnClickListener(new OnEaseChatClickListener(attentionInfoBean.getUserInfo()));
                break;
            case 9:
                String content4 = "监督人判定Ta的目标失败了。现在Ta正伤心的躲在角落里画圈圈，非常需要你的安慰。";
                FailViewHolder failViewHolder1 = (FailViewHolder) baseViewHolder;
                img_icon = failViewHolder1.img_icon;
                text_name = failViewHolder1.text_name;
                text_time = failViewHolder1.text_time;
                ly_vip = failViewHolder1.ly_vip;
                failViewHolder1.text_title.setText(attentionInfoBean.getTargetTitle());
                failViewHolder1.text_content.setText(content4);
                failViewHolder1.btn_chat.setOnClickListener(new OnEaseChatClickListener(attentionInfoBean.getUserInfo()));
                break;
            case 10:
                String content5 = "Ta自己放弃了目标。现在Ta正伤心的躲在角落里画圈圈，非常需要你的安慰。";
                FailViewHolder failViewHolder2 = (FailViewHolder) baseViewHolder;
                img_icon = failViewHolder2.img_icon;
                text_name = failViewHolder2.text_name;
                text_time = failViewHolder2.text_time;
                ly_vip = failViewHolder2.ly_vip;
                failViewHolder2.text_title.setText(attentionInfoBean.getTargetTitle());
                failViewHolder2.text_content.setText(content5);
                failViewHolder2.btn_chat.setOnClickListener(new OnEaseChatClickListener(attentionInfoBean.getUserInfo()));
                break;

            // Type 0 and unknown types hide the row and return before the header binding, since
            // the header locals are never assigned on this path.
            default:
                baseViewHolder.getItemView().setVisibility(View.GONE);
                return;
        }
        // Every case that reaches this point reads the user info, so a bound row needs non-null
        // user info.
        GlideUtils.showCircleImage(img_icon, attentionInfoBean.getUserInfo().getUserAvatar());
        text_name.setText(attentionInfoBean.getUserInfo().getUserNick());
        String timeStr;
        // Sign rows take their time from the sign record; rows without sign data use the item's
        // own creation time.
        if (attentionInfoBean.getSignData() == null) {
            timeStr = DateUtils.getTimeReduction(attentionInfoBean.getCreateTime());
        } else {
            timeStr = DateUtils.getTimeReduction(attentionInfoBean.getSignData().getCreateTime());
        }
        text_time.setVisibility(View.VISIBLE);
        text_time.setText(timeStr);

        // The avatar and the name both open the other user's page, using the item's userId.
        img_icon.setOnClickListener(new OnUserContentClickListener(attentionInfoBean.getUserId()));
        text_name.setOnClickListener(new OnUserContentClickListener(attentionInfoBean.getUserId()));

        // VIP state comes from the expiry time. Both branches set the badge visibility and the
        // name colour, so a recycled row never keeps the previous user's look.
        if (VipUtils.isVip(attentionInfoBean.getUserInfo().getVipExpireTime())) {
            ly_vip.setVisibility(View.VISIBLE);
            text_name.setTextColor(ContextCompat.getColor(getContext(), R.color.user_vip_color));
        } else {
            ly_vip.setVisibility(View.GONE);
            text_name.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        }
    }

    /**
     * Tapping a row opens the goal detail for that item's challenge.
     */
    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        final AttentionInfoBean attentionInfoBean = (AttentionInfoBean) data.get(position);
        startGoal(attentionInfoBean);
    }

    /**
     * The challenge id travels to the next screen through the GoalContentSession store under the
     * key challengeId, not as an intent extra.
     */
    private void startGoal(AttentionInfoBean attentionInfoBean) {
        GoalContentSession.getSession().put("challengeId", attentionInfoBean.getChallengeId());
        startActivity(GoalOtherContentActivity.class);
    }

    /**
     * Handles the feed response. It drops items whose isHidForIndex is non-zero, then replaces the
     * data on page 1 or appends on later pages, refreshes the list, and closes the loading view
     * and any active pull-to-refresh.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectFollowedUserDynamic:
                List<AttentionInfoBean> list = (List<AttentionInfoBean>) success.getHttpBean().getObject();
                // For [A hidden, B, C hidden], the loop removes A at i=0, keeps B at index 0 and
                // removes C at index 1, leaving [B].
                for (int i = 0; i < list.size(); i++) {
                    AttentionInfoBean attentionInfoBean = list.get(i);
                    if (attentionInfoBean.getIsHidForIndex() != 0) {
                        list.remove(i);
                        // stay on the same index, the next item has moved into it
                        i--;
                    }
                }
                // Clearing only on page 1 keeps the earlier pages when more are loaded.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(list);
                notifyDataChange();
                closeLoading();
                if (this.isRefresh()) {
                    baseListView.closeRefreshView();
                }
                break;
        }
    }

    /**
     * When a later page fails with any status other than 205, it is rolled back, for example
     * pageNum 3 becomes 2, so the next loadMore asks for page 3 again. With 205, or on page 1,
     * pageNum stays as it is.
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectFollowedUserDynamic:
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                showErrorLoadingFinals(finals);
                break;
        }
    }

    /**
     * Status 205 on page 1 shows the empty view, and on later pages it calls the footer's
     * onFootViewAll. Any other failure shows the empty view whatever the page.
     */
    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {
        if (finals.getHttpBean().getStatusCode() == 205) {
            if (pageNum == 1) {
                showErrorDialog();
            } else {
                baseListView.footView.onFootViewAll();
            }
        } else {
            showErrorDialog();
        }
    }

    /**
     * The empty view's first button switches HomeActivity to the goal fragment, and the second
     * reloads page 1. The cast requires the host activity to be a HomeActivity;
     * AttentionFragmentByHome overrides this method.
     */
    protected void showErrorDialog() {
        getLoadingView().showEmptyAttentionView(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((HomeActivity) activity).showGoalFragment();
            }
        }, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                refresh();
            }
        });
    }

    /**
     * Callbacks passed to the sign holders. Each edits the bean stored in data at the given
     * position, so the next bind shows the change; none of them calls notifyDataChange.
     */
    private class OnItemSignOperationListener implements OnItemSignClickListener {

        @Override
        public void onZanSuccess(int position) {
            AttentionInfoBean attentionInfoBean = (AttentionInfoBean) data.get(position);
            if (attentionInfoBean != null && attentionInfoBean.getSignData() != null) {
                SignInfoBean signInfoBean = attentionInfoBean.getSignData();
                signInfoBean.setIsZan(1);
                signInfoBean.setSignZanNum(signInfoBean.getSignZanNum() + 1);
                data.set(position, attentionInfoBean);
            }
        }

        @Override
        public void onOnLookerSuccess(int position) {
            AttentionInfoBean attentionInfoBean = (AttentionInfoBean) data.get(position);
            if (attentionInfoBean != null) {
                attentionInfoBean.setIsOnLooker(1);
                attentionInfoBean.setOnlookerCount(attentionInfoBean.getOnlookerCount() + 1);
                data.set(position, attentionInfoBean);
            }
        }

        @Override
        public void onOnClearLookerSuccess(int position) {
            AttentionInfoBean attentionInfoBean = (AttentionInfoBean) data.get(position);
            if (attentionInfoBean != null) {
                attentionInfoBean.setIsOnLooker(0);
                attentionInfoBean.setOnlookerCount(attentionInfoBean.getOnlookerCount() - 1);
                data.set(position, attentionInfoBean);
            }
        }
    }

    private class OnStartGoalClick extends NoDoubleClickListener {

        private AttentionInfoBean attentionInfoBean;

        private OnStartGoalClick(AttentionInfoBean attentionInfoBean) {
            this.attentionInfoBean = attentionInfoBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            startGoal(attentionInfoBean);

        }
    }

    /**
     * Hands the user bean to the chat screen through MessageSession under the key UserInfoBean,
     * then starts it.
     */
    private class OnEaseChatClickListener implements View.OnClickListener {
        private UserInfoBeanNew userInfoBeanNew;

        private OnEaseChatClickListener(UserInfoBeanNew userInfoBeanNew) {
            this.userInfoBeanNew = userInfoBeanNew;
        }

        @Override
        public void onClick(View view) {
            MessageSession.getSession().put("UserInfoBean", userInfoBeanNew);
            startActivity(EaseChatActivity.class);
        }
    }

    /**
     * Opens the other user's content screen, passing the id as the userId Bundle extra.
     */
    private class OnUserContentClickListener extends NoDoubleClickListener {

        private int userid;

        private OnUserContentClickListener(int userid) {
            this.userid = userid;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userid);
            startActivity(OthersContentActivity.class, bundle);
        }
    }
}
