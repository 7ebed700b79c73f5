/*
 * Runs the final step of creating a goal: the user sets a stake amount, the goal is checked and
 * submitted through GoalPresenter, and the stake is then paid by the route the server returns. The
 * GoalRequestBean passed in the intent is the shared state; initData, the amount menu and the
 * pay-type popup all change it. The PayInfoBean from the insert reply then drives payment. Server
 * replies arrive in onRequestSuccess and onRequestFinal, keyed by request action. The two external
 * payment routes report back through a PayService listener and a local broadcast instead. Each
 * successful path ends in startMotiveActivity, which opens the next screen and closes the earlier
 * setup screens.
 */
package com.sybevik.jhqd.view.activity.goal.advanced;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.bean.goal.GoalStartTipsBean;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.service.apay.PayService;
import com.sybevik.jhqd.service.weixinpay.WeixinPayPort;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.motive.GoalMotiveCreateActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.elseview.PayTypePopupwindow;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import java.text.DecimalFormat;

/**
 * Acts as the IGoalView for its GoalPresenter, and BaseActivity sends every presenter reply back
 * into the two onRequest callbacks below.
 */
public class GoalStartMoneyNewActivity extends BaseActivity<GoalPresenter> implements IGoalView {

    private LinearLayout ly_goal_money;
    private TextView text_goal_money;
    private PayTypePopupwindow payTypePopupwindow;
    private TextView btn_goal_start;
    private LoadingDialog loadingDialog;
    private PromptDialog promptDialog;
    private PwdDialog pwdDialog;
    private LocalBroadcastManager lbm;
    private CommoditySpecPopupWindowReceiver commoditySpecPopupWindowReceiver;
    /**
     * Stays null until insertChallengeInfo succeeds, and each later payment step reads its payNo
     * from it.
     */
    private PayInfoBean payInfoBean;
    private TextView text_goal_day;
    private EditText text_goal_tips;
    /**
     * Taken from the launching intent and changed in place by initData, the amount menu result and
     * the chosen pay type before it is sent to insertChallengeInfo.
     */
    private GoalRequestBean goalRequestBean;
    private TextView text_money;

    /**
     * Prints at most two decimals and drops trailing zeros, so 100 over 30 days shows "3.33" and
     * 100 over 10 days shows "10".
     */
    private DecimalFormat df = new DecimalFormat("0.##");


    @Override
    protected GoalPresenter initPresenter() {
        return new GoalPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goal_start_money_new;
    }

    @Override
    protected String setTitleText() {
        return "";
    }


    @Override
    protected void initView() {
        ly_goal_money = (LinearLayout) findViewById(R.id.ly_goal_money);
        text_money = (TextView) findViewById(R.id.text_money);
        text_goal_money = (TextView) findViewById(R.id.text_goal_money);
        btn_goal_start = (TextView) findViewById(R.id.btn_goal_start);
        text_goal_tips = (EditText) findViewById(R.id.text_goal_tips);
        text_goal_day = (TextView) findViewById(R.id.text_goal_day);

        ly_goal_money.setOnClickListener(this);
        btn_goal_start.setOnClickListener(this);

        mTitleViewNew.setTitleBackgroundColor(R.color.white);
    }

    @Override
    protected void initData() {
        // The caller must supply this extra, because the setters below use it straight away.
        goalRequestBean = (GoalRequestBean) getParcelable("GoalRequestBean");
        // These defaults replace whatever the caller set: a stake of 100, supervise 1, commission
        // 0. Only the amount menu can change the stake afterwards.
        goalRequestBean.setPayMoney(100);
        goalRequestBean.setIsSupervise(1);
        goalRequestBean.setCommissionRate(0);

        //这里是金额等样式的信息
        presenter.goalMoneyStyle();
        presenter.selectCreatePageInfo();

        presenter.createChallengeStepCallback(3.2);

        // Both payment callbacks are registered before any payment can start, so a result cannot
        // arrive with no handler.
        getWxPay();
        getAliPay();
    }

    /**
     * Each lazy getter builds its object once and then reuses it, so a later dismiss or clearEdit
     * acts on the same dialog that was shown.
     */
    private PayTypePopupwindow getPayTypePopupwindow() {
        if (payTypePopupwindow == null) {
            payTypePopupwindow = new PayTypePopupwindow(this);
        }
        return payTypePopupwindow;
    }

    private LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }


    private PromptDialog getPromptDialog() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);
        }
        return promptDialog;
    }

    /**
     * The forgot-password callback stores status type 2 and this class in PasswordSession before
     * it opens PayPwdSettingsActvity.
     */
    private PwdDialog getPwdDialog() {
        if (pwdDialog == null) {
            pwdDialog = new PwdDialog(this, new PwdDialog.OnPwdClickListener() {
                @Override
                public void wangjiPwd() {
                    PasswordSession.getSession().putPayStatusType(2);
                    PasswordSession.getSession().putPayPwdActivity(GoalStartMoneyNewActivity.class);
                    startActivity(PayPwdSettingsActvity.class);
                }
            });
        }
        return pwdDialog;
    }

    private void getWxPay() {
        // The null check makes the receiver register only once; onDestroy unregisters it.
        if (lbm == null) {
            lbm = LocalBroadcastManager.getInstance(this);
            commoditySpecPopupWindowReceiver = new CommoditySpecPopupWindowReceiver();
            IntentFilter filter = new IntentFilter("WEIXIN_PAY_BACK_TYPE");
            lbm.registerReceiver(commoditySpecPopupWindowReceiver, filter);
        }
    }

    private void getAliPay() {
        // PayService is a singleton holding one listener, so this replaces any earlier one;
        // onDestroy clears it again.
        PayService.getInstance().setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                ToastUtils.INSTANCE.showSuccessToast(GoalStartMoneyNewActivity.this, info);
                startMotiveActivity();
            }

            @Override
            public void onPayError(String errInfo) {
                ToastUtils.INSTANCE.showErrorToast(GoalStartMoneyNewActivity.this, errInfo);
            }
        });
    }


    /**
     * Refreshes the three amount labels from the bean. For example, a stake of 100 over 20 target
     * days gives a daily amount of "5".
     */
    private void showTipsByBottom() {
        text_goal_day.setText(new StringBuilder("目标共计")
                .append(goalRequestBean.getTargetDays())
                .append("天，每日挑战金")
                .append(df.format(goalRequestBean.getPayMoney() / goalRequestBean.getTargetDays()))
                .append("元"));
        text_goal_money.setText(new StringBuilder("").append(goalRequestBean.getPayMoney()));
        text_money.setText(new StringBuilder("￥").append(goalRequestBean.getPayMoney()));
    }


    /**
     * Forwards the int extras this activity received, each defaulting to 0, plus payNo if an
     * insert reply exists. It then raises the locally cached totalTarget and cgNum by one and
     * closes the setup screens, so Back does not return to them.
     */
    private void startMotiveActivity(){
        Bundle bundle=new Bundle();
        if (payInfoBean!=null){
            bundle.putString("payNo",payInfoBean.getPayNo());
        }
        bundle.putInt("is_BuFuZaiZhan", getInt("is_BuFuZaiZhan", 0));
        bundle.putInt("hitChallengeId", getInt("hitChallengeId", 0));
        bundle.putInt("informationId", getInt("informationId", 0));
        bundle.putInt("hitChallengeId", getInt("hitChallengeId", 0));
        bundle.putInt("start_goal_xiangtong", getInt("start_goal_xiangtong", 0));
        startActivity(GoalMotiveCreateActivity.class,bundle);
        MvpAppliaction.getInstance().getUserInfo().setTotalTarget(MvpAppliaction.getInstance().getUserInfo().getTotalTarget()+1);
        MvpAppliaction.getInstance().getUserInfo().setCgNum(MvpAppliaction.getInstance().getUserInfo().getCgNum()+1);
        // Each setup screen is finished only when ActivityCollector still holds it.
        if (ActivityCollector.isContain(GoalStartSettingsActivity.class)){
            ActivityCollector.finishByActivity(GoalStartSettingsActivity.class);
        }
        if (ActivityCollector.isContain(GoalStartTitleActivity.class)){
            ActivityCollector.finishByActivity(GoalStartTitleActivity.class);
        }
        GoalStartMoneyNewActivity.this.finish();
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.ly_goal_money:
                Bundle bundle =new Bundle();
                bundle.putParcelable("GoalRequestBean",goalRequestBean);
                // Opens the amount menu with the current bean; the chosen amount comes back in
                // onActivityResult under money_back_code.
                startActivityForResult(GoalStartMoneyMenuActivity.class, bundle, money_back_code);
                break;

            case R.id.btn_goal_start:
                if (checkGoalInfo()){
                    // A zero stake skips the pay-type popup and is submitted with pay type -1. Any
                    // other stake waits for the popup, whose selected item becomes the pay type.
                    if (goalRequestBean.getPayMoney()==0){
                        goalRequestBean.setPayType(-1);
                        getLoadingDialog().showLoadingDialog();
                        presenter.insertChallengeInfo(goalRequestBean);
                    }else {
                        getPayTypePopupwindow().showGoalStart(root, new PayTypePopupwindow.OnPayTypeClistener() {
                            @Override
                            public void onTiems(int item) {
                                goalRequestBean.setPayType(item);
                                goalRequestBean.setIsSupervise(1);
                                getLoadingDialog().showLoadingDialog();
                                presenter.insertChallengeInfo(goalRequestBean);
                            }
                        });
                    }
                    // Runs right after submission starts, whichever branch was taken, but only
                    // while the cached totalTarget is still 0. Since startMotiveActivity
                    // increments it, later submissions skip this call.
                    if (presenter!=null && MvpAppliaction.getInstance().getUserInfo().getTotalTarget()==0){
                        presenter.buttonForLijikaishiCallback();
                    }
                }
                break;
        }
    }

    /**
     * Request code matched in onActivityResult to tell the amount-menu result apart.
     */
    private final int money_back_code = 2018;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case money_back_code:
                    if (data!=null){
                        // An amount of 0 or a missing extra counts as no choice, so the previous
                        // stake and labels stay.
                        double money=data.getDoubleExtra("goal_new_money",0);
                        if (money!=0){
                            goalRequestBean.setPayMoney(money);
                            showTipsByBottom();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The checks run in order, and only the first failing one shows its toast. A goal needs a
     * title, at least 7 target days and an isOpen value other than -1.
     */
    private boolean checkGoalInfo(){
        boolean is=false;
        if (TextUtils.isEmpty(goalRequestBean.getTitle())){
            showLongToast("请填写目标名称");
        }else if (goalRequestBean.getTargetDays()<7){
            showLongToast("请设置挑战天数");
        }else if (goalRequestBean.getIsOpen()==-1){
            showLongToast("请设置挑战公开程度");
        }else {
            is=true;
        }
        return is;
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);

        switch (success.getRequestAction()){
            case selectCreatePageInfo:
                // The returned tips1 text fills the editable tips field.
                GoalStartTipsBean goalStartTipsBean=(GoalStartTipsBean) success.getHttpBean().getObject();
                if (goalStartTipsBean!=null){
                    text_goal_tips.setText(goalStartTipsBean.getTips1());
                }
                break;
            case insertChallengeInfo:
                payInfoBean=(PayInfoBean) success.getHttpBean().getObject();
                // With a zero stake the loading dialog stays open, because the userPayFor0 reply
                // still has to come. Any other stake closes it and branches on the pay type the
                // server put into the reply.
                if (goalRequestBean.getPayMoney()==0){
                    presenter.userPayFor0(0,payInfoBean.getPayNo());
                }else {
                    getLoadingDialog().dismissLoadingDialog();
                    switch (payInfoBean.getPayType()) {
                        case 0:
                            // An isPayPwd of 0 in the cached user info leads to a prompt offering
                            // the password settings screen instead of the password dialog.
                            if (MvpAppliaction.getInstance().getUserInfo().getIsPayPwd() == 0) {
                                getPromptDialog().showPromptDialog(false, false, true,
                                        "提示", "您未设置支付密码，是否前往设置支付密码？", "前往设置", "取消",
                                        new PromptDialog.OnPromptClickListener() {
                                            @Override
                                            public void onDetermine() {
                                                // Uses status type 1 here, whereas the
                                                // forgot-password paths store 2.
                                                PasswordSession.getSession().putPayStatusType(1);
                                                PasswordSession.getSession().putPayPwdActivity(GoalStartMoneyNewActivity.class);
                                                startActivity(PayPwdSettingsActvity.class);
                                            }
                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                            } else {
                                // Copies the stake into the pay info so the password dialog
                                // receives the amount with the bean.
                                payInfoBean.setMoney(goalRequestBean.getPayMoney());
                                getPwdDialog().showPwdDialog(payInfoBean, 3,
                                        new PwdDialog.PwdDialogListener() {
                                            @Override
                                            public void onDetermine(String password) {
                                                getLoadingDialog().showLoadingDialog();
                                                // The outcome returns under the userPayForBalance
                                                // action in one of the two callbacks.
                                                presenter.userPayForBalance(0, payInfoBean.getPayNo(), password);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                            }
                            break;
                        case 1:
                            // This result comes back through the PayService listener set in
                            // getAliPay, not through the presenter.
                            PayService.getInstance().pay(this, payInfoBean.getOrderStr());
                            break;
                        case 2:
                            // This result comes back as a WEIXIN_PAY_BACK_TYPE local broadcast
                            // that CommoditySpecPopupWindowReceiver handles.
                            WeixinPayPort.getInstance().weixinPay(this, payInfoBean);
                            break;
                    }
                }
                break;
            case userPayForBalance:
                // Balance payment succeeded, so the password and loading dialogs close before
                // navigating.
                getPwdDialog().dismiss();
                getLoadingDialog().dismissLoadingDialog();
                startMotiveActivity();
                break;
            case userPayFor0:
                getLoadingDialog().dismissLoadingDialog();
                // A markId extra of -1 or none at all skips the hot-mark callback; any
                // non-negative id is reported with the payNo before navigation.
                int markId=getInt("markId",-1);
                if (markId>-1){
                    presenter.createChallengeForHotMarkCallBack(payInfoBean.getPayNo(),markId);
                }
                startMotiveActivity();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        // Every failed request closes the loading dialog first, whatever its action was.
        getLoadingDialog().dismissLoadingDialog();
        switch (finals.getRequestAction()){
            case selectCreatePageInfo:
            case insertChallengeInfo:
            case userPayFor0:
            case goalMoneyStyle:
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case userPayForBalance:
                getLoadingDialog().dismissLoadingDialog();
                // Status 212 clears and hides the password dialog and shows a prompt with two
                // choices. One opens the password settings screen; the other reopens the dialog.
                if (finals.getHttpBean().getStatusCode() == 212) {
                    getPwdDialog().clearEdit();
                    getPwdDialog().dismiss();
                    getPromptDialog().showPromptDialog(true, false, false, "",
                            "支付密码错误", "忘记密码", "重试",
                            new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    PasswordSession.getSession().putPayStatusType(2);
                                    PasswordSession.getSession().putPayPwdActivity(GoalStartMoneyNewActivity.class);
                                    startActivity(PayPwdSettingsActvity.class);
                                }

                                @Override
                                public void onCancel() {
                                    // Reopens the dialog with the type and bean it already holds,
                                    // so the retry pays the same payNo.
                                    getPwdDialog().showPwdDialog(payInfoBean, getPwdDialog().getType(),
                                            new PwdDialog.PwdDialogListener() {
                                                @Override
                                                public void onDetermine(String password) {
                                                    getLoadingDialog().showLoadingDialog();
                                                    presenter.userPayForBalance(0, getPwdDialog().getPayInfoBean().getPayNo(), password);
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                }
                            });
                }else {
                    // Any other status closes the password dialog and shows the server's message.
                    getPwdDialog().dismiss();
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The PayService singleton must stop calling back into this activity once it is destroyed.
        PayService.getInstance().setListener(null);
        // Any exception from unregistering is ignored, so super.onDestroy still runs.
        try {
            lbm.unregisterReceiver(commoditySpecPopupWindowReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Turns a WeChat payment result broadcast into a toast and, only on success, moves to the next
     * screen.
     */
    private class CommoditySpecPopupWindowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WEIXIN_PAY_BACK_TYPE".equals(intent.getAction())) {
                // A missing extra gives -1, which falls to the generic error branch. A value of 0
                // means success and -2 means cancelled.
                int weixinPayType = intent.getIntExtra("weixinPayByType", -1);
                getLoadingDialog().dismissLoadingDialog();
                if (weixinPayType == 0) {
                    ToastUtils.INSTANCE.showSuccessToast(GoalStartMoneyNewActivity.this, "支付成功");
                } else if (weixinPayType == -2) {
                    ToastUtils.INSTANCE.showErrorToast(GoalStartMoneyNewActivity.this, "取消支付");
                } else {
                    String error = intent.getStringExtra("weixinPayByStr");
                    // An empty or missing error text is replaced by a fixed fallback message.
                    if (TextUtils.isEmpty(error))
                        error = "未知错误";
                    ToastUtils.INSTANCE.showErrorToast(GoalStartMoneyNewActivity.this, error);
                }
                // Navigation happens only after the success toast is shown, and never for a
                // cancelled or failed payment.
                if (weixinPayType == 0) {
                    startMotiveActivity();
                }
            }
        }
    }
}
