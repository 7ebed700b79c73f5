/*
 * Lets a goal owner send a cash red packet to the friends who watched a challenge, paid by wallet
 * balance, Alipay or WeChat. initData loads the challenge, requests the onlooker count and
 * registers both payment callbacks. The count sets the minimum amount, and text watchers keep the
 * preview and error line current while typing. The send button validates input, opens a
 * payment-type popup, and the chosen type creates the order through challengeSuccessFenQian. The
 * order's pay type then picks the channel, and every successful channel ends in paySuccessFinish
 * with RESULT_OK.
 */
package com.sybevik.jhqd.view.activity.fenqian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.change.ChangeChallengeBean;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.fenqian.GoalFenqianPresenter;
import com.sybevik.jhqd.service.apay.PayService;
import com.sybevik.jhqd.service.weixinpay.WeixinPayPort;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.elseview.PayTypePopupwindow;
import com.sybevik.jhqd.view.interfaces.fenqian.IFenqianView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * @描述 发红包
 *
 */
public class GoalFenqianActivity extends BaseActivity<GoalFenqianPresenter> implements IFenqianView {

    /**
     * Challenge received through the "changeChallengeBean" extra; its id is used both for the
     * onlooker count request and for the order.
     */
    private ChangeChallengeBean changeChallengeBean;
    /**
     * Onlooker count from the server; it is the divisor for the per-person estimate and the
     * multiplier for the minimum amount.
     */
    private int circuseeNum;
    /**
     * Minimum amount, set when the count arrives as circuseeNum × biliMoney rounded up to cents;
     * it stays 0 until then.
     */
    private double minMoney;
    /**
     * Minimum yuan per onlooker; with 10 onlookers this gives 0.125, which is rounded up to 0.13.
     */
    private double biliMoney = 0.0125;
    /**
     * Upper limit in yuan for one red packet, checked both while typing and on send.
     */
    private double maxMoney = 2000;
    private EditText et_money,et_tips;
    private TextView text_tips_num,text_money,text_tips,btn_money,text_tips_error;
    /**
     * Formats with at most two decimals and no trailing zeros, so 8.0 shows as "8" and 12.5 as
     * "12.5".
     */
    private DecimalFormat df = new DecimalFormat("0.##");
    /**
     * Amount last parsed from et_money; the send check, the order request and the wallet dialog
     * all read it, so it must stay in step with the field.
     */
    private double money;
    private LoadingDialog loadingDialog;
    private PayTypePopupwindow payTypePopupwindow;
    /**
     * Index picked in the payment-type popup, sent as-is with the order request.
     */
    private int payType;
    /**
     * Order returned by challengeSuccessFenQian, holding the pay type, order number and channel
     * data; a wrong-password retry reuses it.
     */
    private PayInfoBean payInfoBean;
    private PwdDialog pwdDialog;
    private PromptDialog promptDialog;
    private LocalBroadcastManager lbm;
    /**
     * Receives WeChat payment results, which arrive as local broadcasts rather than through a
     * callback.
     */
    private CommoditySpecPopupWindowReceiver commoditySpecPopupWindowReceiver;

    @Override
    protected GoalFenqianPresenter initPresenter() {
        return new GoalFenqianPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goal_fenqian;
    }

    @Override
    protected String setTitleText() {
        return "与围观的朋友分享你成功的喜悦";
    }

    @Override
    protected void initView() {
        mTitleView.setBackgroundResource(R.color.white);
        text_tips_error = (TextView) findViewById(R.id.text_tips_error);
        text_tips = (TextView) findViewById(R.id.text_tips);
        btn_money = (TextView) findViewById(R.id.btn_money);
        et_money = (EditText) findViewById(R.id.et_money);
        et_tips = (EditText) findViewById(R.id.et_tips);
        text_money = (TextView) findViewById(R.id.text_money);
        text_tips_num = (TextView) findViewById(R.id.text_tips_num);
        btn_money.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Resets on every change, so clearing the field shows a total of 0 and an estimate
                // of "0".
                String money_str = "0";
                money = 0;

                if(!TextUtils.isEmpty(editable)) {
                    String moneyStr = editable.toString();
                    try {
                        // Text that is not a number, such as a lone ".", counts as 0.
                        money = Double.parseDouble(moneyStr);
                    } catch (NumberFormatException e) {
                        money = 0;
                    }
                    // 80% of the amount split evenly as a preview, because the platform keeps 20%;
                    // 100 yuan with 10 onlookers gives 100 × 0.8 / 10 = "8".
                    money_str = df.format(money * 0.8 / circuseeNum);
                    // The same range check the send button uses, shown as soon as the amount
                    // changes; an in-range amount hides the error line.
                    if(money > maxMoney) {
                        text_tips_error.setText("单次发红包不得超过" + maxMoney + "元");
                        text_tips_error.setVisibility(View.VISIBLE);
                    } else if(money < minMoney){
                        text_tips_error.setText("围观人数" + circuseeNum + "人，不可少于" + minMoney + "元");
                        text_tips_error.setVisibility(View.VISIBLE);
                    } else {
                        text_tips_error.setVisibility(View.GONE);
                    }
                }

                text_money.setText(df.format(money));

                // Rebuilt on each change with the count and the estimate in red; Html.fromHtml
                // turns the font and big tags into styled text.
                String conent = "本阶段共<font color='#E04241'><big><big>"+circuseeNum+"</big></big></font>人围观，预计人均得<font color='#E04241'><big>"+money_str+"</big></font>元<br>" +
                        "该金额平台抽取20%后，剩余80%会按互动权重的比例分给本目标的围观者。";
                text_tips.setText(Html.fromHtml(conent));

            }
        });


        et_tips.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int color = R.color.text_gray;
                if(!TextUtils.isEmpty(editable)) {
                    int size = editable.length();
                    // A note over 30 characters turns the counter red, for example "31/30"; the
                    // send button rejects such a note.
                    if(size > 30) {
                        color = R.color.main_red;
                    }
                    text_tips_num.setTextColor(getResources().getColor(color));
                    text_tips_num.setText(size+"/30");
                } else {
                    text_tips_num.setTextColor(getResources().getColor(R.color.text_gray));
                    text_tips_num.setText("0/30");
                }
            }
        });
    }


    @Override
    protected void initData() {
        // Must be read before the request below, which needs the challenge id.
        changeChallengeBean = (ChangeChallengeBean) getParcelable("changeChallengeBean");
        loadingDialog = new LoadingDialog(this);
        // Stays up until the count request succeeds or fails; both branches dismiss it.
        loadingDialog.showLoadingDialog();
        presenter.selectChallengeOnLookerCount(changeChallengeBean.getChallengeId());


        // Registered here and removed in onDestroy; the action string must match the one the
        // WeChat result broadcast carries.
        lbm = LocalBroadcastManager.getInstance(this);
        commoditySpecPopupWindowReceiver = new CommoditySpecPopupWindowReceiver();
        IntentFilter filter = new IntentFilter("WEIXIN_PAY_BACK_TYPE");
        lbm.registerReceiver(commoditySpecPopupWindowReceiver, filter);


        // Alipay results come back through this listener: success closes the page as the other
        // channels do, and failure shows the message and leaves the page open.
        PayService.getInstance().setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                paySuccessFinish();
            }

            @Override
            public void onPayError(String errInfo) {
                ToastUtils.INSTANCE.showErrorToast(GoalFenqianActivity.this,errInfo);
            }
        });

    }


    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_money:
                // Checks run in order and stop at the first failure: an empty amount, a note over
                // 30 characters, then the amount range.
                if(TextUtils.isEmpty(et_money.getText())) {
                    ToastUtils.INSTANCE.showErrorToast(this,"请输入红包金额");
                    return;
                }
                if(!TextUtils.isEmpty(et_tips.getText())) {
                    int size = et_tips.getText().length();
                    if(size > 30) {
                        ToastUtils.INSTANCE.showErrorToast(this,"备注不能超过30个字");
                        return;
                    }
                }

                // Uses the money the amount watcher already parsed instead of reading the field
                // again.
                if(money > maxMoney) {
                    text_tips_error.setText("单次发红包不得超过" + maxMoney + "元");
                    text_tips_error.setVisibility(View.VISIBLE);
                    return;
                } else if(money < minMoney){
                    text_tips_error.setText("围观人数" + circuseeNum + "人，不可少于" + minMoney + "元");
                    text_tips_error.setVisibility(View.VISIBLE);
                    return;
                }

                // The popup is built once and reused; the listener passed on each show starts the
                // order request with the chosen type.
                if(payTypePopupwindow==null) {
                    payTypePopupwindow = new PayTypePopupwindow(this);
                }
                payTypePopupwindow.show(root,null,new OnPayTypeListener());
                break;
        }
    }


    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectChallengeOnLookerCount:
                loadingDialog.dismissLoadingDialog();
                // The server object is the Integer count of onlookers for this challenge.
                circuseeNum = (Integer) success.getHttpBean().getObject();
                // With no onlookers there is nobody to pay, so the page closes two seconds after
                // the toast.
                if(circuseeNum == 0) {
                    ToastUtils.INSTANCE.showErrorToast(this,"没有围观者无法发红包");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 2000);
                } else {
                    minMoney = circuseeNum * biliMoney;

                    // BigDecimal.valueOf keeps the decimal form of 0.0125, so the product is
                    // exact, and ROUND_UP pushes any third decimal upward: 3 onlookers give
                    // 0.0375, which becomes 0.04 and is never below the exact share.
                    BigDecimal b1 = BigDecimal.valueOf(biliMoney).multiply(BigDecimal.valueOf(circuseeNum));
                    minMoney = b1.setScale(2, BigDecimal.ROUND_UP).doubleValue();
                    // Initial preview with an estimate of 0, shown before anything is typed.
                    String conent = "本阶段共<font color='#E04241'><big><big>"+circuseeNum+"</big></big></font>人围观，预计人均得<font color='#E04241'><big>0</big></font>元<br>" +
                            "该金额平台抽取20%后，剩余80%会按互动权重的比例分给本目标的围观者。";
                    text_tips.setText(Html.fromHtml(conent));
                }
                break;
            case challengeSuccessFenQian:
                payInfoBean = (PayInfoBean) success.getHttpBean().getObject();
                loadingDialog.dismissLoadingDialog();
                // The order's pay type picks the channel: 0 uses the wallet balance with a
                // password, 1 passes the order string to Alipay, and 2 hands the whole order to
                // WeChat.
                switch (payInfoBean.getPayType()) {
                    case 0://钱包
                        // A wallet payment needs a payment password, so a user without one is
                        // offered the setup screen and the password dialog is not opened.
                        if(MvpAppliaction.getInstance().getUserInfo().getIsPayPwd() == 0) {
                            if (promptDialog == null) {
                                promptDialog = new PromptDialog(this);
                            }
                            promptDialog.showPromptDialog(false, false, true, "提示", "您未设置支付密码，是否前往设置支付密码？", "前往设置", "取消", new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    // Status 1 and this class go into the session before the
                                    // settings screen opens; the forgot-password paths below use
                                    // status 2.
                                    PasswordSession.getSession().putPayStatusType(1);
                                    PasswordSession.getSession().putPayPwdActivity(GoalFenqianActivity.class);
                                    startActivity(PayPwdSettingsActvity.class);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            return;
                        }


                        // Created once; its forgot-password action opens password settings with
                        // status 2.
                        if(pwdDialog == null) {
                            pwdDialog = new PwdDialog(GoalFenqianActivity.this,new PwdDialog.OnPwdClickListener() {
                                @Override
                                public void wangjiPwd() {
                                    PasswordSession.getSession().putPayStatusType(2);
                                    PasswordSession.getSession().putPayPwdActivity(GoalFenqianActivity.class);
                                    startActivity(PayPwdSettingsActvity.class);
                                }
                            });
                        }

                        // The typed amount is written onto the order before the dialog shows it.
                        payInfoBean.setMoney(money);
                        pwdDialog.showPwdDialog(payInfoBean, 0, new PwdDialog.PwdDialogListener() {
                            @Override
                            public void onDetermine(String pwd) {
                                loadingDialog.showLoadingDialog();
                                // Sends the order number and the entered password; the result
                                // arrives as userPayForBalance in onRequestSuccess or
                                // onRequestFinal.
                                presenter.userPayForBalance(payInfoBean.getPayNo(),pwd);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                        break;
                    case 1://支付宝
                        PayService.getInstance().pay(this,payInfoBean.getOrderStr());
                        break;
                    case 2://微信
                        WeixinPayPort.getInstance().weixinPay(this, payInfoBean);
                        break;
                }
                break;
            case userPayForBalance:
                // A successful balance payment ends the same way as the Alipay and WeChat success
                // paths.
                paySuccessFinish();
                break;
        }
    }

    /**
     * Shared exit for every payment channel: hides whichever dialogs exist, sets RESULT_OK for the
     * caller and closes the page.
     */
    private void paySuccessFinish() {
        if(pwdDialog!=null) {
            pwdDialog.dismiss();
        }
        if(loadingDialog!=null) {
            loadingDialog.dismissLoadingDialog();
        }
        setResult(BaseActivity.RESULT_OK);
        finish();
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            // Without the onlooker count neither the minimum nor the estimate can be computed, so
            // the page shows the error and closes.
            case selectChallengeOnLookerCount:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                finish();
                break;
            // A failed order only shows the message, so the user can send again.
            case challengeSuccessFenQian:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            case userPayForBalance:
                loadingDialog.dismissLoadingDialog();
                // 212: wrong payment password
                if(finals.getHttpBean().getStatusCode() == 212) {
                    // Empties and hides the password dialog before the prompt, so a retry starts
                    // with a blank field.
                    pwdDialog.clearEdit();
                    pwdDialog.dismiss();
                    if(promptDialog == null) {
                        promptDialog = new PromptDialog(GoalFenqianActivity.this);
                    }
                    // In this prompt the confirm button means forgot password and the cancel
                    // button means retry.
                    promptDialog.showPromptDialog(true, false, false, "", "支付密码错误", "忘记密码", "重试", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            PasswordSession.getSession().putPayStatusType(2);
                            PasswordSession.getSession().putPayPwdActivity(GoalFenqianActivity.class);
                            startActivity(PayPwdSettingsActvity.class);
                        }

                        @Override
                        public void onCancel() {
                            // Retry reopens the same dialog with its stored order and type, then
                            // pays with the order number that the dialog holds.
                            pwdDialog.showPwdDialog(payInfoBean, pwdDialog.getType(), new PwdDialog.PwdDialogListener() {
                                @Override
                                public void onDetermine(String pwd) {
                                    loadingDialog.showLoadingDialog();
                                    presenter.userPayForBalance(pwdDialog.getPayInfoBean().getPayNo(), pwd);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });
                } else {
                    // Any other failure closes the password dialog and shows the server message.
                    pwdDialog.dismiss();
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Exceptions from unregistering are swallowed so that super.onDestroy always runs.
        try{
            lbm.unregisterReceiver(commoditySpecPopupWindowReceiver);
        } catch (Exception e){

        }
        super.onDestroy();
    }


    private class CommoditySpecPopupWindowReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WEIXIN_PAY_BACK_TYPE".equals(intent.getAction())) {
                // The result code defaults to -1 when it is absent, which falls into the error
                // branch below.
                int weixinPayType = intent.getIntExtra("weixinPayByType", -1);
                if(loadingDialog!=null) {
                    loadingDialog.dismissLoadingDialog();
                }
                // 0 means success and -2 means the user cancelled; any other code shows the
                // "weixinPayByStr" message, or a fixed unknown-error text when that is empty.
                if(weixinPayType == 0) {
                    paySuccessFinish();
                } else if(weixinPayType == -2){
                    ToastUtils.INSTANCE.showErrorToast(GoalFenqianActivity.this, "取消支付");
                } else {
                    String error = intent.getStringExtra("weixinPayByStr");
                    if(TextUtils.isEmpty(error)) {
                        error = "未知错误";
                    }
                    ToastUtils.INSTANCE.showErrorToast(GoalFenqianActivity.this, error);
                }
            }
        }
    }


    private class OnPayTypeListener implements PayTypePopupwindow.OnPayTypeClistener {

        @Override
        public void onTiems(int item) {
            // Stores the chosen index, shows the loading dialog and requests the order with the
            // challenge id, current amount, note text and type; the reply arrives in
            // onRequestSuccess under challengeSuccessFenQian.
            payType = item;
            loadingDialog.showLoadingDialog();
            presenter.challengeSuccessFenQian(changeChallengeBean.getChallengeId(),money,et_tips.getText(),payType);
        }
    }
}
