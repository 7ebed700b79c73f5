/*
 * Edits a GoalRequestBean passed in by the caller and hands it back as the activity result, with
 * no request of its own. Three controls write into the same bean. The two gongkai layouts set
 * isOpen to 0 or 2, and the radio group switches supervision off or on with a default rate of 10.
 * The seek bar sets the commission rate and shows the resulting share of payMoney. The radio-group
 * and seek-bar handlers call into each other through setProgress and setChecked, so the order of
 * listener registration and the order of steps inside them decide which values end up in the bean
 * and on screen.
 */
package com.sybevik.jhqd.view.activity.goal;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

public class GoalSupervisionActivity extends BaseActivity<GoalPresenter>
        implements IGoalView, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener{

    private RadioGroup rg_goal_supervision;
    private TextView text_goal_money;
    private TextView text_goal_money_two;
    private SeekBar sb_goal_supervision;
    private TextView btn_goal_supervision;
    /**
     * Shared state for all handlers; initData reads it from the extras without a null check, so
     * callers must always pass it.
     */
    private GoalRequestBean goalRequestBean;
    private RadioButton rb_goal_supervision_tow;
    private RadioButton rb_goal_supervision_one;
    private String monety_tishi_str = "挑战金分给监督人。</b><br /><br />设置监督人后，监督人有权判定你的目标失败（需要目标发起人同意）。" +
            "<br /><br />监督人不参与围观分红，仅获得目标发起人设置的监督人报酬。";
    /**
     * Two mutually exclusive choices whose selected state mirrors isOpen: the first for 0, the
     * second for 2.
     */
    private LinearLayout ly_sign_gongkai_one,ly_sign_gongkai_two;
    /**
     * Container for the amount explanation; it is shown while supervision is on or the bar moves,
     * and hidden when supervision is turned off.
     */
    private FrameLayout fl_tishi;

    @Override
    protected GoalPresenter initPresenter() {
        return new GoalPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goal_supervision;
    }

    @Override
    protected String setTitleText() {
        return "监督人";
    }

    @Override
    protected void initView() {
        fl_tishi = (FrameLayout) findViewById(R.id.fl_tishi);
        rg_goal_supervision = (RadioGroup) findViewById(R.id.rg_goal_supervision);
        text_goal_money = (TextView) findViewById(R.id.text_goal_money);
        text_goal_money_two = (TextView) findViewById(R.id.text_goal_money_two);
        sb_goal_supervision = (SeekBar) findViewById(R.id.sb_goal_supervision);
        btn_goal_supervision = (TextView) findViewById(R.id.btn_goal_supervision);
        rb_goal_supervision_tow = (RadioButton) findViewById(R.id.rb_goal_supervision_tow);
        rb_goal_supervision_one = (RadioButton) findViewById(R.id.rb_goal_supervision_one);
        ly_sign_gongkai_one = (LinearLayout) findViewById(R.id.ly_sign_gongkai_one);
        ly_sign_gongkai_two = (LinearLayout) findViewById(R.id.ly_sign_gongkai_two);
        // Registered here, before initData runs, so the setChecked calls in initData already run
        // onCheckedChanged(RadioGroup, int).
        rg_goal_supervision.setOnCheckedChangeListener(this);
        btn_goal_supervision.setOnClickListener(this);
        ly_sign_gongkai_one.setOnClickListener(this);
        ly_sign_gongkai_two.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        goalRequestBean = (GoalRequestBean) getParcelable("GoalRequestBean");
        // Any isOpen value other than 0 or 2 leaves both layouts in their default selected state.
        if (goalRequestBean.getIsOpen() == 0) {//私密
            ly_sign_gongkai_one.setSelected(true);
            ly_sign_gongkai_two.setSelected(false);
        } else if (goalRequestBean.getIsOpen() == 2) {//公开
            ly_sign_gongkai_one.setSelected(false);
            ly_sign_gongkai_two.setSelected(true);
        }
        if (goalRequestBean.getIsSupervise() == 0) {
            // This runs the radio-group handler, which zeroes the bar and the rate and hides
            // fl_tishi; the seek-bar listener is not attached yet, so no amount text is written.
            rb_goal_supervision_one.setChecked(true);
        } else {
            // The rate is saved first because checking the second button below runs the
            // radio-group handler, which overwrites it with 10; the saved value is then put back.
            int commissionRate = goalRequestBean.getCommissionRate();
            rb_goal_supervision_tow.setChecked(true);
            goalRequestBean.setCommissionRate(commissionRate);
            // The seek-bar listener is attached only after this block, so setProgress here does
            // not call onProgressChanged, and both labels are filled in by hand.
            sb_goal_supervision.setProgress(goalRequestBean.getCommissionRate());
            text_goal_money_two.setText(goalRequestBean.getCommissionRate() + "%");
            fl_tishi.setVisibility(View.VISIBLE);
            // The amount is payMoney times the rate divided by 100.0, printed as an unformatted
            // double: pay 50 at 15 percent shows 7.5, and a zero rate shows 0.0.
            text_goal_money.setText(Html.fromHtml(
                    "<b>" +
                            "<font color='#4ec2f4'>" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                            "无论挑战成功还是失败都将</font>" +
                            "  " +
                            "<font color='#E04241'>" +
                            ((goalRequestBean.getCommissionRate() > 0 ? goalRequestBean.getPayMoney() * goalRequestBean.getCommissionRate() / 100.0 : 0.0)) +
                            "元" +
                            "  " +
                            "</font>" +
                            "<font color='#4ec2f4'>" +
                            monety_tishi_str +
                            "</font>"

            ));
        }

        sb_goal_supervision.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving the bar above zero while supervision is off turns it on. setChecked runs
                // the radio-group handler, which sets the rate to 10 and calls setProgress(10).
                // That re-enters this method with 10 before the rest of this call runs with the
                // original progress.
                if (seekBar.getProgress() > 0 && !rb_goal_supervision_tow.isChecked()) {
                    rb_goal_supervision_tow.setChecked(true);
                }
                text_goal_money_two.setText(progress + "%");
                fl_tishi.setVisibility(View.VISIBLE);
                text_goal_money.setText(Html.fromHtml(
                        "<b>" +
                                "<font color='#4ec2f4'>" +
                                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                                "无论挑战成功还是失败都将</font>" +
                                "  " +
                                "<font color='#E04241'>" +
                                ((progress > 0 ? goalRequestBean.getPayMoney() * progress / 100.0 : 0.0)) +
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
                // Only the end of a drag stores the bar's position; programmatic setProgress calls
                // leave the rate to whichever code called them.
                goalRequestBean.setCommissionRate(seekBar.getProgress());
            }
        });

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.ly_sign_gongkai_one:
                goalRequestBean.setIsOpen(0);
                ly_sign_gongkai_one.setSelected(true);
                ly_sign_gongkai_two.setSelected(false);
                break;
            case R.id.ly_sign_gongkai_two:
                goalRequestBean.setIsOpen(2);
                ly_sign_gongkai_one.setSelected(false);
                ly_sign_gongkai_two.setSelected(true);
                break;
            // Confirming returns the edited bean with RESULT_OK; leaving the screen any other way
            // gives the caller no bean back.
            case R.id.btn_goal_supervision:
                Intent intent = new Intent();
                intent.putExtra("GoalRequestBean", goalRequestBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_goal_supervision_one:
                // When the bar was above zero, this runs onProgressChanged, which shows fl_tishi
                // and writes a 0.0 amount; hiding fl_tishi afterwards, below, keeps it hidden.
                sb_goal_supervision.setProgress(0);
                goalRequestBean.setCommissionRate(0);
                goalRequestBean.setIsSupervise(0);
                text_goal_money_two.setText("0%");
                fl_tishi.setVisibility(View.GONE);
                break;
            case R.id.rb_goal_supervision_tow:
                goalRequestBean.setIsSupervise(1);
                // Turning supervision on resets the rate to 10 percent whatever it was before;
                // setProgress then refreshes the labels through onProgressChanged, unless the bar
                // was already at 10.
                goalRequestBean.setCommissionRate(10);
                sb_goal_supervision.setProgress(10);
                break;
        }
    }
}
