/*
 * Shows one challenge's holiday-exchange terms in the list header and its gold records below, and
 * lets the user spend gold on one extra holiday day. refresh loads the terms, which fill
 * goldJiaqiBean and the header text, and page 1 of the records; the exchange button does nothing
 * until goldJiaqiBean is set. A purchase runs as a createHolidayOrder request, then a password
 * dialog, then goldPayCallBack, whose success takes cacheJinbiNum off the app-wide gold count and
 * reloads. A 15 s timer started from the rating popup decides in onRestart whether the rating
 * reward is claimed. Every server result comes back through onRequestSuccess or onRequestFinal and
 * is told apart by its RequestAction.
 */
package com.sybevik.jhqd.view.activity.gold;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.gold.GoldJiaqiBean;
import com.sybevik.jhqd.bean.gold.GoldStatusBean;
import com.sybevik.jhqd.bean.gold.SongGoldBean;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.gold.GoldPresenter;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.activity.vip.VipFunctionActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.elseview.PingFenPopupwindow;
import com.sybevik.jhqd.view.interfaces.gold.IGoldView;

import java.util.List;
import java.util.Map;

public class GoldJiaqiActivity extends BaseListActivity<GoldPresenter> implements IGoldView {

    private TextView text_goal_title, text_goal_tips, btn_duihuan_xiujia;
    /**
     * challengeId is read in initData and sent with every request. isSuccessPinglun becomes 1 only
     * when the timer finishes and goes back to 0 when the reward call returns. cacheJinbiNum holds
     * the price from the moment an order is sent; a paid order subtracts it and a failed order
     * zeroes it.
     */
    private int challengeId, isSuccessPinglun, cacheJinbiNum;
    /**
     * Set after a successful payment, so the back key returns RESULT_OK to the caller.
     */
    private boolean isDuihuanJiaqi;
    private TimeCount mTimeCount;
    private PingFenPopupwindow pingFenPopupwindow;
    private GoldJiaqiBean goldJiaqiBean;
    private LoadingDialog loadingDialog;
    private PwdDialog pwdDialog;

    @Override
    protected GoldPresenter initPresenter() {
        return new GoldPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_gold_jiaqi;
    }

    @Override
    protected int setHeaderView() {
        return R.layout.header_gold_jiaqi;
    }

    @Override
    protected void getHeaderView(View headView) {
        //获取view
        text_goal_title = headView.findViewById(R.id.text_goal_title);
        text_goal_tips = headView.findViewById(R.id.text_goal_tips);
        btn_duihuan_xiujia = headView.findViewById(R.id.btn_duihuan_xiujia);

        //添加点击监听
        btn_duihuan_xiujia.setOnClickListener(this);

        //设置数据
        text_goal_title.setText(getString("goal_title", ""));
    }

    @Override
    protected String setTitleText() {
        return "兑换休假天数";
    }

    @Override
    protected void refresh() {
        presenter.selectHolidayConvertCondition(challengeId);
        pageNum = 1;
        presenter.selectHolidayConvertRecord(pageNum, challengeId);
    }

    @Override
    public void loadMore() {
        pageNum++;
        presenter.selectHolidayConvertRecord(pageNum, challengeId);
    }

    @Override
    public void initView() {
        super.initView();
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        // Total time and interval are both 15 s, so onFinish fires once, 15 s after start; onTick
        // is empty.
        mTimeCount = new TimeCount(15 * 1000, 15 * 1000);
        challengeId = getInt("challengeId", 0);
        refresh();
    }

    private void showJiaqiView() {
        if (goldJiaqiBean != null) {
            // Remaining days are targetDays minus signDays; for example target 30 and signed 12
            // shows 18.
            btn_duihuan_xiujia.setText("使用" + goldJiaqiBean.getConvertHolidayNeedGoldNum() + "个金币,兑换一天假期");
            text_goal_tips.setText(Html.fromHtml("距离目标完成还有<font color='#1fb7f5'><strong>"
                    + (goldJiaqiBean.getTargetDays() - goldJiaqiBean.getSignDays()) +
                    "</strong></font>天，初始假期<font color='#1fb7f5'><strong>" + goldJiaqiBean.getHolidayDays() +
                    "</strong></font>天，剩下<font color='#1fb7f5'><strong>" + goldJiaqiBean.getSurplusHolidays() + "</strong></font>天假期"));
        }
    }

    @Override
    public BaseViewHolder getViewHolder(View convertView, int position, int itemType) {
        return new ViewHolder(convertView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_gold_jiaqi;
    }

    @Override
    public void getItemData(int position, BaseViewHolder holder, int itemType) {
        GoldStatusBean goldStatusBean = (GoldStatusBean) data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.text_jinbi_tips.setText(goldStatusBean.getRecordDesc());
        viewHolder.text_jinbi_time.setText(goldStatusBean.getCreateTime());
        // Status -1 gets a "-" and any other status a "+"; for example status -1 with amount 50
        // shows "-50".
        viewHolder.text_jinbi_number.setText((goldStatusBean.getStatus() == -1 ? "-" : "+") + goldStatusBean.getRecordAmount());
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectHolidayConvertCondition:
                goldJiaqiBean = (GoldJiaqiBean) success.getHttpBean().getObject();
                showJiaqiView();
                break;
            case selectHolidayConvertRecord:
                List<GoldStatusBean> goldStatusBeans = (List<GoldStatusBean>) success.getHttpBean().getObject();
                // Page 1 replaces the list and later pages are appended.
                if (pageNum == 1) clearAll();
                addAll(goldStatusBeans);
                loadSuccess();
                baseListView.showMoreText(false);
                break;
            case insertUserGoldRecordCallBack:
                // The 200 reward is added to the local gold count without reading the balance from
                // the server again.
                isSuccessPinglun = 0;
                ToastUtils.INSTANCE.showSuccessToast(this, "评论成功，金币+200");
                MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum() + 200);
                break;
            case selectUserGoldRecordForProgress:
                SongGoldBean songGoldBean = (SongGoldBean) success.getHttpBean().getObject();
                // Only when get_9() is 0 is the rating popup offered; any other value just reports
                // too little gold. The popup is built once and reused.
                if (songGoldBean.get_9() == 0) {
                    if (pingFenPopupwindow == null) pingFenPopupwindow = new PingFenPopupwindow(this);
                    pingFenPopupwindow.showPingfen(root, new PingFenPopupwindow.OnPingFenClickListener() {
                        @Override
                        public void onPingfen() {
                            // The timer is replaced with a fresh one in every onRestart, so
                            // tapping rate always starts a new 15 s count.
                            if (mTimeCount != null) {
                                mTimeCount.start();
                                AppUtils.goPingfen(GoldJiaqiActivity.this);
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
            case createHolidayOrder:
                PayInfoBean payInfoBean = (PayInfoBean) success.getHttpBean().getObject();
                // The dialog is built on the first order and reused. Its forget-password path
                // stores pay status type 2 and this class in PasswordSession before opening the
                // settings screen.
                if(pwdDialog==null) pwdDialog = new PwdDialog(this, new PwdDialog.OnPwdClickListener() {
                    @Override
                    public void wangjiPwd() {
                        PasswordSession.getSession().putPayStatusType(2);
                        PasswordSession.getSession().putPayPwdActivity(GoldJiaqiActivity.class);
                        startActivity(PayPwdSettingsActvity.class);
                    }
                });
                // The amount in the dialog is the current price from goldJiaqiBean, and type 7 is
                // passed with it.
                payInfoBean.setMoney(goldJiaqiBean.getConvertHolidayNeedGoldNum());
                int type=7;
                pwdDialog.showPwdDialog(payInfoBean,type, new PwdDialog.PwdDialogListener() {
                    @Override
                    public void onDetermine(String pwd) {
                        loadingDialog.showLoadingDialog();
                        // Sends 0, the entered password and the order's pay number. The loading
                        // dialog stays up until goldPayCallBack returns, whether it succeeds or
                        // fails.
                        presenter.goldPayCallBack(0,pwd,payInfoBean.getPayNo());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case goldPayCallBack:
                pwdDialog.dismiss();
                loadingDialog.dismissLoadingDialog();
                // The cached price is subtracted locally; for example a balance of 500 with a
                // price of 100 becomes 400. refresh then reloads the terms and page 1.
                MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum() - cacheJinbiNum);
                refresh();
                ToastUtils.INSTANCE.showSuccessToast(this, "兑换假期成功");
                this.isDuihuanJiaqi = true;
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            // A failed condition load and a failed order share this handling; only a failed
            // order clears cacheJinbiNum and drops the remembered price.
            case selectHolidayConvertCondition:
            case createHolidayOrder:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                if (finals.getRequestAction() == RequestAction.createHolidayOrder) cacheJinbiNum=0;
                break;
            case selectHolidayConvertRecord:
                // Status 205 only hides the more text, with no rollback and no toast. Any other
                // failure moves pageNum back (never below 1), so the next load more asks for the
                // same page, then shows the message and sets the footer to its all-loaded state.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                    loadSuccess();
                    baseListView.footView.onFootViewAll();
                } else {
                    baseListView.showMoreText(false);
                }
                break;
            case insertUserGoldRecordCallBack:
                // Reset on failure too, so a later restart does not claim the reward again.
                isSuccessPinglun = 0;
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            case selectUserGoldRecordForProgress:
                ToastUtils.INSTANCE.showErrorToast(this, "金币不足");
                break;
            case goldPayCallBack:
                // Clears the typed password, so a new attempt starts with an empty field.
                pwdDialog.clearEdit();
                pwdDialog.dismiss();
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                break;
        }
    }

    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_duihuan_xiujia:
                if (goldJiaqiBean != null) {
                    // Reset on every tap and set again only once an order request has gone out, so
                    // a tap that sends no order leaves it at 0.
                    cacheJinbiNum = 0;
                    // Non-VIP users can exchange only while getConvertHolidays() is not 2;
                    // otherwise they are sent to the VIP screen. The local balance is then checked
                    // against the price; for example 150 gold against a price of 200 goes to
                    // selectUserGoldRecordForProgress instead of creating an order.
                    if (VipUtils.isVip() || goldJiaqiBean.getConvertHolidays() != 2) {
                        if (MvpAppliaction.getInstance().getJinbiNum() >= goldJiaqiBean.getConvertHolidayNeedGoldNum()) {
                            Map<String, Object> map = SignUtils.getParametersToken();
                            map.put("challengeId", challengeId);
                            // The order parameters are the token map from SignUtils plus
                            // challengeId and payType 4.
                            map.put("payType", 4);
                            RequestAction.createHolidayOrder.setParams(map);
                            sendRequest(RequestAction.createHolidayOrder);
                            cacheJinbiNum=goldJiaqiBean.getConvertHolidayNeedGoldNum();
                        } else {
                            presenter.selectUserGoldRecordForProgress();
                        }
                    } else {
                        startActivity(VipFunctionActivity.class);
                    }
                }
                break;
        }
    }

    private class ViewHolder extends BaseViewHolder {

        private TextView text_jinbi_tips, text_jinbi_number, text_jinbi_time;

        private ViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void initItemView(View convertView) {
            text_jinbi_tips = convertView.findViewById(R.id.text_jinbi_tips);
            text_jinbi_number = convertView.findViewById(R.id.text_jinbi_number);
            text_jinbi_time = convertView.findViewById(R.id.text_jinbi_time);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After a successful exchange, back sets RESULT_OK, finishes and returns false,
            // skipping the default back handling.
            if (isDuihuanJiaqi) {
                setResult(RESULT_OK);
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Flag 1 means the timer ran its full 15 s after rate was tapped; the reward call with 9
        // is sent 500 ms after restart.
        if (isSuccessPinglun == 1) {
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    presenter.insertUserGoldRecordCallBack(9);
                }
            }, 500);
        }
        // Because the timer is cancelled and replaced here, coming back before 15 s leaves the
        // flag at 0 and no reward is claimed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = new TimeCount(15 * 1000, 15 * 1000);
        }
    }

    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Only place the flag is set to 1; onRestart checks it.
            isSuccessPinglun = 1;
        }
    }
}
