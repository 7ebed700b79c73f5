/*
 * Lets the user set a goal's duration, number of holiday days, start day (today or tomorrow) and
 * whether the goal is public, and hands the edited GoalRequestBean back to the caller with
 * RESULT_OK. initData takes the bean from the incoming data, snapshots it into
 * cacheGoalRequestBean, fills the controls from it, and only then attaches the listeners. After
 * that, the radio buttons, the custom-days field and the holiday field all write back into
 * goalRequestBean through selectXiujia and the text watchers. checkGoalContent validates the bean
 * before returning it. The back key compares the bean with the snapshot, and the title's left
 * image always asks whether to save.
 */
package com.sybevik.jhqd.view.activity.goal;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

/**
 * Acts as the activity's own listener for the duration RadioGroup and for rb_time_seven's checked
 * state. It is also registered in initData as the click listener for the layouts, the button and
 * et_time.
 */
public class GoalTimeActivity extends BaseActivity<GoalPresenter> implements IGoalView, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {


    /**
     * The holiday limit is 80% of the target days, truncated to an int. For example, 21 days gives
     * a limit of 16. The same product is also used unrounded in checkGoalContent.
     */
    private final double MaxBili = 0.80;//休假最大比例
    /**
     * The default holiday share is 30% of the target days, truncated. For example, 21 days gives
     * 6.
     */
    private final double minBili = 0.30; //休假最小比例


    /**
     * These are the preset durations behind rb_time_one to rb_time_six, matched in initData and
     * passed to selectXiujia.
     */
    private int signDay_one = 7;
    private int signDay_two = 21;
    private int signDay_three = 30;
    private int signDay_four = 100;
    private int signDay_five = 1825;
    private int signDay_six = 3650;

    private TextView text_xiujia;//休假天数最大数
    private TextView text_jiaqi_tips;//假期提示语

    private RadioGroup rg_time;
    private RadioButton rb_time_one;//7天
    private RadioButton rb_time_two;//21天
    private RadioButton rb_time_three;//30天
    private RadioButton rb_time_four;//100天
    private RadioButton rb_time_five;//5年
    private RadioButton rb_time_six;//10年
    private RadioButton rb_time_seven;//自定义

    private EditText et_time;

    private LinearLayout ly_sign_time_one;//从今天开始
    private LinearLayout ly_sign_time_two;//从明天开始

    private EditText et_vacation_time;
    private TextView btn_time_go;

    private TextView text_time_one;
    private TextView text_time_two;

    //是否公开
    private LinearLayout ly_sign_gongkai_one;//公开
    private LinearLayout ly_sign_gongkai_two;//不公开

    private GoalRequestBean goalRequestBean;//设置目标时，要用到的实体类
    /**
     * This snapshot of the incoming values lets onKeyDown detect whether anything was edited.
     */
    private GoalRequestBean cacheGoalRequestBean;//缓存原来的数据

    @Override
    protected GoalPresenter initPresenter() {
        return  new GoalPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goal_time;
    }

    @Override
    protected String setTitleText() {
        return "时间设置";
    }

    @Override
    protected void initView() {
        text_xiujia = (TextView) findViewById(R.id.text_xiujia);
        text_jiaqi_tips = (TextView) findViewById(R.id.text_jiaqi_tips);
        rg_time = (RadioGroup) findViewById(R.id.rg_time);
        rb_time_one = (RadioButton) findViewById(R.id.rb_time_one);
        rb_time_two = (RadioButton) findViewById(R.id.rb_time_two);
        rb_time_three = (RadioButton) findViewById(R.id.rb_time_three);
        rb_time_four = (RadioButton) findViewById(R.id.rb_time_four);
        rb_time_five = (RadioButton) findViewById(R.id.rb_time_five);
        rb_time_six = (RadioButton) findViewById(R.id.rb_time_six);
        rb_time_seven = (RadioButton) findViewById(R.id.rb_time_seven);
        rb_time_eight = (RadioButton) findViewById(R.id.rb_time_eight);
        et_time = (EditText) findViewById(R.id.et_time);
        ly_sign_time_one = (LinearLayout) findViewById(R.id.ly_sign_time_one);
        ly_sign_time_two = (LinearLayout) findViewById(R.id.ly_sign_time_two);
        et_vacation_time = (EditText) findViewById(R.id.et_vacation_time);
        btn_time_go = (TextView) findViewById(R.id.btn_time_go);
        text_time_one = (TextView) findViewById(R.id.text_time_one);
        text_time_two = (TextView) findViewById(R.id.text_time_two);

        ly_sign_gongkai_one = (LinearLayout) findViewById(R.id.ly_sign_gongkai_one);
        ly_sign_gongkai_two = (LinearLayout) findViewById(R.id.ly_sign_gongkai_two);
    }

    @Override
    protected void initData() {
        text_time_one.setText( "("+ DateUtils.getNow(DateUtils.FORMAT) + ")");
        // The second date is the current system time plus 86,400,000 ms, which is one day ahead
        // and matches the "start tomorrow" option.
        text_time_two.setText( "("+ DateUtils.getNow(DateUtils.FORMAT ,DateUtils.getSystemTime() + 24*60*60*1000) + ")");
        goalRequestBean = (GoalRequestBean) getParcelable("GoalRequestBean");
        // The fields are copied one by one into a separate bean, so later edits to goalRequestBean
        // do not change the snapshot.
        cacheGoalRequestBean = new GoalRequestBean();
        cacheGoalRequestBean.setCommissionRate(goalRequestBean.getCommissionRate());
        cacheGoalRequestBean.setHolidayDays(goalRequestBean.getHolidayDays());
        cacheGoalRequestBean.setIsGoon(goalRequestBean.getIsGoon());
        cacheGoalRequestBean.setIsOpen(goalRequestBean.getIsOpen());
        cacheGoalRequestBean.setIsSupervise(goalRequestBean.getIsSupervise());
        cacheGoalRequestBean.setTargetDays(goalRequestBean.getTargetDays());
        cacheGoalRequestBean.setStartTime(goalRequestBean.getStartTime());
        // A stored target of 0 is treated as unset and falls back to the 21-day preset. The
        // listeners are not attached yet, so setChecked here does not run selectXiujia, and the
        // holiday values are set further down instead.
        if (goalRequestBean.getTargetDays() == signDay_two || goalRequestBean.getTargetDays() == 0) {
            rb_time_two.setChecked(true);
            hintEdit();
            goalRequestBean.setTargetDays(signDay_two);
        } else if (goalRequestBean.getTargetDays() == signDay_one) {
            rb_time_one.setChecked(true);
            hintEdit();
        } else if (goalRequestBean.getTargetDays() == signDay_three) {
            rb_time_three.setChecked(true);
            hintEdit();
        } else if (goalRequestBean.getTargetDays() == signDay_four) {
            rb_time_four.setChecked(true);
            hintEdit();
        } else if (goalRequestBean.getTargetDays() == signDay_five) {
            rb_time_five.setChecked(true);
            hintEdit();
        } else if (goalRequestBean.getTargetDays() == signDay_six) {
            rb_time_six.setChecked(true);
            hintEdit();
        } else {
            // Any other duration counts as a custom value. It is shown in et_time, and both
            // rb_time_seven and rb_time_eight are checked while the presets are cleared.
            et_time.setText(""+ goalRequestBean.getTargetDays());
            rb_time_seven.setChecked(true);
            rb_time_two.setChecked(false);
            rb_time_one.setChecked(false);
            rb_time_three.setChecked(false);
            rb_time_four.setChecked(false);
            rb_time_five.setChecked(false);
            rb_time_six.setChecked(false);
            rb_time_eight.setChecked(true);
        }

        // isOpen 0 selects the first layout and 2 selects the second. Any other value leaves both
        // unselected.
        if (goalRequestBean.getIsOpen() == 0) {
            ly_sign_gongkai_one.setSelected(true);
            ly_sign_gongkai_two.setSelected(false);
        } else if (goalRequestBean.getIsOpen() == 2) {
            ly_sign_gongkai_one.setSelected(false);
            ly_sign_gongkai_two.setSelected(true);
        }
        int maxXiujia = (int) (goalRequestBean.getTargetDays() * MaxBili);
        text_xiujia.setText("最大休假天数"+ maxXiujia +"天");
        // A holiday value of -1 means none was stored, so the 30% default is filled in. For
        // example, 100 target days gives 30.
        if (goalRequestBean.getHolidayDays() == -1) {
            int minXiujia = (int) (goalRequestBean.getTargetDays() * minBili);
            goalRequestBean.setHolidayDays(minXiujia);
            et_vacation_time.setText(""+minXiujia);
        } else {
            et_vacation_time.setText(""+ goalRequestBean.getHolidayDays());
        }
        // Only 2 means "start tomorrow". Every other value is normalized to 1, which is today.
        if (goalRequestBean.getStartTime() == 2) {
            ly_sign_time_one.setSelected(false);
            ly_sign_time_two.setSelected(true);
        } else {
            goalRequestBean.setStartTime(1);
            ly_sign_time_one.setSelected(true);
            ly_sign_time_two.setSelected(false);
        }
        et_vacation_time.setText(""+ goalRequestBean.getHolidayDays());

        // The listeners are attached after all the initial setText and setChecked calls, so
        // filling in the form does not fire them.
        showJiaqiTips(goalRequestBean.getTargetDays(), goalRequestBean.getHolidayDays());
        btn_time_go.setOnClickListener(this);
        ly_sign_time_one.setOnClickListener(this);
        ly_sign_time_two.setOnClickListener(this);
        ly_sign_gongkai_one.setOnClickListener(this);
        ly_sign_gongkai_two.setOnClickListener(this);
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
                // An empty field is ignored. This means hintEdit clearing et_time does not undo a
                // preset choice. A number switches the form to custom mode and recomputes the
                // holiday defaults for that many days.
                if (!TextUtils.isEmpty(s)) {
                    int num = Integer.parseInt(s.toString());
                    rb_time_one.setChecked(false);
                    rb_time_two.setChecked(false);
                    rb_time_three.setChecked(false);
                    rb_time_four.setChecked(false);
                    rb_time_five.setChecked(false);
                    rb_time_six.setChecked(false);
                    rb_time_seven.setChecked(true);
                    rb_time_eight.setChecked(true);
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
                // This watcher also fires when selectXiujia rewrites the field, so every change of
                // duration refreshes the tip line. An empty field is stored as 0 holiday days.
                int goalDay = goalRequestBean.getTargetDays();

                int xiujiaNum = 0;
                if (!TextUtils.isEmpty(s)) {
                    xiujiaNum = Integer.parseInt(s.toString());
                }
                goalRequestBean.setHolidayDays(xiujiaNum);
                showJiaqiTips(goalDay, xiujiaNum);

            }
        });
        // Unlike the back key, this always shows the save prompt, even when nothing has changed.
        mTitleView.setLeftImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showAddContent();
            }
        });
    }

    /**
     * "Save" runs the same validation as the confirm button, so the activity may stay open. "Don't
     * save" finishes without setting a result.
     */
    private void showAddContent() {
        PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.showPromptDialog(false, false, false, "", "目标信息已修改，是否保存修改？"
                , "保存", "不保存", new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        hideSoftInputFromWindow(et_time);
                        hideSoftInputFromWindow(et_vacation_time);
                        checkGoalContent();
                    }

                    @Override
                    public void onCancel() {
                        hideSoftInputFromWindow(et_time);
                        hideSoftInputFromWindow(et_vacation_time);
                        finish();
                    }
                });
    }

    private void showJiaqiTips(double goalDay, double jiaqiDay) {
        // This estimates the working days needed per week as (goal − holiday) / (goal / 7),
        // rounded up. For example, 21 days with 6 off gives 15 / 3 = 5. Likewise, 30 days with 9
        // off gives 21 / 4.29 ≈ 4.9, which rounds up to 5.
        double wanchengNum = (goalDay - jiaqiDay) / (goalDay / 7.0d);
        int dayCount = (int) Math.ceil(wanchengNum);
        String tipText = "根据你所设假期，大约每周要执行"+dayCount+"天目标";
        text_jiaqi_tips.setText(tipText);
    }

    /**
     * rb_time_eight pairs with rb_time_seven in custom mode. Both group listeners leave it out of
     * the preset handling.
     */
    private RadioButton rb_time_eight;

    /**
     * Clearing with null leaves et_time empty, which its watcher ignores. The field also loses
     * focusability until showEdit restores it.
     */
    private void hintEdit() {
        et_time.setText(null);
        et_time.setFocusable(false);
    }

    /**
     * Makes et_time editable again, focuses it and opens the soft keyboard. The rb_time_seven call
     * only fires its listener if that button was not already checked.
     */
    private void showEdit() {
        et_time.setFocusable(true);
        et_time.setFocusableInTouchMode(true);
        et_time.requestFocus();
        et_time.findFocus();
        showSoftInputFromWindow(et_time);
        rb_time_seven.setChecked(true);
    }

    /**
     * Each pair of layouts acts as a two-way switch. The chosen value is written into the bean and
     * the selected state is swapped.
     */
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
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

    //检测目标内容
    private void checkGoalContent() {
        // Checks run in order: first a target of at least 7 days, then holidays no greater than
        // 80% of the target, then a nonzero holiday count. An empty or zero holiday field goes to
        // the confirmation dialog instead of being returned. For example, with 21 target days the
        // limit is 16.8, so 17 is rejected and 16 is accepted.
        if (goalRequestBean.getTargetDays() < 7) {
            showLongToast("挑战天数至少7天");
        } else if (!TextUtils.isEmpty(et_vacation_time.getText())) {
            int num = Integer.parseInt(et_vacation_time.getText().toString());
            if (num > goalRequestBean.getTargetDays() * MaxBili) {
                showLongToast("休假天数最多不超过"+(int)(goalRequestBean.getTargetDays() * MaxBili)+"天");
            } else if (num == 0) {
                showNoXiujiaDialog();
            } else {
                goalRequestBean.setHolidayDays(num);
                Intent intent = new Intent();
                intent.putExtra("GoalRequestBean", goalRequestBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            showNoXiujiaDialog();
        }
    }

    //设置休假天数为0
    private void showNoXiujiaDialog() {
        // "Set holiday" makes the holiday field focusable and opens the keyboard on it, keeping
        // the activity open. "No holiday" stores 0 and returns the bean.
        PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.showPromptDialog(true, false, false, "", "休假天数为0，如果忘记签到将会导致目标失败，建议设置一定的休假天数"
                , "设置休假", "不要休假", new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        et_vacation_time.setFocusable(true);
                        et_vacation_time.setFocusableInTouchMode(true);
                        showSoftInputFromWindow(et_vacation_time);
                    }

                    @Override
                    public void onCancel() {
                        goalRequestBean.setHolidayDays(0);
                        Intent intent = new Intent();
                        intent.putExtra("GoalRequestBean", goalRequestBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Choosing a preset leaves custom mode and clears et_time. selectXiujia then resets the target
     * days and the holiday defaults. The rb_time_eight case is skipped because custom durations
     * come from et_time.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) findViewById(checkedId);
        if (radioButton.isChecked()) {
            if (checkedId != R.id.rb_time_eight) {
                rb_time_seven.setChecked(false);
                hintEdit();
                switch (checkedId) {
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
    }

    /**
     * Sets the target days and resets the holidays to the 30% default, overwriting any value the
     * user typed. For example, 100 gives a maximum of 80 and a default of 30.
     */
    private void selectXiujia(int num) {
        int maxXiujia = (int) (num * MaxBili);
        text_xiujia.setText("最大休假天数"+ maxXiujia +"天");
        goalRequestBean.setTargetDays(num);

        int minXiujia = (int) (num * minBili);
        goalRequestBean.setHolidayDays(minXiujia);
        et_vacation_time.setText(""+minXiujia);
    }

    /**
     * This is registered only on rb_time_seven. Checking it clears every preset, checks
     * rb_time_eight and opens et_time for typing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            rb_time_one.setChecked(false);
            rb_time_two.setChecked(false);
            rb_time_three.setChecked(false);
            rb_time_four.setChecked(false);
            rb_time_five.setChecked(false);
            rb_time_six.setChecked(false);
            rb_time_eight.setChecked(true);
            showEdit();
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // These six fields are compared with the snapshot, while isGoon, though copied to it,
            // is not compared. If all six match, the default back handling runs. Otherwise the
            // save prompt is shown and the key event is consumed.
            if (cacheGoalRequestBean.getTargetDays() == goalRequestBean.getTargetDays()
                    && cacheGoalRequestBean.getIsOpen() == goalRequestBean.getIsOpen()
                    && cacheGoalRequestBean.getIsSupervise() == goalRequestBean.getIsSupervise()
                    && cacheGoalRequestBean.getCommissionRate() == goalRequestBean.getCommissionRate()
                    && cacheGoalRequestBean.getStartTime() == goalRequestBean.getStartTime()
                    && cacheGoalRequestBean.getHolidayDays() == goalRequestBean.getHolidayDays()) {
                return super.onKeyDown(keyCode, event);
            } else {
                showAddContent();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
