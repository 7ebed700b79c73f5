/*
 * First of three review pages after a goal was reached. The next button carries the text typed
 * here as "fugou_content_one", with the title, challengeId and repeatNum, to
 * GoalFugouSuccessTwoActivity. Leaving saves that text through presenter.replayRecord, with 1 as
 * the last argument. The response handlers close the page whether the request succeeded or failed.
 */
package com.sybevik.jhqd.view.activity.goal.fugou;

import android.os.Bundle;
import android.text.TextUtils;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;

import java.util.ArrayList;
import java.util.List;

public class GoalFugouSuccessOneActivity extends BaseGoalFugouActviity {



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
        return "自己能完成这个目标最重要的原因是什么？";
    }

    @Override
    protected void getNextActivity() {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // Passed on even when empty; later pages drop empty answers before sending.
        bundle.putString("fugou_content_one", et_content.getText().toString());
        bundle.putInt("challengeId", challengeId);
        bundle.putInt("repeatNum",getInt("repeatNum",1));
        startActivity(GoalFugouSuccessTwoActivity.class, bundle);

    }

    @Override
    protected int getTitleBack() {

        return R.drawable.ic_fugou_bg_success;
    }

    /**
     * With an empty box nothing is sent and the page just closes. Otherwise a one-item list is
     * submitted, and the page closes when the response arrives.
     */
    @Override
    protected void getOut() {
        loadingDialog.showLoadingDialog();
        List<String> answers = new ArrayList<>();
        if(!TextUtils.isEmpty(et_content.getText())){
            answers.add(et_content.getText().toString());
        }

        if(answers.size() == 0){
            loadingDialog.dismissLoadingDialog();
            finish();
        }else {
            loadingDialog.showLoadingDialog();

            presenter.replayRecord(challengeId,answers,1);
        }

    }

    @Override
    protected void initData() {
        super.initData();
        text_num.setText("1/3");
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case replayRecord:
                loadingDialog.dismissLoadingDialog();
                finish();
                break;
        }


    }

    /**
     * A failed save is not reported; the page closes just as it does on success.
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case replayRecord:
                loadingDialog.dismissLoadingDialog();
                finish();

                break;
        }
    }
}
