/*
 * Shows the user's balance and runs a withdrawal to Alipay or WeChat. It starts from the cached
 * balance, asks the presenter for withdrawal tips and the current balance, then handles the
 * replies in onRequestSuccess and onRequestFinal, which switch on the request action. A withdrawal
 * passes through a fixed chain: check that a pay password is set, pick a channel, check that the
 * account is bound, confirm, then enter the password. The chain carries an int type (0 Alipay, 1
 * WeChat) from step to step and ends in a signed request. Every reply updates the shared user info
 * bean held by the application and the balance text on screen.
 */
package com.sybevik.jhqd.view.activity.balance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.balance.BalanceTipsBean;
import com.sybevik.jhqd.bean.balance.UserBalanceBean;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.balance.BalancePresenter;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.activity.settings.UserAccountOperationActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.interfaces.balance.IBalanceView;

import java.util.Map;

public class BalanceOutActivity extends BaseActivity<BalancePresenter> implements IBalanceView, View.OnClickListener {

    /**
     * text_content shows the withdrawal tips, and tapping it dials phoneStr; btn_extract starts
     * the withdrawal chain.
     */
    private TextView text_balance, text_content, btn_extract;
    private PromptDialog promptDialog;
    private ListPopupWindow listPopupWindow;
    private PwdDialog pwdDialog;
    /**
     * Set only by a withdraw_tips success, so it stays null until then and taps on text_content do
     * nothing before that.
     */
    private String phoneStr;
    /**
     * Shown once the password is entered and hidden by both the success and the final handler for
     * the withdraw actions.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected BalancePresenter initPresenter() {
        return new BalancePresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_balance_out;
    }

    @Override
    protected String setTitleText() {
        return "余额";
    }

    @Override
    protected void initView() {
        // The right-hand title text opens the balance detail list.
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
        mTitleView.setRightTextContent("余额明细");
        mTitleView.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BalanceListActivity.class);
            }
        });

        text_balance = (TextView) findViewById(R.id.text_balance);
        text_content = (TextView) findViewById(R.id.text_content);
        btn_extract = (TextView) findViewById(R.id.btn_extract);

        // Both clicks go to the single onClick switch below, keyed by view id.
        btn_extract.setOnClickListener(this);
        text_content.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The dialogs are built here rather than in initView; the password dialog's
        // forgot-password callback sets pay status type 2 and then opens the pay password
        // settings, the same steps as the no-password prompt in onClick.
        loadingDialog = new LoadingDialog(this);
        promptDialog = new PromptDialog(this);
        listPopupWindow = new ListPopupWindow(this);
        pwdDialog = new PwdDialog(this, new PwdDialog.OnPwdClickListener() {
            @Override
            public void wangjiPwd() {
                PasswordSession.getSession().putPayStatusType(2);
                startActivity(PayPwdSettingsActvity.class);
            }
        });

        // The cached balance is shown at once; a selectUserBalance reply replaces it only if the
        // server value differs.
        double balance = MvpAppliaction.getInstance().userInfoBean.getBalance();
        text_balance.setText("￥" + balance);

        presenter.selectBalanceContent();
        presenter.selectUserBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_extract:

                // A value of 0 leads to a prompt to set the pay password; any other value goes on
                // to the channel choice.
                if (MvpAppliaction.getInstance().userInfoBean.getIsPayPwd() == 0) {
                    promptDialog.showPromptDialog(true, false, false, "",
                            "您未设置支付密码，是否前往设置支付密码？", "前往设置", "取消",
                            new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    PasswordSession.getSession().putPayStatusType(2);
                                    startActivity(PayPwdSettingsActvity.class);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    // Items come from the tixiantype string array; index 0 calls tixianByZfb,
                    // index 1 calls tixianByWx, and any other index does nothing.
                    listPopupWindow.showPopupwindow(root, "请选择提现方式", getResources().getStringArray(R.array.tixiantype),
                            new ListPopupWindow.OnListItemClickListener() {
                                @Override
                                public void onItems(int item, Object itemName) {
                                    switch (item) {
                                        case 0: //支付宝
                                            tixianByZfb();
                                            break;
                                        case 1:
                                            tixianByWx();
                                            break;
                                    }
                                }

                                @Override
                                public String onItemShow(int item, Object itemName, View view) {
                                    return itemName.toString();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }

                break;
            case R.id.text_content:
                // Skips dialing while the tips (and so the phone) have not arrived or came back
                // empty.
                if (!TextUtils.isEmpty(phoneStr)) {
                    PickLocalImageUtils.toTel(this, phoneStr);
                }
                break;
        }
    }

    /**
     * 微信提现
     */
    private void tixianByWx() {
        // An empty openId means WeChat is unbound, so the user is sent to bind (type 1); otherwise
        // the withdrawal goes ahead.
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().userInfoBean.getOpenId())) {
            bangdingType(1);
        } else {
            tixianType(1);
        }
    }

    /**
     * 支付宝提现
     */
    private void tixianByZfb() {
        // Same check as tixianByWx, using zfbUserId and type 0.
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().userInfoBean.getZfbUserId())) {
            bangdingType(0);
        } else {
            tixianType(0);
        }
    }

    /**
     * 去绑定
     *
     * @param type 微信为1 支付宝为0
     */
    private void bangdingType(final int type) {
        // content stays null for any type other than 0 or 1; both callers pass only 0 or 1.
        String content = null;
        if (type == 0) {
            content = "您还没有绑定支付宝，是否前往绑定？";
        } else if (type == 1) {
            content = "您还没有绑定微信，是否前往绑定？";
        }
        promptDialog.showPromptDialog(true, false, false, "", content, "前往绑定", "取消",
                new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("UserInfoBean", MvpAppliaction.getInstance().userInfoBean);
                        // The channel type is mapped into a different code for the account screen:
                        // type 0 sends AccountType 3, type 1 sends 0, together with the cached
                        // user info bean.
                        bundle.putInt("AccountType", type == 0 ? 3 : 0);
                        startActivity(UserAccountOperationActivity.class, bundle);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 提现
     *
     * @param type 微信为1 支付宝为0
     */
    private void tixianType(final int type) {
        // The type picks both wording pairs; for example, type 0 gives the Alipay name and the
        // word for balance.
        promptDialog.showPromptDialog(true, false, false, "", "用户余额将提现至您绑定的" + (type == 0 ? "支付宝" : "微信") + "账号的" + (type == 0 ? "余额" : "钱包") + "中",
                "提现", "取消",
                new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        // The amount shown in the password dialog is the whole cached balance; the
                        // request itself carries only token parameters and the password, not an
                        // amount.
                        PayInfoBean payInfoBean = new PayInfoBean();
                        payInfoBean.setMoney(MvpAppliaction.getInstance().userInfoBean.getBalance());

                        pwdDialog.showPwdDialog(payInfoBean, 4, new PwdDialog.PwdDialogListener() {
                            @Override
                            public void onDetermine(String password) {
                                // The loading dialog opens before the request, so every withdraw
                                // reply path must dismiss it.
                                loadingDialog.showLoadingDialog();
                                userBalanceWithdraw(password, type);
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
    }

    private void userBalanceWithdraw(String pwd, int type) {
        // Starts from SignUtils' token parameter map and adds the password; the type then picks
        // the request action, and a type other than 0 or 1 sends nothing.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("payPassword", pwd);
        //1微信提现方式
        if (type == 1) {
            // Parameters are stored on the RequestAction enum constant itself, so they must be set
            // right before sendRequest uses them.
            RequestAction.userBalanceWithdraw.setParams(params);
            sendRequest(RequestAction.userBalanceWithdraw);
        }
        //0支付宝提现方式
        else if (type == 0) {
            RequestAction.userBalanceWithdrawForZfb.setParams(params);
            sendRequest(RequestAction.userBalanceWithdrawForZfb);
        }
    }


    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        // The base handler runs first, then the reply is routed by its request action.
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case userBalanceWithdraw:
            case userBalanceWithdrawForZfb:
                pwdDialog.dismiss();
                // For both channels the reply object is the new balance as a double. It becomes
                // the cached balance, is persisted through the presenter and shown with the 元
                // suffix before the server message appears.
                double balance = (double) success.getHttpBean().getObject();
                MvpAppliaction.getInstance().userInfoBean.setBalance(balance);
                presenter.insertUserInfo(MvpAppliaction.getInstance().userInfoBean);
                text_balance.setText("￥" + balance + "元");
                loadingDialog.dismissLoadingDialog();
                promptDialog.showPromptDialog(true, true, false, "",success.getHttpBean().getMessage(),"确定","",null);
                break;
            case selectUserBalance: //余额
                double newBalance = ((UserBalanceBean) success.getHttpBean().getObject()).getBalance();
                // Only a differing balance is written back and persisted; an equal value leaves
                // the cache, storage and text alone.
                if (newBalance != MvpAppliaction.getInstance().userInfoBean.getBalance()) {
                    MvpAppliaction.getInstance().userInfoBean.setBalance(newBalance);
                    presenter.insertUserInfo(MvpAppliaction.getInstance().userInfoBean);
                    text_balance.setText("￥" + newBalance + "元");
                }

                break;
            case withdraw_tips:
                // The tips text fills text_content, and the phone is kept for the tap-to-dial
                // handler.
                BalanceTipsBean balanceTipsBean = (BalanceTipsBean) success.getHttpBean().getObject();
                text_content.setText(balanceTipsBean.getTips());
                phoneStr = balanceTipsBean.getPhone();
                break;

        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        switch (finals.getRequestAction()) {
            case userBalanceWithdraw:
            case userBalanceWithdrawForZfb:
                // A withdraw that ends here clears the password input, hides both dialogs and
                // shows the server message under a failure title.
                pwdDialog.clearEdit();
                loadingDialog.dismissLoadingDialog();
                pwdDialog.dismiss();
                promptDialog.showPromptDialog(true, true, true, "提现失败",finals.getHttpBean().getMessage(),"确定","",null);
                break;
            case selectUserBalance:
                // Status 212 keeps the password dialog open with its input cleared; any other
                // status dismisses it.
                if (finals.getHttpBean().getStatusCode() == 212) {
                    pwdDialog.clearEdit();
                } else {
                    pwdDialog.dismiss();
                }
                break;
            case withdraw_tips:
                // The server message replaces the tips text; phoneStr is left unchanged, so
                // tapping still does nothing if no tips arrived.
                text_content.setText(finals.getHttpBean().getMessage());
                break;
        }
    }
}
