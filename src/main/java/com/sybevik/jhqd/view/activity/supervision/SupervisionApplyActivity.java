/*
 * Screen where the user writes a short message and sends one of three supervision requests, chosen
 * by the "applyStatus" extra. Mode 0 applies to supervise a challenge, mode 1 removes a
 * supervisor, and mode 3 submits a challenge failure after a confirmation dialog. initData reads
 * the extras and calls showTips to set the title, hint and button text. Tapping the title's right
 * text runs onClickStatus, which shows a loading dialog and calls the presenter. The results come
 * back in onRequestSuccess or onRequestFinal, which dismiss the dialog, then show a toast or set a
 * result, and finish.
 */
package com.sybevik.jhqd.view.activity.supervision;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.supervision.SupervisionPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.supervision.ISupervisionView;

public class SupervisionApplyActivity extends BaseActivity<SupervisionPresenter> implements ISupervisionView {
    /**
     * text_num shows the live character count of the message against a limit of 50.
     */
    private TextView text_supervision_money, text_num;
    private EditText et_supervision_apply_content;
    /**
     * The mode comes from the "applyStatus" extra. Only 0, 1 and 3 have branches, so any other
     * value leaves the title and hint unset and makes the send button do nothing.
     */
    private int status;
    /**
     * userId is read and sent only in mode 1.
     */
    private int challengeId, userId;
    private GoalInfoBean goalInfoBean;
    /**
     * Created on the first tap in onClickStatus and reused after that.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected SupervisionPresenter initPresenter() {
        return new SupervisionPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_supervision_apply;
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected void initView() {
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
        // A default label; showTips sets the right text again for each mode.
        mTitleView.setRightTextContent("发送");
        mTitleView.setRightTextClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onClickStatus();
            }
        });

        text_supervision_money = (TextView) findViewById(R.id.text_supervision_money);
        et_supervision_apply_content = (EditText) findViewById(R.id.et_supervision_apply_content);
        text_num = (TextView) findViewById(R.id.text_num);
        et_supervision_apply_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    text_num.setText("0/50");
                } else {
                    text_num.setText(s.length() + "/50");
                    if (s.length() > 50) {
                        text_num.setTextColor(getResources().getColor(R.color.main_red));
                    } else {
                        text_num.setTextColor(getResources().getColor(R.color.black));
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Defaults to mode 0 when the extra is absent.
        status = getInt("applyStatus", 0);
        switch (status) {
            case 0:
                //申请监督人
                goalInfoBean = (GoalInfoBean) getParcelable("GoalInfoBean");
                challengeId = goalInfoBean.getChallengeId();
                break;
            case 1:
                //删除监督人
                challengeId = getInt("challengeId", 0);
                userId = getInt("userId", 0);
                break;
            case 3:
                //监督人发起行为失败
                challengeId = getInt("challengeId", 0);
                break;
        }
        showTips();
    }

    /**
     * The loading dialog opens before the presenter call and is closed by onRequestSuccess,
     * onRequestFinal or checkError. In mode 3 it opens only after the user confirms.
     */
    private void onClickStatus() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        switch (status) {
            case 0:
                loadingDialog.showLoadingDialog();
                presenter.superviseApply(challengeId, et_supervision_apply_content.getText().toString());
                break;
            case 1:
                loadingDialog.showLoadingDialog();
                presenter.deleteChallengeSupervise(userId, challengeId, et_supervision_apply_content.getText().toString());
                break;
            case 3:
                // The user must confirm before the failure is submitted. Cancelling does nothing
                // and the screen stays open. loadingDialog was assigned above, so onDetermine can
                // use it directly.
                new PromptDialog(SupervisionApplyActivity.this).showPromptDialog(false, false, true,
                        "提示", "确定要判定挑战失败吗？判定失败需要挑战者同意",
                        "确定", "取消", new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                loadingDialog.showLoadingDialog();
                                String content = et_supervision_apply_content.getText().toString();
                                presenter.superviseActionChallengeFail(challengeId, content);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
        }
    }

    private void showTips() {
        switch (status) {
            case 0:
                // UserInfoUtils works out the amount from goalInfoBean, so this branch relies on
                // initData having loaded the bean first.
                text_supervision_money.setText("Tips:成为该目标的监督人后，无论挑战者的目标成功或失败都将获得" + UserInfoUtils.getJianduMoneyToString(goalInfoBean) + "元。成为监督人后不再参与围观分红。");
                et_supervision_apply_content.setHint("你需要发送验证申请，等待对方通过;用一句话打动对方吧");
                mTitleView.setRightTextContent("发送");
                mTitleView.setTitleText("申请成为监督人");
                break;
            case 1:
                text_supervision_money.setText("Tips:给监督人写下留言，告诉他为什么移除TA的监督人身份");
                text_supervision_money.setVisibility(View.GONE);
                et_supervision_apply_content.setHint("50字内");
                // Places the cursor at the end of any text already in the field.
                Selection.setSelection(et_supervision_apply_content.getText(), et_supervision_apply_content.getText().toString().length());
                mTitleView.setRightTextContent("移除");
                mTitleView.setTitleText("移除监督人");
                break;
            case 3:
                text_supervision_money.setText("");
                text_supervision_money.setVisibility(View.GONE);
                et_supervision_apply_content.setHint("50字内");
                mTitleView.setRightTextContent("提交");
                mTitleView.setTitleText("判定失败原因");
                break;
        }
        // Swallow the Enter key so the content stays on one line
        et_supervision_apply_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For IME actions the event can be null; those return false so the default
                // handling still runs.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
        }
        switch (success.getRequestAction()) {
            case superviseApply:
                ToastUtils.INSTANCE.showSuccessToast(this, "申请成功");
                finish();
                break;
            case superviseActionChallengeFail:
                ToastUtils.INSTANCE.showSuccessToast(this, "提交成功");
                finish();
                break;
            case deleteChallengeSupervise:
                Intent intent = new Intent( );
                intent.putExtra("isRemoveSupervisionSuccess", 1);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case superviseApply:
            case superviseActionChallengeFail:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            case deleteChallengeSupervise:
                loadingDialog.dismissLoadingDialog();
                Intent intent = new Intent( );
                intent.putExtra("isRemoveSupervisionSuccessContent", finals.getHttpBean().getMessage());
                intent.putExtra("isRemoveSupervisionSuccess", 0);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void checkError(String error) {
        ToastUtils.INSTANCE.showErrorToast(this, error);
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
        }
    }
}
