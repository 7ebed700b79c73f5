/*
 * Last of the three review pages after a goal was reached. It combines the answers carried as
 * "fugou_content_one" and "fugou_content_two" with the text typed here and submits them through
 * presenter.replayRecord, with 1 as the last argument. isOut marks a request started by leaving
 * rather than by next. On success, a next request opens GoalFugouOverActivity with isSuccess 1,
 * and either kind closes this page and the two earlier ones. On failure, only a leave request
 * closes the review.
 */
package com.sybevik.jhqd.view.activity.goal.fugou;

import android.os.Bundle;
import android.text.TextUtils;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class GoalFugouSuccessThreeActivity extends BaseGoalFugouActviity {
    /**
     * Stays 0 until getOut sets it to 1 and is never reset, so any later response is handled as a
     * leave request.
     */
    private int isOut;

    @Override
    protected int getTitleBack() {
        return R.drawable.ic_fugou_bg_success;
    }

    @Override
    protected int getContentColor() {
        btn_next.setBackgroundResource(R.drawable.bg_goal_fugou_success);
        return R.color.goal_fugou_success_color;
    }

    @Override
    protected String getTitleContent() {
        return "恭喜你的目标”" + title + "“达成！\n只差最后一步复盘就可以圆满成功啦！";
    }

    @Override
    protected String getJiangliContent() {
        return "复盘后奖励一次抽888现金红包的机会";
    }

    @Override
    protected String getTipsContent() {
        return "这个目标圆满完成了吗？是否有还可以提升和不足之处？";
    }

    /**
     * Only the two carried-over answers are sent; text typed on this page is left out.
     */
    @Override
    protected void getOut() {
        loadingDialog.showLoadingDialog();
        List<String> answers = new ArrayList<>();
        String oneContent = getString("fugou_content_one",  "");
        if(!TextUtils.isEmpty(oneContent)){
            answers.add(oneContent);
        }
        String twoContent = getString("fugou_content_two",  "");
        if(!TextUtils.isEmpty(twoContent)){
            answers.add(twoContent);
        }

        loadingDialog.showLoadingDialog();
        isOut = 1;
        presenter.replayRecord(challengeId,answers,1);
    }

    /**
     * Empty entries are skipped; with answer one "A", an empty answer two and "C" typed here, the
     * list sent is ["A", "C"].
     */
    @Override
    protected void getNextActivity() {

        List<String> answers = new ArrayList<>();
        String oneContent = getString("fugou_content_one",  "");
        if(!TextUtils.isEmpty(oneContent)){
            answers.add(oneContent);
        }
        String twoContent = getString("fugou_content_two",  "");
        if(!TextUtils.isEmpty(twoContent)){
            answers.add(twoContent);
        }
        if(!TextUtils.isEmpty(et_content.getText())){
            answers.add(et_content.getText().toString());
        }

        loadingDialog.showLoadingDialog();
        presenter.replayRecord(challengeId,answers,1);

    }

    @Override
    protected void initData() {
        super.initData();
        text_num.setText("3/3");
        // Created here after super.initData; both submit methods call it, so they rely on initData
        // having run.
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case replayRecord:
                loadingDialog.dismissLoadingDialog();

                if(isOut != 1){
                    Bundle bundle = new Bundle();
                    bundle.putInt("challengeId", challengeId);
                    bundle.putInt("isSuccess",1);
                    bundle.putInt("repeatNum",getInt("repeatNum",1));
                    startActivity(GoalFugouOverActivity.class,bundle);
                }

                ActivityCollector.finishActivitys(GoalFugouSuccessOneActivity.class,GoalFugouSuccessTwoActivity.class);
                finish();

                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case replayRecord:
                loadingDialog.dismissLoadingDialog();

                // A failed next request shows the server message and leaves the page open.
                if(isOut != 1) {
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }else {
                    ActivityCollector.finishActivitys(GoalFugouSuccessOneActivity.class,GoalFugouSuccessTwoActivity.class);
                    finish();
                }

                break;
        }
    }

}
