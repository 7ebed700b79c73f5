/*
 * Lets the user spend a fixed 5000 coins on one month of VIP. If the locally held balance is too
 * low, it offers a rating popup that can earn coins instead. A purchase is a chain of presenter
 * requests whose replies arrive in onRequestSuccess or onRequestFinal. createVipOrder opens the
 * password dialog, the password sends goldPayCallBack, and its success sends selectUserVipInfo,
 * which updates the balance and the shown expiry time. The reward path shares isSuccessPinglun
 * between the popup listener, TimeCount and onRestart: the timer sets the flag after 15 seconds,
 * and the next restart claims the reward if the flag is set.
 */
package com.sybevik.jhqd.view.activity.gold;

import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.gold.SongGoldBean;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.gold.GoldPresenter;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.elseview.PingFenPopupwindow;
import com.sybevik.jhqd.view.interfaces.gold.IGoldView;

public class GoldVipActivity extends BaseActivity<GoldPresenter> implements IGoldView {

    private LinearLayout ly_vip;
    private ImageView img_user_icon;
    private TextView text_user_nick, btn_open_vip, text_vip_time;
    private TimeCount mTimeCount;
    /**
     * 0 until TimeCount finishes, then 1 until the reward claim gets an answer; onRestart reads it
     * to decide whether to claim.
     */
    private int isSuccessPinglun;
    private PingFenPopupwindow pingFenPopupwindow;
    private PwdDialog pwdDialog;
    private LoadingDialog loadingDialog;

    /**
     * Coin price of one month of VIP. It is used for the balance check, the button label, the
     * order amount and the local deduction.
     */
    private final int jinbiVipNum = 5000;

    @Override
    protected GoldPresenter initPresenter() {
        return new GoldPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_gold_vip;
    }

    @Override
    protected String setTitleText() {
        return "兑换VIP";
    }

    @Override
    protected void initView() {
        mTitleView.setTitleColor(ContextCompat.getColor(this, R.color.transparent));
        mTitleView.setLeftImageResource(R.drawable.ic_goal_back_no);
        mTitleView.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ly_vip = findViewById(R.id.ly_vip);
        img_user_icon = findViewById(R.id.img_user_icon);
        text_user_nick = findViewById(R.id.text_user_nick);

        btn_open_vip = findViewById(R.id.btn_open_vip);
        text_vip_time = findViewById(R.id.text_vip_time);
        btn_open_vip.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);

        // With the price of 5000 the label reads 使用5000金币兑换一个月会员.
        btn_open_vip.setText("使用" + jinbiVipNum + "金币兑换一个月会员");
    }

    @Override
    protected void initData() {
        // Duration and interval are both 15 s and onTick is empty, so only onFinish matters; it
        // fires 15 s after start().
        mTimeCount = new TimeCount(15000, 15000);
        GlideUtils.showCircleImage(img_user_icon, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        text_user_nick.setText(UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));
        // The expiry row shows only for users VipUtils reports as VIP; for others it stays hidden
        // until selectUserVipInfo succeeds after a purchase.
        if (VipUtils.isVip()) {
            ly_vip.setVisibility(View.VISIBLE);
            text_vip_time.setVisibility(View.VISIBLE);
            text_vip_time.setText("会员到期时间：" + MvpAppliaction.getInstance().getUserInfo().getVipExpireTime());
        } else {
            ly_vip.setVisibility(View.GONE);
            text_vip_time.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_vip:
                // The check uses the locally held balance, not a fresh server value; for example,
                // a balance of 4999 goes to the reward path instead of creating an order.
                if (MvpAppliaction.getInstance().getJinbiNum() >= jinbiVipNum) {
                    // Shown before the order is requested and kept up through payment. It is
                    // dismissed on cancel, on a failed order, payment or VIP-info request, or when
                    // selectUserVipInfo succeeds.
                    loadingDialog.showLoadingDialog();
                    //创建订单
                    if (pwdDialog == null) {
                        pwdDialog = new PwdDialog(GoldVipActivity.this, new PwdDialog.OnPwdClickListener() {
                            @Override
                            public void wangjiPwd() {
                                PasswordSession.getSession().putPayStatusType(2);
                                PasswordSession.getSession().putPayPwdActivity(GoldVipActivity.class);
                                startActivity(PayPwdSettingsActvity.class);
                            }
                        });
                    }
                    presenter.createVipOrder(jinbiVipNum);
                } else {
                    // Not enough coins: ask the server whether the rating reward is still open;
                    // the reply chooses between the popup and an error toast.
                    presenter.selectUserGoldRecordForProgress();
                }
                break;
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            // Payment accepted: the loading dialog stays up, and the VIP info is fetched before
            // anything local changes.
            case goldPayCallBack:   //金币支付成功
                ToastUtils.INSTANCE.showSuccessToast(this, success.getHttpBean().getMessage());
                pwdDialog.dismiss();

                presenter.selectUserVipInfo();
                break;
            case selectUserVipInfo:
                loadingDialog.dismissLoadingDialog();
                // The balance is reduced locally only here, one request after the payment reply,
                // by the fixed price.
                MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum() - jinbiVipNum);
                // The reply object is stored as text via toString. The expiry row is made visible
                // even if it was hidden before.
                MvpAppliaction.getInstance().getUserInfo().setVipExpireTime(success.getHttpBean().getObject().toString());
                ly_vip.setVisibility(View.VISIBLE);
                text_vip_time.setVisibility(View.VISIBLE);
                text_vip_time.setText("会员到期时间：" + MvpAppliaction.getInstance().getUserInfo().getVipExpireTime());
                break;
            case createVipOrder:
                final PayInfoBean payInfoBean1 = (PayInfoBean) success.getHttpBean().getObject();
                // The order's amount is replaced with the price as a double (5000 becomes 5000.0)
                // before the dialog shows it.
                payInfoBean1.setMoney(jinbiVipNum + 0.0);
                pwdDialog.showPwdDialog(payInfoBean1, 8, new PwdDialog.PwdDialogListener() {
                    @Override
                    public void onDetermine(String password) { //确认
                        // Sends the entered password with the order's payNo; the answer comes back
                        // as goldPayCallBack.
                        presenter.goldPayCallBack(2, password, payInfoBean1.getPayNo());
                    }

                    @Override
                    public void onCancel() { //取消
                        // Cancelling only hides the loading dialog; no request is sent for the
                        // created order.
                        loadingDialog.dismissLoadingDialog();
                    }
                });
                break;
            case selectUserGoldRecordForProgress: //点去评论评分
                SongGoldBean songGoldBean = (SongGoldBean) success.getHttpBean().getObject();
                // get_9() of 0 opens the rating popup; any other value is reported as not enough
                // coins.
                if (songGoldBean.get_9() == 0) {
                    if (pingFenPopupwindow == null) {
                        pingFenPopupwindow = new PingFenPopupwindow(GoldVipActivity.this);
                    }
                    // onPingfen starts the 15 s timer before AppUtils.goPingfen runs, so the time
                    // until the next restart is measured; onToCao does nothing.
                    pingFenPopupwindow.showPingfen(root, new PingFenPopupwindow.OnPingFenClickListener() {
                        @Override
                        public void onPingfen() {
                            if (mTimeCount != null) {
                                mTimeCount.start();
                                AppUtils.goPingfen(GoldVipActivity.this);
                            }
                        }

                        @Override
                        public void onToCao() {
                        }
                    });
                } else {
                    ToastUtils.INSTANCE.showErrorToast(this, "金币不足");
                }
                break;
            case insertUserGoldRecordCallBack:  //评论成功
                // The flag is reset so the same finished timer cannot cause a second claim on a
                // later restart. The 200 coins are added locally to match the toast.
                isSuccessPinglun = 0;
                MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum() + 200);
                ToastUtils.INSTANCE.showSuccessToast(this, "评论成功，金币+200");
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            // Failed payment: the entered password is cleared and both dialogs are closed, so a
            // new try starts again from the button.
            case goldPayCallBack:
                pwdDialog.clearEdit();
                pwdDialog.dismiss();
                ToastUtils.INSTANCE.showErrorToast(GoldVipActivity.this, finals.getHttpBean().getMessage());
                loadingDialog.dismissLoadingDialog();
                break;
            case selectUserVipInfo:
            case createVipOrder:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            // A failed reward check shows the same not-enough-coins toast as a used-up reward.
            case selectUserGoldRecordForProgress:
                ToastUtils.INSTANCE.showErrorToast(GoldVipActivity.this, "金币不足");
                break;
            case insertUserGoldRecordCallBack:
                // The flag is reset on failure too, so a failed claim is not sent again on the
                // next restart.
                isSuccessPinglun = 0;
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(GoldVipActivity.this, finals.getHttpBean().getMessage());
                break;
        }
    }

    /**
     * Runs for 15 s after the rating popup is used. Finishing sets isSuccessPinglun to 1, which
     * onRestart turns into a reward claim.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            isSuccessPinglun = 1;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 去评论返回时，若计时已结束则领取评论奖励
        if (isSuccessPinglun == 1) {
            // The Handler is bound to the looper of the thread running onRestart, so the claim
            // runs there 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.insertUserGoldRecordCallBack(9);
                }
            }, 500);
        }
        // A restart within 15 s cancels the timer before onFinish, so no reward is claimed.
        // mTimeCount is kept, so a later onPingfen call can start the timer again.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }
}
