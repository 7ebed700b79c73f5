/*
 * Lists another user's successful challenges (status 1). It reuses OtherGoalIngFragment's request,
 * paging and row binding, and changes only the status, the request action it handles and the
 * progress bar, which turns green.
 */
package com.sybevik.jhqd.view.fragment.circusee;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;

import java.util.List;

public class OtherGoalSuccessFragment extends OtherGoalIngFragment{


    @Override
    protected void initData() {
        showLoading();
        pageNum=1;
        // goalType is stored so that the parent's refresh and loadMore keep requesting status 1.
        goalType=1;
        selectUserChallengesByStatus(goalType);
    }

    @Override
    public void getItemData(final int position,final BaseViewHolder baseViewHolder,int itemType) {
        // The parent's binding runs first. The green drawable then replaces its blue one, and the
        // progress label is set again from the same day counts.
        super.getItemData(position, baseViewHolder, itemType);
        final ViewHolder viewHolder=(ViewHolder)baseViewHolder;
        GoalInfoBean info= (GoalInfoBean) data.get(position);
        viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_green));
        viewHolder.text_time.setText("进度："+info.getSignDays()+"/"+info.getTargetDays());
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()){
            // The parent's handler does nothing for this action, so the rows are filled here: page
            // 1 replaces them and later pages append.
            case selectUserChallengesByStatusBySuccess:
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
            case selectUserChallengesByStatusBySuccess:
                // This steps back the page loadMore advanced unless the code is 205. For example,
                // a failed request for page 3 leaves pageNum at 2, and that page is retried on the
                // next loadMore.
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
