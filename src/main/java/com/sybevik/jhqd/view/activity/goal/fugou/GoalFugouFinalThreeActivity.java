/*
 * Third and last page of the review shown after a failed goal. It gathers the answers carried in
 * under "fugou_content_one" and "fugou_content_two", adds the text typed here, and sends them
 * through presenter.replayRecord with 0 as the last argument, where the success pages pass 1.
 * isOut records which button started the request, and both response callbacks branch on it. The
 * next button leads to GoalFugouOverActivity, while leaving saves only the earlier answers and
 * closes the review. initData must run before either button, since it creates the loading dialog.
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

public class GoalFugouFinalThreeActivity extends BaseGoalFugouActviity {
    private LoadingDialog loadingDialog;
    /**
     * Only getOut sets this to 1, and it is never reset; the response handlers read it to tell a
     * leave request from a next request.
     */
    private int isOut;

    @Override
    protected int getTitleBack() {
        return R.drawable.ic_fugou_bg_final;
    }

    @Override
    protected int getContentColor() {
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
        return "虽然暂时失败了，但是这段时间的努力和坚持给自己带来的好处和收获有哪些？";
    }

    /**
     * Empty answers are skipped, so the list holds zero to three entries; answer one "A", an empty
     * answer two and "C" in the box send ["A", "C"].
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
        presenter.replayRecord(challengeId,answers,0);

    }

    /**
     * Unlike getNextActivity, this leaves out the text typed on this page and sends only the two
     * carried-over answers.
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
        presenter.replayRecord(challengeId,answers,0);
    }

    @Override
    protected void initData() {
        super.initData();
        text_num.setText("3/3");
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case replayRecord:
                loadingDialog.dismissLoadingDialog();
                // After a next request, the closing screen opens with isSuccess 0 and the
                // repeatNum passed in, which defaults to 1.
                if(isOut != 1){
                    Bundle bundle = new Bundle();
                    bundle.putInt("challengeId", challengeId);
                    bundle.putInt("isSuccess",0);
                    bundle.putInt("repeatNum",getInt("repeatNum",1));
                    startActivity(GoalFugouOverActivity.class,bundle);
                }

                // Finishes the first two review pages through ActivityCollector along with this
                // one, whether or not the closing screen was opened.
                ActivityCollector.finishActivitys(GoalFugouFinalOneActivity.class,GoalFugouFinalTwoActivity.class);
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
                // A failed next request shows the server's message and leaves the page open; a
                // failed leave request closes the pages anyway.
                if(isOut != 1) {
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }else{
                    ActivityCollector.finishActivitys(GoalFugouFinalOneActivity.class,GoalFugouFinalTwoActivity.class);
                    finish();
                }

                break;
        }
    }




}
