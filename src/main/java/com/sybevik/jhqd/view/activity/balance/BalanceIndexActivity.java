/*
 * Balance home screen. It first shows the cached balance, then asks BalancePresenter for tip text,
 * the current balance and the gold count, and updates the views in onRequestSuccess or
 * onRequestFinal as each request returns. A withdrawal runs as a chain of dialogs: check that a
 * payment password exists, pick a channel from a list, then either bind an account or confirm,
 * enter the password and call userBalanceWithdraw. The chosen channel is kept in payType and the
 * password dialog's bean in payInfoBean, and the retry path after status 212 reuses both.
 */
package com.sybevik.jhqd.view.activity.balance;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.balance.BalanceTipsBean;
import com.sybevik.jhqd.bean.balance.UserBalanceBean;
import com.sybevik.jhqd.bean.gold.GoldNumberBean;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.enums.TitleViewModelMenu;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.balance.BalancePresenter;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.gold.GoldIndexActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.activity.settings.UserAccountOperationActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.interfaces.balance.IBalanceView;

/**
 * 余额首页
 */

public class BalanceIndexActivity extends BaseActivity<BalancePresenter> implements IBalanceView {

    private TextView text_jinbi_number;
    private LinearLayout ly_jinbi;
    private TextView text_balance;
    private EditText text_content;
    private TextView btn_extract;
    private TextView text_call;
    private TextView text_tips;

    /**
     * Created once in initData and reused for every prompt; onRequestFinal still recreates
     * promptDialog if it is null.
     */
    private LoadingDialog loadingDialog;
    private PromptDialog promptDialog;
    private ListPopupWindow listPopupWindow;
    /**
     * Filled with the cached balance just before the password dialog opens, and passed again
     * unchanged when the user retries after a wrong password.
     */
    private PayInfoBean payInfoBean = new PayInfoBean();
    private PwdDialog pwdDialog;
    /**
     * 0 for the first withdrawal option, 1 for the second. tixianByZfb and tixianByWx set it, and
     * the later dialogs and every withdraw call read it.
     */
    private int payType;
    /**
     * Support phone number from the tips response. It stays null until that request succeeds, and
     * while it is empty a tap on the call view does nothing.
     */
    private String phoneStr;

    @Override
    protected BalancePresenter initPresenter() {
        return new BalancePresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_balance_index;
    }

    @Override
    protected String setTitleText() {
        return "余额";
    }

    @Override
    protected void initView() {
        mTitleViewNew.setTitleMode(TitleViewModelMenu.IMG_TEXT_TITLE);
        mTitleViewNew.setRightTextSize(15);
        mTitleViewNew.setRightTextColor(R.color.mytitle_title_color);//修改字体颜色
        mTitleViewNew.setRightTextContent("余额明细");
        // The right title text opens the balance list with no extras, unlike the tips span, which
        // passes balance_list_type 2.
        mTitleViewNew.setRightClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(BalanceListActivity.class);
            }
        });

        text_jinbi_number = findViewById(R.id.text_jinbi_number);
        ly_jinbi = findViewById(R.id.ly_jinbi);
        text_balance = findViewById(R.id.text_balance);
        text_content = findViewById(R.id.text_content);
        btn_extract = findViewById(R.id.btn_extract);
        text_tips = findViewById(R.id.text_tips);
        text_call = findViewById(R.id.text_call);

        // This activity is the click listener for these three views, and onNoDoubleClick handles
        // their ids.
        btn_extract.setOnClickListener(this);
        text_call.setOnClickListener(this);
        ly_jinbi.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this);
        promptDialog = new PromptDialog(this);
        listPopupWindow = new ListPopupWindow(this);
        // The forgot-password link inside the password dialog uses the same wangjiPayPwd path as
        // the prompt shown after status 212.
        pwdDialog = new PwdDialog(this, new PwdDialog.OnPwdClickListener() {
            @Override
            public void wangjiPwd() {
                wangjiPayPwd();
            }
        });
        pwdDialog.setTitle(true, "请输入本平台支付密码");

        // The label shows the cached balance until a selectUserBalance result differs from it. The
        // three requests below are independent, so their results may arrive in any order.
        double balance = MvpAppliaction.getInstance().getUserInfo().getBalance();
        text_balance.setText("￥" + balance);//设置余额
        presenter.selectBalanceContent();//获取余额相关文案
        presenter.selectUserBalance();//获取最新用户余额信息
        presenter.selectUserGoldNum();//查询金币数量
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ly_jinbi:
                //查看个人金币详情
                startActivity(GoldIndexActivity.class);
                break;
            case R.id.btn_extract:
                //未设置支付密码，提示前往设置
                if (MvpAppliaction.getInstance().getUserInfo().getIsPayPwd() == 0) {
                    promptDialog.showPromptDialog(true, false, false, "", "您未设置支付密码，是否前往设置支付密码？", "前往设置", "取消", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            PasswordSession.getSession().putPayStatusType(1);
                            PasswordSession.getSession().putPayPwdActivity(BalanceIndexActivity.class);
                            startActivity(PayPwdSettingsActvity.class);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    return;
                }
                //提现方式按版本区分
                listPopupWindow.showPopupwindow(root, "请选择提现方式", getResources().getStringArray(VersionUtils.getTixianType()), new ListPopupWindow.OnListItemClickListener() {
                    @Override
                    public void onItems(int position, Object item) {
                        switch (position) {
                            case 0:
                                //提现到支付宝
                                tixianByZfb();
                                break;
                            case 1:
                                //提现到微信
                                tixianByWx();
                                break;
                        }
                    }

                    @Override
                    public String onItemShow(int position, Object item, View view) {
                        return item.toString();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.text_call:
                //拨打客服电话
                if (!TextUtils.isEmpty(phoneStr)) {
                    PickLocalImageUtils.toTel(this, phoneStr);
                }
                break;
        }
    }

    /**
     * 提现到微信
     */
    private void tixianByWx() {
        // The second channel counts as bound when the user's openId is non-empty. Otherwise the
        // binding prompt appears instead of the confirmation.
        payType = 1;
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getOpenId())) {
            //没有绑定微信
            bangdingType();
        } else {
            //已经绑定微信
            tixianType();
        }
    }

    /**
     * 提现到支付宝
     */
    private void tixianByZfb() {
        // Same check as tixianByWx, but it uses zfbUserId for the first channel.
        payType = 0;
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getZfbUserId())) {
            //没有绑定支付宝
            bangdingType();
        } else {
            //绑定支付宝
            tixianType();
        }
    }

    /**
     * 绑定支付
     */
    private void bangdingType() {
        String content = null;
        // content stays null only if payType is neither 0 nor 1, which the two callers never
        // allow.
        if (payType == 0) {
            content = "您还没有绑定支付宝，是否前往绑定？";
        } else if (payType == 1) {
            content = "您还没有绑定微信，是否前往绑定？";
        }
        promptDialog.showPromptDialog(true, false, false, "", content, "前往绑定", "取消", new PromptDialog.OnPromptClickListener() {
            @Override
            public void onDetermine() {
                //提现账户绑定
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserInfoBean", MvpAppliaction.getInstance().getUserInfo());
                // The account type mapping is payType 0 to 3 and payType 1 to 0; bindWeixin also
                // sends 0.
                bundle.putInt("AccountType", payType == 0 ? 3 : 0);
                startActivity(UserAccountOperationActivity.class, bundle);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 提现账户
     */
    private void tixianType() {
        // payType 0 picks the first pair of channel and destination words, and any other value
        // picks the second pair.
        String content = "用户余额将提现至您绑定的" + (payType == 0 ? "支付宝" : "微信") + "账号的" + (payType == 0 ? "余额" : "钱包") + "中";
        promptDialog.showPromptDialog(true, false, false, "", content, "提现", "取消", new PromptDialog.OnPromptClickListener() {
            @Override
            public void onDetermine() {
                // The amount shown in the password dialog is the whole cached balance, since no
                // amount is read from an input. Type 4 is passed here, and the retry paths read it
                // back through getType().
                payInfoBean.setMoney(MvpAppliaction.getInstance().getUserInfo().getBalance());
                pwdDialog.showPwdDialog(payInfoBean, 4, new PwdDialog.PwdDialogListener() {
                    @Override
                    public void onDetermine(String password) {
                        loadingDialog.showLoadingDialog();
                        if (null != presenter) {
                            presenter.userBalanceWithdraw(password, payType);
                        }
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

    @Override
    protected void onRequestSuccess(ResponseSuccessAction action) {
        super.onRequestSuccess(action);
        // Each case casts getObject() to the type its own request returns, so a new request action
        // needs its own case here.
        switch (action.getRequestAction()) {
            case withdraw_tips:
                BalanceTipsBean balanceTipsBean = (BalanceTipsBean) action.getHttpBean().getObject();
                text_content.setText(balanceTipsBean.getTips());
                phoneStr = balanceTipsBean.getPhone();
                SpannableString ss = new SpannableString("客服电话：" + phoneStr);
                // Only the phone number is coloured. With the 5-character prefix and a 5-digit
                // number, the string is 10 characters long and the span covers 5 to 10.
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_color)), ss.length() - phoneStr.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text_call.setText(ss);
                break;
            case selectUserBalance://获取最新用户余额信息
                UserBalanceBean userBalanceBean = (UserBalanceBean) action.getHttpBean().getObject();
                double selectbalance = userBalanceBean.getBalance();
                // The cache, the stored user info and the label change only when the fetched value
                // differs. An equal value leaves the text set in initData.
                if (selectbalance != MvpAppliaction.getInstance().getUserInfo().getBalance()) {
                    MvpAppliaction.getInstance().getUserInfo().setBalance(selectbalance);
                    presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                    text_balance.setText("￥" + selectbalance + "元");//设置余额
                }
                SpannableString spannableString = new SpannableString("你累计通过围观他人的目标赚到了" + userBalanceBean.getFenbalance() + "元 查看明细");
                // The span covers the last 4 characters, the trailing link words; a 20-character
                // string gets the clickable range 16 to 20. The LinkMovementMethod set below is
                // needed for the span's click to fire.
                spannableString.setSpan(new OnGainMoneySpan(), spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text_tips.setText(spannableString);
                text_tips.setMovementMethod(LinkMovementMethod.getInstance());//配合spannableString实现查看明细点击事件

                break;
            case userBalanceWithdrawForZfb://前往支付宝提现
            // Both withdraw actions share this branch. The response object is the remaining
            // balance, and it is written to the cache, storage and label before the server message
            // is shown.
            case userBalanceWithdraw:
                pwdDialog.dismiss();
                double balance = (double) action.getHttpBean().getObject();
                MvpAppliaction.getInstance().getUserInfo().setBalance(balance);
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                text_balance.setText("￥" + balance + "元");//设置余额
                loadingDialog.dismissLoadingDialog();
                promptDialog.showPromptDialog(true, true, false, "", action.getHttpBean().getMessage(), "确定", "", null);
                // Any remaining balance appends the limit notice to the tips text, and each
                // successful withdrawal appends another line.
                if (balance > 0) {
                    text_content.append("\n" + "一天只能提现一次，一次提现最多2000元");
                }
                break;
            case selectUserGoldNum:
                GoldNumberBean goldNumberBean = (GoldNumberBean) action.getHttpBean().getObject();
                text_jinbi_number.setText(goldNumberBean.getGoldNum() + "金币");
                break;

        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction action) {
        switch (action.getRequestAction()) {
            case withdraw_tips:
                //清空编辑框的内容
                text_content.setText("");
                break;
            case userBalanceWithdrawForZfb://处理前往支付宝提现失败
                // Status 212 closes the password dialog and offers forgot-password or retry. A
                // retry reopens the dialog with the same bean, type and payType.
                if (action.getHttpBean().getStatusCode() == 212) {
                    pwdDialog.clearEdit();
                    loadingDialog.dismissLoadingDialog();
                    pwdDialog.dismiss();
                    if (promptDialog == null) {
                        promptDialog = new PromptDialog(this);
                    }
                    promptDialog.showPromptDialog(true, false, false, "", "支付密码错误", "忘记密码", "重试", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            wangjiPayPwd();
                        }

                        @Override
                        public void onCancel() {
                            pwdDialog.showPwdDialog(payInfoBean, pwdDialog.getType(), new PwdDialog.PwdDialogListener() {
                                @Override
                                public void onDetermine(String password) {
                                    loadingDialog.showLoadingDialog();
                                    presenter.userBalanceWithdraw(password, payType);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });
                } else {
                    pwdDialog.clearEdit();
                    loadingDialog.dismissLoadingDialog();
                    pwdDialog.dismiss();
                    promptDialog.showPromptDialog(true, true, true, "提现失败", action.getHttpBean().getMessage(), "确定", "", null);
                }
                break;
            case userBalanceWithdraw:
                // Unlike the branch above, cleanup runs before the status check, so every outcome
                // closes the loading and password dialogs.
                loadingDialog.dismissLoadingDialog();
                //清空数据，取消显示
                pwdDialog.clearEdit();
                pwdDialog.dismiss();
                if (promptDialog == null) {
                    promptDialog = new PromptDialog(this);
                }
                //支付密码错误
                if (action.getHttpBean().getStatusCode() == 212) {
                    promptDialog.showPromptDialog(true, false, false, "", "支付密码错误", "忘记密码", "重试", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            wangjiPayPwd();
                        }

                        @Override
                        public void onCancel() {
                            pwdDialog.showPwdDialog(payInfoBean, pwdDialog.getType(), new PwdDialog.PwdDialogListener() {
                                @Override
                                public void onDetermine(String password) {
                                    loadingDialog.showLoadingDialog();
                                    presenter.userBalanceWithdraw(password, payType);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });
                } else if (action.getHttpBean().getStatusCode() == 217) {
                    //提现失败，前往设置提现微信
                    promptDialog.showPromptDialog(true, true, true, "提现失败", action.getHttpBean().getMessage(), "设置提现微信", "", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            bindWeixin();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    //提现失败，提示失败信息
                    promptDialog.showPromptDialog(true, true, true, "提现失败", action.getHttpBean().getMessage(), "确定", "", null);
                }
                break;
            case selectUserBalance:
                // For selectUserBalance, status 212 only clears the password input; any other
                // status dismisses the password dialog.
                if (action.getHttpBean().getStatusCode() == 212) {
                    pwdDialog.clearEdit();
                } else {
                    pwdDialog.dismiss();
                }
                break;
            case selectUserGoldNum:
                // Shows a bare 0, without the gold suffix used on success.
                text_jinbi_number.setText("0");
                break;
        }
    }

    /**
     * 忘记密码前往设置
     */
    private void wangjiPayPwd() {
        // Status type 2 is used here, against 1 for first-time setup, and this activity is
        // recorded in the session with it.
        PasswordSession.getSession().putPayStatusType(2);
        PasswordSession.getSession().putPayPwdActivity(BalanceIndexActivity.class);
        startActivity(PayPwdSettingsActvity.class);
    }

    /**
     * 绑定微信
     */
    private void bindWeixin() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserInfoBean", MvpAppliaction.getInstance().getUserInfo());
        bundle.putInt("AccountType", 0);
        startActivity(UserAccountOperationActivity.class, bundle);
    }

    @Override
    public void onErrorContent(String content) {
        ToastUtils.INSTANCE.showLongToast(this, content);
        // Also hides the loading dialog, so an error during a withdrawal does not leave it
        // showing.
        loadingDialog.dismissLoadingDialog();
    }

    /**
     * Clickable tail of the earnings tip. It opens the balance list with balance_list_type 2 and
     * is drawn underlined in the tips colour with no shadow.
     */
    private class OnGainMoneySpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putInt("balance_list_type", 2);
            startActivity(BalanceListActivity.class, bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(ContextCompat.getColor(BalanceIndexActivity.this, R.color.balance_tips_color));
            ds.clearShadowLayer();
        }
    }
}
