/*
 * Closing screen of the review, opened by the third page of either flow with "isSuccess" set to 1
 * after a goal was reached or 0 after it failed. initData picks the message and background from
 * that flag. The two buttons either start a new goal in GoalStartTitleActivity or close the
 * screen.
 */
package com.sybevik.jhqd.view.activity.goal.fugou;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.presenter.goal.GoalFugouPresenter;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.advanced.GoalStartTitleActivity;
import com.sybevik.jhqd.view.interfaces.goal.IGoalFugouView;

public class GoalFugouOverActivity extends BaseActivity<GoalFugouPresenter> implements IGoalFugouView {

    private LinearLayout ly_root;
    private TextView btn_next, btn_ok, text_content,text_content_two;
    private int challengeId;
    private int isSuccess;

    @Override
    protected GoalFugouPresenter initPresenter() {
        return new GoalFugouPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_fugou_over;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView() {
        ly_root = (LinearLayout) findViewById(R.id.ly_root);
        btn_next = (TextView) findViewById(R.id.btn_next);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        text_content = (TextView) findViewById(R.id.text_content);
        text_content_two = (TextView) findViewById(R.id.text_content_two);

    }

    @Override
    protected void initData() {
        btn_next.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        challengeId = getInt("challengeId", 0);
        // Any value other than 1, including a missing extra read as 0, shows the failure text with
        // its second line visible.
        isSuccess = getInt("isSuccess", 0);
        if(isSuccess == 1){
            text_content.setText("你终将克服万难成为你心中最强的那个人！");
            ly_root.setBackgroundResource(R.drawable.ic_fugou_success);
            text_content_two.setVisibility(View.GONE);
        }else{
            text_content.setText("永远不要，不要，不要，不要放弃——丘吉尔");
            ly_root.setBackgroundResource(R.drawable.ic_fugou_final);
            text_content_two.setVisibility(View.VISIBLE);
            text_content_two.setText("你终将克服万难成为你最希望成为的人！");
        }

    }

    @Override
    protected void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);

        switch (view.getId()) {
            // Starts GoalStartTitleActivity before closing, so the new-goal screen opens in place
            // of this one.
            case R.id.btn_next:
                startActivity(GoalStartTitleActivity.class);
                ActivityCollector.finishActivitys(GoalFugouSuccessOneActivity.class, GoalFugouOverActivity.class);
                finish();
                break;
            // Closes by asking ActivityCollector to finish this class and
            // GoalFugouSuccessOneActivity, with no separate finish call.
            case R.id.btn_ok:
                ActivityCollector.finishActivitys(GoalFugouSuccessOneActivity.class, GoalFugouOverActivity.class);
                break;
        }

    }
}
