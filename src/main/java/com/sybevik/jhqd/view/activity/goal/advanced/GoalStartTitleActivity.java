/*
 * Lets the user name a new goal by typing it, tapping one of up to four recommended tags, or
 * accepting a prefilled title that is locked when start_goal_xiangtong is 1 or 2. Next checks that
 * the title is non-empty, stores it in a GoalRequestBean and opens GoalStartSettingsActivity with
 * the bean, xiangtong, hitChallengeId and the chosen markId. Tag lists and the first-goal reward
 * check go through GoalPresenter, and their results come back through onRequestSuccess and
 * onRequestFinal, keyed by request action. For a user whose total target count is 0, leaving by
 * the title-bar button or the back key shows a prompt that can open the home activity instead.
 */
package com.sybevik.jhqd.view.activity.goal.advanced;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.bean.sign.SignTagBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.session.HomeSession;
import com.sybevik.jhqd.utils.DisplayUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.GoalStartTitleView;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import java.util.List;

/**
 * <p/>
 * 创建目标标题
 */

public class GoalStartTitleActivity extends BaseActivity<GoalPresenter> implements IGoalView {

    /**
     * Title input; it starts unfocusable so the keyboard stays closed until the user taps it.
     */
    private EditText et_name;
    private GoalRequestBean goalRequestBean;
    private TextView text_update;
    private LinearLayout ly_sign;
    /**
     * -1 means no tag has been tapped; only a tag tap changes it, so typing in the field
     * afterwards keeps the last tapped tag's id.
     */
    private int markId = -1;
    private TextView btn_next;
    /**
     * Set once the first-reward request has been sent, so later focus changes do not send it
     * again.
     */
    private boolean isShowActivity;
    /**
     * Last list returned by selectHotMarks; showSign draws at most its first four entries.
     */
    private List<SignTagBean> signs;
    private PromptDialog promptDialog;
    /**
     * Read from the launch values (default 0); 1 or 2 selects the locked, prefilled title path and
     * is passed on to the settings screen.
     */
    private int xiangtong;
    private GoalStartTitleView mTitleView;
    private LoadingDialog loadingDialog;

    /**
     * colors and textColors are paired by tag position 0 to 3; showSign indexes both with the same
     * i.
     */
    private int[] colors = {R.drawable.bg_goal_start_text_color_one, R.drawable.bg_goal_start_text_color_two, R.drawable.bg_goal_start_text_color_three, R.drawable.bg_goal_start_text_color_four};
    private int[] textColors = {R.color.goal_start_text_color_one, R.color.goal_start_text_color_two, R.color.goal_start_text_color_three, R.color.goal_start_text_color_four};

    @Override
    protected GoalPresenter initPresenter() {
        return new GoalPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goal_start_title;
    }

    @Override
    protected String setTitleText() {
        return "定个目标或计划";
    }

    @Override
    protected void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        text_update = (TextView) findViewById(R.id.text_update);
        ly_sign = (LinearLayout) findViewById(R.id.ly_sign);
        btn_next = (TextView) findViewById(R.id.btn_next);


        text_update.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        mTitleView = (GoalStartTitleView) findViewById(R.id.default_title_view);
        mTitleView.setTitleColorResource(R.color.white);
        mTitleView.setTitleText("定个目标或计划");


        mTitleView.setLeftImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // A total target count of 0 means the user has no goals yet; only then is the
                // stay-or-go prompt shown instead of closing.
                if (MvpAppliaction.getInstance().getUserInfo().getTotalTarget() == 0) {
                    promptDialog.showPromptDialog(true, false, false, "", "暂时不想发起目标？也可以去围观他人的目标获取奖励哦！", "去围观", "取消", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            // Stores 1 under GoalStartBack in the shared HomeSession before
                            // opening the home activity.
                            HomeSession.getSession().put(HomeSession.getSession().GoalStartBack, 1);
                            VersionUtils.startHomeActivity(GoalStartTitleActivity.this);

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // promptDialog is built here; the title-bar and back-key handlers use it, so initData must
        // run before either can fire.
        promptDialog = new PromptDialog(this);
        goalRequestBean = new GoalRequestBean();
        loadingDialog = new LoadingDialog(this);

        // The click listener below restores focusability, requests focus and opens the soft
        // keyboard on the first tap.
        et_name.setFocusable(false);
        et_name.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                et_name.setFocusable(true);
                et_name.setFocusableInTouchMode(true);
                et_name.requestFocus();
                et_name.findFocus();
                showSoftInputFromWindow(et_name);

            }
        });
        xiangtong = getInt("start_goal_xiangtong", 0);
        // Locked path: the title goes straight into the bean, the field is disabled and no tags
        // are fetched; every other value loads recommended tags.
        if (xiangtong == 1 || xiangtong == 2) {//直接的相同目标
            String title = getString("start_goal_xiangtong_name", "");
            goalRequestBean.setTitle(title);
            et_name.setText(title);
            et_name.setEnabled(false);
        } else {
            presenter.selectHotMarks();
        }

    }

    @Override
    public void onNoDoubleClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_next) {
            if (TextUtils.isEmpty(et_name.getText())) ;

            // checkGoalInfo also writes the current text into the bean, so the parceled bean
            // always carries the latest title.
            boolean b = checkGoalInfo();
            if (b) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("GoalRequestBean", goalRequestBean);
                bundle.putInt("start_goal_xiangtong", xiangtong);
                bundle.putInt("hitChallengeId", getInt("hitChallengeId", 0));
                // Still -1 if the user typed the title instead of tapping a tag.
                bundle.putInt("markId", markId);
                startActivity(GoalStartSettingsActivity.class, bundle);
            }


        } else if (i == R.id.text_update) {
            // Fetches a fresh tag list; onRequestSuccess then redraws the row through showSign.
            presenter.selectHotMarks();

        }
    }

    /**
     * Returns false and moves focus and the keyboard to the field when the title is empty; a title
     * of spaces only counts as non-empty because TextUtils.isEmpty checks only length.
     */
    private boolean checkGoalInfo() {
        boolean check = true;
        //检查表单信息
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            showLongToast("请填写目标名称");
            et_name.setFocusable(true);
            et_name.setFocusableInTouchMode(true);
            et_name.requestFocus();
            et_name.findFocus();
            showSoftInputFromWindow(et_name);
            check = false;
        } else {
            goalRequestBean.setTitle(et_name.getText().toString());
        }

        return check;
    }

    /**
     * Clears the previous tags before adding new ones; with 6 tags, indices 0 to 3 are drawn with
     * colors[0..3] and 4 and 5 are skipped, while 2 tags give two views.
     */
    private void showSign() {
        ly_sign.removeAllViews();
        for (int i = 0; i < signs.size(); i++) {
            if (i <= 3) {
                TextView textView = getSignTextView(signs.get(i));
                textView.setBackgroundResource(colors[i]);
                textView.setTextColor(ContextCompat.getColor(this, textColors[i]));
                ly_sign.addView(textView);
            }
        }
    }

    /**
     * Builds a wrap-content label with 17sp text, 5dp vertical margins and 5dp horizontal and 2dp
     * vertical padding; tapping it copies its text into the title field and records its mark id.
     */
    private TextView getSignTextView(SignTagBean signTagBean) {
        TextView textView = new TextView(this);
        int textPadding = DisplayUtils.dip2px(this, 2.0f);
        int circlePadding = DisplayUtils.dip2px(this, 5.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = circlePadding;
        layoutParams.bottomMargin = circlePadding;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        textView.setGravity(Gravity.LEFT);
        textView.setText(signTagBean.getMarkValue());
        textView.setPadding(circlePadding, textPadding, circlePadding, textPadding);
        // Copied into a final local so the anonymous listener can capture it.
        final int marid = signTagBean.getMarkId();
        textView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ((EditText) et_name).setText(((TextView) view).getText());
                markId = marid;
            }
        });
        return textView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on the first window focus gain for users with no goals; the flag is set right after
        // the request so that refocusing does not repeat it.
        if (hasFocus && !isShowActivity && MvpAppliaction.getInstance().getUserInfo().getTotalTarget() == 0) {
            presenter.selectCreateFirstReward();
            this.isShowActivity = true;

        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction successAction) {
        super.onRequestSuccess(successAction);
        switch (successAction.getRequestAction()) {
            case selectHotMarks://获取推荐标签
                signs = (List<SignTagBean>) successAction.getHttpBean().getObject();
                showSign();
                break;
            case selectCreateFirstReward:
                Integer type = (Integer) successAction.getHttpBean().getObject();
                // Only a result of 2 shows the reward dialog; any other value does nothing.
                if (type == 2) {
                    if (promptDialog == null) {
                        promptDialog = new PromptDialog(this);
                    }

                    promptDialog.showPromptDialog(true, true, true, "定下首个目标最高领200元红包", "现在定下你的首个目标，可获得一个最高200元的现金红包。可立即提现。", "知道了", "", null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finalAction) {
        super.onRequestFinal(finalAction);
        // The loading dialog is dismissed for every finished request, not only tag loading.
        if (loadingDialog != null) loadingDialog.dismissLoadingDialog();
        switch (finalAction.getRequestAction()) {
            case selectHotMarks://获取推荐标签
                // A failed tag fetch shows the server's message.
                showLongToast(finalAction.getHttpBean().getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For users with no goals, back shows the prompt and returns false without calling super,
        // so the activity stays open; everyone else gets the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (MvpAppliaction.getInstance().getUserInfo().getTotalTarget() == 0)) {

            promptDialog.showPromptDialog(true, false, false, "", "暂时不想发起目标？也可以去围观他人的目标获取奖励哦！", "去围观", "取消", new PromptDialog.OnPromptClickListener() {
                @Override
                public void onDetermine() {
                    HomeSession.getSession().put(HomeSession.getSession().GoalStartBack, 1);
                    VersionUtils.startHomeActivity(GoalStartTitleActivity.this);

                }

                @Override
                public void onCancel() {

                }
            });
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
