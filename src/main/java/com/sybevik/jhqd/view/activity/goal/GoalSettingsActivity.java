/*
 * Edits the supervision and privacy settings of one goal, its calendar reminder and, when the
 * server allows, its title, and can also give the goal up. initData reads the goal, loads the
 * supervisor and the local calendar entry, and asks whether the title may change. Edits are made
 * on goalRequestBean and compared with cacheGoalRequestBean when the save button is pressed.
 * Changes are then sent one request at a time: title, then visibility, then supervision, each
 * started from the previous request's success or failure handler, and the last one finishes the
 * activity. Calendar work always goes through checkAuthorityByCalendar, which runs the action for
 * a request code at once or after the permission result arrives.
 */
package com.sybevik.jhqd.view.activity.goal;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.appliaction.PermissionsChecker;
import com.sybevik.jhqd.bean.calendar.CalendarGoalBean;
import com.sybevik.jhqd.bean.chat.ZixunBean;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.bean.user.GoalOnlookerSupervisionInfoBean;
import com.sybevik.jhqd.db.dao.CalendarDao;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.CalendarUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.supervision.SupervisionApplyActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.RemindTimeDialog;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.TimeZone;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 监督及隐私
 */
public class GoalSettingsActivity extends BaseActivity<GoalPresenter> implements IGoalView, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Tip panel under the seek bar; onProgressChanged shows it and turning supervision off hides
     * it.
     */
    private FrameLayout fl_tishi;
    private LinearLayout ly_jiandu, ly_jiandu_user, ly_time, ly_sign_gongkai_one, ly_sign_gongkai_two, ly_goal_title;
    private ImageView img_jiandu_icon;//监督人头像
    private TextView text_jiandu_del, btn_goal_supervision, text_time, text_time_two, text_jiandu_name, text_jiandu_time, text_jiandu_money, text_goal_money, text_goal_money_two, text_fangqi;//删除监督人,保存按钮,时间点,提醒时间,监督人用户名,监督人时间,监督人金额,监督金额,监督比例,放弃
    private Switch s_remind;//提醒的开关
    private LoadingDialog loadingDialog;//loadingDialog
    private PromptDialog promptDialog;//确认操作
    private GoalRequestBean goalRequestBean, cacheGoalRequestBean;//当前的目标,缓存的目标值,
    private RadioButton rb_goal_supervision_tow, rb_goal_supervision_one;//开启监督,关闭监督
    private RadioGroup rg_goal_supervision;
    private SeekBar sb_goal_supervision;//进度条,
    private EditText et_name;
    //这是当前设置的目标属于哪一天的
    private int moreDay;

    //重置时间对话框
    private RemindTimeDialog remindTimeDialog;

    //日历的日程对象
    private CalendarGoalBean calendarBean;

    //申请日历的权限(为打开或管理日历)
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    //申请权限之后
    private String[] shenqingPERMISSIONS;

    //判断是真正的打开权限
    private PermissionsChecker mPermissionsChecker;
    /**
     * These request codes serve two purposes: each is the permission request code, and
     * checkAuthorityByCalendar and onRequestPermissionsResult use it to pick the calendar action
     * to run.
     */
    private static final int authority_code_ramind = 123;
    private static final int authority_code_time = 124;
    private static final int authority_code_delete = 125;
    private static final int authority_code_create = 126;
    private static final int authority_code_title = 127;

    //这是是否移除
    private static final int authority_code_remove_supervision = 128;

    /**
     * HTML appended after the amount in text_goal_money; it starts with the closing </b> for the
     * <b> that onProgressChanged opens.
     */
    private String monety_tishi_str = "挑战金分给监督人。</b><br /><br />" +
            "设置监督人后，监督人有权判定你的目标失败（需要目标发起人同意）。" +
            "<br /><br />" +
            "监督人不参与围观分红，仅获得目标发起人设置的监督人报酬。";

    @Override
    protected GoalPresenter initPresenter() {
        return new GoalPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goal_settings;
    }

    @Override
    protected String setTitleText() {
        return "监督及隐私";
    }

    @Override
    protected void initView() {
        // All views are bound here and listeners attached; initData runs later and depends on
        // these fields being set.
        text_time = (TextView) findViewById(R.id.text_time);
        text_time_two = (TextView) findViewById(R.id.text_time_two);
        ly_time = (LinearLayout) findViewById(R.id.ly_time);
        s_remind = (Switch) findViewById(R.id.s_remind);


        ly_jiandu_user = (LinearLayout) findViewById(R.id.ly_jiandu_user);
        text_jiandu_del = (TextView) findViewById(R.id.text_jiandu_del);
        text_jiandu_name = (TextView) findViewById(R.id.text_jiandu_name);
        text_jiandu_time = (TextView) findViewById(R.id.text_jiandu_time);
        text_jiandu_money = (TextView) findViewById(R.id.text_jiandu_money);
        img_jiandu_icon = (ImageView) findViewById(R.id.img_jiandu_icon);
        text_fangqi = (TextView) findViewById(R.id.text_fangqi);
        fl_tishi = (FrameLayout) findViewById(R.id.fl_tishi);
        ly_jiandu = (LinearLayout) findViewById(R.id.ly_jiandu);
        rg_goal_supervision = (RadioGroup) findViewById(R.id.rg_goal_supervision);
        text_goal_money = (TextView) findViewById(R.id.text_goal_money);

        text_goal_money_two = (TextView) findViewById(R.id.text_goal_money_two);
        sb_goal_supervision = (SeekBar) findViewById(R.id.sb_goal_supervision);
        btn_goal_supervision = (TextView) findViewById(R.id.btn_goal_supervision);
        rb_goal_supervision_tow = (RadioButton) findViewById(R.id.rb_goal_supervision_tow);
        rb_goal_supervision_one = (RadioButton) findViewById(R.id.rb_goal_supervision_one);
        ly_sign_gongkai_one = (LinearLayout) findViewById(R.id.ly_sign_gongkai_one);//公开
        ly_sign_gongkai_two = (LinearLayout) findViewById(R.id.ly_sign_gongkai_two);//签到隐藏
        ly_goal_title = (LinearLayout) findViewById(R.id.ly_goal_title);
        et_name = (EditText) findViewById(R.id.et_name);
        ly_jiandu_user.setOnClickListener(this);
        ly_time.setOnClickListener(this);
        text_jiandu_del.setOnClickListener(this);
        rg_goal_supervision.setOnCheckedChangeListener(this);
        btn_goal_supervision.setOnClickListener(this);
        ly_sign_gongkai_one.setOnClickListener(this);
        ly_sign_gongkai_two.setOnClickListener(this);
        text_fangqi.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        // The title row stays hidden until selectIsUpdateChallengeTit succeeds, and the save
        // button checks this visibility to decide whether a title edit is possible.
        ly_goal_title.setVisibility(View.GONE);
        promptDialog = new PromptDialog(this);
        mTitleView.setTitleMode(MyTitleView.TitleMode.DEFAULT_TITLE);

    }

    @Override
    protected void initData() {
        // Both fields are read from the same extra; cacheGoalRequestBean is the baseline that
        // updateGoalSetting and the response handlers compare against to find what the user
        // changed.
        goalRequestBean = (GoalRequestBean) getParcelable("GoalRequestBean");
        cacheGoalRequestBean = (GoalRequestBean) getParcelable("GoalRequestBean");
        // Without the goal extra the screen closes at once and no request is sent.
        if (goalRequestBean == null) {
            finish();
        } else {
            moreDay = getInt("moreDay", 0);

            // The success and failure handlers for this request both call showChallengeUser, so
            // the supervisor section is always filled in one way or the other.
            presenter.selectChallengeSupervise(goalRequestBean.getChallengeId());

            // The calendar DAO lookup runs on a new thread and its result is delivered on the main
            // thread to update the reminder views.
            Observable.create(new Observable.OnSubscribe<CalendarGoalBean>() {
                @Override
                public void call(Subscriber<? super CalendarGoalBean> subscriber) {
                    CalendarDao calendarDao = new CalendarDao();
                    calendarBean = calendarDao.queryById(goalRequestBean.getChallengeId());
                    // No stored entry: a default is built with a random time today and the goal's
                    // target time as end, and a calendar event is created under
                    // authority_code_create.
                    if (calendarBean == null) {
                        calendarBean = new CalendarGoalBean();
                        calendarBean.setChallengeId(goalRequestBean.getChallengeId());
                        calendarBean.setRemindTime(CalendarUtils.getThisDayRandomTime());
                        calendarBean.setEndTime(goalRequestBean.getTargetTime());
                        checkAuthorityByCalendar(authority_code_create);
                    }
                    subscriber.onNext(calendarBean);

                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread()).subscribe(new Action1<CalendarGoalBean>() {
                @Override
                public void call(CalendarGoalBean calendarGoalBean) {

                    // isRemind 0 means reminders are on. The listener is attached only after
                    // setChecked, so restoring the saved state does not trigger the calendar
                    // update in onCheckedChanged.
                    s_remind.setChecked(calendarGoalBean.getIsRemind() == 0);
                    s_remind.setOnCheckedChangeListener(GoalSettingsActivity.this);
                    String timeStr = DateUtils.getNow("HH:mm", calendarGoalBean.getRemindTime());
                    text_time.setText(timeStr);
                    // Shows the device time zone; inside Asia/Shanghai only a label is added,
                    // elsewhere the reminder time converted to Asia/Shanghai is appended as HH:mm.
                    String timeStr1 = DateUtils.getTimeZone() + (TimeZone.getDefault().getID().equals("Asia/Shanghai") ? "，北京时间" : "，北京时间：" + DateUtils.getNow("HH:mm", DateUtils.UTCToCST(calendarBean.getRemindTime()), "Asia/Shanghai"));
                    text_time_two.setText(timeStr1);
                }
            });

            // isOpen 0 selects the public row and 2 selects the hidden row; any other value leaves
            // both rows unselected.
            if (goalRequestBean.getIsOpen() == 0) {
                ly_sign_gongkai_one.setSelected(true);//公开
                ly_sign_gongkai_two.setSelected(false);//签到隐藏
            } else if (goalRequestBean.getIsOpen() == 2) {
                ly_sign_gongkai_one.setSelected(false);//公开
                ly_sign_gongkai_two.setSelected(true);//签到隐藏
            }
            // A goal paying under 1 gets a disabled bar at 0; otherwise the bar starts at 50. The
            // listener is set afterwards, so this initial value does not run onProgressChanged.
            sb_goal_supervision.setProgress(goalRequestBean.getPayMoney() >= 1 ? 50 : 0);
            sb_goal_supervision.setEnabled(goalRequestBean.getPayMoney() >= 1);
            sb_goal_supervision.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Moving above 0 while supervision is off checks the on button, which runs the
                    // RadioGroup listener and resets progress and commission rate to 10.
                    if (seekBar.getProgress() > 0 && !rb_goal_supervision_tow.isChecked()) {
                        rb_goal_supervision_tow.setChecked(true);
                    }
                    text_goal_money_two.setText(progress + "%");
                    fl_tishi.setVisibility(View.VISIBLE);
                    // The amount comes from jianduMoney; with pay 200 and progress 30 it shows 60.
                    text_goal_money.setText(Html.fromHtml("<b><font color='#4ec2f4'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;设置后，无论目标挑战成功还是失败都将</font>" + "  <font color='#E04241'>" + jianduMoney(progress) + "元  </font><font color='#4ec2f4'>" + monety_tishi_str + "</font>"));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The rate is stored only when a drag ends, so a setProgress call made in code
                    // does not change it; the radio handlers set the rate themselves for that
                    // reason.
                    goalRequestBean.setCommissionRate(seekBar.getProgress());
                }
            });
            // Shown once here; both the selectChallengeSupervise and selectIsUpdateChallengeTit
            // handlers dismiss it, whichever finishes first.
            loadingDialog.showLoadingDialog();
            presenter.selectIsUpdateChallengeTit(goalRequestBean.getChallengeId());
        }
    }

    /**
     * 监督金
     */
    private double jianduMoney(int progress) {
        // Returns 0 when pay is under 1 or progress is 0, otherwise pay times progress over 100;
        // for pay 200 and progress 30 that is 6000 / 100 = 60.
        return goalRequestBean.getPayMoney() < 1 ? 0 : (progress > 0) ? (goalRequestBean.getPayMoney() * progress) / 100 : 0;
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ly_time://提醒时间
                // The dialog is built once and reused. Its callback stores the picked time, writes
                // it to the calendar on a new thread under authority_code_time, then refreshes
                // both time labels on the main thread.
                if (remindTimeDialog == null) {
                    remindTimeDialog = new RemindTimeDialog(this, calendarBean.getRemindTime(), new RemindTimeDialog.OnTimeChangeListener() {
                        @Override
                        public void onTime(final long time) {
                            //这是修改的时间
                            calendarBean.setRemindTime(time);
                            Observable.create(new Observable.OnSubscribe<Object>() {
                                @Override
                                public void call(Subscriber<? super Object> subscriber) {
                                    checkAuthorityByCalendar(authority_code_time);
                                    subscriber.onNext(null);

                                }
                            }).observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.newThread()).subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object s) {

                                    String timeStr = DateUtils.getNow("HH:mm", calendarBean.getRemindTime());
                                    text_time.setText(timeStr);
                                    String timeStr1 = DateUtils.getTimeZone() + (TimeZone.getDefault().getID().equals("Asia/Shanghai") ? "，北京时间" : "，北京时间：" + DateUtils.getNow("HH:mm", DateUtils.UTCToCST(calendarBean.getRemindTime()), "Asia/Shanghai"));
                                    text_time_two.setText(timeStr1);
                                }
                            });
                        }
                    });
                }
                // The dialog opens only once calendar permission is present, either here or in
                // onRequestPermissionsResult.
                checkAuthorityByCalendar(authority_code_ramind);
                break;
            case R.id.text_jiandu_del://删除监督人
                Bundle bundle = new Bundle();
                // This row is visible only when showChallengeUser found a supervisor, so
                // goalOnlookerSupervisionInfoBean and its user are set when it can be clicked.
                bundle.putInt("userId", goalOnlookerSupervisionInfoBean.getSuperviseUser().getUserId());
                bundle.putInt("challengeId", goalOnlookerSupervisionInfoBean.getChallengeId());
                bundle.putInt("applyStatus", 1);
                // The result comes back under authority_code_remove_supervision and is handled in
                // onActivityResult.
                startActivityForResult(SupervisionApplyActivity.class, bundle, authority_code_remove_supervision);
                break;
            case R.id.ly_sign_gongkai_one://公开
                // Only the local goal changes here; the server is updated when the save button
                // runs updateGoalSetting.
                goalRequestBean.setIsOpen(0);
                ly_sign_gongkai_one.setSelected(true);//公开
                ly_sign_gongkai_two.setSelected(false);//签到隐藏
                break;
            case R.id.ly_sign_gongkai_two://签到隐藏
                goalRequestBean.setIsOpen(2);
                ly_sign_gongkai_one.setSelected(false);//公开
                ly_sign_gongkai_two.setSelected(true);//签到隐藏
                break;
            case R.id.btn_goal_supervision://设置好了
                // Any loading dialog still shown from the initial queries is dismissed before
                // saving.
                loadingDialog.dismissLoadingDialog();
                // The title row is visible only when renaming is allowed; an empty title stops the
                // save, and an unchanged title skips the rename and goes straight to
                // updateGoalSetting.
                if (ly_goal_title.getVisibility() == View.VISIBLE) {//目标名称
                    if (TextUtils.isEmpty(et_name.getText())) {
                        ToastUtils.INSTANCE.showErrorToast(this, "请输入目标名");
                    } else if (!cacheGoalRequestBean.getTitle().equals(et_name.getText().toString())) {//不一样才更改
                        //目标名称修改了
                        promptDialog.showPromptDialog(true, false, false, "",
                                "确定要使用唯一一次修改目标名机会吗？", "确定", "取消", new PromptDialog.OnPromptClickListener() {
                                    @Override
                                    public void onDetermine() {
                                        // Once confirmed, the new title is set on the local goal
                                        // and sent; the upateChallengeTit handlers continue the
                                        // save whether it succeeds or fails.
                                        goalRequestBean.setTitle(et_name.getText().toString());
                                        presenter.upateChallengeTit(goalRequestBean.getChallengeId(), goalRequestBean.getTitle());
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else {
                        updateGoalSetting();
                    }
                } else {
                    updateGoalSetting();
                }
                break;
            case R.id.text_fangqi://放弃目标
                // Giving up needs two confirmations in a row; only the second one sends the
                // handFail request.
                promptDialog.showPromptDialog(false, false, true, "放弃目标",
                        "放弃目标会损失全部挑战金，你确定放弃吗？", "放弃", "取消", new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                promptDialog.showPromptDialog(false, false, true, "真的要放弃吗？",
                                        "放弃目标后会损失全部挑战金", "确定", "取消", new PromptDialog.OnPromptClickListener() {
                                            @Override
                                            public void onDetermine() {
                                                if (loadingDialog == null) {
                                                    loadingDialog = new LoadingDialog(GoalSettingsActivity.this);
                                                }
                                                loadingDialog.showLoadingDialog();
                                                // The signed token parameters come from SignUtils,
                                                // and the challenge id is added to them.
                                                Map<String, Object> params = SignUtils.getParametersToken();
                                                params.put("challengeId", goalRequestBean.getChallengeId());
                                                // The parameters are stored on the shared request
                                                // action before it is sent.
                                                RequestAction.handFail.setParams(params);
                                                sendRequest(RequestAction.handFail);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.s_remind://提醒开关
                // Toggling the switch writes the new reminder state to the calendar on a new
                // thread and keeps the loading dialog up until that work is done.
                loadingDialog.showLoadingDialog();
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        // authority_code_time reads the switch state at the moment it runs:
                        // checked stores isRemind 0, unchecked stores 1.
                        checkAuthorityByCalendar(authority_code_time);
                        subscriber.onNext(null);

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object s) {
                        loadingDialog.dismissLoadingDialog();
                    }
                });

                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_goal_supervision_one://关闭监督
                // setProgress(0) runs onProgressChanged, which makes fl_tishi visible, so the GONE
                // below must come after it.
                sb_goal_supervision.setProgress(0);
                goalRequestBean.setCommissionRate(0);
                goalRequestBean.setIsSupervise(0);
                text_goal_money_two.setText("0%");
                fl_tishi.setVisibility(View.GONE);
                break;
            case R.id.rb_goal_supervision_tow:// 开启监督
                goalRequestBean.setIsSupervise(1);
                // Turning supervision on always starts at 10 percent, whatever rate was set
                // before.
                goalRequestBean.setCommissionRate(10);
                sb_goal_supervision.setProgress(10);
                break;
        }
    }

    private void updateGoalSetting() {
        // A changed visibility is sent first; the challengeSetIsOPen handlers then check
        // supervision, so at most one request is in flight. With nothing changed, the screen
        // closes and returns the goal.
        if (goalRequestBean.getIsOpen() != cacheGoalRequestBean.getIsOpen()) {
            presenter.challengeSetIsOPen(goalRequestBean.getChallengeId(), goalRequestBean.getIsOpen());
        } else if (goalRequestBean.getIsSupervise() != cacheGoalRequestBean.getIsSupervise() || goalRequestBean.getCommissionRate() != cacheGoalRequestBean.getCommissionRate()) {
            // Goals paying under 1 send a rate of 0 whatever the bar shows.
            presenter.superviseSetting(goalRequestBean.getChallengeId(), goalRequestBean.getIsSupervise(), goalRequestBean.getPayMoney() >= 1 ? goalRequestBean.getCommissionRate() : 0);
        } else {
            closeActivity();
        }

    }

    /**
     * Null until selectChallengeSupervise returns, and set to null again when that request fails.
     */
    private GoalOnlookerSupervisionInfoBean goalOnlookerSupervisionInfoBean;

    private void showChallengeUser() {
        // With a supervisor the read-only card is shown and the settings are hidden; otherwise the
        // supervision controls are shown and set from the goal.
        if (goalOnlookerSupervisionInfoBean != null && goalOnlookerSupervisionInfoBean.getSuperviseUser() != null) {
            text_jiandu_del.setVisibility(View.VISIBLE);
            ly_jiandu_user.setVisibility(View.VISIBLE);
            ly_jiandu.setVisibility(View.GONE);
            GlideUtils.showCircleImage(img_jiandu_icon, goalOnlookerSupervisionInfoBean.getSuperviseUser().getUserAvatar());
            img_jiandu_icon.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", goalOnlookerSupervisionInfoBean.getSuperviseUser().getUserId());
                    startActivity(OthersContentActivity.class, bundle);
                }
            });
            text_jiandu_name.setText(goalOnlookerSupervisionInfoBean.getSuperviseUser().getUserNick());
            text_jiandu_time.setText((goalOnlookerSupervisionInfoBean.getSuperviseUser().getUserSex() == 1 ? "她" : "他") + "于" + goalOnlookerSupervisionInfoBean.getSuperviceCreateTime() + " 开始监督你");
            // Dividing by 100D keeps the fraction: pay 99, append 0 and rate 15 give 1485 / 100 =
            // 14.85, and the "0.##" pattern shows 14.85, or 18 for a whole 18.0.
            double money = ((goalOnlookerSupervisionInfoBean.getPayMoney() + goalOnlookerSupervisionInfoBean.getAppendMoney()) * goalOnlookerSupervisionInfoBean.getCommissionRate()) / 100D;
            DecimalFormat df = new DecimalFormat("0.##");
            String moneyStr = df.format(money);
            text_jiandu_money.setText("监督金：" + moneyStr + "元");

        } else {
            text_jiandu_del.setVisibility(View.GONE);
            ly_jiandu_user.setVisibility(View.GONE);
            ly_jiandu.setVisibility(View.VISIBLE);
            if (goalRequestBean.getIsSupervise() == 0) {
                rb_goal_supervision_one.setChecked(true);
                rb_goal_supervision_tow.setChecked(false);
            } else {
                // The rate is saved first because checking the on button runs the RadioGroup
                // listener, which overwrites it with 10; it is then written back to the goal and
                // the bar.
                int rate = goalRequestBean.getCommissionRate();
                rb_goal_supervision_one.setChecked(false);
                rb_goal_supervision_tow.setChecked(true);
                goalRequestBean.setCommissionRate(rate);
                sb_goal_supervision.setProgress(rate);
            }
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        // Each case continues the chain of calls that initData or the save button started.
        switch (success.getRequestAction()) {
            case selectChallengeSupervise://请求监督人
                loadingDialog.dismissLoadingDialog();
                goalOnlookerSupervisionInfoBean = (GoalOnlookerSupervisionInfoBean) success.getHttpBean().getObject();
                showChallengeUser();
                break;
            case upateChallengeTit://更改名字
                // The title change is followed by the rest of the save and by updating the event
                // title in the calendar.
                updateGoalSetting();
                //更新日历中的目标名
                checkAuthorityByCalendar(authority_code_title);
                break;
            case challengeSetIsOPen://更改公开权限成功
                // Visibility is saved; supervision is sent next only if it differs from the
                // baseline, otherwise the screen closes.
                if (goalRequestBean.getIsSupervise() != cacheGoalRequestBean.getIsSupervise() || goalRequestBean.getCommissionRate() != cacheGoalRequestBean.getCommissionRate()) {
                    presenter.superviseSetting(goalRequestBean.getChallengeId(), goalRequestBean.getIsSupervise(), goalRequestBean.getPayMoney() >= 1 ? goalRequestBean.getCommissionRate() : 0);
                } else {
                    closeActivity();
                }
                break;
            case superviseSetting:
                // Supervision is the last step of the save chain, so its success closes the
                // screen.
                closeActivity();
                break;
            case selectIsUpdateChallengeTit:
                loadingDialog.dismissLoadingDialog();
                // Success means the title may be changed; the row is shown filled with the current
                // title.
                ly_goal_title.setVisibility(View.VISIBLE);
                et_name.setText(goalRequestBean.getTitle());
                break;
            case handFail:
                // The calendar event is deleted on a new thread; the main thread then either asks
                // for a message or finishes.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        checkAuthorityByCalendar(authority_code_delete);
                        subscriber.onNext(null);

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object s) {
                        // The count is checked before it is incremented below, so the extra
                        // request is sent only when this is the user's first given-up goal; it
                        // uses type 6.
                        if (MvpAppliaction.getInstance().getUserInfo().getFinalGoalNum() == 0) {
                            Map<String, Object> params = SignUtils.getParametersToken();
                            params.put("type", 6);
                            RequestAction.selectNewUserRudder.setParams(params);
                            sendRequest(RequestAction.selectNewUserRudder);
                        } else {
                            loadingDialog.dismissLoadingDialog();
                            finishThisActivity();
                        }
                        // The cached user info is updated locally: one more given-up goal and one
                        // fewer under cgNum.
                        MvpAppliaction.getInstance().getUserInfo().setFinalGoalNum(MvpAppliaction.getInstance().getUserInfo().getFinalGoalNum() + 1);
                        MvpAppliaction.getInstance().getUserInfo().setCgNum(MvpAppliaction.getInstance().getUserInfo().getCgNum() - 1);
                    }
                });

                break;
            case selectNewUserRudder:
                // The returned bean is shown as a message and the home message count is refreshed
                // before the screen closes.
                ZixunBean zixunBean = (ZixunBean) success.getHttpBean().getObject();
                EaseReceiveHelper.getInstance().showHuodongMessage(zixunBean);
                ActivityCollector.refreshHomeMessageNum();
                loadingDialog.dismissLoadingDialog();
                finishThisActivity();
                break;
        }
    }

    private void finishThisActivity() {
        loadingDialog.dismissLoadingDialog();
        // Returns is_give_goal = 1 so the caller can tell that the goal was given up rather than
        // edited.
        Intent intent = new Intent();
        intent.putExtra("is_give_goal", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void closeActivity() {
        loadingDialog.dismissLoadingDialog();
        // Returns the edited goal, holding what the user set, to the caller under the same key it
        // was passed in with.
        Intent intent = new Intent();
        intent.putExtra("GoalRequestBean", goalRequestBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        // Most failures show the server message and then continue the save chain as the success
        // handler would.
        switch (finals.getRequestAction()) {
            case selectChallengeSupervise:
                loadingDialog.dismissLoadingDialog();
                // A failed supervisor query is treated as having no supervisor, so the settings
                // controls are shown.
                goalOnlookerSupervisionInfoBean = null;
                showChallengeUser();
                break;
            case upateChallengeTit://修改名字失败,但是也执行保存操作
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                // The rejected title is replaced with the baseline title so that the goal returned
                // by closeActivity holds the title the server kept.
                goalRequestBean.setTitle(cacheGoalRequestBean.getTitle());
                updateGoalSetting();
                break;
            case challengeSetIsOPen://更改公开权限失败,但是也执行保存操作
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                // Even when visibility fails, supervision is still sent if it changed, so one
                // failure does not drop the other edits.
                if (goalRequestBean.getIsSupervise() != cacheGoalRequestBean.getIsSupervise() || goalRequestBean.getCommissionRate() != cacheGoalRequestBean.getCommissionRate()) {
                    presenter.superviseSetting(goalRequestBean.getChallengeId(), goalRequestBean.getIsSupervise(), goalRequestBean.getPayMoney() >= 1 ? goalRequestBean.getCommissionRate() : 0);
                } else {
                    closeActivity();
                }

                break;
            case superviseSetting://报错
                // A supervision failure stops the chain and leaves the screen open so the user can
                // try again.
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            case selectIsUpdateChallengeTit:
                loadingDialog.dismissLoadingDialog();
                // Failure means the title may not be changed, so the row stays hidden and the save
                // button skips the title check.
                ly_goal_title.setVisibility(View.GONE);
                break;
            case handFail:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            case selectNewUserRudder:
                // The activity closes with the give-up result even when the message request fails,
                // since handFail has already succeeded.
                finishThisActivity();
                break;
        }
    }

    protected void checkAuthorityByCalendar(int requestCode) {
        // The checker is created on first use; onRequestPermissionsResult relies on this, since it
        // is reached only after a request made here.
        if (mPermissionsChecker == null) {
            mPermissionsChecker = new PermissionsChecker();

        }
        // The code treats a null result as nothing missing and a non-null array as the permissions
        // to request.
        shenqingPERMISSIONS = mPermissionsChecker.lacksPermissions(this, PERMISSIONS);
        // On M and above with missing permissions, the action waits for onRequestPermissionsResult
        // under the same code. Below M the request branch is never taken, so the action runs here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shenqingPERMISSIONS != null) {
            ActivityCompat.requestPermissions(this, shenqingPERMISSIONS, requestCode);
        } else if (requestCode == authority_code_ramind) {
            remindTimeDialog.show(calendarBean.getRemindTime());
        } else if (requestCode == authority_code_time) {
            // The switch is read at run time, so the stored isRemind always follows what the
            // switch shows, checked as 0.
            calendarBean.setIsRemind(s_remind.isChecked() ? 0 : 1);
            CalendarUtils.updateCalendarByGoal(this, calendarBean.getChallengeId(), calendarBean.getIsRemind(), calendarBean.getRemindTime(), goalRequestBean.getTitle(), moreDay);
        } else if (requestCode == authority_code_delete) {
            CalendarUtils.deleteCalendarByGoal(this, calendarBean.getChallengeId());
        } else if (requestCode == authority_code_create) {
            CalendarUtils.createCalendarByGoal(this, calendarBean.getChallengeId(), goalRequestBean.getTitle(), calendarBean.getEndTime(), calendarBean.getRemindTime(), moreDay);
        } else if (requestCode == authority_code_title) {
            CalendarUtils.updateCalendarByGoalTitle(this, goalRequestBean.getChallengeId(), goalRequestBean.getTitle());
        } else {
            if (promptDialog == null) {
                promptDialog = new PromptDialog(this);
            }
            promptDialog.showPromptDialog(false, false, false, "",
                    "需要打开日历权限才能设置目标签到提醒", "去打开", "取消", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            AppUtils.settingNotification(GoalSettingsActivity.this);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        // The permissions are checked again instead of reading grantResults, and the action runs
        // only when neither calendar permission is still missing.
        shenqingPERMISSIONS = mPermissionsChecker.lacksPermissions(this, PERMISSIONS);
        if (shenqingPERMISSIONS == null) {
            if (requestCode == authority_code_ramind) {
                remindTimeDialog.show(calendarBean.getRemindTime());
            } else if (requestCode == authority_code_time) {
                calendarBean.setIsRemind(s_remind.isChecked() ? 0 : 1);
                CalendarUtils.updateCalendarByGoal(this, calendarBean.getChallengeId(), calendarBean.getIsRemind(), calendarBean.getRemindTime(), goalRequestBean.getTitle(), moreDay);
            } else if (requestCode == authority_code_delete) {
                CalendarUtils.deleteCalendarByGoal(this, calendarBean.getChallengeId());
            } else if (requestCode == authority_code_create) {
                CalendarUtils.createCalendarByGoal(this, calendarBean.getChallengeId(), goalRequestBean.getTitle(), calendarBean.getEndTime(), calendarBean.getRemindTime(), moreDay);
            } else if (requestCode == authority_code_title) {
                CalendarUtils.updateCalendarByGoalTitle(this, goalRequestBean.getChallengeId(), goalRequestBean.getTitle());
            }
        } else {
            if (promptDialog == null) {
                promptDialog = new PromptDialog(this);
            }
            promptDialog.showPromptDialog(false, false, false, "",
                    "需要打开日历权限才能设置目标签到提醒", "去打开", "取消", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            AppUtils.settingNotification(GoalSettingsActivity.this);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the remove-supervisor result is handled; a null intent, such as when the page is
        // closed without a result, changes nothing.
        switch (requestCode) {
            case authority_code_remove_supervision:
                if (data != null) {
                    int isSuccess = data.getIntExtra("isRemoveSupervisionSuccess", 0);
                    // A value of 1 switches back to the supervision controls and clears the local
                    // supervisor, as showChallengeUser does when none is found.
                    if (isSuccess == 1) {
                        ly_jiandu_user.setVisibility(View.GONE);
                        text_jiandu_del.setVisibility(View.GONE);
                        ly_jiandu.setVisibility(View.VISIBLE);
                        goalOnlookerSupervisionInfoBean.setSuperviseUser(null);
                        if (goalRequestBean.getIsSupervise() == 0) {
                            rb_goal_supervision_one.setChecked(true);
                            rb_goal_supervision_tow.setChecked(false);
                        } else {
                            // The rate is saved before checking the on button, since that button's
                            // listener resets it to 10.
                            int rate = goalRequestBean.getCommissionRate();
                            rb_goal_supervision_one.setChecked(false);
                            rb_goal_supervision_tow.setChecked(true);
                            goalRequestBean.setCommissionRate(rate);
                            sb_goal_supervision.setProgress(rate);
                        }
                    } else {
                        // The message is read from the same extra key, with a default text when it
                        // is empty.
                        final String error = TextUtils.isEmpty(data.getStringExtra("isRemoveSupervisionSuccess")) ? "移除监督人失败" : data.getStringExtra("isRemoveSupervisionSuccess");
                        // The error toast is posted 200 ms later instead of being shown at once.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                ToastUtils.INSTANCE.showErrorToast(GoalSettingsActivity.this, error);
                            }

                        }, 200);
                    }
                }
                break;
        }
    }

}
