/*
 * Lets the user set a goal's length in days, its holiday allowance and its start day by editing a
 * GoalRequestBean taken from the launch extras, then passes the bean on to
 * GoalStartMoneyNewActivity. initData fills the views from the bean before it attaches any
 * listener, so its own setChecked and setText calls fire no handlers. After that, the preset
 * buttons, the custom day field and the holiday field all write to the same bean. Choosing a
 * length goes through selectXiujia, whose holiday text change fires the holiday watcher; that
 * watcher stores the value and refreshes the weekly tip. The continue button validates the bean
 * before handing it on.
 */
package com.sybevik.jhqd.view.activity.goal.advanced;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.GoalStartTitleView;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

/**
 * Acts as its own listener for the preset radio group and for the custom-length button
 * rb_time_seven, so both onCheckedChanged overloads below belong to the same screen state.
 */
public class GoalStartSettingsActivity extends BaseActivity<GoalPresenter> implements IGoalView, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    private TextView text_xiujia;
    private TextView text_jiaqi_tips;
    private RadioGroup rg_time;
    private RadioButton rb_time_one;
    private RadioButton rb_time_two;
    private RadioButton rb_time_three;
    private RadioButton rb_time_four;
    private RadioButton rb_time_five;
    private RadioButton rb_time_six;
    private RadioButton rb_time_seven;
    private RadioButton rb_time_eight;
    private EditText et_time;
    private FrameLayout ly_sign_time_one;
    private FrameLayout ly_sign_time_two;
    private EditText et_vacation_time;
    private TextView btn_time_go;
    private TextView text_time_one;
    private TextView text_time_two;
    private LinearLayout ly_sign_gongkai_one;
    private LinearLayout ly_sign_gongkai_two;
    private GoalStartTitleView mTitleView;
    /**
     * Taken from the launch extras in initData and changed in place by every handler; it is the
     * only record of the choices that is sent on.
     */
    private GoalRequestBean goalRequestBean;
    /**
     * Fraction of the target days allowed as holiday, truncated to an int when shown; for 21 days,
     * 21 * 0.8 = 16.8 gives 16.
     */
    private final double MaxBili = 0.8;
    /**
     * Fraction of the target days used as the default holiday, truncated; for 7 days, 7 * 0.3 =
     * 2.1 gives 2.
     */
    private final double minBili = 0.3;
    /**
     * Preset lengths matched to rb_time_one through rb_time_six, in the same order, both in
     * initData and in the radio group handler.
     */
    private int signDay_one=7;
    private int signDay_two=21;
    private int signDay_three=30;
    private int signDay_four=100;
    private int signDay_five=365*5;
    private int signDay_six=365*10;
    @Override
    protected GoalPresenter initPresenter() {
        return new GoalPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goal_start_settings;
    }

    @Override
    protected String setTitleText() {
        return "目标设置";
    }

    @Override
    protected void initView() {
        text_xiujia=findViewById(R.id.text_xiujia);
        text_jiaqi_tips=findViewById(R.id.text_jiaqi_tips);
        rg_time=findViewById(R.id.rg_time);
        rb_time_one=findViewById(R.id.rb_time_one);
        rb_time_two=findViewById(R.id.rb_time_two);
        rb_time_three=findViewById(R.id.rb_time_three);
        rb_time_four=findViewById(R.id.rb_time_four);
        rb_time_five=findViewById(R.id.rb_time_five);
        rb_time_six=findViewById(R.id.rb_time_six);
        rb_time_seven=findViewById(R.id.rb_time_seven);
        rb_time_eight=findViewById(R.id.rb_time_eight);
        et_time=findViewById(R.id.et_time);
        ly_sign_time_one=findViewById(R.id.ly_sign_time_one);
        ly_sign_time_two=findViewById(R.id.ly_sign_time_two);
        et_vacation_time=findViewById(R.id.et_vacation_time);
        btn_time_go=findViewById(R.id.btn_time_go);
        text_time_one=findViewById(R.id.text_time_one);
        text_time_two=findViewById(R.id.text_time_two);
        ly_sign_gongkai_one=findViewById(R.id.ly_sign_gongkai_one);
        ly_sign_gongkai_two=findViewById(R.id.ly_sign_gongkai_two);

        mTitleView=findViewById(R.id.default_title_view);
        mTitleView.setTitleColorResource(R.color.white);
        mTitleView.setTitleText("目标设置");
    }

    @Override
    protected void initData() {
        // Shows today's date and the date 24 hours from now, formatted with DateUtils.FORMAT.
        text_time_one.setText("("+ DateUtils.getNow(DateUtils.FORMAT) +")");
        text_time_two.setText("("+ DateUtils.getNow(DateUtils.FORMAT,(DateUtils.getSystemTime() + (1000 * 60 * 60 * 24))) +")");
        goalRequestBean= (GoalRequestBean) getParcelable("GoalRequestBean");
        // Forced to 0 here, so the public-setting check below always takes its first branch on
        // entry.
        goalRequestBean.setIsOpen(0);
        // A target of 0 means "not chosen yet" and becomes the 30-day preset. 7, 21, 30, 100,
        // 365*5, 365*10 and 0 map to a preset button here. Any other value is shown in the custom
        // field.
        if(goalRequestBean.getTargetDays()==signDay_three||goalRequestBean.getTargetDays()==0){//初始化的值为0
            rb_time_three.setChecked(true);
            hintEdit();
            goalRequestBean.setTargetDays(signDay_three);
        }else if(goalRequestBean.getTargetDays()==signDay_one){
            rb_time_one.setChecked(true);
            hintEdit();
        }else if(goalRequestBean.getTargetDays()==signDay_two){
            rb_time_two.setChecked(true);
            hintEdit();
        }else if(goalRequestBean.getTargetDays()==signDay_four){
            rb_time_four.setChecked(true);
            hintEdit();
        }else if(goalRequestBean.getTargetDays()==signDay_five){
            rb_time_five.setChecked(true);
            hintEdit();
        }else if(goalRequestBean.getTargetDays()==signDay_six){
            rb_time_six.setChecked(true);
            hintEdit();
        }else{
            et_time.setText(""+goalRequestBean.getTargetDays());
            rb_time_seven.setChecked(true);
            rb_time_two.setChecked(false);
            rb_time_one.setChecked(false);
            rb_time_three.setChecked(false);
            rb_time_four.setChecked(false);
            rb_time_five.setChecked(false);
            rb_time_six.setChecked(false);
            rb_time_eight.setChecked(true);
        }

        if(goalRequestBean.getIsOpen()==0){
            ly_sign_gongkai_one.setSelected(true);
            ly_sign_gongkai_two.setSelected(false);
        }else if(goalRequestBean.getIsOpen()==2){
            ly_sign_gongkai_two.setSelected(true);
            ly_sign_gongkai_one.setSelected(false);
        }

        // The limit shown here is computed from the target days after the 0-to-30 substitution
        // above.
        int maxXiujia=(int) (goalRequestBean.getTargetDays() * MaxBili);
        text_xiujia.setText("最大休假天数"+ maxXiujia +"天");

        // A holiday value of -1 means none was set yet, so it defaults to 30% of the target; for 7
        // days that is 2.
        if(goalRequestBean.getHolidayDays()==-1){
            int minXiujia=(int) (goalRequestBean.getTargetDays()*minBili);
            goalRequestBean.setHolidayDays(minXiujia);
            et_vacation_time.setText(""+minXiujia);
        }else{
            et_vacation_time.setText(""+goalRequestBean.getHolidayDays());
        }

        // Only 2 is kept as is; any other start time, including an unset one, is stored as 1.
        if(goalRequestBean.getStartTime()==2){
            ly_sign_time_one.setSelected(false);
            ly_sign_time_two.setSelected(true);
        }else{
            goalRequestBean.setStartTime(1);
            ly_sign_time_one.setSelected(true);
            ly_sign_time_two.setSelected(false);
        }

        et_vacation_time.setText(""+goalRequestBean.getHolidayDays());

        // Called directly because the holiday watcher that normally refreshes the tip is not
        // attached yet.
        showJiaqiTips(goalRequestBean.getTargetDays(),goalRequestBean.getHolidayDays());

        btn_time_go.setOnClickListener(this);
        ly_sign_time_one.setOnClickListener(this);
        ly_sign_time_two.setOnClickListener(this);
        ly_sign_gongkai_one.setOnClickListener(this);
        ly_sign_gongkai_two.setOnClickListener(this);
        // Attached only after the initial checks above, so setting rb_time_seven there does not
        // open the keyboard.
        rb_time_seven.setOnCheckedChangeListener(this);
        rg_time.setOnCheckedChangeListener(this);
        et_time.setOnClickListener(this);

        et_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, which matters because hintEdit clears this field when a
                // preset is picked; without the check, that clearing would count as a custom
                // entry.
                if(!TextUtils.isEmpty(s)) {
                    int num = Integer.parseInt(s.toString());
                    rb_time_one.setChecked(false);
                    rb_time_two.setChecked(false);
                    rb_time_three.setChecked(false);
                    rb_time_four.setChecked(false);
                    rb_time_five.setChecked(false);
                    rb_time_six.setChecked(false);
                    rb_time_seven.setChecked(true);
                    rb_time_eight.setChecked(true);
                    // Typing a custom length applies the same limit and default holiday as a
                    // preset, for example 21 gives a limit of 16 and a default of 6.
                    selectXiujia(num);
                }
            }
        });

        et_vacation_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the target from the bean rather than from a view, so the tip uses the
                // length last set by selectXiujia or initData.
                int goalDay=goalRequestBean.getTargetDays();
                // An emptied holiday field is stored as 0 holidays instead of keeping the old
                // value.
                int xiujiaNum=0;
                if(!TextUtils.isEmpty(s)){
                    xiujiaNum=Integer.parseInt(s.toString());
                }
                goalRequestBean.setHolidayDays(xiujiaNum);
                showJiaqiTips(goalDay,xiujiaNum);
            }
        });


        presenter.createChallengeStepCallback(3.1);
    }

    /**
     * 休假建议
     */
    private void showJiaqiTips(double goalDay,double jiaqiDay){
        // Working days per week is the non-holiday days divided by the number of weeks; for 21
        // days with 6 holidays, (21 - 6) / (21 / 7) = 5.0, so the tip says 5.
        double wanchengNum=(goalDay-jiaqiDay)/(goalDay/7);//向上取整
        int a = (int) Math.ceil(wanchengNum);
        String s="根据你所设假期，大约每周要执行"+a+"天目标";
        text_jiaqi_tips.setText(s);
    }
    /**
     * 隐藏编辑文本
     */
    private void hintEdit(){
            // Setting null text fires the custom-length watcher with empty text, and that watcher
            // returns without acting.
            et_time.setText(null);
        et_time.setFocusable(false);
    }

    /**
     * 显示编辑文本
     */
    private void showEdit(){
        et_time.setFocusable(true);
        et_time.setFocusableInTouchMode(true);
        et_time.requestFocus();
        et_time.findFocus();
        showSoftInputFromWindow(et_time);
        // Keeps the custom button in step when the field itself is tapped. If the button was not
        // checked yet, its listener runs and calls showEdit once more.
        rb_time_seven.setChecked(true);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.et_time:
                showEdit();
                break;
            case R.id.ly_sign_time_one:
                goalRequestBean.setStartTime(1);
                ly_sign_time_one.setSelected(true);
                ly_sign_time_two.setSelected(false);
                break;
            case R.id.ly_sign_time_two:
                goalRequestBean.setStartTime(2);
                ly_sign_time_one.setSelected(false);
                ly_sign_time_two.setSelected(true);
                break;
            case R.id.btn_time_go:
                checkGoalContent();
                break;
        }
    }

    /**
     * 检查假期天数是否正确
     */
    private void checkGoalContent(){
        // Checked first, so a custom length below 7 is refused before the holiday value is read.
        if(goalRequestBean.getTargetDays()<7){
            showLongToast("挑战天数至少7天");
            return;
        }
        if(!TextUtils.isEmpty(et_vacation_time.getText())) {
            int num=Integer.parseInt(et_vacation_time.getText().toString());
            // Compared as a double against the unrounded limit; for 21 days, 16 passes and 17
            // fails, and the message shows the truncated 16.
            if (num>goalRequestBean.getTargetDays()*MaxBili) {
                showLongToast("休假天数最多不超过"+(int)(goalRequestBean.getTargetDays()*MaxBili)+"天");
            }else{
                // A holiday count of 0, like an empty field, is not sent on directly; the dialog
                // asks the user to confirm it first.
                if(num==0){
                    showNoXiujiaDialog();
                }else {
                    // Stored again from the field at submit time, so the value sent matches the
                    // text shown even if the bean was last set elsewhere.
                    goalRequestBean.setHolidayDays(num);
                    startMoneyActivity();
                }
            }
        }else{
            showNoXiujiaDialog();
        }
    }

    /**
     * 没有假期提示框
     */
    private void showNoXiujiaDialog(){
        PromptDialog promptDialog=new PromptDialog(this);
        promptDialog.showPromptDialog(true, false, false, "", "休假天数为0，如果忘记签到将会导致目标失败，建议设置一定的休假天数", "设置休假", "不要休假", new PromptDialog.OnPromptClickListener() {
            @Override
            public void onDetermine() {

                // The positive choice only makes the holiday field editable and raises the
                // keyboard; the user stays on this screen.
                et_vacation_time.setFocusable(true);
                et_vacation_time.setFocusableInTouchMode(true);
                showSoftInputFromWindow(et_vacation_time);
            }

            @Override
            public void onCancel() {
                // The negative choice accepts no holidays and continues with 0 stored in the bean.
                goalRequestBean.setHolidayDays(0);
                startMoneyActivity();
            }
        });
    }
    /**
     * 跳转到挑战金钱界面
     */
    private void startMoneyActivity(){
        Bundle bundle=new Bundle();
        bundle.putParcelable("GoalRequestBean",goalRequestBean);
        // Passes on three values received by this activity unchanged, defaulting to 0, 0 and -1
        // when they are absent.
        bundle.putInt("hitChallengeId", getInt("hitChallengeId",0));
        bundle.putInt("start_goal_xiangtong", getInt("start_goal_xiangtong",0));
        bundle.putInt("markId", getInt("markId",-1));
        startActivity(GoalStartMoneyNewActivity.class,bundle);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton=findViewById(checkedId);
        // rb_time_eight is skipped because it is checked alongside the custom button; a custom
        // choice must not reset the target to a preset.
        if(radioButton.isChecked()&&checkedId!=R.id.rb_time_eight){
            rb_time_seven.setChecked(false);
            // Picking a preset clears and locks the custom field before the new length is applied.
            hintEdit();
            switch (checkedId){
                case R.id.rb_time_one:
                    selectXiujia(signDay_one);
                    break;
                case R.id.rb_time_two:
                    selectXiujia(signDay_two);
                    break;
                case R.id.rb_time_three:
                    selectXiujia(signDay_three);
                    break;
                case R.id.rb_time_four:
                    selectXiujia(signDay_four);
                    break;
                case R.id.rb_time_five:
                    selectXiujia(signDay_five);
                    break;
                case R.id.rb_time_six:
                    selectXiujia(signDay_six);
                    break;
            }

        }
    }

    /**
     * Sets both the target and the default holiday. The holiday text set last fires the holiday
     * watcher, which stores the value again and updates the weekly tip.
     */
    private void selectXiujia(int num){
        int maxXiujia=(int) (num * MaxBili);
        text_xiujia.setText("最大休假天数"+ maxXiujia +"天");
        // Stored after the limit text is built; the holiday watcher then reads this new target
        // when it computes the tip.
        goalRequestBean.setTargetDays(num);
        int minXiujia=(int) (num*minBili);
        goalRequestBean.setHolidayDays(minXiujia);
        et_vacation_time.setText(""+minXiujia);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored; the custom button is cleared by the group handler when a preset
        // is chosen.
        if(isChecked){
            rb_time_one.setChecked(false);
            rb_time_two.setChecked(false);
            rb_time_three.setChecked(false);
            rb_time_four.setChecked(false);
            rb_time_five.setChecked(false);
            rb_time_six.setChecked(false);
            // Checking rb_time_eight here reaches the group handler only as an id that it skips,
            // so the current target is kept.
            rb_time_eight.setChecked(true);
            showEdit();
        }
    }
}
