/*
 * Loads and shows, page by page, the challenges returned by the selectMyLookChallengesIndex
 * request. selectAllGoingChallenges sends that request with the token parameters and the inherited
 * pageNum. onRequestSuccess replaces or extends the inherited data list, and onRequestFinal passes
 * failures to showErrorLoadingFinals. getItemData binds each row through GoalItemView and wires
 * its clicks either to other activities or to the presenter's like call. On a first-page status
 * 205, the empty-state button calls back into the parent GoalFragment, so setGoalFragment must be
 * called before that button can be tapped.
 */
package com.sybevik.jhqd.view.fragment.goal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.view.activity.evaluation.EditEvaluationActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.sign.SignListActivity;
import com.sybevik.jhqd.view.elseview.GoalItemView;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;

import java.util.List;
import java.util.Map;

public class GoalCircuseeFragment extends GoalAllFragment {

    /**
     * Parent host whose only use here is the empty-state button that switches it to page 0.
     */
    private  GoalFragment goalFragment;

    protected void setGoalFragment(GoalFragment goalFragment) {
        this.goalFragment = goalFragment;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout type, so the adapter only ever builds one kind of holder.
        return 0;
    }

    @Override
    protected void selectAllGoingChallenges() {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum",pageNum);
        // The request constant carries its own params, so they are set on it just before sending;
        // each call overwrites the params of the previous call.
        RequestAction.selectMyLookChallengesIndex.setParams(params);
        sendRequest(RequestAction.selectMyLookChallengesIndex);
    }


    @Override
    public void getItemData(final int position, BaseViewHolder baseViewHolder, int itemType) {
        final ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        // The watch button and icon are hidden on every bind; img_circusee is null-checked because
        // the item view may not contain it.
        final GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);
        viewHolder.goalItemView.text_goal_user_like_name.getPaint().setFakeBoldText(true); //粗体
        viewHolder.goalItemView.btn_goal_weiguan.setVisibility(View.GONE);  //不显示围观按钮
        if (viewHolder.goalItemView.img_circusee != null) {
            viewHolder.goalItemView.img_circusee.setVisibility(View.GONE); //不显示围观图标
        }

        //显示用户信息
        viewHolder.goalItemView.showGoalUserInfo(goalInfoBean, new GoalItemView.OnGoalUserInfoClick() {
            @Override
            public void onUserClick(Bundle bundle) {
                startActivity(OthersContentActivity.class, bundle);
            }
        });

        //显示签到数据
        viewHolder.goalItemView.showGoalSign(goalInfoBean.getLastSignInfo(), new GoalItemView.OnGoalPraiseClick() {
            @Override
            public void onPraiseClick(SignInfoBean signInfoBean) {
                // A null result records nothing. Otherwise the bean takes the new sign info and is
                // stored back at the same position. Then the like request goes out with the
                // challenge id and the sign id.
                if (signInfoBean != null) {
                    goalInfoBean.setLastSignInfo(signInfoBean);
                    data.set(position, goalInfoBean);
                    ((GoalPresenter) presenter).signZan(goalInfoBean.getChallengeId(), signInfoBean.getSignId());
                }
            }

            @Override
            public void onCommentClick(Bundle bundle) {
                startActivity(SignListActivity.class, bundle);
            }

            @Override
            public void onCommentIconClick(Bundle bundle) {
                startActivity(EditEvaluationActivity.class, bundle);
            }
        });

        //显示签到的图片
        viewHolder.goalItemView.showGoalImages(goalInfoBean.getLastSignInfo(), getWindowWidth(), new GoalItemView.OnGoalImagesClick() {
            @Override
            public void onImgClick(Bundle bundle) {
                startActivity(LookImageActivity.class, bundle);
                // Calling overridePendingTransition right after startActivity makes the image
                // animations replace the default transition for this launch.
                activity.overridePendingTransition(R.anim.image_in_anim, R.anim.image_out_anim);
            }
        });

        //显示签到评论
        viewHolder.goalItemView.showGoalEvaluation(goalInfoBean.getLastSignInfo(), new GoalItemView.OnGoalCommentClick() {
            @Override
            public void onCommentIconClick(Bundle bundle) {
                startActivity(EditEvaluationActivity.class, bundle);
            }

            @Override
            public void onCommentClick(Bundle bundle) {
                startActivity(SignListActivity.class, bundle);
            }

            @Override
            public void onCommentContentClick(Bundle bundle) {
                startActivity(LookImageActivity.class, bundle);
                activity.overridePendingTransition(R.anim.image_in_anim, R.anim.image_out_anim);
            }
        });

        //不显示签到时间
        viewHolder.goalItemView.text_goal_sign_time.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row is found by casting the click id to int, not by position. The detail activity is
        // started without extras, so the challenge id is passed through the shared
        // GoalContentSession.
        GoalInfoBean goalInfoBean = (GoalInfoBean) data.get((int) id);
        // 目标详情全局信息存储
        GoalContentSession.getSession().put("challengeId", goalInfoBean.getChallengeId());
        //开始转目标详情页查看
        startActivity(GoalOtherContentActivity.class);

    }


    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectMyLookChallengesIndex:
                List<GoalInfoBean> list = (List<GoalInfoBean>) success.getHttpBean().getObject();
                // Page 1 replaces the list by clearing it first; on any later page, for example
                // pageNum 2, the new rows are appended after the rows already loaded.
                if(pageNum==1){
                    clearAll();
                }
                addAll(list);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        // Only this fragment's own request is routed to the error display; other actions get only
        // the base-class handling.
        switch (finals.getRequestAction()){
            case selectMyLookChallengesIndex:
                showErrorLoadingFinals(finals);
                break;
        }
    }


    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {
        //当前用户没有参加过围观
        if(finals.getHttpBean().getStatusCode()==205){
            if(pageNum == 1){
                //显示去围观按钮页面
                loadBtnFinal(finals.getHttpBean().getMessage(), "去围观", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Throws a NullPointerException if setGoalFragment was never called.
                        goalFragment.setPageNumber(0); //跳转到全部页面
                    }
                });
            }
        }else {
            loadBtnFinal(finals.getHttpBean().getMessage(),"刷新");
        }
    }
}
