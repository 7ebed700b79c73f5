/*
 * Shows the user's avatar, name and onlooker limit above a paged list of past limit conversions,
 * and lets the user spend coins to raise that limit by one. refresh fetches the server's price and
 * limit through selectUserGoldNum and reloads page 1 of the records; loadMore fetches the next
 * page. Replies for both land in onRequestSuccess or onRequestFinal. Buying runs
 * createOnLookerOrder, then the password dialog, then goldPayCallBack, whose success deducts coins
 * locally and calls refresh. When the local balance is too low, a rating reward path runs instead;
 * it is shared between the popup listener, TimeCount and onRestart through isSuccessPinglun.
 */
package com.sybevik.jhqd.view.activity.gold;

import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.gold.GoldNumberBean;
import com.sybevik.jhqd.bean.gold.GoldStatusBean;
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
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.elseview.PingFenPopupwindow;
import com.sybevik.jhqd.view.interfaces.gold.IGoldView;

import java.util.List;

public class GoldWeiguanActivity extends BaseListActivity<GoldPresenter> implements IGoldView {

    private ImageView img_user_icon;
    private TextView text_user_name, text_weiguan_max, btn_duihuan;

    /**
     * Start values read in initData through getInt with default 0. duihuanNumber is the price used
     * for the balance check and for the local deduction after payment.
     */
    private int weiguanMax, duihuanNumber;

    /**
     * 0 until TimeCount finishes, then 1 until the reward claim is answered; onRestart claims only
     * when it is 1.
     */
    private int isSuccessPinglun;

    private TimeCount mTimeCount;

    private LoadingDialog loadingDialog;

    private PingFenPopupwindow pingFenPopupwindow;

    private PwdDialog pwdDialog;

    /**
     * The latest selectUserGoldNum reply. It is null until one succeeds, and createOnLookerOrder
     * replies are ignored while it is null.
     */
    private GoldNumberBean goldNumberBean;

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_gold_weiguan;
    }

    @Override
    protected GoldPresenter initPresenter() {
        return new GoldPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_gold_weiguan;
    }

    @Override
    protected int setHeaderView() {
        return R.layout.header_gold_weiguan;
    }

    @Override
    protected void getHeaderView(View view) {
        img_user_icon = view.findViewById(R.id.img_user_icon);
        text_user_name = view.findViewById(R.id.text_user_name);
        text_weiguan_max = view.findViewById(R.id.text_weiguan_max);

        GlideUtils.showCircleImage(img_user_icon, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        text_user_name.setText(UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));
        // Shows the weiguanMax field; the text is replaced with the server limit when
        // selectUserGoldNum succeeds.
        text_weiguan_max.setText("当前永久围观上限：" + weiguanMax);
    }

    @Override
    protected String setTitleText() {
        return "围观上限兑换";
    }

    @Override
    protected void refresh() {
        // Price and limit are fetched alongside the first page, so every refresh, including the
        // one after a payment, updates the button text and header.
        presenter.selectUserGoldNum();
        // The page is reset before the request; the page-1 reply clears the list before adding
        // rows.
        pageNum = 1;
        presenter.selectOnLookerConvertRecord(pageNum);
    }

    @Override
    public void loadMore() {
        // Incremented before the request; a failed page steps it back in onRequestFinal.
        pageNum++;
        presenter.selectOnLookerConvertRecord(pageNum);
    }

    @Override
    public void initView() {
        super.initView();
        btn_duihuan = findViewById(R.id.btn_duihuan);
        btn_duihuan.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);

        mTitleView.setTitleColor(ContextCompat.getColor(this, R.color.transparent));
        mTitleView.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        mTitleView.setLeftImageResource(R.drawable.ic_goal_back);
    }

    @Override
    protected void initData() {
        // Duration and interval are both 15 s and onTick is empty, so only onFinish matters.
        mTimeCount = new TimeCount(15000, 15000);
        weiguanMax = getInt("junbi_weiguan_max", 0);
        duihuanNumber = getInt("jinbi_weiguan_number", 0);
        // Placeholder label from the start value (0 gives 使用0金币兑换 提高1个围观上限) until
        // selectUserGoldNum sets the server price.
        btn_duihuan.setText("使用" + duihuanNumber + "金币兑换 提高1个围观上限");
        refresh();
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        GoldStatusBean goldStatusBean = (GoldStatusBean) data.get(position);
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        viewHolder.text_jinbi_tips.setText(goldStatusBean.getRecordDesc());
        viewHolder.text_jinbi_time.setText(goldStatusBean.getCreateTime());
        // Status -1 is shown as a spend and any other status as a gain: amount 100 with status -1
        // shows -100, and with status 1 shows +100.
        viewHolder.text_jinbi_number.setText((goldStatusBean.getStatus() == -1 ? "-" : "+") + goldStatusBean.getRecordAmount());
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectUserGoldRecordForProgress: //点去评论评分
                SongGoldBean songGoldBean = (SongGoldBean) success.getHttpBean().getObject();
                // get_9() of 0 opens the rating popup; any other value is reported as not enough
                // coins.
                if (songGoldBean.get_9() == 0) {
                    if (pingFenPopupwindow == null) {
                        pingFenPopupwindow = new PingFenPopupwindow(GoldWeiguanActivity.this);
                    }
                    // onPingfen starts the 15 s timer before AppUtils.goPingfen runs; onToCao does
                    // nothing.
                    pingFenPopupwindow.showPingfen(root, new PingFenPopupwindow.OnPingFenClickListener() {
                        @Override
                        public void onPingfen() {
                            if (mTimeCount != null) {
                                mTimeCount.start();
                                AppUtils.goPingfen(GoldWeiguanActivity.this);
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
                // The flag is reset so a finished timer causes at most one claim; the 200 coins
                // are added locally to match the toast.
                isSuccessPinglun = 0;
                MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum() + 200);
                ToastUtils.INSTANCE.showSuccessToast(this, "评论成功，金币+200");
                break;
            case selectOnLookerConvertRecord:
                List<GoldStatusBean> statusBeans = (List<GoldStatusBean>) success.getHttpBean().getObject();
                // Page 1 replaces the list and later pages append; the more text is hidden after
                // every page.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(statusBeans);
                loadSuccess();
                baseListView.showMoreText(false);
                break;
            case selectUserGoldNum:
                goldNumberBean = (GoldNumberBean) success.getHttpBean().getObject();
                // The server price and limit replace the start values in the button, the header
                // and the user info, but duihuanNumber keeps its start value.
                btn_duihuan.setText("使用" + goldNumberBean.getConvertOnLookerCountNeedGoldNum() + "金币兑换 提高1个围观上限");
                text_weiguan_max.setText("当前永久围观上限：" + goldNumberBean.getMaxOnLookerCount());
                MvpAppliaction.getInstance().getUserInfo().setMaxOnLookerCount(goldNumberBean.getMaxOnLookerCount());
                break;
            case goldPayCallBack:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(this, success.getHttpBean().getMessage());
                pwdDialog.dismiss();
                // The local balance drops by duihuanNumber, then refresh reloads the server
                // numbers and page 1, so the new conversion appears in the list.
                MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum() - duihuanNumber);
                refresh();  //刷新总金币
                break;
            case createOnLookerOrder:
                // Without price data the order reply is dropped and no dialog opens.
                if (goldNumberBean != null) {
                    final PayInfoBean payInfoBean = (PayInfoBean) success.getHttpBean().getObject();
                    // Built once and reused for every later order.
                    if (pwdDialog == null) {
                        pwdDialog = new PwdDialog(GoldWeiguanActivity.this, new PwdDialog.OnPwdClickListener() {
                            @Override
                            public void wangjiPwd() {
                                PasswordSession.getSession().putPayStatusType(2);
                                PasswordSession.getSession().putPayPwdActivity(GoldWeiguanActivity.class);
                                startActivity(PayPwdSettingsActvity.class);
                            }
                        });
                    }
                    // The dialog shows the server price from goldNumberBean as the amount.
                    payInfoBean.setMoney(goldNumberBean.getConvertOnLookerCountNeedGoldNum());
                    pwdDialog.showPwdDialog(payInfoBean, 6, new PwdDialog.PwdDialogListener() {
                        @Override
                        public void onDetermine(String password) { //确认
                            // The loading dialog appears only after a password is confirmed.
                            // Success or failure of goldPayCallBack hides it.
                            loadingDialog.showLoadingDialog();
                            presenter.goldPayCallBack(1, password, payInfoBean.getPayNo());
                        }

                        // Nothing is open yet on cancel, so there is nothing to dismiss.
                        @Override
                        public void onCancel() { //取消
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectUserGoldRecordForProgress:
                ToastUtils.INSTANCE.showErrorToast(this, "金币不足");
                break;
            case selectOnLookerConvertRecord:
                // Any status other than 205 counts as an error and steps the page back. A failed
                // page 3 sets pageNum to 2, so the next loadMore asks for 3 again, while page 1
                // stays 1. With 205, only the more text is hidden and no toast is shown.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    loadSuccess();
                    baseListView.footView.onFootViewAll();
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                } else {
                    baseListView.showMoreText(false);
                }
                break;
            case insertUserGoldRecordCallBack:
                // The flag is reset on failure too, so the claim is not sent again on the next
                // restart.
                isSuccessPinglun = 0;
                ToastUtils.INSTANCE.showErrorToast(GoldWeiguanActivity.this, finals.getHttpBean().getMessage());
                break;
            case goldPayCallBack:
                // The entered password is cleared and both dialogs are closed, so a retry starts
                // again from the button.
                pwdDialog.clearEdit();
                pwdDialog.dismiss();
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(GoldWeiguanActivity.this, finals.getHttpBean().getMessage());
                break;
            case createOnLookerOrder:
            case selectUserGoldNum:
                // Failed order or price requests are shown as toasts with the server message.
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(GoldWeiguanActivity.this, finals.getHttpBean().getMessage());
                break;
        }
    }

    /**
     * With an empty body, the base class's handling for this callback does not run here.
     */
    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_duihuan:
                // The balance is compared with duihuanNumber from the start values, not with the
                // server price in goldNumberBean.
                if (MvpAppliaction.getInstance().getJinbiNum() >= duihuanNumber) {
                    //创建订单
                    presenter.createOnLookerOrder();
                } else {
                    // Not enough coins: ask whether the rating reward is still open; the reply
                    // chooses between the popup and an error toast.
                    presenter.selectUserGoldRecordForProgress();
                }
                break;
        }
    }

    /**
     * Holds a record row's three text views, looked up in initItemView and filled in getItemData.
     */
    private class ViewHolder extends BaseViewHolder {

        private TextView text_jinbi_tips, text_jinbi_number, text_jinbi_time;

        private ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            text_jinbi_tips = itemView.findViewById(R.id.text_jinbi_tips);
            text_jinbi_number = itemView.findViewById(R.id.text_jinbi_number);
            text_jinbi_time = itemView.findViewById(R.id.text_jinbi_time);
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
        // A fresh timer replaces it, so a later onPingfen call can start the countdown again.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = new TimeCount(15000, 15000);
        }
    }
}
