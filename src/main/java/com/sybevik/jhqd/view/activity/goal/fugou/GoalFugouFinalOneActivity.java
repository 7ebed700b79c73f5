/*
 * Runs the first of three review steps for a failed goal, using the failure background and color
 * and asking what temptations and resistance the user met. Next forwards the title, this answer,
 * challengeId and repeatNum (default 1) to GoalFugouFinalTwoActivity. Skipping finishes at once if
 * nothing was typed; otherwise it sends the answer through replayRecord and finishes whether the
 * request succeeds or fails.
 */
package com.sybevik.jhqd.view.activity.goal.fugou;

import android.os.Bundle;
import android.text.TextUtils;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;

import java.util.ArrayList;
import java.util.List;

public class GoalFugouFinalOneActivity extends BaseGoalFugouActviity {

    @Override
    protected int getTitleBack() {
        return R.drawable.ic_fugou_bg_final;
    }

    @Override
    protected int getContentColor() {
        // Also sets the next button's background as a side effect; btn_next is assigned in
        // initView, which must run before this is first called from initData.
        btn_next.setBackgroundResource(R.drawable.bg_goal_fugou_final);
        return R.color.goal_fugou_final_color;
    }

    @Override
    protected String getTitleContent() {
        return "很遗憾，你的目标”" + title + "“失败了…\n你可以进行一次复盘，总结经验终将走向成功。";
    }

    @Override
    protected String getJiangliContent() {
        return "复盘后奖励一次抽888现金红包的机会";
    }

    @Override
    protected String getTipsContent() {
        return "挑战目标时遇到的诱惑和阻力有哪些？";
    }

    @Override
    protected void getNextActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("fugou_content_one", et_content.getText().toString());
        bundle.putInt("challengeId", challengeId);
        // Passed on with a default of 1 when no repeatNum was supplied.
        bundle.putInt("repeatNum", getInt("repeatNum", 1));
        startActivity(GoalFugouFinalTwoActivity.class, bundle);
    }

    @Override
    protected void getOut() {
        // With empty text the list stays empty, so the dialog is dismissed and the screen closes
        // without a request; with text "abc" the list is ["abc"] and replayRecord is sent with
        // challengeId and 0.
        loadingDialog.showLoadingDialog();
        List<String> s = new ArrayList<>();
        if (!TextUtils.isEmpty(et_content.getText())) s.add(et_content.getText().toString());
        if (s.size() == 0) {
            loadingDialog.dismissLoadingDialog();
            finish();
        } else {
            loadingDialog.showLoadingDialog();
            presenter.replayRecord(challengeId, s, 0);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Step indicator, set after super.initData has already applied its color.
        text_num.setText("1/3");

    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction successAction) {
        super.onRequestSuccess(successAction);
        switch (successAction.getRequestAction()) {
            // A successful record closes this screen.
            case replayRecord://复盘信息
                loadingDialog.dismissLoadingDialog();
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finalAction) {
        super.onRequestFinal(finalAction);
        switch (finalAction.getRequestAction()) {
            // A failed record also closes the screen; the user is not kept here to retry.
            case replayRecord://失败
                loadingDialog.dismissLoadingDialog();
                finish();
                break;
            default:
                break;
        }
    }
}
