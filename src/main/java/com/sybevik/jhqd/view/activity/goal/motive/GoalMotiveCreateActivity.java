/*
 * Collects a motive for the goal identified by payNo, with a choice of public or not public, and
 * then either publishes it or skips. Publishing, skipping and the back key all open
 * GoalOtherContentActivity with payNo and finish this screen. initData pre-fills the editor and
 * radio group from bufu_str and bufu_status and asks the presenter for the last motive. It may
 * also request a new-user message, and after a one-second delay on a worker thread it sends the
 * join-activity or copy-target callback chosen by start_goal_xiangtong. onRequestSuccess and
 * onRequestFinal route each response by its request action.
 */
package com.sybevik.jhqd.view.activity.goal.motive;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.app.AppShowBean;
import com.sybevik.jhqd.bean.chat.ZixunBean;
import com.sybevik.jhqd.bean.goal.GoalBodyBean;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.goal.GoalMotivePresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.goal.IGoalMotiveView;

import java.util.Map;

public class GoalMotiveCreateActivity extends BaseActivity<GoalMotivePresenter> implements IGoalMotiveView,
                                                                                           RadioGroup.OnCheckedChangeListener {
    private EditText et_motive_content;
    private RadioButton rb_motive_one;
    private RadioButton rb_motive_two;
    private RadioGroup rg_motive_type;
    private TextView btn_motive_create;
    private TextView btn_motive_no;
    private TextView text_number;

    /**
     * Key for this goal in every request and in the bundle passed to GoalOtherContentActivity; it
     * is empty when not supplied.
     */
    private String payNo;
    private LoadingDialog loadingDialog;
    /**
     * 1 is public, 0 is not public, -1 means no choice yet; -1 makes the create button open the
     * prompt dialog before saving.
     */
    private int isMotive = -1;

    /**
     * Created the first time it is needed and reused for later prompts.
     */
    private PromptDialog promptDialog;


    @Override
    protected GoalMotivePresenter initPresenter() {
        return new GoalMotivePresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goal_motive_create;
    }

    @Override
    protected String setTitleText() {
        return "请思考2个问题";
    }

    @Override
    protected void initView() {
        et_motive_content = (EditText) findViewById(R.id.et_motive_content);
        rb_motive_one = (RadioButton) findViewById(R.id.rb_motive_one);
        rb_motive_two = (RadioButton) findViewById(R.id.rb_motive_two);
        rg_motive_type = (RadioGroup) findViewById(R.id.rg_motive_type);
        btn_motive_create = (TextView) findViewById(R.id.btn_motive_create);
        btn_motive_no = (TextView) findViewById(R.id.btn_motive_no);
        text_number = (TextView) findViewById(R.id.text_number);
        rg_motive_type.setOnCheckedChangeListener(this);
        btn_motive_create.setOnClickListener(this);
        btn_motive_no.setOnClickListener(this);
        mTitleView.setTitleMode(MyTitleView.TitleMode.NO_BACK_TITLE);
        loadingDialog = new LoadingDialog(this);
        et_motive_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows a live count against the 4000-character limit; for example 4001 characters
                // show 4001/4000 in red. The empty branch sets only the text to 0/4000 and leaves
                // the colour as it was.
                if(s !=  null && !TextUtils.isEmpty(s)){
                    int num = s.toString().length();
                    text_number.setText(num+"/4000");
                    if(num>4000){
                        text_number.setTextColor(getResources().getColor(R.color.red));
                    }else{
                        text_number.setTextColor(getResources().getColor(R.color.text_gray));
                    }
                }else{
                    text_number.setText("0/4000");
                }
            }
        });
    }

    @Override
    protected void initData() {
        payNo = getString("payNo", "");
        // The response fills the editor only while it is empty, so it keeps the bufu_str text set
        // below and anything already typed.
        presenter.selectLastChallengeMotive(payNo);

        String bufuStr = getString("bufu_str", "");
        int bufuStatus = getInt("bufu_status",-1);
        et_motive_content.setText(bufuStr);
        // Checking a button fires onCheckedChanged, so isMotive becomes 1 or 0 here; any other
        // bufu_status leaves it at -1.
        if(bufuStatus==1){
            rb_motive_one.setChecked(true);
        }else if(bufuStatus==0){
            rb_motive_two.setChecked(true);
        }

        RxBus.getDefault().post(new AppShowBean(2));
        // Only a user whose getTotalTarget() is 1 gets the selectNewUserRudder request with type
        // 1; onRequestSuccess shows its reply as a message.
        int totalTarget = MvpAppliaction.getInstance().getUserInfo().getTotalTarget();
        if(totalTarget==1) {
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("type", 1);
            RequestAction.selectNewUserRudder.setParams(params);
            sendRequest(RequestAction.selectNewUserRudder);
        }

        // The callbacks run on a new thread after a one-second sleep, so initData returns without
        // waiting. An interrupted sleep only prints the stack trace and sends nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Thread.sleep(1000);
                    int biaoqianId = getInt("biaoqianId", 0);
                    int hitChangeId = getInt("hitChallengeId", 0);
                    int xiangtong = getInt("start_goal_xiangtong", 0);
                    // xiangtong 2 reports joining an activity and sends informationId with payNo.
                    if (xiangtong == 2) {//报名参加活动的目标回调
                        Map<String, Object> params = SignUtils.getParametersToken();
                        params.put("payNo",payNo);
                        params.put("informationId",getInt("informationId",0));
                        RequestAction.joinActivityCallBack.setParams(params);
                        sendRequest(RequestAction.joinActivityCallBack);
                    }

                    if (hitChangeId > 0 && xiangtong == 1) { //复制目标的回调
                        Map<String, Object> params = SignUtils.getParametersToken();
                        params.put("payNo",payNo);
                        params.put("challengeId",hitChangeId);
                        RequestAction.copyTargetCallBack.setParams(params);
                        sendRequest(RequestAction.copyTargetCallBack);
                    }
                    // Same copy callback as the case above, but for xiangtong 3 the challengeId
                    // sent is biaoqianId; it still requires hitChallengeId to be positive.
                    if (hitChangeId > 0 && xiangtong == 3) { //复制目标的回调
                        Map<String, Object> params = SignUtils.getParametersToken();
                        params.put("payNo",payNo);
                        params.put("challengeId",biaoqianId);
                        RequestAction.copyTargetCallBack.setParams(params);
                        sendRequest(RequestAction.copyTargetCallBack);
                    }
                }catch(InterruptedException e){
                    e.printStackTrace();
                }

            }
        }).start();


    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_motive_create:
                // Empty text is rejected before the public prompt appears; updateMotive checks the
                // length limit later.
                if (TextUtils.isEmpty(et_motive_content.getText())) {
                    ToastUtils.INSTANCE.showErrorToast(this, "请填写目标动机");
                } else {
                    if(isMotive==-1){
                        if(promptDialog==null){
                            promptDialog = new PromptDialog(this);
                        }
                        // Confirm means public (1) and cancel means not public (0); both then
                        // save.
                        promptDialog.showPromptDialog(true,false,false,"","请选择目标公开程度","公开",
                                "不公开", new PromptDialog.OnPromptClickListener() {
                                    @Override
                                    public void onDetermine() {
                                        isMotive = 1;
                                        updateMotive();
                                    }

                                    @Override
                                    public void onCancel() {
                                        isMotive = 0;
                                        updateMotive();
                                    }
                                });


                    }else{
                        updateMotive();
                    }

                }
                break;
            case R.id.btn_motive_no:
                noSettingMotive();
                break;
            default:
                break;
        }
    }

    /**
     * Enforces the same 4000 limit the counter shows; for example 4001 characters give an error
     * toast and no request, so the loading dialog never appears.
     */
    private void updateMotive(){
        String content = et_motive_content.getText().toString();
        if (content.length() > 4000) {
            ToastUtils.INSTANCE.showErrorToast(GoalMotiveCreateActivity.this,"字数超过最大限制");
        } else {
            loadingDialog.showLoadingDialog();
            presenter.updateChallengeMotive(payNo, content, isMotive);
        }
    }

    /**
     * Moves on to GoalOtherContentActivity with payNo and is_BuFuZaiZhan (default 0), then
     * finishes this screen so it is not returned to.
     */
    private void noSettingMotive(){
        Bundle bundle = new Bundle();
        bundle.putString("payNo", payNo);
        bundle.putInt("is_BuFuZaiZhan",getInt("is_BuFuZaiZhan",0));
        startActivity(GoalOtherContentActivity.class, bundle);
        finish();
    }

    /**
     * 点击返回键时
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back takes the skip route, which opens the next screen and finishes this one; super is
        // not called for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            noSettingMotive();
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void checkMotiveError(String errorStr) {
        // Dismisses the dialog that updateMotive showed and reports the presenter's error.
        loadingDialog.dismissLoadingDialog();
        ToastUtils.INSTANCE.showErrorToast(this,errorStr);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_motive_one:
                isMotive = 1;
                break;
            case R.id.rb_motive_two:
                isMotive = 0;
                break;
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            // A published motive moves on the same way as skipping.
            case updateChallengeMotive:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(this, "发布成功");
                noSettingMotive();
                break;
            case selectLastChallengeMotive:
                GoalBodyBean fpBean = (GoalBodyBean) success.getHttpBean().getObject();
                if (TextUtils.isEmpty(et_motive_content.getText())) {
                    et_motive_content.setText(fpBean.getMotive());
                }
                break;
            case selectNewUserRudder:
                // The reply is shown through EaseReceiveHelper as a message, and the home message
                // count is refreshed.
                ZixunBean zixunBean = (ZixunBean) success.getHttpBean().getObject();
                EaseReceiveHelper.getInstance().showHuodongMessage(zixunBean);
                ActivityCollector.refreshHomeMessageNum();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            // Only a failed save is reported here; other actions get no handling beyond the super
            // call.
            case updateChallengeMotive:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
        }

    }
}
