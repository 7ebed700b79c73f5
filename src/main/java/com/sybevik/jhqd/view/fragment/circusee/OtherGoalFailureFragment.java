/*
 * Lists another user's failed challenges (status -1) page by page. It reuses
 * OtherGoalIngFragment's request, paging and row binding, and changes only the status it sends,
 * the request action it reacts to and the progress bar colour.
 */
package com.sybevik.jhqd.view.fragment.circusee;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;

import java.util.List;

public class OtherGoalFailureFragment extends OtherGoalIngFragment{


    @Override
    protected void initData() {
        showLoading();
        pageNum=1;
        // The status is stored in goalType because the parent's refresh and loadMore resend
        // goalType, so they keep asking for failed challenges.
        goalType=-1;
        selectUserChallengesByStatus(goalType);
    }

    @Override
    public void getItemData(final int position,final BaseViewHolder baseViewHolder,int itemType) {
        // The parent binds every field first, so the red drawable set afterwards replaces the
        // parent's blue one.
        super.getItemData(position, baseViewHolder, itemType);
        final ViewHolder viewHolder=(ViewHolder)baseViewHolder;
        viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_red));
    }
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()){
            // The parent's handler has no branch for this action, so the list is filled only here:
            // page 1 replaces the rows and later pages append.
            case selectUserChallengesByStatusByFinal:
                List<GoalInfoBean> list=(List<GoalInfoBean>)success.getHttpBean().getObject();
                if(pageNum==1){
                    clearAll();
                }
                addAll(list);
                loadSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()){
            case selectUserChallengesByStatusByFinal:
                // This steps back the page that loadMore advanced, unless the code is 205, so the
                // same page is asked for again next time.
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                showErrorLoadingFinals(finals);
                break;
            default:
                break;
        }
    }




}
