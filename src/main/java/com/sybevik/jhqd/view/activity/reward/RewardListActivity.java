/*
 * Lists the rewards given to one challenge, with the total amount in the header. initData reads
 * challengeId and calls refresh, which resets the inherited pageNum to 1; loadMore raises it, and
 * both ask RewardPresenter for that page. onRequestSuccess reads a RewardInfoBean, updates the
 * header total and appends its reward rows, clearing the list first on page 1. Tapping a row opens
 * the profile of the user who gave that reward.
 */
package com.sybevik.jhqd.view.activity.reward;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.reward.RewardInfoBean;
import com.sybevik.jhqd.bean.reward.RewardListBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.reward.RewardPresenter;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.interfaces.reward.IRewardView;

public class RewardListActivity extends BaseListActivity<RewardPresenter> implements IRewardView {

    /**
     * The header total, bound in getHeaderView and rewritten from every successful page.
     */
    private TextView text_money;

    /**
     * From the "challengeId" extra, 0 when absent; passed on every presenter call.
     */
    private int challengeId;

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_reward_list;
    }

    @Override
    protected RewardPresenter initPresenter() {
        return new RewardPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_list_view;
    }

    @Override
    protected String setTitleText() {
        return "打赏列表";
    }

    @Override
    protected int setHeaderView() {
        return R.layout.header_reward_list;
    }

    @Override
    protected void getHeaderView(View view) {
        text_money = view.findViewById(R.id.text_money);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        challengeId = getInt("challengeId", 0);
        showLoading();
        // Reuses refresh so the first load goes through the same page-1 reset as any later
        // refresh.
        refresh();
    }

    @Override
    protected void refresh() {
        pageNum = 1;
        presenter.selectChallengeRewardList(challengeId, pageNum);
    }

    @Override
    public void loadMore() {
        pageNum++;
        presenter.selectChallengeRewardList(challengeId, pageNum);
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        RewardListBean rewardListBean = (RewardListBean) data.get(position);

        // The first three rows get a red rank prefix through Html.fromHtml. Positions count from
        // 0, so position 1 reads "No.2 " in red followed by the description. From position 3 on,
        // the description is shown as plain text.
        if (position == 0) {
            viewHolder.text_reward_content.setText(Html.fromHtml("<font color='#E04241'>No.1 </font> " + rewardListBean.getRewardDesc()));
        } else if (position == 1) {
            viewHolder.text_reward_content.setText(Html.fromHtml("<font color='#E04241'>No.2 </font> " + rewardListBean.getRewardDesc()));
        } else if (position == 2) {
            viewHolder.text_reward_content.setText(Html.fromHtml("<font color='#E04241'>No.3 </font> " + rewardListBean.getRewardDesc()));
        } else {
            viewHolder.text_reward_content.setText(rewardListBean.getRewardDesc());
        }
        viewHolder.text_money.setText("￥" + rewardListBean.getRewardMoney());
        GlideUtils.showCircleImage(viewHolder.text_reward_user_icon, rewardListBean.getUserAvatar());


        // Both branches set the badge and the name colour, so a row's look never depends on what
        // its view showed before. Rows that VipUtils.isVip accepts show the badge in the VIP
        // colour; the rest hide it and use gray.
        if (VipUtils.isVip(rewardListBean.getVipExpireTime())) {
            viewHolder.ly_vip.setVisibility(View.VISIBLE);
            viewHolder.text_reward_user_name.setTextColor(ContextCompat.getColor(this, R.color.user_vip_color));
        } else {
            viewHolder.ly_vip.setVisibility(View.GONE);
            viewHolder.text_reward_user_name.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
        }
        viewHolder.text_reward_user_name.setText(rewardListBean.getUserNick());
        // The sex drawable from UserInfoUtils is placed to the left of the nickname.
        viewHolder.text_reward_user_name.setCompoundDrawables(UserInfoUtils.getUserSex(this, rewardListBean.getUserSex()),null,null,null);
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        // The id, cast to int, indexes data; the userId found there is handed to
        // OthersContentActivity in the bundle.
        RewardListBean rewardListBean = (RewardListBean) data.get((int) id);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", rewardListBean.getUserId());
        startActivity(OthersContentActivity.class, bundle);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectChallengeRewardList:
                RewardInfoBean rewardInfoBean = (RewardInfoBean) success.getHttpBean().getObject();
                // Only page 1 clears, so loadMore pages are appended; the header total is taken
                // from whichever page arrived last.
                if (pageNum == 1) {
                    clearAll();
                }
                text_money.setText("￥" + rewardInfoBean.getTotalMoney());
                addAll(rewardInfoBean.getChallengeRewardList());
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectChallengeRewardList:
                // A failed page beyond the first lowers pageNum so the next loadMore requests it
                // again: 4 becomes 3, and the retry asks for 4. A 205 status or a page-1 failure
                // leaves it unchanged.
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                break;
        }
    }

    private class ViewHolder extends BaseViewHolder {

        //赏金
        private TextView text_money;
        //打赏用户头像
        private ImageView text_reward_user_icon;
        //打赏用户昵称
        private TextView text_reward_user_name;
        //打赏内容
        private TextView text_reward_content;
        //vip
        private LinearLayout ly_vip;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            text_money = itemView.findViewById(R.id.text_money);
            text_reward_user_icon = itemView.findViewById(R.id.text_reward_user_icon);
            text_reward_user_name = itemView.findViewById(R.id.text_reward_user_name);
            text_reward_content = itemView.findViewById(R.id.text_reward_content);
            ly_vip = itemView.findViewById(R.id.ly_vip);
        }
    }
}
