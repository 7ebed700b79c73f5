/*
 * Builds and submits a new goal challenge. The user picks a title (typed, or taken from a hot-mark
 * tag), a day and visibility setup and a supervision setup from two child screens, and a stake
 * from up to six server-provided presets or a custom field. Every choice is written into one
 * GoalRequestBean, which the start button checks and sends through the presenter's
 * insertChallengeInfo. The reply's pay number then drives a zero-amount, balance-with-password,
 * PayService or WeixinPayPort payment, and each of these routes ends in startMotiveActivity when
 * it succeeds. When a positive challengeId arrives in the extras, the form is first filled from
 * that earlier challenge, and for goal_Type 1 the amount and day count may not fall below it.
 */
package com.sybevik.jhqd.view.activity.goal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.goal.GoalMoneyStyleBean;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.bean.goal.GoalStartTipsBean;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.bean.sign.SignTagBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.service.apay.PayService;
import com.sybevik.jhqd.service.weixinpay.WeixinPayPort;
import com.sybevik.jhqd.session.HomeSession;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.DisplayUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.motive.GoalMotiveCreateActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.elseview.PayTypePopupwindow;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 定下目标
 */

public class GoalStartActivity extends BaseActivity<GoalPresenter> implements IGoalView, CompoundButton.OnCheckedChangeListener {

    /**
     * Goal title. It starts unfocusable (set in initData) and becomes editable on tap. It can also
     * be filled by a hot-mark tag, by the start_goal_xiangtong_name extra, or by the earlier
     * challenge's title.
     */
    private EditText et_name;
    private TextView text_update,text_time_content,text_supervision_content,text_tips_one,
            text_tips_two,text_age_money,text_price;
    private LinearLayout ly_sign,ly_supervision,ly_biaoqian,ly_time,ly_money_two;
    private TextView btn_start;
    /**
     * Request codes for the two child screens. onActivityResult switches on them to decide which
     * fields of the returned GoalRequestBean to copy.
     */
    private final int time_code = 1000;
    private final int supervision_code = 1001;

    /**
     * Buttons one to six carry the preset amounts kept in money_one..money_six. Seven selects the
     * custom amount typed in et_money. onCheckedChanged unchecks the other buttons by hand.
     */
    private RadioButton rb_money_one,rb_money_two,rb_money_three,rb_money_four,rb_money_five,rb_money_six,rb_money_seven;
    private EditText et_money;
    /**
     * Formats amounts with at most two decimals and no trailing zeros. For example, 188.0 prints
     * as "188" and 100/21 prints as "4.76".
     */
    private DecimalFormat df = new DecimalFormat("0.##");
    /**
     * Set once the first-reward request has been sent, so onWindowFocusChanged sends it only on
     * the first qualifying focus gain.
     */
    private boolean isShowActivity;
    /**
     * Read from the start_goal_xiangtong extra. The values 1 and 2 prefill the title, and the
     * value is handed on to the motive screen.
     */
    private int xiangtong;


    /**
     * Lowest stake accepted by checkGoalInfo. It starts at 1 and is replaced by the
     * selectCreateChallengeLowerPay reply.
     */
    private double minPrice = 1;
    /**
     * Day count for a new goal. Its holidays come out as (int)(21 * 0.3) = 6.
     */
    private int defaultDay = 21;

    /**
     * Hot-mark tags from the selectHotMarks reply. showSign displays at most the first four.
     */
    private List<SignTagBean> signs;
    /**
     * The one request object that every control writes into. It goes to the child screens as a
     * Parcelable and finally to insertChallengeInfo, so a new form field reaches the server only
     * if it is stored here.
     */
    private GoalRequestBean goalRequestBean;
    private PromptDialog promptDialog;

    private ImageView img_goal_money_icon_one,img_goal_money_icon_two,img_goal_money_icon_three,img_goal_money_icon_four,img_goal_money_icon_five,img_goal_money_icon_six,
            img_icon_one,img_icon_two,img_icon_three,img_icon_four,img_icon_five,img_icon_six;
    /**
     * Amounts behind preset buttons one to six, assigned by showMoneyStyle. They stay 0 until the
     * first list is shown, which is why initData's early setPayMoney(money_three) yields 0.
     */
    private double money_one,money_two,money_three,money_four,money_five,money_six;
    /**
     * Lets the user choose a pay type when the amount is above zero.
     */
    private PayTypePopupwindow payTypePopupwindow;
    /**
     * Created on the first balance payment and reused afterwards, including by the wrong-password
     * retry in onRequestFinal.
     */
    private PwdDialog pwdDialog;

    /**
     * Positive when this screen continues an earlier challenge. It selects the loading path in
     * initData and, together with goal_Type 1, turns on the no-lower checks.
     */
    private int challengeId;
    /**
     * The earlier challenge from the selectChallengeInfo reply. It is null until then, so every
     * check that uses it tests for null first.
     */
    private GoalInfoBean bufuGoalInfoBean;
    /**
     * Reply of insertChallengeInfo. Its pay number is used by every payment call and by
     * startMotiveActivity, so that method must not run before this is set.
     */
    private PayInfoBean payInfoBean;
    /**
     * Read from the extras only when challengeId is positive. The value 2 sets isGoon on the
     * request; the value 1 turns on the rule that amount and days may not drop below the earlier
     * challenge.
     */
    private int goal_Type;
    /**
     * Read with a default of 1. The request carries repeatNum + 1, so 1 becomes 2.
     */
    private int repeatNum;
    private LoadingDialog loadingDialog;
    /**
     * Delivers the WeixinPayPort result as a local broadcast. The receiver is registered in
     * initData and unregistered in onDestroy.
     */
    private LocalBroadcastManager lbm;
    private CommoditySpecPopupWindowReceiver commoditySpecPopupWindowReceiver;

    @Override
    protected GoalPresenter initPresenter() {
        return new GoalPresenter(this);
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_goal_start;
    }

    @Override
    protected String setTitleText() {
        return "定个目标或计划";
    }

    /**
     * Binds every widget the rest of the activity reads and wires the amount, click and title-back
     * listeners.
     */
    @Override
    protected void initView() {
        et_name=findViewById(R.id.et_name);
        text_update=findViewById(R.id.text_update);
        ly_sign=findViewById(R.id.ly_sign);

        ly_time=findViewById(R.id.ly_time);
        text_time_content=findViewById(R.id.text_time_content);
        ly_supervision=findViewById(R.id.ly_supervision);
        ly_biaoqian=findViewById(R.id.ly_biaoqian);
        ly_money_two=findViewById(R.id.ly_money_two);

        text_supervision_content=findViewById(R.id.text_supervision_content);

        rb_money_one=findViewById(R.id.rb_money_one);
        rb_money_two=findViewById(R.id.rb_money_two);
        rb_money_three=findViewById(R.id.rb_money_three);
        rb_money_five=findViewById(R.id.rb_money_five);
        rb_money_four=findViewById(R.id.rb_money_four);
        rb_money_six=findViewById(R.id.rb_money_six);
        rb_money_seven=findViewById(R.id.rb_money_seven);

        et_money=findViewById(R.id.et_money);
        text_age_money=findViewById(R.id.text_age_money);
        text_price=findViewById(R.id.text_price);
        btn_start=findViewById(R.id.btn_start);


        img_goal_money_icon_one=findViewById(R.id.img_goal_money_icon_one);
        img_goal_money_icon_two=findViewById(R.id.img_goal_money_icon_two);
        img_goal_money_icon_three=findViewById(R.id.img_goal_money_icon_three);
        img_goal_money_icon_four=findViewById(R.id.img_goal_money_icon_four);
        img_goal_money_icon_five=findViewById(R.id.img_goal_money_icon_five);
        img_goal_money_icon_six=findViewById(R.id.img_goal_money_icon_six);


        img_icon_one=findViewById(R.id.img_icon_one);
        img_icon_two=findViewById(R.id.img_icon_two);
        img_icon_three=findViewById(R.id.img_icon_three);
        img_icon_four=findViewById(R.id.img_icon_four);
        img_icon_five=findViewById(R.id.img_icon_five);
        img_icon_six=findViewById(R.id.img_icon_six);

        text_tips_one=findViewById(R.id.text_tips_one);
        text_tips_two=findViewById(R.id.text_tips_two);

        fl_money_one=findViewById(R.id.fl_money_one);
        fl_money_two=findViewById(R.id.fl_money_two);
        fl_money_three=findViewById(R.id.fl_money_three);
        fl_money_four=findViewById(R.id.fl_money_four);
        fl_money_five=findViewById(R.id.fl_money_five);
        fl_money_six=findViewById(R.id.fl_money_six);


        // All seven amount buttons share onCheckedChanged, which updates payMoney and unchecks the
        // other buttons.
        rb_money_one.setOnCheckedChangeListener(this);
        rb_money_six.setOnCheckedChangeListener(this);
        rb_money_four.setOnCheckedChangeListener(this);
        rb_money_two.setOnCheckedChangeListener(this);
        rb_money_three.setOnCheckedChangeListener(this);
        rb_money_five.setOnCheckedChangeListener(this);
        rb_money_seven.setOnCheckedChangeListener(this);

        // These four ids are exactly the cases handled in the onNoDoubleClick switch.
        text_update.setOnClickListener(this);
        btn_start.setOnClickListener(this);
        ly_time.setOnClickListener(this);
        ly_supervision.setOnClickListener(this);

        // Title back arrow. When the cached user's totalTarget is 0, a prompt appears: confirming
        // sets HomeSession GoalStartBack to 1 and opens the home screen, and cancelling leaves the
        // user here. Any other user simply finishes. onKeyDown applies the same rule to the
        // hardware back key.
        mTitleView.setLeftImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (MvpAppliaction.getInstance().getUserInfo().getTotalTarget()==0){
                    promptDialog.showPromptDialog(true, false, false, "", "暂时不想发起目标？也可以去围观他人的目标获取奖励哦！", "去围观", "取消",
                            new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    HomeSession.getSession().put(HomeSession.getSession().GoalStartBack,1);
                                    VersionUtils.startHomeActivity(GoalStartActivity.this);
                                }

                                @Override
                                public void onCancel() {

                                }

                            });
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * Creates the request and fills it either from an earlier challenge or with new-goal defaults.
     * It then fires the page requests and installs the payment callbacks and input listeners.
     * promptDialog and goalRequestBean are created first because the checked-change callbacks
     * fired further down already write into goalRequestBean.
     */
    @Override
    protected void initData() {
        promptDialog=new PromptDialog(this);
        goalRequestBean=new GoalRequestBean();

        challengeId=getInt("challengeId",0);
        repeatNum=getInt("repeatNum",1);
        // Continuation path. The request carries the previous challenge id and the raised repeat
        // count, and the form waits for selectChallengeInfo to supply days, amount, visibility and
        // supervision. The hot-mark tag row is hidden.
        if (challengeId > 0){
            goal_Type=getInt("goal_Type",0);
            if (goal_Type == 2){
                goalRequestBean.setIsGoon(1);
            }
            goalRequestBean.setRepeatNum(repeatNum + 1);
            goalRequestBean.setLastChallengeId(challengeId);
            // This loading state is closed both by the success handler and by the final handler
            // for selectChallengeInfo.
            showLoading("正在查询上次的挑战");
            selectChallengeInfo(challengeId);
            ly_biaoqian.setVisibility(View.GONE);

        }else{
            goalRequestBean.setTargetDays(defaultDay);
            goalRequestBean.setHolidayDays((int)(goalRequestBean.getTargetDays()*0.3));
            // Start time is 2 only from 23:30 onward. For example, 23:45 gives 2, while 23:10 and
            // 22:50 give 1.
            if (DateUtils.getH() >= 23){
                if (DateUtils.getMin() >= 30){
                    goalRequestBean.setStartTime(2);
                }else{
                    goalRequestBean.setStartTime(1);
                }
            }else{
                goalRequestBean.setStartTime(1);
            }

            // money_three is still 0 at this point, so payMoney is 0. Supervision on with rate 0
            // makes the supervision label show a zero commission.
            goalRequestBean.setPayMoney(money_three);
            goalRequestBean.setIsSupervise(1);
            goalRequestBean.setCommissionRate(0);

            // showDefaultData matches payMoney 0 against the still-zero presets and checks
            // rb_money_one. The rb_money_two check that follows then moves the selection, with
            // payMoney still 0.
            showDefaultData(goalRequestBean);
            presenter.selectHotMarks();
            rb_money_two.setChecked(true);
            // Prefills the title only for the values 1 and 2. The value is kept because
            // startMotiveActivity passes it on.
            xiangtong=getInt("start_goal_xiangtong",0);
            if (xiangtong == 1 || xiangtong == 2){
                et_name.setText(getString("start_goal_xiangtong_name",""));
            }
        }
        // The server's preset list later replaces the local list that is shown at the end of this
        // method.
        presenter.goalMoneyStyle();
        payTypePopupwindow=new PayTypePopupwindow(this);
        loadingDialog=new LoadingDialog(this);
        lbm = LocalBroadcastManager.getInstance(this);
        commoditySpecPopupWindowReceiver = new CommoditySpecPopupWindowReceiver();
        // Only broadcasts with this action reach the receiver, and onReceive checks the action
        // again.
        IntentFilter filter = new IntentFilter("WEIXIN_PAY_BACK_TYPE");
        lbm.registerReceiver(commoditySpecPopupWindowReceiver, filter);
        // PayService holds one listener, so this replaces any earlier one; onDestroy sets it back
        // to null. A successful payment goes straight to the motive screen.
        PayService.getInstance().setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                ToastUtils.INSTANCE.showSuccessToast(GoalStartActivity.this,info);
                startMotiveActivity();
            }

            @Override
            public void onPayError(String error) {
                ToastUtils.INSTANCE.showErrorToast(GoalStartActivity.this,error);
            }
        });

        // Giving focus to the custom field checks rb_money_seven. For a new goal, that zeroes
        // payMoney until a number is typed.
        et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    rb_money_one.setChecked(false);
                    rb_money_two.setChecked(false);
                    rb_money_three.setChecked(false);
                    rb_money_four.setChecked(false);
                    rb_money_five.setChecked(false);
                    rb_money_six.setChecked(false);
                    rb_money_seven.setChecked(true);
                }
            }
        });


        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps payMoney, the price label and the daily label in step with the custom field on
            // every edit, including edits made by code through setText.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A positive number becomes the stake. For example, "100" over 21 days shows
                    // 100 and a daily "4.76". Seven is checked only after the amount is stored.
                    if(!TextUtils.isEmpty(s) && Double.parseDouble(s.toString())>0){
                        goalRequestBean.setPayMoney(Double.parseDouble(s.toString()));

                        text_price.setText(df.format(goalRequestBean.getPayMoney()));
                        text_age_money.setText("你的挑战金大概为：每天"+ageMoney()+"元");
                        rb_money_one.setChecked(false);
                        rb_money_two.setChecked(false);
                        rb_money_three.setChecked(false);
                        rb_money_four.setChecked(false);
                        rb_money_five.setChecked(false);
                        rb_money_six.setChecked(false);
                        rb_money_seven.setChecked(true);
                    }else if(TextUtils.isEmpty(s) || Double.parseDouble(s.toString())==0){
                        if(rb_money_seven.isChecked()){
                            if(bufuGoalInfoBean!=null && !TextUtils.isEmpty(s) && Double.parseDouble(s.toString())==0){
                                goalRequestBean.setPayMoney(bufuGoalInfoBean.getPayMoney()+bufuGoalInfoBean.getAppendMoney());
                            }else{
                                if(challengeId==0){
                                    goalRequestBean.setPayMoney(0);
                                }
                            }
                            text_price.setText(df.format(0));
                            text_age_money.setText("你的挑战金大概为：每天0元");
                        }
                    }
                }catch (Exception e){
                    text_price.setText(df.format(0));
                    goalRequestBean.setPayMoney(0);
                    text_age_money.setText("你的挑战金大概为：每天0元");
                }
            }
        });

        // The title stays unfocusable so the keyboard does not open when the screen appears. The
        // click handler below makes it editable and opens the keyboard.
        et_name.setFocusable(false);
        et_name.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_name.setFocusable(true);
                et_name.setFocusableInTouchMode(true);
                et_name.requestFocus();
                et_name.findFocus();
                showSoftInputFromWindow(et_name);
            }
        });

        // Makes the custom field editable again after onCheckedChanged made it unfocusable for a
        // preset choice.
        et_money.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_money.setFocusable(true);
                et_money.setFocusableInTouchMode(true);
                et_money.requestFocus();
                et_money.findFocus();
                showSoftInputFromWindow(et_money);
            }
        });
        // The minimum stake and the tip texts. Their replies are handled in onRequestSuccess.
        presenter.selectCreateChallengeLowerPay();
        presenter.selectCreatePageInfo();



        // A local preset list is shown right away so the buttons have amounts before
        // goalMoneyStyle answers. With the three entries built here, index 1 has type 1, so
        // showMoneyStyle sets payMoney to 188 for rb_money_two, marks the first two buttons with
        // icons and keeps ly_money_two hidden.
        List<GoalMoneyStyleBean> list = new ArrayList<>();
        switch (2){
            case 1:
                list.clear();
                list.add(new GoalMoneyStyleBean(88, 0));
                list.add(new GoalMoneyStyleBean(188, 1));
                list.add(new GoalMoneyStyleBean(66, 0));
                list.add(new GoalMoneyStyleBean(18, 0));
                list.add(new GoalMoneyStyleBean(888, 2));
                list.add(new GoalMoneyStyleBean(33, 0));
                break;
            case 2:
                list.clear();
                list.add(new GoalMoneyStyleBean(888, 2));
                list.add(new GoalMoneyStyleBean(188, 1));
                list.add(new GoalMoneyStyleBean(66, 0));
                break;
            case 3:
                list.clear();
                list.add(new GoalMoneyStyleBean(88, 0));
                list.add(new GoalMoneyStyleBean(188, 1));
                list.add(new GoalMoneyStyleBean(66, 0));
                list.add(new GoalMoneyStyleBean(888, 2));
                list.add(new GoalMoneyStyleBean(18, 0));
                list.add(new GoalMoneyStyleBean(33, 0));
                break;
            case 4:
                list.clear();
                list.add(new GoalMoneyStyleBean(88, 0));
                list.add(new GoalMoneyStyleBean(188, 1));
                list.add(new GoalMoneyStyleBean(66, 0));
                list.add(new GoalMoneyStyleBean(18, 0));
                list.add(new GoalMoneyStyleBean(888, 2));
                list.add(new GoalMoneyStyleBean(33, 0));
                break;
            default:
                list.clear();
                list.add(new GoalMoneyStyleBean(88, 0));
                list.add(new GoalMoneyStyleBean(188, 1));
                list.add(new GoalMoneyStyleBean(66, 0));
                list.add(new GoalMoneyStyleBean(18, 0));
                list.add(new GoalMoneyStyleBean(888, 2));
                list.add(new GoalMoneyStyleBean(33, 0));
                break;
        }
        showMoneyStyle(list);
    }
    private FrameLayout fl_money_one,fl_money_two,fl_money_three,fl_money_four,fl_money_five,fl_money_six;

    /**
     * Requests the first-reward info on the first focus gain for a user with no targets. The flag
     * is set only in that case, so for other users each focus gain repeats the check without
     * sending anything.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isShowActivity){
            if (MvpAppliaction.getInstance().getUserInfo().getTotalTarget()==0){
                presenter.selectCreateFirstReward();
                isShowActivity=true;
            }
        }
    }

    /**
     * Daily amount is payMoney / targetDays in double arithmetic. For example, 188 over 21 days
     * gives "8.95".
     */
    private String ageMoney(){
        return df.format( goalRequestBean.getPayMoney()/goalRequestBean.getTargetDays());
    }

    @Override
    protected void onDestroy() {
        // The unregister is wrapped so that an exception from it does not stop the listener reset
        // and super.onDestroy from running.
        try{
            lbm.unregisterReceiver(commoditySpecPopupWindowReceiver);
        }catch (Exception e){
        }
        // Clears the PayService listener so a later payment result no longer calls into this
        // finished activity.
        PayService.getInstance().setListener(null);

        super.onDestroy();
    }

    /**
     * Acts only when a button becomes checked. Each setChecked(false) made below re-enters this
     * method with isChecked false and returns at once.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            // Choosing a preset clears the custom field. The clear runs afterTextChanged while
            // seven may still be checked, which can zero payMoney, so the preset amount is
            // assigned afterwards in the switch.
            if(buttonView.getId()!=R.id.rb_money_seven){
                et_money.setFocusable(false);
                et_money.setText(null);
                hideSoftInputFromWindow(et_name);
            }
            switch (buttonView.getId()){
                case R.id.rb_money_one:
                    goalRequestBean.setPayMoney(money_one);
                    rb_money_two.setChecked(false);
                    rb_money_three.setChecked(false);
                    rb_money_four.setChecked(false);
                    rb_money_five.setChecked(false);
                    rb_money_six.setChecked(false);
                    rb_money_seven.setChecked(false);
                    break;
                case R.id.rb_money_two:
                    goalRequestBean.setPayMoney(money_two);
                    rb_money_one.setChecked(false);
                    rb_money_three.setChecked(false);
                    rb_money_four.setChecked(false);
                    rb_money_five.setChecked(false);
                    rb_money_six.setChecked(false);
                    rb_money_seven.setChecked(false);
                    break;
                case R.id.rb_money_three:
                    goalRequestBean.setPayMoney(money_three);
                    rb_money_one.setChecked(false);
                    rb_money_two.setChecked(false);
                    rb_money_four.setChecked(false);
                    rb_money_five.setChecked(false);
                    rb_money_six.setChecked(false);
                    rb_money_seven.setChecked(false);
                    break;
                case R.id.rb_money_four:
                    goalRequestBean.setPayMoney(money_four);
                    rb_money_one.setChecked(false);
                    rb_money_two.setChecked(false);
                    rb_money_three.setChecked(false);
                    rb_money_five.setChecked(false);
                    rb_money_six.setChecked(false);
                    rb_money_seven.setChecked(false);
                    break;
                case R.id.rb_money_five:
                    goalRequestBean.setPayMoney(money_five);
                    rb_money_one.setChecked(false);
                    rb_money_two.setChecked(false);
                    rb_money_three.setChecked(false);
                    rb_money_four.setChecked(false);
                    rb_money_six.setChecked(false);
                    rb_money_seven.setChecked(false);
                    break;
                case R.id.rb_money_six:
                    goalRequestBean.setPayMoney(money_six);
                    rb_money_one.setChecked(false);
                    rb_money_two.setChecked(false);
                    rb_money_three.setChecked(false);
                    rb_money_four.setChecked(false);
                    rb_money_five.setChecked(false);
                    rb_money_six.setChecked(true);
                    rb_money_seven.setChecked(false);
                    break;
                // Custom choice. A new goal starts from 0, a continued goal keeps its current
                // amount, and the field receives focus and the keyboard.
                case R.id.rb_money_seven:
                    rb_money_one.setChecked(false);
                    rb_money_two.setChecked(false);
                    rb_money_three.setChecked(false);
                    rb_money_four.setChecked(false);
                    rb_money_six.setChecked(false);
                    rb_money_four.setChecked(false);
                    if(challengeId==0){
                        goalRequestBean.setPayMoney(0);
                    }
                    et_money.setFocusable(true);
                    et_money.setFocusableInTouchMode(true);
                    et_money.requestFocus();
                    et_money.findFocus();
                    showSoftInputFromWindow(et_money);
                    break;
            }
            // With the amount set, the icons follow the checked button and checkBufu may raise the
            // amount to the earlier total. Only after that are the price and daily labels written,
            // so they show the final value.
            showGoalMoneyIcon(buttonView.getId());
            checkBufu();
            text_price.setText(df.format(goalRequestBean.getPayMoney()));
            text_age_money.setText("你的挑战金大概为：每天"+ageMoney()+"元");
            if(goalRequestBean.getIsSupervise()==1){//监督
                if(goalRequestBean.getIsOpen()==0){
                }else if(goalRequestBean.getIsOpen()==1){
                }else if(goalRequestBean.getIsOpen()==2){
                }
                // The commission text depends on payMoney, so it is refreshed whenever the stake
                // changes under supervision.
                text_supervision_content.setText(getJianduMoney());
            }

        }
    }

    /**
     * Marks the checked preset's icon as selected and deselects the rest. The custom button
     * deselects all six, and an unknown id changes nothing.
     */
    private void showGoalMoneyIcon(int checked ){
        switch (checked){
            case R.id.rb_money_one:
                img_goal_money_icon_one.setSelected(true);
                img_goal_money_icon_two.setSelected(false);
                img_goal_money_icon_three.setSelected(false);
                img_goal_money_icon_four.setSelected(false);
                img_goal_money_icon_five.setSelected(false);
                img_goal_money_icon_six.setSelected(false);
                break;
            case R.id.rb_money_two:
                img_goal_money_icon_one.setSelected(false);
                img_goal_money_icon_two.setSelected(true);
                img_goal_money_icon_three.setSelected(false);
                img_goal_money_icon_four.setSelected(false);
                img_goal_money_icon_five.setSelected(false);
                img_goal_money_icon_six.setSelected(false);
                break;
            case R.id.rb_money_three:
                img_goal_money_icon_one.setSelected(false);
                img_goal_money_icon_two.setSelected(false);
                img_goal_money_icon_three.setSelected(true);
                img_goal_money_icon_four.setSelected(false);
                img_goal_money_icon_five.setSelected(false);
                img_goal_money_icon_six.setSelected(false);
                break;
            case R.id.rb_money_four:
                img_goal_money_icon_one.setSelected(false);
                img_goal_money_icon_two.setSelected(false);
                img_goal_money_icon_three.setSelected(false);
                img_goal_money_icon_four.setSelected(true);
                img_goal_money_icon_five.setSelected(false);
                img_goal_money_icon_six.setSelected(false);
                break;
            case R.id.rb_money_five:
                img_goal_money_icon_one.setSelected(false);
                img_goal_money_icon_two.setSelected(false);
                img_goal_money_icon_three.setSelected(false);
                img_goal_money_icon_four.setSelected(false);
                img_goal_money_icon_five.setSelected(true);
                img_goal_money_icon_six.setSelected(false);
                break;
            case R.id.rb_money_six:
                img_goal_money_icon_one.setSelected(false);
                img_goal_money_icon_two.setSelected(false);
                img_goal_money_icon_three.setSelected(false);
                img_goal_money_icon_four.setSelected(false);
                img_goal_money_icon_five.setSelected(false);
                img_goal_money_icon_six.setSelected(true);
                break;
            case R.id.rb_money_seven:
                img_goal_money_icon_one.setSelected(false);
                img_goal_money_icon_two.setSelected(false);
                img_goal_money_icon_three.setSelected(false);
                img_goal_money_icon_four.setSelected(false);
                img_goal_money_icon_five.setSelected(false);
                img_goal_money_icon_six.setSelected(false);
                break;
        }
    }

    /**
     * Uses the token parameters from SignUtils plus challengeId and isStage 1, stored on the
     * shared RequestAction constant before sending. The reply arrives in onRequestSuccess or
     * onRequestFinal under selectChallengeInfo.
     */
    private void selectChallengeInfo(int challengeId){
        Map<String, Object> params= SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("isStage", 1);
        RequestAction.selectChallengeInfo.setParams(params);
        sendRequest(RequestAction.selectChallengeInfo);
    }

    //跳转定动机
    private void startMotiveActivity() {
        // Requires payInfoBean. is_BuFuZaiZhan, hitChallengeId and informationId are copied from
        // this activity's own extras with a default of 0.
        Bundle bundle=new Bundle();
        bundle.putString("payNo", payInfoBean.getPayNo());
        bundle.putInt("is_BuFuZaiZhan", getInt("is_BuFuZaiZhan",0));
        bundle.putInt("hitChallengeId", getInt("hitChallengeId",0));
        bundle.putInt("informationId", getInt("informationId",0));
        bundle.putInt("start_goal_xiangtong", xiangtong);

        // When an earlier challenge was loaded, its motive text and motive status are handed over
        // so the next screen can start from them.
        if(bufuGoalInfoBean!=null){
            bundle.putString("bufu_str", bufuGoalInfoBean.getMotive());
            bundle.putInt("bufu_status", bufuGoalInfoBean.getIsMotive());
        }
        startActivity(GoalMotiveCreateActivity.class, bundle);
        // The cached user's totalTarget and cgNum each go up by one locally, after the next screen
        // is started and before this one finishes.
        MvpAppliaction.getInstance().getUserInfo().setTotalTarget(MvpAppliaction.getInstance().getUserInfo().getTotalTarget()+1);
        MvpAppliaction.getInstance().getUserInfo().setCgNum(MvpAppliaction.getInstance().getUserInfo().getCgNum()+1);

        finish();
    }

    @Override
    public void onNoDoubleClick(View v) {
        // The time and supervision rows pass the current request to their screens and read changes
        // back in onActivityResult. text_update fetches a new set of hot marks.
        switch (v.getId()){
            case R.id.ly_time:
                Bundle bundle=new Bundle();
                bundle.putParcelable("GoalRequestBean", goalRequestBean);
                startActivityForResult(GoalTimeActivity.class, bundle, time_code);
                break;
            case R.id.text_update:
                presenter.selectHotMarks();
                break;
            case R.id.ly_supervision:
                Bundle bundle1=new Bundle();
                bundle1.putParcelable("GoalRequestBean", goalRequestBean);
                startActivityForResult(GoalSupervisionActivity.class, bundle1, supervision_code );
                break;
            case R.id.btn_start:
                // Nothing is sent unless checkGoalInfo passes.
                if(checkGoalInfo()){
                    // A zero amount skips the type choice: payType becomes -1 and the challenge is
                    // created at once. Otherwise the popup's callback sets the chosen type and
                    // then creates it.
                    if(goalRequestBean.getPayMoney()==0){
                        goalRequestBean.setPayType(-1);
                        loadingDialog.showLoadingDialog();
                        presenter.insertChallengeInfo(goalRequestBean);
                    }else{
                        payTypePopupwindow.showGoalStart(root, new PayTypePopupwindow.OnPayTypeClistener() {
                            @Override
                            public void onTiems(int type) {
                                goalRequestBean.setPayType(type);
                                loadingDialog.showLoadingDialog();
                                presenter.insertChallengeInfo(goalRequestBean);
                            }
                        });
                    }
                    // For users with no targets this report is sent right after the popup opens,
                    // whether or not a type is then picked.
                    if (presenter!=null && MvpAppliaction.getInstance().getUserInfo().getTotalTarget()==0){
                        presenter.buttonForLijikaishiCallback();
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when every check passes. Checks run in this order, and the first failure
     * is toasted: empty title (which also focuses the title and opens the keyboard), fewer than 7
     * days, isOpen -1, amount below minPrice, and for goal_Type 1 an amount below the earlier
     * total. Example: payMoney 0 with minPrice 1 toasts the minimum text ending in "1.0".
     */
    private boolean checkGoalInfo(){
        boolean is_Yes=false;
        if(TextUtils.isEmpty(et_name.getText().toString())){
            showLongToast("请填写目标名称");
            et_name.setFocusable(true);
            et_name.setFocusableInTouchMode(true);
            et_name.requestFocus();
            et_name.findFocus();
            showSoftInputFromWindow(et_name);
        }else{
            // The title is copied into the request as soon as it is non-empty, even if a later
            // check fails.
            goalRequestBean.setTitle(et_name.getText().toString());
            if(goalRequestBean.getTargetDays() < 7){
                showLongToast("请设置挑战天数");
            }else if(goalRequestBean.getIsOpen()==-1){
                showLongToast("请设置挑战公开程度");
            }else if(goalRequestBean.getPayMoney() < minPrice){
                showLongToast("最低目标金额" + minPrice);
            }else if(challengeId>0 && goal_Type == 1 && bufuGoalInfoBean!=null && bufuGoalInfoBean.getPayMoney() + bufuGoalInfoBean.getAppendMoney()> goalRequestBean.getPayMoney()){
                showLongToast("本阶段挑战金不能少于上个阶段");
            }else{
                is_Yes=true;
            }
        }

        return is_Yes;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK with an intent is applied. A cancelled child screen leaves the request
        // unchanged.
        if(resultCode==RESULT_OK){
            if(intent!=null){
                switch (requestCode){
                    case time_code:
                        // Time-screen result. Holidays, start time and visibility are taken as
                        // returned.
                        GoalRequestBean goalRequestBean1 = intent.getParcelableExtra("GoalRequestBean");
                        goalRequestBean.setHolidayDays(goalRequestBean1.getHolidayDays());

                        goalRequestBean.setStartTime(goalRequestBean1.getStartTime());
                        // Days are clamped for goal_Type 1. For example, an earlier 30 days and a
                        // chosen 21 keeps 30 and shows an error toast.
                        if(challengeId > 0 && goal_Type==1 && bufuGoalInfoBean!=null && goalRequestBean1.getTargetDays() < bufuGoalInfoBean.getTargetDays()){
                            goalRequestBean.setTargetDays(bufuGoalInfoBean.getTargetDays());
                            ToastUtils.INSTANCE.showErrorToast(this,"本阶段天数不能少于上个阶段");
                        }else{
                            goalRequestBean.setTargetDays(goalRequestBean1.getTargetDays());
                        }
                        goalRequestBean.setIsOpen(goalRequestBean1.getIsOpen());

                        String open = "";
                        if (goalRequestBean1.getIsOpen() == 0){
                            open="公开";
                        }else if (goalRequestBean1.getIsOpen() == 1){
                            open="关注可见";
                        }else if (goalRequestBean1.getIsOpen() == 2){
                            open="不公开";
                        }

                        // With 21 days, 6 holidays and isOpen 0 the label reads "目标21天 休假6天 公开".
                        text_time_content.setText("目标" + goalRequestBean.getTargetDays() + "天 休假" + goalRequestBean.getHolidayDays() + "天 " + open);
                        text_age_money.setText("你的挑战金大概为：每天"+ageMoney()+"元");
                        break;
                    case supervision_code:
                        // Supervision result. Both values feed getJianduMoney, so the label is
                        // rebuilt right after.
                        GoalRequestBean goalRequestBean2 = intent.getParcelableExtra("GoalRequestBean");
                        goalRequestBean.setIsSupervise(goalRequestBean2.getIsSupervise());
                        goalRequestBean.setCommissionRate(goalRequestBean2.getCommissionRate());
                        text_supervision_content.setText(getJianduMoney());

                        break;
                }
            }
        }
    }



    /**
     * Id of the last tapped hot-mark tag, or -1 when none was tapped. After a successful
     * zero-amount or balance payment, a value above -1 is reported through
     * createChallengeForHotMarkCallBack. Typing a different title afterwards does not reset it.
     */
    private int markId = -1;
    private void showSign() {
        // Rebuilds the tag row from signs, which is set only by the selectHotMarks reply just
        // before this call.
        ly_sign.removeAllViews();
        for (int i = 0; i < signs.size(); i++) {
            // colors and textColors each have four entries, so the loop stops after index 3. Index
            // i picks both the background and the text colour.
            if(i>3) break;

            TextView text_sign = getSignTextView(signs.get(i));
            text_sign.setBackgroundResource(colors[i]);
            text_sign.setTextColor(ContextCompat.getColor(this, textColors[i]));
            ly_sign.addView(text_sign);
        }
    }

    private int[] colors = {R.drawable.bg_goal_start_text_color_one,R.drawable.bg_goal_start_text_color_two,R.drawable.bg_goal_start_text_color_three,R.drawable.bg_goal_start_text_color_four};
    private int[] textColors = {R.color.goal_start_text_color_one,R.color.goal_start_text_color_two,R.color.goal_start_text_color_three,R.color.goal_start_text_color_four};

    /**
     * Builds one tag view with 14sp text, 5dp top and bottom margins, 5dp horizontal padding and
     * 2dp vertical padding.
     */
    private TextView getSignTextView(SignTagBean cfg) {
        TextView text_sign = new TextView(this);
        int _padding = DisplayUtils.dip2px(this, 2);
        int _margin = DisplayUtils.dip2px(this, 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin=_margin;
        params.bottomMargin=_margin;
        text_sign.setLayoutParams(params);
        text_sign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text_sign.setGravity(Gravity.LEFT);
        text_sign.setText(cfg.getMarkValue());
        text_sign.setPadding(_margin, _padding, _margin, _padding);


        // The mark id is captured in a final local so the click handler can copy the tag's text
        // into the title and remember the id.
        final int marid=cfg.getMarkId();
        text_sign.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_name.setText(((TextView) v).getText());
                markId = marid;
            }
        });
        return text_sign;
    }

    /**
     * A null or empty list leaves the buttons as they are. Otherwise all six presets are hidden
     * first, and index i of the list fills button i+1 up to index 5; entries beyond that are
     * ignored. Buttons past the list's end stay hidden, and rb_money_seven is never hidden here.
     */
    private void showMoneyStyle(List<GoalMoneyStyleBean> moneyStyles) {
        if ( moneyStyles != null && moneyStyles.size() > 0 ) {
            rb_money_one.setVisibility(View.GONE);
            rb_money_two.setVisibility(View.GONE);
            rb_money_three.setVisibility(View.GONE);
            rb_money_four.setVisibility(View.GONE);
            rb_money_five.setVisibility(View.GONE);
            rb_money_six.setVisibility(View.GONE);
            for (int i = 0; i < moneyStyles.size(); i++) {
                GoalMoneyStyleBean goalMoneyStyleBean=moneyStyles.get(i);
                switch (i){
                    // Each case stores the amount before any setChecked, so any onCheckedChanged
                    // it triggers reads the new amount. Type 1 shows the hot icon, checks this
                    // button and sets payMoney and the price label directly, which also covers a
                    // button that was already checked, where no callback fires. Type 2 shows the
                    // other icon only. If several entries have type 1, the last one wins.
                    case 0:money_one=goalMoneyStyleBean.getMoney();
                        // Indices 0 to 2 hide the second row. Later indices overwrite this, so the
                        // row ends up visible only when the list has a fourth entry.
                        ly_money_two.setVisibility(View.GONE);
                        String money_str = showMoney1(goalMoneyStyleBean.getMoney())+ "元";
                        String moneyValue = showMoney1(goalMoneyStyleBean.getMoney());
                        rb_money_one.setVisibility(View.VISIBLE);
                        img_icon_one.setVisibility(View.GONE);
                        rb_money_one.setText(money_str);
                        if(goalMoneyStyleBean.getType()==1){
                            img_icon_one.setVisibility(View.VISIBLE);
                            img_icon_one.setImageResource(R.drawable.ic_goal_start_hot);

                            rb_money_one.setChecked(true);
                            rb_money_two.setChecked(false);
                            rb_money_three.setChecked(false);
                            rb_money_four.setChecked(false);
                            rb_money_five.setChecked(false);
                            rb_money_six.setChecked(false);
                            rb_money_seven.setChecked(false);
                            goalRequestBean.setPayMoney(goalMoneyStyleBean.getMoney());
                            text_price.setText(moneyValue);
                        }else if(goalMoneyStyleBean.getType()==2){
                            img_icon_one.setVisibility(View.VISIBLE);
                            img_icon_one.setImageResource(R.drawable.ic_goal_start_tuhao);
                        }
                        break;
                    case 1:money_two=goalMoneyStyleBean.getMoney();
                        ly_money_two.setVisibility(View.GONE);
                        String money_str2 = showMoney1(goalMoneyStyleBean.getMoney())+ "元";
                        String moneyValue2 = showMoney1(goalMoneyStyleBean.getMoney());
                        rb_money_two.setVisibility(View.VISIBLE);
                        rb_money_two.setText(money_str2);
                        img_icon_two.setVisibility(View.GONE);
                        if(goalMoneyStyleBean.getType()==1){
                            img_icon_two.setVisibility(View.VISIBLE);
                            img_icon_two.setImageResource(R.drawable.ic_goal_start_hot);

                            rb_money_one.setChecked(false);
                            rb_money_two.setChecked(true);
                            rb_money_three.setChecked(false);
                            rb_money_four.setChecked(false);
                            rb_money_five.setChecked(false);
                            rb_money_six.setChecked(false);
                            rb_money_seven.setChecked(false);
                            goalRequestBean.setPayMoney(goalMoneyStyleBean.getMoney());
                            text_price.setText(moneyValue2);
                        }else if(goalMoneyStyleBean.getType()==2){
                            img_icon_two.setVisibility(View.VISIBLE);
                            img_icon_two.setImageResource(R.drawable.ic_goal_start_tuhao);
                        }
                        break;
                    case 2:money_three=goalMoneyStyleBean.getMoney();
                        ly_money_two.setVisibility(View.GONE);
                        String money_str3 = showMoney1(goalMoneyStyleBean.getMoney())+ "元";
                        String moneyValue3 = showMoney1(goalMoneyStyleBean.getMoney());
                        rb_money_three.setVisibility(View.VISIBLE);
                        rb_money_three.setText(money_str3);
                        img_icon_three.setVisibility(View.GONE);
                        if(goalMoneyStyleBean.getType()==1){
                            img_icon_three.setVisibility(View.VISIBLE);
                            img_icon_three.setImageResource(R.drawable.ic_goal_start_hot);

                            rb_money_one.setChecked(false);
                            rb_money_two.setChecked(false);
                            rb_money_three.setChecked(true);
                            rb_money_four.setChecked(false);
                            rb_money_five.setChecked(false);
                            rb_money_six.setChecked(false);
                            rb_money_seven.setChecked(false);
                            goalRequestBean.setPayMoney(goalMoneyStyleBean.getMoney());
                            text_price.setText(moneyValue3);
                        }else if(goalMoneyStyleBean.getType()==2){
                            img_icon_three.setVisibility(View.VISIBLE);
                            img_icon_three.setImageResource(R.drawable.ic_goal_start_tuhao);
                        }
                        break;
                    case 3:money_four=goalMoneyStyleBean.getMoney();
                        // A fourth entry needs the second row of buttons, so ly_money_two becomes
                        // visible.
                        ly_money_two.setVisibility(View.VISIBLE);
                        String money_str4 = showMoney1(goalMoneyStyleBean.getMoney())+ "元";
                        String moneyValue4 = showMoney1(goalMoneyStyleBean.getMoney());
                        rb_money_four.setVisibility(View.VISIBLE);
                        rb_money_four.setText(money_str4);
                        img_icon_four.setVisibility(View.GONE);
                        if(goalMoneyStyleBean.getType()==1){
                            img_icon_four.setVisibility(View.VISIBLE);
                            img_icon_four.setImageResource(R.drawable.ic_goal_start_hot);

                            rb_money_one.setChecked(false);
                            rb_money_two.setChecked(false);
                            rb_money_three.setChecked(false);
                            rb_money_four.setChecked(true);
                            rb_money_five.setChecked(false);
                            rb_money_six.setChecked(false);
                            rb_money_seven.setChecked(false);
                            goalRequestBean.setPayMoney(goalMoneyStyleBean.getMoney());
                            text_price.setText(moneyValue4);

                        }else if(goalMoneyStyleBean.getType()==2){
                            img_icon_four.setVisibility(View.VISIBLE);
                            img_icon_four.setImageResource(R.drawable.ic_goal_start_tuhao);
                        }
                        break;
                    case 4:money_five=goalMoneyStyleBean.getMoney();
                        ly_money_two.setVisibility(View.VISIBLE);
                        String money_str5 = showMoney1(goalMoneyStyleBean.getMoney())+ "元";
                        String moneyValue5 = showMoney1(goalMoneyStyleBean.getMoney());
                        rb_money_five.setVisibility(View.VISIBLE);
                        rb_money_five.setText(money_str5);
                        img_icon_five.setVisibility(View.GONE);
                        if(goalMoneyStyleBean.getType()==1){
                            img_icon_five.setVisibility(View.VISIBLE);
                            img_icon_five.setImageResource(R.drawable.ic_goal_start_hot);

                            rb_money_one.setChecked(false);
                            rb_money_two.setChecked(false);
                            rb_money_three.setChecked(false);
                            rb_money_four.setChecked(false);
                            rb_money_five.setChecked(true);
                            rb_money_six.setChecked(false);
                            rb_money_seven.setChecked(false);
                            goalRequestBean.setPayMoney(goalMoneyStyleBean.getMoney());
                            text_price.setText(moneyValue5);

                        }else if(goalMoneyStyleBean.getType()==2){
                            img_icon_five.setVisibility(View.VISIBLE);
                            img_icon_five.setImageResource(R.drawable.ic_goal_start_tuhao);
                        }
                        break;
                    case 5:money_six=goalMoneyStyleBean.getMoney();
                        ly_money_two.setVisibility(View.VISIBLE);
                        String money_str6 = showMoney1(goalMoneyStyleBean.getMoney())+ "元";
                        String moneyValue6 = showMoney1(goalMoneyStyleBean.getMoney());
                        rb_money_six.setVisibility(View.VISIBLE);
                        rb_money_six.setText(money_str6);
                        img_icon_six.setVisibility(View.GONE);
                        if(goalMoneyStyleBean.getType()==1){
                            img_icon_six.setVisibility(View.VISIBLE);
                            img_icon_six.setImageResource(R.drawable.ic_goal_start_hot);

                            rb_money_one.setChecked(false);
                            rb_money_two.setChecked(false);
                            rb_money_three.setChecked(false);
                            rb_money_four.setChecked(false);
                            rb_money_five.setChecked(false);
                            rb_money_six.setChecked(true);
                            rb_money_seven.setChecked(false);
                            goalRequestBean.setPayMoney(goalMoneyStyleBean.getMoney());
                            text_price.setText(moneyValue6);

                        }else if(goalMoneyStyleBean.getType()==2){
                            img_icon_six.setVisibility(View.VISIBLE);
                            img_icon_six.setImageResource(R.drawable.ic_goal_start_tuhao);
                        }
                        break;
                }
            }
        }
    }


    /**
     * Same format as df, so 66.0 is shown as "66".
     */
    private String showMoney1(double money){
        return df.format(money);
    }

    /**
     * 请求成功返回值
     *
     * @param success
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        // Dispatches each successful reply by its request action. Every case casts the reply
        // object to the type that action returns.
        switch (success.getRequestAction()){
            case selectCreateFirstReward:
                // The reply object is unboxed to int. Only the value 2 opens the first-goal reward
                // prompt, which is shown without a button callback.
                int typeFlag=(int)success.getHttpBean().getObject();
                if (typeFlag==2){
                    if (promptDialog==null) promptDialog=new PromptDialog(this);
                    promptDialog.showPromptDialog(true, true, true, "定下首个目标领200元红包", "现在定下你的首个目标，可获得一个最高200元的现金红包。可立即提现。", "知道了", "", null);

                }
            break;
            case goalMoneyStyle:
                // Replaces the preset buttons and may re-check the type 1 entry, which resets
                // payMoney to that amount.
                List<GoalMoneyStyleBean> moneyStyles=(List<GoalMoneyStyleBean>)success.getHttpBean().getObject();
                showMoneyStyle(moneyStyles);
                break;
            case selectCreatePageInfo:
                GoalStartTipsBean goalStartTipsBean=(GoalStartTipsBean)success.getHttpBean().getObject();

                text_tips_one.setText(goalStartTipsBean.getTips1());
                text_tips_two.setText(goalStartTipsBean.getTips2());
                break;
            case selectCreateChallengeLowerPay:
                // The reply must be a Double for this cast. The value replaces the default of 1
                // that checkGoalInfo compares against.
                minPrice = (double) success.getHttpBean().getObject();
                break;
            case selectHotMarks:
                // Stores the tags before showSign, which reads signs.
                signs=(List<SignTagBean>)success.getHttpBean().getObject();
                showSign();
                break;
            case insertChallengeInfo://创建挑战
                payInfoBean= (PayInfoBean) success.getHttpBean().getObject();
                // For a zero amount the loading dialog stays up while userPayFor0 completes the
                // order. Otherwise loading closes, and the payType in the reply chooses the route.
                if(goalRequestBean.getPayMoney()==0){
                    presenter.userPayFor0(0, payInfoBean.getPayNo());
                }else{
                    loadingDialog.dismissLoadingDialog();
                    switch (payInfoBean.getPayType()){
                        case 0://余额
                            // With no payment password set, the prompt stores pay status type 1
                            // and this class as the return target in PasswordSession before
                            // opening the settings screen.
                            if(MvpAppliaction.getInstance().getUserInfo().getIsPayPwd()==0){
                                promptDialog.showPromptDialog(false, false, true, "提示", "您未设置支付密码，是否前往设置支付密码？", "前往设置", "取消",
                                        new PromptDialog.OnPromptClickListener() {
                                            @Override
                                            public void onDetermine() {
                                                PasswordSession.getSession().putPayStatusType(1);
                                                PasswordSession.getSession().putPayPwdActivity(GoalStartActivity.class);
                                                startActivity(PayPwdSettingsActvity.class);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                            }else{
                                if(pwdDialog==null){
                                    // The forgot link stores pay status type 2 with this class as
                                    // the return target before opening the settings screen.
                                    pwdDialog=new PwdDialog(this, new PwdDialog.OnPwdClickListener() {
                                        @Override
                                        public void wangjiPwd() {
                                            PasswordSession.getSession().putPayStatusType(2);
                                            PasswordSession.getSession().putPayPwdActivity(GoalStartActivity.class);
                                            startActivity(PayPwdSettingsActvity.class);
                                        }
                                    });
                                }
                                // The dialog receives the amount through payInfoBean. The password
                                // confirmed in it goes to userPayForBalance together with the same
                                // pay number.
                                payInfoBean.setMoney(goalRequestBean.getPayMoney());
                                pwdDialog.showPwdDialog(payInfoBean, 3,new PwdDialog.PwdDialogListener() {
                                    @Override
                                    public void onDetermine(String pswd) {
                                        if(loadingDialog==null){
                                            loadingDialog=new LoadingDialog(GoalStartActivity.this);
                                        }
                                        loadingDialog.showLoadingDialog();
                                        presenter.userPayForBalance(0, payInfoBean.getPayNo(), pswd);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                            break;
                        case 1://支付宝
                            // This route reports back through the PayService listener set in
                            // initData.
                            PayService.getInstance().pay(this, payInfoBean.getOrderStr());
                            break;
                        case 2://微信
                            // This route reports back through the local broadcast handled by
                            // CommoditySpecPopupWindowReceiver.
                            WeixinPayPort.getInstance().weixinPay(this, payInfoBean);
                            break;
                    }
                }
                break;
            case selectChallengeInfo://补阵再战  根据ID查询挑战信息
                // Fills the form from the earlier challenge. The stake is pay plus append money,
                // e.g. 100 + 50 = 150.
                bufuGoalInfoBean= (GoalInfoBean) success.getHttpBean().getObject();

                double money = bufuGoalInfoBean.getPayMoney()+bufuGoalInfoBean.getAppendMoney();
                goalRequestBean.setPayMoney(money);
                // Start time is 2 when the earlier challenge's target time falls on today's date,
                // otherwise 1. Both sides are reduced to date strings before the comparison.
                if(DateUtils.getNow("yyyy-MM-dd").equals(DateUtils.format(DateUtils.parse(bufuGoalInfoBean.getTargetTime(), DateUtils.FORMAT_LONG), DateUtils.FORMAT))){
                    goalRequestBean.setStartTime(2);
                }else{
                    goalRequestBean.setStartTime(1);
                }
                goalRequestBean.setTargetDays(bufuGoalInfoBean.getTargetDays());
                // Holidays are recomputed as 30% of the days, truncated: 30 days give 9. The same
                // value is written back into the earlier challenge.
                goalRequestBean.setHolidayDays((int)(bufuGoalInfoBean.getTargetDays()*0.3));
                bufuGoalInfoBean.setHolidayDays(goalRequestBean.getHolidayDays());
                goalRequestBean.setIsOpen(bufuGoalInfoBean.getIsOpen());

                String open = "";
                if (goalRequestBean.getIsOpen() == 0){
                    open="公开";
                }else if (goalRequestBean.getIsOpen() == 1){
                    open="关注可见";
                }else if (goalRequestBean.getIsOpen() == 2){
                    open="不公开(可分享)";
                }
                text_time_content.setText("目标" + goalRequestBean.getTargetDays() + "天 休假" + goalRequestBean.getHolidayDays() + "天 " + open);

                // Supervision values are copied before the label is built, because getJianduMoney
                // reads them from the request.
                goalRequestBean.setCommissionRate(bufuGoalInfoBean.getCommissionRate());
                goalRequestBean.setIsSupervise(bufuGoalInfoBean.getIsSupervise());
                text_supervision_content.setText(getJianduMoney());

                et_name.setText(bufuGoalInfoBean.getTitle());
                // Uses exact double comparison, so a preset is checked only when it equals the
                // amount. Otherwise seven is checked first (which keeps the amount for a continued
                // goal) and the text, e.g. "150.0", goes into the custom field, whose watcher
                // parses it back to 150.
                if(money==money_one){
                    rb_money_one.setChecked(true);
                }else if(money==money_two){
                    rb_money_two.setChecked(true);
                }else if(money==money_three){
                    rb_money_three.setChecked(true);
                }else if(money==money_four){
                    rb_money_four.setChecked(true);
                }else if(money==money_five){
                    rb_money_five.setChecked(true);
                }else if(money==money_six){
                    rb_money_six.setChecked(true);
                }else{
                    rb_money_seven.setChecked(true);
                    et_money.setText(""+money);
                }

                // Ends the loading state started in initData for this lookup.
                closeLoading();
                break;
            case userPayFor0://0元支付
                loadingDialog.dismissLoadingDialog();
                // Both successful payment replies report the tapped hot mark when there is one and
                // then open the motive screen, which finishes this one.
                if(markId>-1){
                    presenter.createChallengeForHotMarkCallBack(payInfoBean.getPayNo(), markId);
                }
                startMotiveActivity();
                break;
            case userPayForBalance://余额支付
                // The password dialog exists here because the balance route always shows it before
                // this request is sent.
                pwdDialog.dismiss();
                loadingDialog.dismissLoadingDialog();
                if(markId>-1){
                    presenter.createChallengeForHotMarkCallBack(payInfoBean.getPayNo(), markId);
                }
                startMotiveActivity();
                break;
        }
    }

    private void showDefaultData(GoalRequestBean goalRequestBean){
        // Writes the time and supervision labels from the request and checks the preset equal to
        // its amount, falling back to the custom field. The visibility word stays empty when
        // isOpen is not 0, 1 or 2.
        double money = goalRequestBean.getPayMoney();

        String open = "";
        if (goalRequestBean.getIsOpen() == 0){
            open="公开";
        }else if (goalRequestBean.getIsOpen() == 1){
            open="关注可见";
        }else if (goalRequestBean.getIsOpen() == 2){
            open="不公开(可分享)";
        }
        text_time_content.setText("目标" + goalRequestBean.getTargetDays() + "天 休假" + goalRequestBean.getHolidayDays() + "天 " + open);
        text_supervision_content.setText(getJianduMoney());

        if(money==money_one){
            rb_money_one.setChecked(true);
        }else if(money==money_two){
            rb_money_two.setChecked(true);
        }else if(money==money_three){
            rb_money_three.setChecked(true);
        }else if(money==money_four){
            rb_money_four.setChecked(true);
        }else if(money==money_five){
            rb_money_five.setChecked(true);
        }else if(money==money_six){
            rb_money_six.setChecked(true);
        }else{
            rb_money_seven.setChecked(true);
            et_money.setText(""+money);
        }
    }

    private String getJianduMoney(){
        String text = "";
        // Shows self-supervision text when isSupervise is 0; any other value counts as supervised.
        // The commission is rate × amount / 100, so rate 10 and 188 give "监督佣金 ￥18.8".
        if(goalRequestBean.getIsSupervise()==0){
            text = "自行监督";
        }else{
            text = "监督佣金 ￥"+goalRequestBean.getCommissionRate()*goalRequestBean.getPayMoney()/100;
        }

        return text;
    }


    /**
     * 请求结束
     *
     * @param finals
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        // The loading dialog is closed for every action before the per-action handling.
        if(loadingDialog!=null) loadingDialog.dismissLoadingDialog();
        switch (finals.getRequestAction()){
            // These three actions only show the server's message.
            case selectCreatePageInfo:
            case insertChallengeInfo:
            case userPayFor0://0元支付
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case userPayForBalance://余额支付
                loadingDialog.dismissLoadingDialog();
                // 212: wrong payment password
                if(finals.getHttpBean().getStatusCode() != 212){
                    // Any status other than 212 closes the password dialog and shows the message
                    // as an error.
                    pwdDialog.dismiss();
                    ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                }else{
                    // For status 212 the input is cleared and the dialog closed. A prompt then
                    // offers a password reset (pay status type 2) or a retry.
                    pwdDialog.clearEdit();
                    pwdDialog.dismiss();
                    if (promptDialog == null) promptDialog = new PromptDialog(this);
                    promptDialog.showPromptDialog(true, false, false, "", "支付密码错误", "忘记密码", "重试", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            PasswordSession.getSession().putPayStatusType(2);
                            PasswordSession.getSession().putPayPwdActivity(GoalStartActivity.class);
                            startActivity(PayPwdSettingsActvity.class);
                        }

                        @Override
                        public void onCancel() {
                            // Retry reopens the same dialog type and pays with the pay number held
                            // by the dialog's own payInfoBean.
                            pwdDialog.showPwdDialog(payInfoBean, pwdDialog.getType(), new PwdDialog.PwdDialogListener() {
                                @Override
                                public void onDetermine(String pswd) {
                                    loadingDialog.showLoadingDialog();
                                    presenter.userPayForBalance(0, pwdDialog.getPayInfoBean().getPayNo(), pswd);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });
                }
                break;
            case selectChallengeInfo:
                // A failed lookup shows the message and ends the loading state started in
                // initData.
                showLongToast(finals.getHttpBean().getMessage());
                closeLoading();
                break;
        }
    }


    private void checkBufu(){
        // Applies only to a continued goal_Type 1 with the earlier challenge loaded, when the
        // chosen amount is below its pay plus append total. Example: earlier 100 + 50 and a chosen
        // preset of 88 checks seven, fills the field with "150.0", sets payMoney to 150 and toasts
        // the stage minimum.
        if(challengeId > 0 && goal_Type==1 && bufuGoalInfoBean!=null && bufuGoalInfoBean.getPayMoney() + bufuGoalInfoBean.getAppendMoney()> goalRequestBean.getPayMoney()){
            rb_money_one.setChecked(false);
            rb_money_two.setChecked(false);
            rb_money_three.setChecked(false);
            rb_money_four.setChecked(false);
            rb_money_five.setChecked(false);
            rb_money_six.setChecked(false);
            rb_money_seven.setChecked(true);
            et_money.setText(""+(bufuGoalInfoBean.getPayMoney() + bufuGoalInfoBean.getAppendMoney()));
            goalRequestBean.setPayMoney(bufuGoalInfoBean.getPayMoney() + bufuGoalInfoBean.getAppendMoney());
            showLongToast("本阶段挑战金不能少于上个阶段");
        }
    }

    class CommoditySpecPopupWindowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads weixinPayByType, which is -1 when the extra is missing. The loading dialog is
            // closed for any result.
            if ("WEIXIN_PAY_BACK_TYPE".equals(intent.getAction())) {
                int weixinPayType = intent.getIntExtra("weixinPayByType", -1);
                if (loadingDialog != null) loadingDialog.dismissLoadingDialog();
                // 0 means success and -2 means cancelled. Any other value shows weixinPayByStr, or
                // a fallback text when that is empty.
                if (weixinPayType == 0) {
                    ToastUtils.INSTANCE.showSuccessToast(GoalStartActivity.this,"支付成功");
                } else if (weixinPayType == -2) {
                    ToastUtils.INSTANCE.showErrorToast(GoalStartActivity.this,"取消支付");
                } else {
                    String error = intent.getStringExtra("weixinPayByStr");
                    if (TextUtils.isEmpty(error)) error = "未知错误";
                    ToastUtils.INSTANCE.showErrorToast(GoalStartActivity.this,error);
                }
                // Only a success moves on to the motive screen. Cancel and error leave the form
                // open so the user can try again.
                if(weixinPayType == 0) startMotiveActivity();
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handler = false;
        // The back key for a user with no targets shows the same prompt as the title arrow and
        // returns false without passing the key to the default handling. Other keys and other
        // users get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (MvpAppliaction.getInstance().getUserInfo().getTotalTarget()==0){
                promptDialog.showPromptDialog(true, false, false, "", "暂时不想发起目标？也可以去围观他人的目标获取奖励哦！", "去围观", "取消",
                        new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                HomeSession.getSession().put(HomeSession.getSession().GoalStartBack,1);
                                VersionUtils.startHomeActivity(GoalStartActivity.this);
                            }

                            @Override
                            public void onCancel() {

                            }

                        });
            }else{
                handler = super.onKeyDown(keyCode, event);
            }
        }else{
            handler = super.onKeyDown(keyCode, event);
        }

        return handler;
    }
}
