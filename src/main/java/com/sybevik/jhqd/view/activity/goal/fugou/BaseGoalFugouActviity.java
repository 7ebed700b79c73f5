/*
 * Provides the shared screen for a three-step goal review, a text question with a 200-character
 * limit, which concrete subclasses theme and route. initData reads title and challengeId, removes
 * that challenge's entry from GoalFugouDao, then fills colors, texts and background from the
 * abstract hooks. Next validates the answer before calling getNextActivity. The hardware back key
 * is swallowed, so the screen is left by moving forward or by skipping, which calls getOut and
 * closes every review screen listed in the skip handler.
 */
package com.sybevik.jhqd.view.activity.goal.fugou;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.db.dao.GoalFugouDao;
import com.sybevik.jhqd.presenter.goal.GoalFugouPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.goal.IGoalFugouView;

public abstract class BaseGoalFugouActviity extends BaseActivity<GoalFugouPresenter> implements IGoalFugouView {
    protected TextView text_finish;
    protected LinearLayout ly_title;
    protected TextView text_title;
    protected TextView text_jiangli;
    protected TextView text_num;
    protected TextView text_tips;
    protected EditText et_content;
    protected TextView text_next;
    protected TextView text_content_num;
    protected TextView btn_next;
    /**
     * title and challengeId come from the launch values in initData; subclasses forward both to
     * the next step.
     */
    protected String title;
    protected int challengeId;
    protected LoadingDialog loadingDialog;

    @Override
    protected GoalFugouPresenter initPresenter() {
        return new GoalFugouPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goal_fugou;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView() {
        ly_title = (LinearLayout) findViewById(R.id.ly_title);
        text_finish = (TextView) findViewById(R.id.text_finish);
        text_title = (TextView) findViewById(R.id.text_title);
        text_jiangli = (TextView) findViewById(R.id.text_jiangli);
        text_num = (TextView) findViewById(R.id.text_num);
        text_tips = (TextView) findViewById(R.id.text_tips);
        et_content = (EditText) findViewById(R.id.et_content);
        text_next = (TextView) findViewById(R.id.text_next);
        text_content_num = (TextView) findViewById(R.id.text_content_num);
        btn_next = (TextView) findViewById(R.id.btn_next);


        text_finish.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        text_next.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed on every edit: empty shows 0/200 in the content color, and 205
                // characters show 205/200 in red; the color is reset first, so dropping back to
                // 200 clears the red.
                String s = "0/200";
                text_content_num.setTextColor(getResources().getColor(getContentColor()));
                if (!TextUtils.isEmpty(editable)) {
                    int length = editable.length();
                    s = length + "/200";
                    if (length > 200) {
                        text_content_num.setTextColor(getResources().getColor(R.color.red));

                    }
                }

                text_content_num.setText(s);
            }
        });


    }

    @Override
    protected void initData() {
        title = getString("title", "");
        challengeId = getInt("challengeId", 0);

        // Removes the stored entry for this challenge each time a review screen is set up.
        GoalFugouDao fugouDao = new GoalFugouDao();
        fugouDao.remove(challengeId);


        // getContentColor is called once per view here, so any side effect a subclass puts in it
        // runs several times.
        text_num.setTextColor(getResources().getColor(getContentColor()));
        text_tips.setTextColor(getResources().getColor(getContentColor()));
        text_content_num.setTextColor(getResources().getColor(getContentColor()));
        btn_next.setTextColor(getResources().getColor(getContentColor()));

        text_title.setText(getTitleContent());
        text_jiangli.setText(getJiangliContent());
        text_tips.setText(getTipsContent());
        ly_title.setBackgroundResource(getTitleBack());
        // Created last; subclasses' getOut and request callbacks use it.
        loadingDialog = new LoadingDialog(this);

    }

    @Override
    protected void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        int i = view.getId();
        // Both next buttons share one check: empty shows an error, more than 200 characters shows
        // an error, and exactly 200 passes to getNextActivity.
        if (i == R.id.btn_next || i == R.id.text_next) {
            if (TextUtils.isEmpty(et_content.getText())) {
                ToastUtils.INSTANCE.showErrorToast(this, "请填写原因");
            } else if (et_content.getText().length() > 200) {
                ToastUtils.INSTANCE.showErrorToast(this, "最多200字");
            } else {
                getNextActivity();
            }
        } else if (i == R.id.text_finish) {
            PromptDialog promptDialog = new PromptDialog(this);
            // The confirm button only closes the dialog and keeps the user here; the cancel button
            // is the one that skips the review.
            promptDialog.showPromptDialog(true, false, false, "", "复盘有助于你积累经验，走向成功。\n跳过将会损失抽888现金红包的机会。确定要跳过吗？", "要抽888", "不要抽奖", new PromptDialog.OnPromptClickListener() {
                @Override
                public void onDetermine() {

                }

                @Override
                public void onCancel() {
                    getOut();
                    hideSoftInputFromWindow(et_content);
                    // Runs after getOut has started its own work and closes all six review screens
                    // tracked by ActivityCollector.
                    ActivityCollector.finishActivitys(GoalFugouSuccessOneActivity.class, GoalFugouSuccessTwoActivity.class, GoalFugouSuccessThreeActivity.class, GoalFugouFinalOneActivity.class, GoalFugouFinalTwoActivity.class, GoalFugouFinalThreeActivity.class);
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back leaves skip and next as the only ways out.
            return true;//禁止返回键
        }

        return super.onKeyDown(keyCode, event);
    }


    protected abstract int getTitleBack();

    protected abstract int getContentColor();

    protected abstract String getTitleContent();

    protected abstract String getJiangliContent();

    protected abstract String getTipsContent();

    /**
     * Called only after the answer passes the length checks.
     */
    protected abstract void getNextActivity();

    /**
     * Called when the user confirms skipping, before the review screens are closed.
     */
    protected abstract void getOut();

}
