/*
 * Shows the user's gold-coin balance and task progress, and links to the screens that spend or
 * earn coins. initData asks the presenter for the balance, and onResume asks for task progress;
 * both answers come back through onRequestSuccess, which is keyed by request action. A balance
 * answer fills the header and caches it in the application singleton. A progress answer restyles
 * the task buttons, updates the counters and may claim the profile reward by itself. A successful
 * claim adds 200 to the cached balance and fetches progress again. The app-store rating task
 * relies on a 15-second TimeCount started on click and on onRestart, which claims task 9 only if
 * that timer finished first.
 */
package com.sybevik.jhqd.view.activity.gold;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.app.AppShowBean;
import com.sybevik.jhqd.bean.gold.GoldNumberBean;
import com.sybevik.jhqd.bean.gold.SongGoldBean;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.gold.GoldPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.loterry.LoterryGoldActivity;
import com.sybevik.jhqd.view.activity.user.UserInviteActivity;
import com.sybevik.jhqd.view.activity.user.UserUpdateDataActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.gold.IGoldView;

/**
 * The layouts and buttons register this activity as their click listener, and the switch in
 * onNoDoubleClick tells them apart by view id.
 */
public class GoldIndexActivity extends BaseActivity<GoldPresenter> implements IGoldView {


    private LinearLayout ly_choujiang, ly_jinbi_help;
    private TextView text_jinbi_number, text_tips;
    private LinearLayout ly_weiguan, ly_vip, ly_xiujia;

    /**
     * Stays null until the first selectUserGoldNum answer arrives, and until then a tap on
     * ly_weiguan does nothing.
     */
    private GoldNumberBean goldNumberBean;

    private TextView text_xinshou, btn_comment, btn_code, text_comment, text_code, btn_shangdian, text_shangdian;
    private TextView text_meiri, text_meiyue, text_ziliao, btn_ziliao, text_register_onlooker, btn_register_onlooker,
            text_start_three_goal, btn_start_three_goal, btn_mubiao, text_mubiao;

    @Override
    protected GoldPresenter initPresenter() {
        return new GoldPresenter(this);
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_gold_index;
    }

    @Override
    protected String setTitleText() {
        return "金币";
    }

    @Override
    public void initView() {
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
        mTitleView.setRightTextContent("明细");
        mTitleView.setRightTextColor(ContextCompat.getColor(this, R.color.white));
        // The "明细" title action opens the gold record list.
        mTitleView.setRightTextClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(GoldListActivity.class);
            }
        });
        mTitleView.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        mTitleView.setTitleColorResource(R.color.jinbi_index_header_color);
        mTitleView.setLeftImageResource(R.drawable.selector_goal_back);
        // Created once here and reused by the ly_xiujia click.
        promptDialog = new PromptDialog(this);
        ly_choujiang = (LinearLayout) findViewById(R.id.ly_choujiang);

        text_jinbi_number = (TextView) findViewById(R.id.text_jinbi_number);
        text_tips = (TextView) findViewById(R.id.text_tips);

        ly_weiguan = (LinearLayout) findViewById(R.id.ly_weiguan);
        ly_vip = (LinearLayout) findViewById(R.id.ly_vip);
        ly_xiujia = (LinearLayout) findViewById(R.id.ly_xiujia);
        ly_jinbi_help = (LinearLayout) findViewById(R.id.ly_jinbi_help);

        ly_choujiang.setOnClickListener(this);
        ly_weiguan.setOnClickListener(this);
        ly_vip.setOnClickListener(this);
        ly_xiujia.setOnClickListener(this);
        ly_jinbi_help.setOnClickListener(this);

        text_xinshou = (TextView) findViewById(R.id.text_xinshou);

        ly_shangdian = (LinearLayout) findViewById(R.id.ly_shangdian);
        view_shangdian = findViewById(R.id.view_shangdian);
        text_meiri = (TextView) findViewById(R.id.text_meiri);
        text_meiyue = (TextView) findViewById(R.id.text_meiyue);

        text_ziliao = (TextView) findViewById(R.id.text_ziliao);
        btn_ziliao = (TextView) findViewById(R.id.btn_ziliao);

        text_register_onlooker = (TextView) findViewById(R.id.text_register_onlooker);
        btn_register_onlooker = (TextView) findViewById(R.id.btn_register_onlooker);

        text_start_three_goal = (TextView) findViewById(R.id.text_start_three_goal);
        btn_start_three_goal = (TextView) findViewById(R.id.btn_start_three_goal);

        text_comment = (TextView) findViewById(R.id.text_comment);
        btn_comment = (TextView) findViewById(R.id.btn_comment);

        text_code = (TextView) findViewById(R.id.text_code);
        btn_code = (TextView) findViewById(R.id.btn_code);

        text_shangdian = (TextView) findViewById(R.id.text_shangdian);
        btn_shangdian = (TextView) findViewById(R.id.btn_shangdian);

        text_mubiao = (TextView) findViewById(R.id.text_mubiao);
        btn_mubiao = (TextView) findViewById(R.id.btn_mubiao);

        // These listeners only cover the moment before progress loads, because showStatus later
        // sets each button's listener to null when its task is done. btn_code never goes through
        // showStatus, so it stays clickable.
        btn_ziliao.setOnClickListener(this);
        btn_register_onlooker.setOnClickListener(this);
        btn_start_three_goal.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        btn_shangdian.setOnClickListener(this);
        btn_mubiao.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // The request is asynchronous, and its result lands in the selectUserGoldNum case of
        // onRequestSuccess.
        presenter.selectUserGoldNum();
        // On the Huawei channel the store-rating task and its divider are hidden, so the monthly
        // total drops to one task. The tips text also leaves out the app-market praise, and
        // showGoldProgress uses the same channel check for its "/1" denominator.
        if (AppUtils.isHuaweiChannel()) {
            ly_shangdian.setVisibility(View.GONE);
            view_shangdian.setVisibility(View.GONE);
            text_meiyue.setText("0/1");
            text_tips.setText(Html.fromHtml("<font color='#000000'>金币可以兑换VIP会员，目标休假，围观上限</font><br><br>发起目标并签到、目标成功、分享目标给好友或朋友圈等、完善个人资料均可获得金币......"));
        } else {
            text_tips.setText(Html.fromHtml("<font color='#000000'>金币可以兑换VIP会员，目标休假，围观上限</font><br><br>发起目标并签到、目标成功、分享目标给好友或朋友圈等、应用市场给好评、完善个人资料均可获得金币......"));
        }
    }

    private void initHeaderView(GoldNumberBean goldNumberBean) {
        text_jinbi_number.setText(goldNumberBean.getGoldNum() + "");
        // Caching the balance lets onResume show it at once, and lets the claim handler add to it.
        MvpAppliaction.getInstance().setJinbiNum(goldNumberBean.getGoldNum());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a positive cached value is written, so a zero balance leaves the label as it was.
        if (MvpAppliaction.getInstance().getJinbiNum() > 0) {
            text_jinbi_number.setText(MvpAppliaction.getInstance().getJinbiNum() + "");
        }
        // Progress is fetched again on every resume, so returning from a task screen refreshes the
        // button states.
        presenter.selectUserGoldRecordForProgress();
    }

    /**
     * Request code for the profile editor, matched again in onActivityResult.
     */
    private int backcode_data = 2018;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == backcode_data) {
                int dataCount = checkUserDataCompleat();
                // The score is 10 plus 10 for each passing check, so 60 means at least five of the
                // nine checks passed. When it does, the profile reward (task 8) is claimed and
                // AppShowBean(4) is posted on RxBus.
                if (dataCount >= 60) {
                    presenter.insertUserGoldRecordCallBack(8);
                    RxBus.getDefault().post(new AppShowBean(4));
                }
            }
        }
    }

    /**
     * Scores profile completeness from the cached user info and returns a value from 10 to 100.
     * Example: a changed nick, a non-default avatar, an area other than "中国", sex not equal to 2
     * and a set job give 10 + 5×10 = 60.
     */
    private int checkUserDataCompleat() {
        int dfalse = 10;
        if (!MvpAppliaction.getInstance().getUserInfo().getUserNick().contains("用户-")) {
            dfalse += 10;
        }
        if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserName())) {
            dfalse += 10;
        }
        if (!MvpAppliaction.getInstance().getUserInfo().getUserAvatar().equals("smalltarget/app/image/defaultAvatar.jpg")) {
            dfalse += 10;
        }
        if (!MvpAppliaction.getInstance().getUserInfo().getAreaStr().equals("中国")) {
            dfalse += 10;
        }
        if (MvpAppliaction.getInstance().getUserInfo().getUserSex() != 2) {
            dfalse += 10;
        }
        if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getJob())) {
            dfalse += 10;
        }
        // School and degree share one check, so filling both still adds only 10. The same holds
        // for company and job degree below.
        if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getSchool()) || !TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getDegree())) {
            dfalse += 10;
        }
        if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getCompany()) || !TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getJobDegree())) {
            dfalse += 10;
        }
        if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getSelfDesc())) {
            dfalse += 10;
        }
        return dfalse;
    }

    private void showGoldProgress(SongGoldBean songGoldBean) {
        // The counters are reset first so that a repeated progress answer does not add up across
        // calls.
        xinshou = 0;
        meiri = 0;
        meiyue = 0;
        showStatus(btn_ziliao, songGoldBean.get_8());
        showStatus(btn_shangdian, songGoldBean.get_9());
        showStatus(btn_comment, songGoldBean.get_12());
        showStatus(btn_start_three_goal, songGoldBean.get_17());
        showStatus(btn_register_onlooker, songGoldBean.get_18());
        showStatus(btn_mubiao, songGoldBean.get_19());
        // Task codes _8, _17 and _18 count toward the newcomer total (of 3), _12 toward the daily
        // total, and _9 and _19 toward the monthly total. Example: with _8 = 1, _18 = 1 and the
        // rest 0, the labels read 2/3, 0/2 and 0/2.
        if (songGoldBean.get_8() == 1) {
            xinshou += 1;
        }
        if (songGoldBean.get_9() == 1) {
            meiyue += 1;
        }
        if (songGoldBean.get_12() == 1) {
            meiri += 1;
        }
        if (songGoldBean.get_17() == 1) {
            xinshou += 1;
        }
        if (songGoldBean.get_18() == 1) {
            xinshou += 1;
        }
        if (songGoldBean.get_19() == 1) {
            meiyue += 1;
        }
        text_xinshou.setText("任务数" + xinshou + "/3");
        text_meiri.setText("任务数" + meiri + "/2");
        text_meiyue.setText("任务数" + meiyue + "/" + (AppUtils.isHuaweiChannel() ? "1" : "2"));
    }

    /**
     * Status 1 means done: the button gets a transparent background, the function colour, the text
     * "已完成" and no click listener. Any other value gives the gold button background, white text,
     * "去完成" and this activity as listener.
     */
    private void showStatus(TextView textView, int status) {
        textView.setBackgroundResource(status == 1 ? R.color.transparent : R.drawable.bg_jinbi_gold_function_btn);
        textView.setTextColor(getResources().getColor(status == 1 ? R.color.jinbi_index_gongneng : R.color.white));
        textView.setText(status == 1 ? "已完成" : "去完成");
        textView.setOnClickListener(status == 1 ? null : this);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectUserGoldNum:
                goldNumberBean = (GoldNumberBean) success.getHttpBean().getObject();
                initHeaderView(goldNumberBean);
                break;
            case insertUserGoldRecordCallBack:
                // Every successful claim adds a fixed 200 to the cached balance, whatever the task
                // code, instead of asking for the balance again. The progress request that follows
                // turns the claimed button to done.
                MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum() + 200);
                text_jinbi_number.setText("" + MvpAppliaction.getInstance().getJinbiNum());
                presenter.selectUserGoldRecordForProgress();
                // Clearing the flag stops the next onRestart from claiming the rating reward
                // again.
                isSuccessPinglun = 0;
                break;
            case selectUserGoldRecordForProgress:
                final SongGoldBean songGoldBean = (SongGoldBean) success.getHttpBean().getObject();
                showGoldProgress(songGoldBean);
                // This covers a profile completed somewhere else. Once the server reports _8 as 1,
                // the branch stops sending claims.
                if (songGoldBean.get_8() == 0) {//资料完善
                    if (checkUserDataCompleat() >= 60) {
                        presenter.insertUserGoldRecordCallBack(8);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectUserGoldRecordForProgress:
                break;
            case insertUserGoldRecordCallBack:
                // The flag is cleared here as well as in onRequestSuccess, so that a finished
                // claim request is not followed by another one from onRestart.
                isSuccessPinglun = 0;
                break;
        }
    }

    private PromptDialog promptDialog;

    private LinearLayout ly_shangdian;
    private View view_shangdian;

    private TimeCount mTimeCount;

    /**
     * Set to 1 by TimeCount.onFinish and back to 0 after a claim request. onRestart reads it to
     * decide whether to claim task 9.
     */
    private int isSuccessPinglun;

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ly_choujiang:
                startActivity(LoterryGoldActivity.class);
                break;
            case R.id.ly_vip:
                startActivity(GoldVipActivity.class);
                break;
            case R.id.ly_xiujia:
                // Holidays are not exchanged on this screen; the dialog only tells the user where
                // to do it.
                promptDialog.showPromptDialog(false, true, false, "", "请直接在你需要假期的目标右上角的“...”按钮里进行假期兑换", "我知道了", "", null);
                break;
            case R.id.ly_weiguan:
                // Without the balance answer there is no maximum or price to pass on, so the tap
                // is ignored.
                if (goldNumberBean != null) {
                    Bundle weiguanBundle = new Bundle();
                    weiguanBundle.putInt("junbi_weiguan_max", goldNumberBean.getMaxOnLookerCount());
                    weiguanBundle.putInt("jinbi_weiguan_number", goldNumberBean.getConvertOnLookerCountNeedGoldNum());
                    startActivity(GoldWeiguanActivity.class, weiguanBundle);
                }
                break;
            case R.id.ly_jinbi_help:
                Bundle helpBundle = new Bundle();
                // The help page base URL comes from the "api.base.url" system property, with a
                // fixed fallback, and info id 888 is appended.
                helpBundle.putString("defaultUrl", System.getProperty("api.base.url", "https://apis.app.example/") + "v1/information/selectInformationInfo?infoId=888");
                startActivity(DefaultUrlActivity.class, helpBundle);
                break;
            case R.id.btn_ziliao:
                // The result comes back to onActivityResult under backcode_data.
                startActivityForResult(UserUpdateDataActivity.class, backcode_data);
                break;
            case R.id.btn_register_onlooker:
                VersionUtils.startHomeActivityByGoal(this);
                break;
            case R.id.btn_start_three_goal:
                startActivity(GoalStartWebviewActivity.class);
                break;
            case R.id.btn_comment:
                VersionUtils.startHomeActivityByGoal(this);
                break;
            case R.id.btn_code:
                startActivity(UserInviteActivity.class);
                break;
            case R.id.btn_shangdian:
                if (mTimeCount == null) {
                    // The total time and the interval are both 15 s, so only onFinish matters. The
                    // timer is created lazily and restarted if the user taps again.
                    mTimeCount = new TimeCount(1000 * 15, 1000 * 15);
                }
                mTimeCount.start();
                // If the user returns within 15 s, onRestart cancels the timer before it finishes,
                // the flag stays 0 and no reward is claimed.
                AppUtils.goPingfen(this);
                break;
            case R.id.btn_mubiao:
                startActivity(GoalStartWebviewActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * A countdown that only marks the rating task as eligible. onTick is left empty.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisUntilFinished, long countDownInterval) {
            super(millisUntilFinished, countDownInterval);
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
        if (isSuccessPinglun == 1) {
            // The claim runs 500 ms later on a Handler. The runnable checks presenter again
            // because it runs after onRestart has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.insertUserGoldRecordCallBack(9);
                    }
                }
            }, 500);
        }
        // The timer is dropped on every restart, so the next rating click starts a fresh 15-second
        // window.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
    }


    /**
     * Task counters for the daily, monthly and newcomer groups, rebuilt by each showGoldProgress
     * call and read only there.
     */
    private int meiri, meiyue, xinshou;
}
