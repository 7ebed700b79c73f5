/*
 * Second of three review pages after a goal was reached. The next button passes the title,
 * challengeId, repeatNum, the first page's answer, and the text typed here as "fugou_content_two"
 * to GoalFugouSuccessThreeActivity. Leaving submits the answers so far through
 * presenter.replayRecord, with 1 as the last argument. Either response then closes this page and
 * the first page through ActivityCollector.
 */
package com.sybevik.jhqd.view.activity.goal.fugou;

import android.os.Bundle;
import android.text.TextUtils;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;

import java.util.ArrayList;
import java.util.List;

public class GoalFugouSuccessTwoActivity extends BaseGoalFugouActviity {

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
        return "完成这个目标给你带来的最大好处和收获是什么？";
    }

    @Override
    protected void getNextActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("challengeId", challengeId);
        bundle.putString("fugou_content_one", getString("fugou_content_one",  ""));
        // Forwarded even when empty; the third page checks each answer before adding it to the
        // list.
        bundle.putString("fugou_content_two", et_content.getText().toString());
        bundle.putInt("repeatNum",getInt("repeatNum",1));
        startActivity(GoalFugouSuccessThreeActivity.class, bundle);
    }


    /**
     * Unlike the first page, this sends the request even when both answers are empty, in which
     * case the list is empty.
     */
    @Override
    protected void getOut() {
        loadingDialog.showLoadingDialog();
        List<String> answers = new ArrayList<>();
        String oneContent = getString("fugou_content_one",  "");
        if(!TextUtils.isEmpty(oneContent)){
            answers.add(oneContent);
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
        text_num.setText("2/3");
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case replayRecord:
                loadingDialog.dismissLoadingDialog();
                // Finishes GoalFugouSuccessOneActivity as well as this page once the save
                // succeeds.
                ActivityCollector.finishActivitys(GoalFugouSuccessOneActivity.class);
                finish();
                break;
        }


    }

    /**
     * A failed save closes the same pages as a successful one and shows no message.
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case replayRecord:
                loadingDialog.dismissLoadingDialog();
                ActivityCollector.finishActivitys(GoalFugouSuccessOneActivity.class);
                finish();
                break;
        }
    }



}
