/*
 * Lists failed challenges (goalType -1), with a close icon and a retry button on each row,
 * building on UserGoalIngFragment's request and row setup. The first request is posted 500 ms
 * later through a Handler, and any pending callback is dropped in onDestroy. Results for
 * selectMyChallengeListForEnd fill the list. Failures roll back the page and show the server
 * message with a refresh button, and a 205 code is only shown on the first page.
 */
package com.sybevik.jhqd.view.fragment.circusee;

import android.os.Handler;
import android.view.View;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;

import java.util.List;

public class UserGoalFailureFragment extends UserGoalIngFragment{

    /**
     * Created in initData. onDestroy uses it to cancel a request that has not been sent yet.
     */
    private Handler handler;


    @Override
    protected void initData() {
        goalType=-1;
        showLoading();
        pageNum=1;

        // The request runs 500 ms later on the thread that created this Handler, and it reads
        // goalType at that moment.
        handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectMyLookChallenges(goalType);
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        if(handler!=null){
            // Removing all callbacks and messages stops the delayed request from firing after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void getItemData(final int position,final BaseViewHolder baseViewHolder,int itemType) {
        // The parent's binding runs first, so these settings override its visibility, colours and
        // texts for every row.
        super.getItemData(position, baseViewHolder, itemType);
        final ViewHolder viewHolder=(ViewHolder)baseViewHolder;
        final GoalInfoBean info= (GoalInfoBean) data.get(position);
        viewHolder.img_close_goal.setVisibility(View.VISIBLE);
        // The listener keeps this row's position and challenge id.
        viewHolder.img_close_goal.setOnClickListener(new OnGoalDelClick(position,info.getChallengeId()));
        viewHolder.text_over.setVisibility(View.VISIBLE);
        viewHolder.text_over.setTextColor(getResources().getColor(R.color.main_red));
        viewHolder.btn_del.setVisibility(View.GONE);
        viewHolder.btn_change.setBackgroundResource(R.drawable.bg_change_item_btn_blue);
        viewHolder.btn_change.setTextColor(getResources().getColor(R.color.white));
        viewHolder.text_time.setText("本阶段已失败");
        viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_blue));
        viewHolder.text_over.setText("再来一次成功后可赎回20%的挑战金");
        viewHolder.btn_change.setText("再来一次");
        viewHolder.btn_change.setOnClickListener(new OnChangeItemClick(2,info));
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()){
            case selectMyChallengeListForEnd:
                List<GoalInfoBean> list=(List<GoalInfoBean>)success.getHttpBean().getObject();
                // Page 1 replaces the rows and later pages append.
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
            case selectMyChallengeListForEnd:
                // Unlike other codes, a 205 keeps the advanced pageNum. The override below then
                // leaves the loaded rows on screen whenever pageNum is above 1.
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                showErrorLoadingFinals(finals);
                break;
            default:
                break;
        }
    }

    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {
        // 205: only the first page clears the list and shows the refresh button
        if(finals.getHttpBean().getStatusCode()==205){
            if(pageNum==1){
                clearAll();
                loadBtnFinal(finals.getHttpBean().getMessage(),"刷新");
            }
        }else {
            // Any other failure shows the server message with a refresh button, whatever the page.
            loadBtnFinal(finals.getHttpBean().getMessage(),"刷新");
        }
    }
}
