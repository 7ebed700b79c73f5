/*
 * Lets the goal owner pick what percentage of the challenge money goes to the supervisor, and
 * saves that choice through the presenter. initData reads the GoalInfoBean and isChange extras and
 * wires the seek bar. It then moves the bar to the stored rate, and each progress change rebuilds
 * the HTML summary from jianduMoney. Releasing the bar writes the rate back into the shared bean.
 * The confirm button sends superviseSetting; on success the challenge id goes to
 * GoalYaoqingDao.yaoqingOver, and the screen either just closes (isChange 1) or goes on to
 * SupervisionSearchNewActivity with the updated bean.
 */
package com.sybevik.jhqd.view.activity.goal;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.db.dao.GoalYaoqingDao;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.search.SupervisionSearchNewActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import java.text.DecimalFormat;

public class GoalJianduSettingsActivity extends BaseActivity<GoalPresenter>
        implements IGoalView {

    private TextView text_goal_money;
    private TextView text_goal_money_two;
    private SeekBar sb_goal_supervision;
    private TextView btn_goal_supervision;
    /**
     * Bean received from the caller; it is changed here (isSupervise, commissionRate) and
     * forwarded on success, so every handler below assumes it is non-null.
     */
    private GoalInfoBean goalInfoBean;
    /**
     * HTML tail placed after the amount in the summary; its closing b tag ends the bold opened at
     * the start of each built string.
     */
    private String monety_tishi_str = "挑战金分给监督人。</b><br /><br />设置监督人后，监督人有权判定你的目标失败（需要目标发起人同意）。" +
            "<br /><br />监督人不参与围观分红，仅获得目标发起人设置的监督人报酬。";
    private LoadingDialog loadingDialog;
    private int isChange;//0、首次设置 1、修改设置
    @Override
    protected GoalPresenter initPresenter() {
        return new GoalPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_jiandu_settings;
    }

    @Override
    protected String setTitleText() {
        return "设置监督金";
    }

    @Override
    protected void initView() {
        text_goal_money = (TextView) findViewById(R.id.text_goal_money);
        text_goal_money_two = (TextView) findViewById(R.id.text_goal_money_two);
        sb_goal_supervision = (SeekBar) findViewById(R.id.sb_goal_supervision);
        btn_goal_supervision = (TextView) findViewById(R.id.btn_goal_supervision);
        btn_goal_supervision.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        mTitleView.setTitleMode(MyTitleView.TitleMode.DEFAULT_TITLE);
    }

    @Override
    protected void initData() {
        goalInfoBean = (GoalInfoBean) getParcelable("GoalInfoBean");
        isChange = getInt("isChange",0);
        // Without the bean there is nothing to edit, so the screen closes before the seek bar or
        // labels are touched.
        if (goalInfoBean == null) {
            finish();
        } else {
            // Opening this screen marks the goal as supervised, and this is the value
            // updateGoalSetting later sends.
            goalInfoBean.setIsSupervise(1);
            // The bar only responds to touch when pay money is positive; the programmatic
            // setProgress at the end of this block still applies either way.
            sb_goal_supervision.setEnabled(goalInfoBean.getPayMoney() > 0);
            // This first summary uses the bar's current progress, before the stored rate is
            // applied at the end of this block.
            text_goal_money.setText(Html.fromHtml(
                    "<b>" +
                            "<font color='#4ec2f4'>" +
                            "设置后，无论目标挑战成功还是失败都将</font>" +
                            "  " +
                            "<font color='#E04241'>" +
                            jianduMoney(sb_goal_supervision.getProgress()) +
                            "元" +
                            "  " +
                            "</font>" +
                            "<font color='#4ec2f4'>" +
                            monety_tishi_str +
                            "</font>"

            ));
            sb_goal_supervision.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    text_goal_money_two.setText(progress + "%");
                    text_goal_money.setText(Html.fromHtml(
                            "<b>" +
                                    "<font color='#4ec2f4'>" +
                                    "设置后，无论目标挑战成功还是失败都将</font>" +
                                    "  " +
                                    "<font color='#E04241'>" +
                                    jianduMoney(progress) +
                                    "元" +
                                    "  " +
                                    "</font>" +
                                    "<font color='#4ec2f4'>" +
                                    monety_tishi_str +
                                    "</font>"
                    ));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only a finished drag updates the bean, so programmatic setProgress calls
                    // change the display but not commissionRate.
                    goalInfoBean.setCommissionRate(seekBar.getProgress());
                }
            });
            // This runs after the listener is attached, so onProgressChanged refreshes both labels
            // for the stored rate; if the rate equals the current progress, SeekBar does not call
            // back and the percent label keeps its layout text.
            sb_goal_supervision.setProgress(goalInfoBean.getCommissionRate());
        }
    }

    /**
     * Returns the supervisor's share as text: progress percent of payMoney plus appendMoney, with
     * at most two decimals and trailing zeros dropped. A total under 1 or zero progress yields
     * "0". Example: pay 30, append 3, progress 10 gives 3.3; pay 7, append 0, progress 33 gives
     * 2.31.
     */
    private String jianduMoney(int progress) {
        String s;
        double money = goalInfoBean.getPayMoney() + goalInfoBean.getAppendMoney();//总挑战金额
        if (money < 1 || progress==0) {
            return "0";
        } else {
            DecimalFormat df = new DecimalFormat("0.##");
            s = df.format( (progress*money/100));
            return s;
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goal_supervision:
                // The dialog stays up until onRequestSuccess or onRequestFinal handles
                // superviseSetting.
                loadingDialog.showLoadingDialog();
                updateGoalSetting();
                break;
        }
    }

    private void updateGoalSetting() {
        // The rate is sent only when payMoney alone is at least 1, otherwise 0 goes out.
        presenter.superviseSetting(goalInfoBean.getChallengeId(),
                goalInfoBean.getIsSupervise(),
                goalInfoBean.getPayMoney() >= 1 ? goalInfoBean.getCommissionRate() : 0
        );
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case superviseSetting:
                GoalYaoqingDao goalYaoqingDao = new GoalYaoqingDao();
                // Calls yaoqingOver for this challenge id before the screen is left.
                goalYaoqingDao.yaoqingOver(goalInfoBean.getChallengeId());
                loadingDialog.dismissLoadingDialog();
                // isChange 1 means an existing setting was edited, so the screen just closes; the
                // first-time path continues to the supervisor search with the updated bean.
                if (isChange == 1){
                    finish();
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("GoalInfoBean", goalInfoBean);
                    startActivity(SupervisionSearchNewActivity.class, bundle);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case superviseSetting:
                // Dismisses the dialog opened by the confirm button and shows the message carried
                // by the response's http bean as an error toast.
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
        }
    }

}
