package com.sybevik.jhqd.view.activity.circusee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalWeiguanListBean;
import com.sybevik.jhqd.bean.goal.SelectOnLookerTime;
import com.sybevik.jhqd.bean.goal.UserInfoList;
import com.sybevik.jhqd.bean.user.UserInfoBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.circusee.CircuseePresenter;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.interfaces.circusee.ICircuseeView;

import java.util.List;

/**
 * Paged list of onlookers for a challenge. type decides which row model getItemData casts to, so
 * it must match the response kind: UserInfoBean rows for type 1, UserInfoList rows for other
 * types.
 */
public class CircuseeListActivity extends BaseListActivity<CircuseePresenter> implements ICircuseeView {

    private int challengeId, type, userId, groupChallengeId;
    private SelectOnLookerTime selectOnLookerTime;

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_goal_circusee;
    }

    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ly_circusee_root;
        private ImageView img_circusee_icon;// 用户头像
        private TextView text_circusee_name;//用户名
        private TextView text_circusee_sign;//展示个性签名或自己的目标

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ly_circusee_root = (LinearLayout) itemView.findViewById(R.id.ly_circusee_root);
            img_circusee_icon = (ImageView) itemView.findViewById(R.id.img_circusee_icon);
            text_circusee_name = (TextView) itemView.findViewById(R.id.text_circusee_name);
            text_circusee_sign = (TextView) itemView.findViewById(R.id.text_circusee_sign);
        }
    }

    @Override
    protected CircuseePresenter initPresenter() {
        return new CircuseePresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_list_view;
    }

    @Override
    protected String setTitleText() {
        return "围观列表";
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        challengeId = getInt("challengeId", 0);
        // Defaults to 1, the UserInfoBean row layout.
        type = getInt("challenge_type", 1);
        userId = getInt("userId", 0);
        groupChallengeId = getInt("groupChallengeId", 0);
        showLoading("正在加载围观人列表，请稍后……");
        refresh();
    }

    @Override
    protected void refresh() {
        // Page 1 makes the success handler clear the list, so a refresh replaces the rows instead
        // of appending to them.
        pageNum = 1;
        presenter.selectCircuseeList(challengeId, groupChallengeId, pageNum, type);
    }

    @Override
    public void loadMore() {
        // Incremented before the request, so the success handler sees the page it asked for.
        pageNum++;
        presenter.selectCircuseeList(challengeId, groupChallengeId, pageNum, type);
    }


    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectUserListForOnLookerByChangeIndex:
                GoalWeiguanListBean goalWeiguanListBeans = (GoalWeiguanListBean) success.getHttpBean().getObject();
                // Keeps the value from an earlier page when a response has none; getItemData needs
                // it for UserInfoList rows.
                if (goalWeiguanListBeans.getSelectOnLookerTime() != null) {
                    selectOnLookerTime = goalWeiguanListBeans.getSelectOnLookerTime();
                }
                if (pageNum == 1) {
                    clearAll();
                }
                // A null or empty page adds nothing, but loadSuccess still runs to end the loading
                // state.
                if (goalWeiguanListBeans.getUserInfoList() != null && goalWeiguanListBeans.getUserInfoList().size() > 0) {
                    addAll(goalWeiguanListBeans.getUserInfoList());
                }
                loadSuccess();
                break;
            case selectUserListForOnLooker:
                List<UserInfoBean> userInfoBeans = (List<UserInfoBean>) success.getHttpBean().getObject();
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(userInfoBeans);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectUserListForOnLookerByChangeIndex:
            case selectUserListForOnLooker:
                // Code 205 shows the empty text only when no rows are loaded; with rows already
                // shown, the list is left as is.
                if (finals.getHttpBean().getStatusCode() == 205 && data.size() == 0) {
                    //无围观人员
                    loadTextFinal("暂无围观人员");
                }
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                break;
        }
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        if (type == 1) {
            UserInfoBean userInfoBean = (UserInfoBean) data.get(position);
            viewHolder.text_circusee_name.setText(userInfoBean.getUserNick());
            GlideUtils.showCircleImage(viewHolder.img_circusee_icon, userInfoBean.getUserAvatar());
            if (!TextUtils.isEmpty(userInfoBean.getSelfDesc())) {
                viewHolder.text_circusee_sign.setVisibility(View.VISIBLE);
                viewHolder.text_circusee_sign.setText(userInfoBean.getSelfDesc());
            } else if (!TextUtils.isEmpty(userInfoBean.getRecentTarget())) {
                viewHolder.text_circusee_sign.setVisibility(View.VISIBLE);
                viewHolder.text_circusee_sign.setText(userInfoBean.getRecentTarget());
            } else {
                viewHolder.text_circusee_sign.setVisibility(View.GONE);
            }

            // Unread highlighting applies only when the list belongs to the signed-in user; every
            // other list always uses the read style.
            if (userId == MvpAppliaction.getInstance().userInfoBean.getUserId()) { //操作人员是个人
                // checkTimeOut returning true marks the row unread and gives it the highlighted
                // background.
                if (DateUtils.checkTimeOut(userInfoBean.getSelectOnLookerTime(), userInfoBean.getOnLookerTime())) { //未读
                    viewHolder.ly_circusee_root.setBackgroundResource(R.drawable.bg_circusee_item_click);
                } else {//已读
                    viewHolder.ly_circusee_root.setBackgroundResource(R.drawable.bg_circusee_item_click_two);
                }
            } else {
                viewHolder.ly_circusee_root.setBackgroundResource(R.drawable.bg_circusee_item_click_two);
            }


        } else {
            UserInfoList userInfoBean = (UserInfoList) data.get(position);

            viewHolder.text_circusee_name.setText(userInfoBean.getUserNick());
            GlideUtils.showCircleImage(viewHolder.img_circusee_icon, userInfoBean.getUserAvatar());
            if (!TextUtils.isEmpty(userInfoBean.getSelfDesc())) {
                viewHolder.text_circusee_sign.setVisibility(View.VISIBLE);
                viewHolder.text_circusee_sign.setText(userInfoBean.getSelfDesc());
            } else if (!TextUtils.isEmpty(userInfoBean.getRecentTarget())) {
                viewHolder.text_circusee_sign.setVisibility(View.VISIBLE);
                viewHolder.text_circusee_sign.setText(userInfoBean.getRecentTarget());
            } else {
                viewHolder.text_circusee_sign.setVisibility(View.GONE);
            }

            if (userId == MvpAppliaction.getInstance().userInfoBean.getUserId()) {
                // The shared selectOnLookerTime is compared only for rows of the same challenge;
                // rows of any other challenge use the read style.
                if (selectOnLookerTime.getChallengeId() == userInfoBean.getChallengeId()) {
                    if (DateUtils.checkTimeOut(selectOnLookerTime.getSelectOnLookerTime(), userInfoBean.getOnLookerTime())) { //未读
                        viewHolder.ly_circusee_root.setBackgroundResource(R.drawable.bg_circusee_item_click);
                    } else {//已读
                        viewHolder.ly_circusee_root.setBackgroundResource(R.drawable.bg_circusee_item_click_two);
                    }
                } else {
                    viewHolder.ly_circusee_root.setBackgroundResource(R.drawable.bg_circusee_item_click_two);
                }

            } else {
                viewHolder.ly_circusee_root.setBackgroundResource(R.drawable.bg_circusee_item_click_two);
            }


        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the row read on screen only. The next bind in getItemData works the style out
        // again from the row data.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Bundle bundle = new Bundle();
        if (type == 1) {
            bundle.putInt("userId", ((UserInfoBean) data.get(position)).getUserId());
        } else {
            bundle.putInt("userId", ((UserInfoList) data.get(position)).getUserId());
        }
        startActivity(OthersContentActivity.class, bundle);
        viewHolder.ly_circusee_root.setBackgroundResource(R.drawable.bg_circusee_item_click_two);

    }
}
