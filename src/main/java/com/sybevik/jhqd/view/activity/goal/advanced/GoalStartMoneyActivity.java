/*
 * Runs the stake-and-payment step of creating a goal challenge. It takes a GoalRequestBean handed
 * in by the previous screen, lets the user pick a preset amount or type a custom one, checks the
 * request and submits it through GoalPresenter. showMoneyStyle fills up to six preset radio slots
 * and the money_* fields by list position. onCheckedChanged, the amount field's listeners and its
 * text watcher keep one slot checked and keep goalRequestBean's pay money and text_price in step.
 * After insertChallengeInfo succeeds, onRequestSuccess branches on the returned pay type: a
 * zero-amount call, a balance payment behind a password dialog, Alipay through PayService, or
 * WeChat Pay, whose result comes back as a local broadcast. Each successful payment path ends in
 * startMotiveActivity.
 */
package com.sybevik.jhqd.view.activity.goal.advanced;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalMoneyStyleBean;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.bean.goal.GoalStartTipsBean;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.service.apay.PayService;
import com.sybevik.jhqd.service.weixinpay.WeixinPayPort;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.motive.GoalMotiveCreateActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.elseview.GoalStartTitleView;
import com.sybevik.jhqd.view.elseview.PayTypePopupwindow;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 目标设置，金额设置，支付
 **/
public class GoalStartMoneyActivity extends BaseActivity<GoalPresenter> implements IGoalView, RadioButton.OnCheckedChangeListener {

    /**
     * Set to GONE at the end of initView, so it is not shown on this screen.
     */
    private EditText text_tips;//简短描述

    /**
     * Slots one to six take list positions 0 to 5 in showMoneyStyle; rb_money_seven is the
     * free-amount slot that goes with et_money.
     */
    private RadioButton rb_money_one;
    private RadioButton rb_money_two;
    private RadioButton rb_money_three;
    private RadioButton rb_money_five;
    private RadioButton rb_money_four;
    private RadioButton rb_money_six;
    private RadioButton rb_money_seven;
    /**
     * Second row of slots. Positions 0 to 2 set it GONE and positions 3 to 5 set it VISIBLE, and
     * the loop runs in order, so it ends up visible only when the list has four or more entries.
     */
    private LinearLayout ly_money_two;
    /**
     * Free-amount input. Its watcher writes positive values into goalRequestBean and checks
     * rb_money_seven, while checking a preset slot empties it and removes its focusability.
     */
    private EditText et_money;

    private TextView text_age_money;//日均支付金额

    /**
     * Shows the current stake formatted with df; for example, 188.0 is shown as "188".
     */
    private TextView text_price;
    private TextView btn_start;

    /**
     * Highlight images whose selected state follows the checked slot through showGoalMoneyIcon;
     * checking the free-amount slot deselects all six.
     */
    private ImageView img_goal_money_icon_one;
    private ImageView img_goal_money_icon_two;
    private ImageView img_goal_money_icon_three;
    private ImageView img_goal_money_icon_four;
    private ImageView img_goal_money_icon_five;
    private ImageView img_goal_money_icon_six;


    /**
     * Badge for each slot. showMoneyStyle shows it only for a type 1 entry (hot drawable) or a
     * type 2 entry (tuhao drawable) and hides it otherwise.
     */
    private ImageView img_icon_one;
    private ImageView img_icon_two;
    private ImageView img_icon_three;
    private ImageView img_icon_four;
    private ImageView img_icon_five;
    private ImageView img_icon_six;

    /**
     * Filled from the GoalStartTipsBean that selectCreatePageInfo returns; left unchanged when
     * that result is null.
     */
    private TextView text_tips_one;
    private TextView text_tips_two;

    /**
     * Created once in initData. It is shown before each insertChallengeInfo or balance payment
     * request, and dismissed by the result handlers and by the WeChat broadcast.
     */
    private LoadingDialog loadingDialog;

    /**
     * Request received as a Parcelable extra. The amount, pay type, supervise flag and commission
     * rate set on this screen are written into it, and it is the object passed to
     * insertChallengeInfo.
     */
    private GoalRequestBean goalRequestBean;
    /**
     * Created the first time a balance payment needs it and reused afterwards, so the
     * wrong-password retry in onRequestFinal can reopen the same dialog with its stored type and
     * PayInfoBean.
     */
    private PwdDialog pwdDialog;

    /**
     * Formats with up to two decimals and no trailing zeros: 188.0 gives "188", 18.8 stays "18.8",
     * 3.456 gives "3.46" and 0 gives "0".
     */
    private DecimalFormat df = new DecimalFormat("0.##");

    /**
     * Kept so that onDestroy can unregister the same receiver from the same manager.
     */
    private LocalBroadcastManager lbm;
    private GoalStartTitleView mTitleView;

    /**
     * Order returned by insertChallengeInfo. Its pay number feeds the payment calls, the hot-mark
     * callback and the bundle built in startMotiveActivity, which checks it for null.
     */
    private PayInfoBean payInfoBean;
    /**
     * Opened by the start button only for a non-zero stake; its callback supplies the pay type
     * written into the request.
     */
    private PayTypePopupwindow payTypePopupwindow;

    @Override
    protected GoalPresenter initPresenter() {
        return new GoalPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goal_start_money;
    }

    @Override
    protected String setTitleText() {
        return "金额设置";
    }

    /**
     * Binds the layout's views, sends all seven money radio buttons to onCheckedChanged and sets
     * up the title view. initData's listeners and showMoneyStyle use these fields, so they must be
     * bound first.
     */
    @Override
    protected void initView() {
        text_tips = findViewById(R.id.text_tips);
        rb_money_one = findViewById(R.id.rb_money_one);
        rb_money_two = findViewById(R.id.rb_money_two);
        rb_money_three = findViewById(R.id.rb_money_three);
        rb_money_five = findViewById(R.id.rb_money_five);
        rb_money_four = findViewById(R.id.rb_money_four);
        rb_money_six = findViewById(R.id.rb_money_six);
        rb_money_seven = findViewById(R.id.rb_money_seven);
        ly_money_two = findViewById(R.id.ly_money_two);
        et_money = findViewById(R.id.et_money);
        text_age_money = findViewById(R.id.text_age_money);
        text_price = findViewById(R.id.text_price);
        btn_start = findViewById(R.id.btn_start);
        img_goal_money_icon_one = findViewById(R.id.img_goal_money_icon_one);
        img_goal_money_icon_two = findViewById(R.id.img_goal_money_icon_two);
        img_goal_money_icon_three = findViewById(R.id.img_goal_money_icon_three);
        img_goal_money_icon_four = findViewById(R.id.img_goal_money_icon_four);
        img_goal_money_icon_five = findViewById(R.id.img_goal_money_icon_five);
        img_goal_money_icon_six = findViewById(R.id.img_goal_money_icon_six);

        img_icon_one = findViewById(R.id.img_icon_one);
        img_icon_two = findViewById(R.id.img_icon_two);
        img_icon_three = findViewById(R.id.img_icon_three);
        img_icon_four = findViewById(R.id.img_icon_four);
        img_icon_five = findViewById(R.id.img_icon_five);
        img_icon_six = findViewById(R.id.img_icon_six);

        text_tips_one = findViewById(R.id.text_tips_one);
        text_tips_two = findViewById(R.id.text_tips_two);

        // Because this activity listens on every slot, the unchecking calls made inside the
        // handlers also reach onCheckedChanged, which ignores them through its isChecked test.
        rb_money_one.setOnCheckedChangeListener(this);
        rb_money_six.setOnCheckedChangeListener(this);
        rb_money_four.setOnCheckedChangeListener(this);
        rb_money_two.setOnCheckedChangeListener(this);
        rb_money_three.setOnCheckedChangeListener(this);
        rb_money_five.setOnCheckedChangeListener(this);
        rb_money_seven.setOnCheckedChangeListener(this);
        btn_start.setOnClickListener(this);

        mTitleView = findViewById(R.id.default_title_view);
        mTitleView.setTitleColorResource(R.color.white);
        mTitleView.setTitleText("设置挑战金");

        text_tips.setVisibility(View.GONE);
    }

    /**
     * Lowest stake that checkGoalInfo accepts. It is 1.0 until the selectCreateChallengeLowerPay
     * response replaces it with the server value.
     */
    private double minPrice = 1.0;

    /**
     * Prepares the request, starts the presenter lookups, registers both payment result channels
     * and wires up the free-amount field. A local default list is shown at once; the server list
     * arrives later through onRequestSuccess and goes through showMoneyStyle again.
     */
    @Override
    protected void initData() {
        // The rest of this method dereferences the bean, so the launching screen must pass it
        // under this key.
        goalRequestBean = (GoalRequestBean) getParcelable("GoalRequestBean");

        // From 23:30 on (hour 23 with minute 30 or more, or any later hour DateUtils reports), the
        // start time is set to 2; earlier, the value passed in is kept. For example, 23:29 keeps
        // it and 23:30 sets 2.
        if (DateUtils.getH() >= 23) {
            if (DateUtils.getH() == 23) {
                if (DateUtils.getMin() >= 30) {
                    goalRequestBean.setStartTime(2);
                }
            } else {
                goalRequestBean.setStartTime(2);
            }
        }

        // money_three still holds the field default 0.0 here because showMoneyStyle has not run
        // yet. With the default list below, the type 1 entry overwrites this pay money.
        goalRequestBean.setPayMoney(money_three);
        goalRequestBean.setIsSupervise(1);
        goalRequestBean.setCommissionRate(0);

        // Asks for the server's preset list; the result reaches onRequestSuccess under
        // goalMoneyStyle and runs showMoneyStyle again.
        presenter.goalMoneyStyle();

        payTypePopupwindow = new PayTypePopupwindow(this);
        loadingDialog = new LoadingDialog(GoalStartMoneyActivity.this);

        //广播注册
        lbm = LocalBroadcastManager.getInstance(this);
        // Receives WeChat Pay results for as long as this activity lives; onDestroy unregisters
        // it.
        commoditySpecPopupWindowReceiver = new CommoditySpecPopupWindowReceiver();
        IntentFilter filter = new IntentFilter("WEIXIN_PAY_BACK_TYPE");
        lbm.registerReceiver(commoditySpecPopupWindowReceiver, filter);

        //支付宝
        PayService.getInstance().setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String msg) {
                ToastUtils.INSTANCE.showSuccessToast(GoalStartMoneyActivity.this, msg);
                startMotiveActivity();
            }

            @Override
            public void onPayError(String msg) {
                ToastUtils.INSTANCE.showErrorToast(GoalStartMoneyActivity.this, msg);
            }
        });

        // Giving the field focus switches the selection to the free slot. Checking rb_money_seven
        // then runs onCheckedChanged, which refreshes the icons, the price and the keyboard.
        et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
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

            @Override
            public void afterTextChanged(Editable s) {
                // Trace: "50" sets the pay money to 50, shows "50" and checks the free slot. "" or
                // "0" with the free slot checked sets the pay money and price to 0. While a preset
                // slot is checked, an empty or zero value changes nothing. A negative value fits
                // neither branch and leaves the pay money as it was.
                try {
                    if (!TextUtils.isEmpty(s) && Double.parseDouble(s.toString()) > 0) {

                        goalRequestBean.setPayMoney(Double.parseDouble(s.toString()));
                        text_price.setText(df.format(goalRequestBean.getPayMoney()));
                        showTipsByBottom(ageMoney());

                        rb_money_one.setChecked(false);
                        rb_money_two.setChecked(false);
                        rb_money_three.setChecked(false);
                        rb_money_four.setChecked(false);
                        rb_money_five.setChecked(false);
                        rb_money_six.setChecked(false);

                        rb_money_seven.setChecked(true);
                    } else {
                        if (TextUtils.isEmpty(s) || Double.parseDouble(s.toString()) == 0) {
                            if (rb_money_seven.isChecked()) {
                                text_price.setText(df.format(0));
                                goalRequestBean.setPayMoney(0);
                                showTipsByBottom("0");
                            }
                        }
                    }
                } catch (Exception e) {
                    text_price.setText(df.format(0));
                    goalRequestBean.setPayMoney(0);
                    showTipsByBottom("0");
                }
            }
        });

        // Checking a preset slot turns off the field's focusability, so a tap has to restore it
        // before focus and the keyboard can return.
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

        // onRequestSuccess stores these results in minPrice and in the two tip texts.
        presenter.selectCreateChallengeLowerPay();
        presenter.selectCreatePageInfo();

        // Default list shown before the server list arrives. The switch key is fixed at 2, so the
        // list is 888 (type 2), 188 (type 1), 66 (type 0). In showMoneyStyle this gives slot one
        // "888元" with the tuhao badge, slot two "188元" checked with the hot badge and a stake of
        // 188, slot three "66元", and a hidden second row.
        List<GoalMoneyStyleBean> goalMoneyStyleBeans = new ArrayList<>();
        int startPointActivityCriteria = 2;
        switch (startPointActivityCriteria) {
            case 1:
                goalMoneyStyleBeans.clear();
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(88, 0));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(188, 1));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(66, 0));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(18, 0));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(888, 2));
                break;
            case 2:
                goalMoneyStyleBeans.clear();
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(888, 2));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(188, 1));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(66, 0));
                break;
            case 3:
                goalMoneyStyleBeans.clear();
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(88, 0));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(188, 1));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(66, 0));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(888, 2));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(18, 0));
                break;
            case 4:
                goalMoneyStyleBeans.clear();
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(88, 0));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(188, 1));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(66, 0));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(18, 0));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(888, 2));
                break;
            default:
                goalMoneyStyleBeans.clear();
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(88, 0));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(188, 1));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(66, 0));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(18, 0));
                goalMoneyStyleBeans.add(new GoalMoneyStyleBean(888, 2));
                break;
        }
        showMoneyStyle(goalMoneyStyleBeans);


        double moneyDev = 3.2;
        presenter.createChallengeStepCallback(moneyDev);
    }

    private void showTipsByBottom(String s) {
    }

    private PromptDialog promptDialog;

    /**
     * Creates one PromptDialog on first use, shared by the no-password prompt and the
     * wrong-password prompt.
     */
    private PromptDialog getPromptDialog() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);
        }
        return promptDialog;
    }

    /**
     * Daily share of the stake: pay money divided by target days, formatted by df; for example,
     * 188 over 10 days gives "18.8". checkGoalInfo enforces at least 7 days only at submit time,
     * so this can run earlier with whatever target days the request holds.
     */
    private String ageMoney() {
        return df.format(goalRequestBean.getPayMoney() / goalRequestBean.getTargetDays());
    }

    private CommoditySpecPopupWindowReceiver commoditySpecPopupWindowReceiver;

    /**
     * The unregister call is wrapped so that a failure there cannot skip clearing the PayService
     * listener or super.onDestroy. Clearing the listener stops the singleton from calling into a
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        try {
            lbm.unregisterReceiver(commoditySpecPopupWindowReceiver);
        } catch (Exception e) {
        }
        PayService.getInstance().setListener(null);
        super.onDestroy();
    }

    /**
     * Fires for both checks and unchecks; only checks act. A preset first empties et_money: if the
     * free slot was checked, the watcher zeroes the stake, and the case below then writes the
     * preset amount, so this order leaves the preset value in place. Each case unchecks the
     * others, and those callbacks are ignored. Afterwards the icons, price and daily share are
     * refreshed from goalRequestBean.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView.getId() != R.id.rb_money_seven) {
                et_money.setFocusable(false);
                et_money.setText(null);
            }
            switch (buttonView.getId()) {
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
                // The free slot does not set an amount; it keeps whatever pay money the watcher
                // last stored and only gives the field focus and the keyboard.
                case R.id.rb_money_seven://自由挑战
                    rb_money_one.setChecked(false);
                    rb_money_two.setChecked(false);
                    rb_money_three.setChecked(false);
                    rb_money_four.setChecked(false);
                    rb_money_six.setChecked(false);
                    rb_money_five.setChecked(false);
                    et_money.setFocusable(true);
                    et_money.setFocusableInTouchMode(true);
                    et_money.requestFocus();
                    et_money.findFocus();
                    showSoftInputFromWindow(et_money);
                    break;
                default:
                    break;
            }
            showGoalMoneyIcon(buttonView.getId());
            text_price.setText(df.format(goalRequestBean.getPayMoney()));
            showTipsByBottom(ageMoney());
        }
    }

    /**
     * Mirrors the checked slot onto the six highlight images. rb_money_seven clears all six, and
     * any other id leaves them unchanged.
     */
    private void showGoalMoneyIcon(int id) {
        switch (id) {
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
            default:
                break;
        }
    }

    /**
     * Forwards the extras this screen was started with, each defaulting to 0, plus the pay number
     * when an order exists, and opens GoalMotiveCreateActivity. It then raises the cached user's
     * total target and cgNum counters by one, closes GoalStartSettingsActivity if it is open
     * (otherwise GoalStartTitleActivity), and finishes itself. It is reached from the Alipay
     * listener, the WeChat broadcast, balance payment success and zero-amount success.
     */
    private void startMotiveActivity() {
        Bundle bundle = new Bundle();
        if (payInfoBean != null) {
            bundle.putString("payNo", payInfoBean.getPayNo());
        }
        bundle.putInt("is_BuFuZaiZhan", getInt("is_BuFuZaiZhan", 0));
        bundle.putInt("hitChallengeId", getInt("hitChallengeId", 0));
        bundle.putInt("informationId", getInt("informationId", 0));
        bundle.putInt("hitChallengeId", getInt("hitChallengeId", 0));
        bundle.putInt("start_goal_xiangtong", getInt("start_goal_xiangtong", 0));

        startActivity(GoalMotiveCreateActivity.class, bundle);

        // These are local changes to the cached user; onNoDoubleClick reads getTotalTarget to
        // decide on buttonForLijikaishiCallback.
        MvpAppliaction.getInstance().getUserInfo().setTotalTarget(MvpAppliaction.getInstance().getUserInfo().getTotalTarget() + 1);
        MvpAppliaction.getInstance().getUserInfo().setCgNum(MvpAppliaction.getInstance().getUserInfo().getCgNum() + 1);

        if (ActivityCollector.isContain(GoalStartSettingsActivity.class)) {
            ActivityCollector.finishByActivity(GoalStartSettingsActivity.class);
        } else if (ActivityCollector.isContain(GoalStartTitleActivity.class)) {
            ActivityCollector.finishByActivity(GoalStartTitleActivity.class);
        }
        finish();
    }

    /**
     * After checkGoalInfo passes, a zero stake is submitted at once with pay type -1; any other
     * stake first opens the pay-type popup and is submitted once a type is chosen. checkGoalInfo
     * rejects stakes below minPrice, so the zero path runs only when the server's minimum is 0 or
     * less.
     */
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                if (checkGoalInfo()) {

                    if (goalRequestBean.getPayMoney() == 0) {
                        goalRequestBean.setPayType(-1);
                        loadingDialog.showLoadingDialog();
                        presenter.insertChallengeInfo(goalRequestBean);
                    } else {
                        payTypePopupwindow.showGoalStart(root, new PayTypePopupwindow.OnPayTypeClistener() {
                            @Override
                            public void onTiems(int payType) {
                                goalRequestBean.setPayType(payType);
                                goalRequestBean.setIsSupervise(1);
                                loadingDialog.showLoadingDialog();
                                presenter.insertChallengeInfo(goalRequestBean);
                            }
                        });
                    }

                    // Runs right after the popup opens, before any pay type is chosen, and only
                    // for a user whose cached total target count is 0.
                    if (presenter != null && MvpAppliaction.getInstance().getUserInfo().getTotalTarget() == 0) {
                        presenter.buttonForLijikaishiCallback();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks in this order and stops at the first failure, showing a toast: a title, at least 7
     * target days, isOpen not -1, and a stake of at least minPrice. For example, a titled 10-day
     * public goal with a stake of 0.5 and minPrice 1.0 fails with "最低目标金额1.0".
     */
    private boolean checkGoalInfo() {
        boolean is = false;
        if (TextUtils.isEmpty(goalRequestBean.getTitle())) {
            showLongToast("请填写目标名称");
        } else if (goalRequestBean.getTargetDays() < 7) {
            showLongToast("请设置挑战天数");
        } else if (goalRequestBean.getIsOpen() == -1) {
            showLongToast("请设置挑战公开程度");
        } else if (goalRequestBean.getPayMoney() < minPrice) {
            showLongToast("最低目标金额" + minPrice);
        } else {
            is = true;
        }
        return is;
    }

    /**
     * Preset amounts for list positions 0 to 5, written by showMoneyStyle and read by
     * onCheckedChanged. Each stays 0.0 until a list long enough to reach its position has been
     * shown, and keeps its old value if a later list is shorter.
     */
    private double money_one;
    private double money_two;
    private double money_three;
    private double money_four;
    private double money_five;
    private double money_six;

    /**
     * A null or empty list changes nothing. Otherwise all six slots and badges are hidden, then
     * the first six entries each fill their slot's text, amount and badge; later entries are
     * ignored. A type 1 entry also checks its slot and sets the stake, so when several are type 1
     * the last one wins. Each money field is assigned before its slot is checked, so the
     * onCheckedChanged call fired by setChecked(true) reads the new amount.
     */
    private void showMoneyStyle(List<GoalMoneyStyleBean> list) {
        if (list != null && list.size() > 0) {

            rb_money_one.setVisibility(View.GONE);
            rb_money_two.setVisibility(View.GONE);
            rb_money_three.setVisibility(View.GONE);
            rb_money_four.setVisibility(View.GONE);
            rb_money_five.setVisibility(View.GONE);
            rb_money_six.setVisibility(View.GONE);

            img_icon_one.setVisibility(View.GONE);
            img_icon_two.setVisibility(View.GONE);
            img_icon_three.setVisibility(View.GONE);
            img_icon_four.setVisibility(View.GONE);
            img_icon_five.setVisibility(View.GONE);
            img_icon_six.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                GoalMoneyStyleBean style = list.get(i);
                String text = "";
                String price = "";
                switch (i) {
                    case 0:
                        money_one = style.getMoney();
                        ly_money_two.setVisibility(View.GONE);
                        text = showMoney1(style.getMoney()) + "元";
                        price = showMoney1(style.getMoney());
                        rb_money_one.setVisibility(View.VISIBLE);
                        img_icon_one.setVisibility(View.GONE);
                        rb_money_one.setText(text);

                        if (style.getType() == 1) {
                            img_icon_one.setVisibility(View.VISIBLE);
                            img_icon_one.setImageResource(R.drawable.ic_goal_start_hot);

                            rb_money_one.setChecked(true);
                            rb_money_two.setChecked(false);
                            rb_money_three.setChecked(false);
                            rb_money_four.setChecked(false);
                            rb_money_five.setChecked(false);
                            rb_money_six.setChecked(false);
                            rb_money_seven.setChecked(false);
                            goalRequestBean.setPayMoney(style.getMoney());
                            text_price.setText(price);
                        } else if (style.getType() == 2) {
                            img_icon_one.setVisibility(View.VISIBLE);
                            img_icon_one.setImageResource(R.drawable.ic_goal_start_tuhao);
                        }
                        break;
                    case 1:
                        money_two = style.getMoney();
                        ly_money_two.setVisibility(View.GONE);
                        text = showMoney1(style.getMoney()) + "元";
                        price = showMoney1(style.getMoney());
                        rb_money_two.setVisibility(View.VISIBLE);
                        rb_money_two.setText(text);

                        img_icon_two.setVisibility(View.GONE);

                        if (style.getType() == 1) {
                            img_icon_two.setVisibility(View.VISIBLE);
                            img_icon_two.setImageResource(R.drawable.ic_goal_start_hot);

                            rb_money_one.setChecked(false);
                            rb_money_two.setChecked(true);
                            rb_money_three.setChecked(false);
                            rb_money_four.setChecked(false);
                            rb_money_five.setChecked(false);
                            rb_money_six.setChecked(false);
                            rb_money_seven.setChecked(false);
                            goalRequestBean.setPayMoney(style.getMoney());
                            text_price.setText(price);
                        } else if (style.getType() == 2) {
                            img_icon_two.setVisibility(View.VISIBLE);
                            img_icon_two.setImageResource(R.drawable.ic_goal_start_tuhao);
                        }

                        break;
                    case 2:
                        money_three = style.getMoney();
                        ly_money_two.setVisibility(View.GONE);
                        text = showMoney1(style.getMoney()) + "元";
                        price = showMoney1(style.getMoney());
                        rb_money_three.setVisibility(View.VISIBLE);
                        rb_money_three.setText(text);

                        img_icon_three.setVisibility(View.GONE);

                        if (style.getType() == 1) {
                            img_icon_three.setVisibility(View.VISIBLE);
                            img_icon_three.setImageResource(R.drawable.ic_goal_start_hot);

                            rb_money_one.setChecked(false);
                            rb_money_two.setChecked(false);
                            rb_money_three.setChecked(true);
                            rb_money_four.setChecked(false);
                            rb_money_five.setChecked(false);
                            rb_money_six.setChecked(false);
                            rb_money_seven.setChecked(false);
                            goalRequestBean.setPayMoney(style.getMoney());
                            text_price.setText(price);
                        } else if (style.getType() == 2) {
                            img_icon_three.setVisibility(View.VISIBLE);
                            img_icon_three.setImageResource(R.drawable.ic_goal_start_tuhao);
                        }

                        break;
                    case 3:
                        money_four = style.getMoney();
                        ly_money_two.setVisibility(View.VISIBLE);
                        text = showMoney1(style.getMoney()) + "元";
                        price = showMoney1(style.getMoney());
                        rb_money_four.setVisibility(View.VISIBLE);
                        rb_money_four.setText(text);

                        img_icon_four.setVisibility(View.GONE);

                        if (style.getType() == 1) {
                            img_icon_four.setVisibility(View.VISIBLE);
                            img_icon_four.setImageResource(R.drawable.ic_goal_start_hot);

                            rb_money_one.setChecked(false);
                            rb_money_two.setChecked(false);
                            rb_money_three.setChecked(false);
                            rb_money_four.setChecked(true);
                            rb_money_five.setChecked(false);
                            rb_money_six.setChecked(false);
                            rb_money_seven.setChecked(false);
                            goalRequestBean.setPayMoney(style.getMoney());
                            text_price.setText(price);
                        } else if (style.getType() == 2) {
                            img_icon_four.setVisibility(View.VISIBLE);
                            img_icon_four.setImageResource(R.drawable.ic_goal_start_tuhao);
                        }

                        break;
                    case 4:
                        money_five = style.getMoney();
                        ly_money_two.setVisibility(View.VISIBLE);
                        text = showMoney1(style.getMoney()) + "元";
                        price = showMoney1(style.getMoney());
                        rb_money_five.setVisibility(View.VISIBLE);
                        rb_money_five.setText(text);

                        img_icon_five.setVisibility(View.GONE);

                        if (style.getType() == 1) {
                            img_icon_five.setVisibility(View.VISIBLE);
                            img_icon_five.setImageResource(R.drawable.ic_goal_start_hot);

                            rb_money_one.setChecked(false);
                            rb_money_two.setChecked(false);
                            rb_money_three.setChecked(false);
                            rb_money_four.setChecked(false);
                            rb_money_five.setChecked(true);
                            rb_money_six.setChecked(false);
                            rb_money_seven.setChecked(false);
                            goalRequestBean.setPayMoney(style.getMoney());
                            text_price.setText(price);
                        } else if (style.getType() == 2) {
                            img_icon_five.setVisibility(View.VISIBLE);
                            img_icon_five.setImageResource(R.drawable.ic_goal_start_tuhao);
                        }

                        break;
                    case 5:
                        money_six = style.getMoney();
                        ly_money_two.setVisibility(View.VISIBLE);
                        text = showMoney1(style.getMoney()) + "元";
                        price = showMoney1(style.getMoney());
                        rb_money_six.setVisibility(View.VISIBLE);
                        rb_money_six.setText(text);

                        img_icon_six.setVisibility(View.GONE);

                        if (style.getType() == 1) {
                            img_icon_six.setVisibility(View.VISIBLE);
                            img_icon_six.setImageResource(R.drawable.ic_goal_start_hot);

                            rb_money_one.setChecked(false);
                            rb_money_two.setChecked(false);
                            rb_money_three.setChecked(false);
                            rb_money_four.setChecked(false);
                            rb_money_five.setChecked(false);
                            rb_money_six.setChecked(true);
                            rb_money_seven.setChecked(false);
                            goalRequestBean.setPayMoney(style.getMoney());
                            text_price.setText(price);
                        } else if (style.getType() == 2) {
                            img_icon_six.setVisibility(View.VISIBLE);
                            img_icon_six.setImageResource(R.drawable.ic_goal_start_tuhao);
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    private String showMoney1(double money) {
        return df.format(money);
    }

    /**
     * Dispatches presenter results by request action. Each payload is cast from the generic
     * object, so every action must carry the type that is cast to here.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case goalMoneyStyle:
                List<GoalMoneyStyleBean> list = (List<GoalMoneyStyleBean>) success.getHttpBean().getObject();
                showMoneyStyle(list);
                break;
            case selectCreatePageInfo://目标设置各种提示
                GoalStartTipsBean tips = (GoalStartTipsBean) success.getHttpBean().getObject();
                if (tips != null) {
                    text_tips_one.setText(tips.getTips1());
                    text_tips_two.setText(tips.getTips2());
                }
                break;
            case selectCreateChallengeLowerPay://目标设置最低金额
                // Unboxes the server's minimum into minPrice for later checkGoalInfo calls.
                minPrice = (double) success.getHttpBean().getObject();
                break;
            case insertChallengeInfo://挑战信息
                payInfoBean = (PayInfoBean) success.getHttpBean().getObject();
                // For a zero stake, the loading dialog stays up during the zero-amount call, and
                // its success handler below dismisses it. Otherwise the branch follows the pay
                // type returned in PayInfoBean.
                if (goalRequestBean.getPayMoney() == 0) {//0元支付
                    presenter.userPayFor0(0, payInfoBean.getPayNo());
                } else {
                    loadingDialog.dismissLoadingDialog();
                    switch (payInfoBean.getPayType()) {
                        case 0://余额支付
                            // Without a payment password, the user is offered the settings screen.
                            // PasswordSession records status type 1 and this activity class before
                            // PayPwdSettingsActvity opens.
                            if (MvpAppliaction.getInstance().getUserInfo().getIsPayPwd() == 0) {//设置支付密码
                                getPromptDialog().showPromptDialog(false, false, true, "提示", "您未设置支付密码，是否前往设置支付密码？", "前往设置", "取消", new PromptDialog.OnPromptClickListener() {
                                    @Override
                                    public void onDetermine() {
                                        PasswordSession.getSession().putPayStatusType(1);
                                        PasswordSession.getSession().putPayPwdActivity(GoalStartMoneyActivity.class);
                                        startActivity(PayPwdSettingsActvity.class);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            } else {
                                if (pwdDialog == null) {
                                    pwdDialog = new PwdDialog(this, new PwdDialog.OnPwdClickListener() {
                                        @Override
                                        public void wangjiPwd() {
                                            PasswordSession.getSession().putPayStatusType(2);
                                            PasswordSession.getSession().putPayPwdActivity(GoalStartMoneyActivity.class);
                                            startActivity(PayPwdSettingsActvity.class);
                                        }
                                    });
                                }
                                // Copies the stake into the order for the dialog. Type 3 is passed
                                // here, and the retry path in onRequestFinal reuses it through
                                // getType.
                                payInfoBean.setMoney(Double.valueOf(goalRequestBean.getPayMoney()));
                                pwdDialog.showPwdDialog(payInfoBean, 3, new PwdDialog.PwdDialogListener() {
                                    @Override
                                    public void onDetermine(String pwd) {
                                        if (loadingDialog == null) {
                                            loadingDialog = new LoadingDialog(GoalStartMoneyActivity.this);
                                        }
                                        loadingDialog.showLoadingDialog();
                                        presenter.userPayForBalance(0, payInfoBean.getPayNo(), pwd);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                            break;
                        case 1://支付宝支付
                            // The result comes back through the PayService listener set in
                            // initData.
                            PayService.getInstance().pay(this, payInfoBean.getOrderStr());
                            break;
                        case 2://微信支付
                            // The result comes back as the WEIXIN_PAY_BACK_TYPE broadcast handled
                            // by CommoditySpecPopupWindowReceiver.
                            WeixinPayPort.getInstance().weixinPay(this, payInfoBean);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case userPayForBalance://余额支付结果回调
                // A balance payment request is sent only from the password dialog, so pwdDialog is
                // already set when this result arrives.
                pwdDialog.dismiss();
                loadingDialog.dismissLoadingDialog();
                startMotiveActivity();
                break;
            case userPayFor0:
                loadingDialog.dismissLoadingDialog();
                // A markId extra of 0 or more triggers the hot-mark callback with the order's pay
                // number before moving on; a missing extra reads as -1 and skips it.
                int hitMark = getInt("markId", -1);
                if (hitMark > -1) {
                    presenter.createChallengeForHotMarkCallBack(payInfoBean.getPayNo(), hitMark);
                }
                startMotiveActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the loading dialog for every finished request, then shows the server message for
     * the listed actions. For a balance payment, status 212 clears and closes the password dialog
     * and offers a reset or a retry; any other status closes it and shows the message as an error
     * toast.
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        if (loadingDialog != null)
            loadingDialog.dismissLoadingDialog();
        switch (finals.getRequestAction()) {
            case goalMoneyStyle:
            case selectCreatePageInfo:
            case insertChallengeInfo:
            case userPayFor0:
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case userPayForBalance://余额支付
                loadingDialog.dismissLoadingDialog();
                if (finals.getHttpBean().getStatusCode() == 212) {//支付密码不正确
                    pwdDialog.clearEdit();
                    pwdDialog.dismiss();
                    getPromptDialog().showPromptDialog(true, false, false, "", "支付密码错误", "忘记密码", "重试", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            PasswordSession.getSession().putPayStatusType(2);
                            PasswordSession.getSession().putPayPwdActivity(GoalStartMoneyActivity.class);
                            startActivity(PayPwdSettingsActvity.class);
                        }

                        @Override
                        public void onCancel() {
                            // Retry reopens the same dialog with its stored type and order, and
                            // takes the pay number from the dialog's own PayInfoBean.
                            pwdDialog.showPwdDialog(payInfoBean, pwdDialog.getType(), new PwdDialog.PwdDialogListener() {
                                @Override
                                public void onDetermine(String pwd) {
                                    loadingDialog.showLoadingDialog();
                                    presenter.userPayForBalance(0, pwdDialog.getPayInfoBean().getPayNo(), pwd);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });
                } else {
                    pwdDialog.dismiss();
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the WeChat Pay result broadcast. Code 0 shows success and leads to
     * startMotiveActivity, and -2 shows a cancel. Any other code shows the weixinPayByStr extra or
     * a fallback text; a missing code reads as -1 and falls into that error branch.
     */
    private class CommoditySpecPopupWindowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WEIXIN_PAY_BACK_TYPE".equals(intent.getAction())) {
                int weixinPayByType = intent.getIntExtra("weixinPayByType", -1);
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                if (weixinPayByType == 0) {
                    ToastUtils.INSTANCE.showSuccessToast(GoalStartMoneyActivity.this, "支付成功");
                } else if (weixinPayByType == -2) {
                    ToastUtils.INSTANCE.showErrorToast(GoalStartMoneyActivity.this, "取消支付");
                } else {
                    String error = intent.getStringExtra("weixinPayByStr");
                    if (TextUtils.isEmpty(error)) {
                        error = "未知错误";
                    }
                    ToastUtils.INSTANCE.showErrorToast(GoalStartMoneyActivity.this, error);
                }
                //支付成功后增加目标数
                if (weixinPayByType == 0) {
                    startMotiveActivity();
                }
            }
        }
    }

}
