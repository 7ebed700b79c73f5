/*
 * Sells VIP membership. The user picks one of three plans, priced 12, 30 or 98, then picks a
 * payment method in a popup, and the presenter creates an order. The server's reply chooses the
 * payment path: PayService for type 1, WeixinPayPort for type 2, or a password-protected wallet
 * payment for type 0. Success comes back through the PayService listener, the local
 * "WEIXIN_PAY_BACK_TYPE" broadcast, or the userPayForBalance response. Each of these calls
 * vipSuccess, which re-queries the expiry date and switches the screen to renewal mode. The field
 * money and the loading and password dialogs are shared across these callbacks. The receiver
 * registered in initData is released in onDestroy.
 */
package com.sybevik.jhqd.view.activity.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.VipPresenter;
import com.sybevik.jhqd.service.apay.PayService;
import com.sybevik.jhqd.service.weixinpay.WeixinPayPort;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.elseview.PayTypePopupwindow;
import com.sybevik.jhqd.view.interfaces.user.IVipView;

/**
 * 开通VIP会员
 */
public class VipIndexActivity extends BaseActivity<VipPresenter> implements IVipView {
    private ImageView img_user_icon;   //用户头像
    private TextView text_user_nick;   //用户昵称
    private TextView btn_open_vip;   //开通/续费按钮
    private TextView text_vip_time;   //会员到期时间
    private LinearLayout ly_vip;   //会员有效期
    private LinearLayout ly_vip_one;   //套餐一
    private LinearLayout ly_vip_two;   //套餐二
    private LinearLayout ly_vip_three;   //套餐三
    /**
     * Plan prices in the order of the three layouts. money always holds the price of the currently
     * selected layout and is what createVipOrder sends.
     */
    private final double money_one = 12.00;
    private final double money_two = 30.00;
    private final double money_three = 98.00;
    /**
     * Starts at plan one to match initData, which marks ly_vip_one as selected.
     */
    private double money = money_one;

    /**
     * Created lazily on the first wallet payment and then reused, so its forgot-password listener
     * is fixed when it is first built.
     */
    private PwdDialog pwdDialog; //钱包支付
    private PayTypePopupwindow payTypePopupwindow;//支付方式选择
    private PromptDialog promptDialog;
    private LoadingDialog loadingDialog;

    /**
     * Stays null until initData runs, which is why onDestroy checks it before unregistering.
     */
    private LocalBroadcastManager lbm;
    private CommoditySpecPopupWindowReceiver commoditySpecPopupWindowReceiver;//微信支付结果通知

    @Override
    protected VipPresenter initPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_vip;
    }

    @Override
    protected String setTitleText() {
        return "开通会员";
    }

    @Override
    protected void initView() {
        mTitleView.setTitleColor(ContextCompat.getColor(this, R.color.transparent));
        mTitleView.setLeftImageResource(R.drawable.ic_goal_back_no);
        mTitleView.setTitleTextColor(ContextCompat.getColor(this, R.color.white));

        ly_vip = findViewById(R.id.ly_vip);
        ly_vip_one = findViewById(R.id.ly_vip_one);
        ly_vip_two = findViewById(R.id.ly_vip_two);
        ly_vip_three = findViewById(R.id.ly_vip_three);
        img_user_icon = findViewById(R.id.img_user_icon);
        text_user_nick = findViewById(R.id.text_user_nick);
        btn_open_vip = findViewById(R.id.btn_open_vip);
        text_vip_time = findViewById(R.id.text_vip_time);

        ly_vip_one.setOnClickListener(this);
        ly_vip_two.setOnClickListener(this);
        ly_vip_three.setOnClickListener(this);
        btn_open_vip.setOnClickListener(this);

        // Created here, before any payment callback can dismiss it; the other callbacks rely on it
        // being non-null.
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {

        GlideUtils.showCircleImage(img_user_icon, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        text_user_nick.setText(UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));
        ly_vip_one.setSelected(true);
        ly_vip_two.setSelected(false);
        ly_vip_three.setSelected(false);

        // This produces the same renewal layout as the selectUserVipInfo response, so a first-time
        // buyer and a returning member end up with the same screen.
        if(VipUtils.isVip()) {//如果已经购买vip
            ly_vip.setVisibility(View.VISIBLE);
            text_vip_time.setVisibility(View.VISIBLE);
            text_vip_time.setText("会员到期时间：" + MvpAppliaction.getInstance().getUserInfo().getVipExpireTime());
            btn_open_vip.setText("续费VIP会员");
            mTitleView.setTitleText("续费会员");
        }else{
            ly_vip.setVisibility(View.GONE);
            text_vip_time.setVisibility(View.GONE);
            btn_open_vip.setText("开通VIP会员");
            mTitleView.setTitleText("开通会员");
        }


        lbm = LocalBroadcastManager.getInstance(this);
        commoditySpecPopupWindowReceiver = new CommoditySpecPopupWindowReceiver();
        // The action string must match the check in CommoditySpecPopupWindowReceiver.onReceive, or
        // broadcasts are dropped.
        IntentFilter protocolFilter = new IntentFilter("WEIXIN_PAY_BACK_TYPE");
        lbm.registerReceiver(commoditySpecPopupWindowReceiver, protocolFilter);

        // Results for payType 1 arrive through this listener. A success shows the returned text
        // and then refreshes the VIP info.
        PayService.getInstance().setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(VipIndexActivity.this,info);
                vipSuccess();
            }

            @Override
            public void onPayError(String errInfo) {
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(VipIndexActivity.this,errInfo);
            }
        });
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Each plan case selects only its own layout and sets money. For example, tapping
        // ly_vip_two sets money to 30.00, and the next openVip sends that amount.
        switch (v.getId()) {
            case R.id.btn_open_vip:
                openVip();
                break;
            case R.id.ly_vip_one:
                ly_vip_one.setSelected(true);
                ly_vip_two.setSelected(false);
                ly_vip_three.setSelected(false);
                money = money_one;
                break;
            case R.id.ly_vip_two:
                ly_vip_one.setSelected(false);
                ly_vip_two.setSelected(true);
                ly_vip_three.setSelected(false);
                money = money_two;
                break;
            case R.id.ly_vip_three:
                ly_vip_one.setSelected(false);
                ly_vip_two.setSelected(false);
                ly_vip_three.setSelected(true);
                money = money_three;
                break;
        }
    }

    /**
     * 开通VIP
     */
    private void openVip() {
        // The popup is built once and reused for later taps.
        if (payTypePopupwindow == null) {
            payTypePopupwindow = new PayTypePopupwindow(this);
        }
        payTypePopupwindow.show(root, null, new PayTypePopupwindow.OnPayTypeClistener() {
            @Override
            public void onTiems(int item) {
                // The loading dialog stays open until the order response, or a later payment
                // callback, dismisses it.
                loadingDialog.showLoadingDialog();
                // item is the payment method picked in the popup, sent together with the current
                // plan price.
                presenter.createVipOrder(money, item);
            }
        });
    }

    /**
     * Requests the user's VIP info with the token parameters; the reply is handled by the
     * selectUserVipInfo case.
     */
    private void vipSuccess() {
        RequestAction.selectUserVipInfo.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.selectUserVipInfo);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {

            case createVipOrder://创建VIP订单
                // The server's payType, not the popup choice made here, decides which payment path
                // runs.
                PayInfoBean payInfoBean = (PayInfoBean) success.getHttpBean().getObject();
                if (payInfoBean.getPayType() == 1) {
                    PayService.getInstance().pay(this, payInfoBean.getOrderStr());
                } else if (payInfoBean.getPayType() == 2) {
                    // When weixinPay returns false no broadcast will follow, so the loading dialog
                    // is closed here. Otherwise it stays until CommoditySpecPopupWindowReceiver
                    // reports a result.
                    if (!WeixinPayPort.getInstance().weixinPay(this, payInfoBean)) {
                        loadingDialog.dismissLoadingDialog();
                    }
                } else if(payInfoBean.getPayType() == 0){//钱包支付
                    // The loading dialog closes for wallet payments because the password or prompt
                    // dialog takes over from here.
                    loadingDialog.dismissLoadingDialog();
                    // getIsPayPwd() == 0 means no payment password exists. The user is then
                    // offered the settings screen instead of the password dialog.
                    if(MvpAppliaction.getInstance().getUserInfo().getIsPayPwd() == 0){//未设置支付密码
                        if(pwdDialog != null){
                            pwdDialog.dismiss();
                        }
                        if(promptDialog == null){
                            promptDialog = new PromptDialog(this);
                        }
                        promptDialog.showPromptDialog(false, false, true, "提示", "您未设置支付密码，是否前往设置支付密码？", "前往设置", "取消", new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                // Stores status type 1 and this activity class in PasswordSession
                                // before opening PayPwdSettingsActvity; the forgot-password path
                                // stores type 2.
                                PasswordSession.getSession().putPayStatusType(1);
                                PasswordSession.getSession().putPayPwdActivity(VipIndexActivity.class);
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
                                    PasswordSession.getSession().putPayPwdActivity(VipIndexActivity.class);
                                    startActivity(PayPwdSettingsActvity.class);
                                }
                            });
                        }
                        // The chosen plan price is written onto the order bean before the dialog
                        // displays it.
                        payInfoBean.setMoney(money);
                        pwdDialog.showPwdDialog(payInfoBean, 5, new PwdDialog.PwdDialogListener() {
                            @Override
                            public void onDetermine(String password) {//发起钱包支付
                                if (loadingDialog == null) {
                                    loadingDialog = new LoadingDialog(VipIndexActivity.this);
                                }
                                loadingDialog.showLoadingDialog();
                                // Pays with type 4, using the order number from the bean held by
                                // the dialog and the password just entered.
                                presenter.userPayForBalance(4, pwdDialog.getPayInfoBean().getPayNo(), password);
                            }

                            @Override
                            public void onCancel() {
                                loadingDialog.dismissLoadingDialog();
                            }
                        });
                    }
                }
                break;
            case userPayForBalance://支付成功
                // In this class userPayForBalance is only sent from the pwdDialog callback, so
                // pwdDialog is non-null here.
                pwdDialog.dismiss();
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(VipIndexActivity.this,"VIP开通成功");
                vipSuccess();
                break;

            case selectUserVipInfo://查询会员到期时间
                // Stores the returned object's string form as the expiry time, then switches to
                // renewal mode exactly as initData does for an existing VIP.
                MvpAppliaction.getInstance().getUserInfo().setVipExpireTime(success.getHttpBean().getObject().toString());
                ly_vip.setVisibility(View.VISIBLE);
                text_vip_time.setVisibility(View.VISIBLE);
                text_vip_time.setText("会员到期时间：" + MvpAppliaction.getInstance().getUserInfo().getVipExpireTime());
                btn_open_vip.setText("续费VIP会员");
                mTitleView.setTitleText("续费会员");
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        // For these three actions, this closes the loading dialog and shows the response message
        // as an error toast. Any other action is left to the base class.
        switch (finals.getRequestAction()) {
            case createVipOrder:
            case userPayForBalance:
            case selectUserVipInfo:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(VipIndexActivity.this,finals.getHttpBean().getMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, so no broadcast can reach this
        // activity after it is destroyed.
        if (lbm != null) {
            lbm.unregisterReceiver(commoditySpecPopupWindowReceiver);
        }
        super.onDestroy();
    }

    /**
     * 微信支付通知获取
     */
    private class CommoditySpecPopupWindowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WEIXIN_PAY_BACK_TYPE".equals(intent.getAction())) {
                // Missing extras default to -1, which lands in the error branch. The code 0 means
                // success and -2 means cancelled. Any other value only closes the loading dialog.
                int weixinPayType = intent.getIntExtra("weixinPayByType", -1);
                loadingDialog.dismissLoadingDialog();
                if (weixinPayType == 0) {
                    ToastUtils.INSTANCE.showSuccessToast(VipIndexActivity.this,"支付成功");
                    vipSuccess();
                } else if (weixinPayType == -2) {
                    //取消支付
                    ToastUtils.INSTANCE.showErrorToast(VipIndexActivity.this,"取消支付");
                } else if (weixinPayType == -1) {
                    String str = intent.getStringExtra("weixinPayByStr");
                    // An empty or absent message falls back to "未知错误", so an error toast always
                    // has text.
                    if (TextUtils.isEmpty(str)) {
                        str = "未知错误";
                    }
                    ToastUtils.INSTANCE.showErrorToast(VipIndexActivity.this,str);
                }
            }
        }
    }
}
