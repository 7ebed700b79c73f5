/*
 * Shows a goal's motive and lets the user edit the text and whether it is public, in one of three
 * modes chosen by motiveType. initData reads challengeId and motiveType and calls motiveStyle,
 * which sets up the title bar and the visible layout. The view and default modes ask the presenter
 * for the motive, and onRequestSuccess fills in the text, the radio group and the status line.
 * Saving goes through insertDongji to presenter.updateChallengeMotive. On success the edited text
 * goes back to the caller with RESULT_OK and the screen finishes; on failure checkMotiveError or
 * onRequestFinal dismisses the loading dialog and shows an error.
 */
package com.sybevik.jhqd.view.activity.goal.motive;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.motive.MotiveInfoBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.goal.GoalMotivePresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.goal.IGoalMotiveView;

public class GoalMotiveContentActivity extends BaseActivity<GoalMotivePresenter> implements IGoalMotiveView,
                                                                                            RadioGroup.OnCheckedChangeListener {
    private LoadingDialog loadingDialog;
    /**
     * Id of the goal whose motive is read and updated; initData reads it with a default of 0.
     */
    private int challengeId;
    /** 显示模式   1：编辑，2：查看，其他：查看并可切换到编辑*/
    private int motiveType = -1;
    private TextView text_motive_type;
    private LinearLayout ly_motive_type;
    /** 动机内容*/
    private TextView text_motive_content;
    private TextView btn_motive_update;

    private LinearLayout ly_edit_motive;
    private EditText et_motive_content;
    private RadioGroup rg_motive_type;
    /**
     * Public flag sent with the update: 1 is public, 0 is not public, -1 means no choice yet. It
     * is set by onCheckedChanged, which also runs when onRequestSuccess checks a radio button, or
     * by the prompt dialog.
     */
    private int isMotive = -1;

    @Override
    protected GoalMotivePresenter initPresenter() {
        return new GoalMotivePresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_goal_motive_update;
    }

    @Override
    protected String setTitleText() {
        return "目标动机";
    }

    @Override
    protected void initView() {
        text_motive_type = (TextView) findViewById(R.id.text_motive_type);
        ly_motive_type = (LinearLayout) findViewById(R.id.ly_motive_type);
        et_motive_content = (EditText) findViewById(R.id.et_motive_content);
        rg_motive_type = (RadioGroup) findViewById(R.id.rg_motive_type);
        text_motive_content = (TextView) findViewById(R.id.text_motive_content);
        text_motive_content.setTextIsSelectable(true);
        btn_motive_update = (TextView) findViewById(R.id.btn_motive_update);
        ly_edit_motive = (LinearLayout) findViewById(R.id.ly_edit_motive);

        btn_motive_update.setOnClickListener(this);
        rg_motive_type.setOnCheckedChangeListener(this);

        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        challengeId = getInt("challengeId",0);
        // A missing motiveType defaults to 2, the read-only mode.
        motiveType = getInt("motiveType",2);
        motiveStyle();

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            // The update button saves with whatever isMotive currently holds and does not prompt
            // for the public choice.
            case R.id.btn_motive_update:
                insertDongji();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The rg_motive_type.check call in onRequestSuccess also lands here, so the loaded flag
        // sets isMotive.
        switch (checkedId){
            case R.id.rb_motive_one:
                isMotive = 1;
                break;
            case R.id.rb_motive_two:
                isMotive = 0;
                break;
        }
    }

    /**
     * Applies the current motiveType to the title bar and layouts. Mode 1 shows the editor and a
     * save action. Mode 2 shows the read-only views and loads the motive. Any other value also
     * loads the motive but adds an edit action that switches to mode 1 by calling this method
     * again.
     */
    private void motiveStyle(){

        if(motiveType == 1){
            mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
            mTitleView.setRightTextContent("保存");
            ly_edit_motive.setVisibility(View.VISIBLE);
            ly_motive_type.setVisibility(View.GONE);
            // Seeds the editor with whatever the read-only view holds; when the screen opens
            // directly in mode 1 nothing has been loaded, so the editor gets the view's layout
            // text.
            et_motive_content.setText(text_motive_content.getText());
            mTitleView.setRightTextClick(new NoDoubleClickListener(){
                @Override
                public void onNoDoubleClick(View v) {
                    // With no public choice yet, a dialog asks first: confirm means public (1),
                    // cancel means not public (0), and either one saves right after.
                    if(isMotive == -1){
                        PromptDialog promptDialog = new PromptDialog(GoalMotiveContentActivity.this);
                        promptDialog.showPromptDialog(false,false,false,"","请选择公开程度","公开",
                                "不公开", new PromptDialog.OnPromptClickListener() {
                                    @Override
                                    public void onDetermine() {
                                        isMotive = 1;
                                        insertDongji();
                                    }

                                    @Override
                                    public void onCancel() {
                                        isMotive = 0;
                                        insertDongji();
                                    }
                                });
                    }else{
                        insertDongji();
                    }
                }
            });
        }else if(motiveType == 2){
            mTitleView.setTitleMode(MyTitleView.TitleMode.DEFAULT_TITLE);
            ly_edit_motive.setVisibility(View.GONE);
            ly_motive_type.setVisibility(View.VISIBLE);
            // The dialog stays up until onRequestSuccess or onRequestFinal dismisses it.
            loadingDialog.showLoadingDialog();
            //请求目标动机
            presenter.selectChallengeMotive(challengeId);
            // Read-only mode hides the public or not-public status line that the default mode
            // shows.
            text_motive_type.setVisibility(View.GONE);
        }else{
            //默认
            mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
            mTitleView.setRightTextContent("编辑");
            mTitleView.setRightTextClick(new NoDoubleClickListener(){
                @Override
                public void onNoDoubleClick(View v) {
                    // Switching to edit reruns motiveStyle, which fills the editor from the motive
                    // text already loaded.
                    motiveType = 1;
                    motiveStyle();
                }
            });
            ly_edit_motive.setVisibility(View.GONE);
            ly_motive_type.setVisibility(View.VISIBLE);
            loadingDialog.showLoadingDialog();
            presenter.selectChallengeMotive(challengeId);

        }
    }

    /**
     * 保存动机
     */
    private void insertDongji() {
        // The save button stays disabled while the update is pending. checkMotiveError or a
        // failed request enables it again, and success finishes the screen.
        mTitleView.setRightTextButtonEnabled(false);
        loadingDialog.showLoadingDialog();
        presenter.updateChallengeMotive(challengeId, et_motive_content.getText().toString(), isMotive);
    }

    @Override
    public void checkMotiveError(String errorStr) {
        mTitleView.setRightTextButtonEnabled(true);
        loadingDialog.dismissLoadingDialog();
        ToastUtils.INSTANCE.showErrorToast(this,errorStr);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        loadingDialog.dismissLoadingDialog();
        switch (success.getRequestAction()){
            case selectChallengeMotive:
                // The check below also updates isMotive through onCheckedChanged, so a later save
                // keeps the stored flag unless the user changes it. Example: getIsMotive() of 1
                // checks rb_motive_one and shows 当前<big>公开</big>目标动机; any other value counts as
                // not public.
                MotiveInfoBean goalInfoBean = (MotiveInfoBean) success.getHttpBean().getObject();
                text_motive_content.setText(goalInfoBean.getMotive());
                rg_motive_type.check(goalInfoBean.getIsMotive()==1?R.id.rb_motive_one:R.id.rb_motive_two);
                Spanned content = Html.fromHtml("当前<big>"+(goalInfoBean.getIsMotive()==1?"公开":"不公开")+"</big>目标动机");
                text_motive_type.setText(content);
                break;
            case updateChallengeMotive:
                ToastUtils.INSTANCE.showSuccessToast(this,"修改成功");
                Intent intent = new Intent();
                // Hands the saved text back to the caller under the key motiveContent.
                intent.putExtra("motiveContent",et_motive_content.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        loadingDialog.dismissLoadingDialog();
        switch (finals.getRequestAction()){
            case updateChallengeMotive:
                // No break here: after save is re-enabled, an update failure falls through to the
                // same error toast that reports a failed load.
                mTitleView.setRightTextButtonEnabled(true);
            case selectChallengeMotive:
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
        }
    }

}
