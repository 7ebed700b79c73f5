/*
 * Second of three failure-review pages. The next button forwards the title, challengeId,
 * repeatNum, the first page's answer, and the text typed here as "fugou_content_two" to
 * GoalFugouFinalThreeActivity. Leaving instead submits what has been written so far through
 * presenter.replayRecord, with 0 as the last argument.
 */
package com.sybevik.jhqd.view.activity.goal.fugou;

import android.os.Bundle;
import android.text.TextUtils;

import com.sybevik.jhqd.R;

import java.util.ArrayList;
import java.util.List;

public class GoalFugouFinalTwoActivity extends BaseGoalFugouActviity {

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
        return "如果再来一次，自己将会如何克服这些阻力？";
    }

    @Override
    protected void getNextActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("challengeId", challengeId);
        bundle.putString("fugou_content_one", getString("fugou_content_one",  ""));
        // Passed on even when empty; the third page skips empty answers when it builds its list.
        bundle.putString("fugou_content_two", et_content.getText().toString());
        bundle.putInt("repeatNum",getInt("repeatNum",1));
        startActivity(GoalFugouFinalThreeActivity.class, bundle);

    }


    /**
     * Sends answer one and this page's text, each only if non-empty, so leaving here saves at most
     * two answers.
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
        presenter.replayRecord(challengeId,answers,0);
    }

    @Override
    protected void initData() {
        super.initData();
        text_num.setText("2/3");
    }


}
