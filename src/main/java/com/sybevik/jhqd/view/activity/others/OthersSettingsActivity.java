/*
 * Lets the user manage their relation to another user: a remark name, hiding their own feed from
 * that user, follow or unfollow, blacklisting and reporting. The OtherInfoBean read in initData is
 * the shared state. Each action builds a token-signed parameter map, attaches it to a
 * RequestAction constant and sends it. onRequestSuccess and onRequestFinal then switch on that
 * same action to update the bean, the counters and the controls. Controls are disabled before
 * sending and re-enabled in those callbacks. Leaving through the title back arrow or the back key
 * hands the updated bean back to the caller.
 */
package com.sybevik.jhqd.view.activity.others;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.app.AppShowBean;
import com.sybevik.jhqd.bean.other.OtherInfoBean;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.others.OthersPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.report.ReportContentActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.others.IOthersView;

import java.util.Map;

public class OthersSettingsActivity extends BaseActivity<OthersPresenter> implements IOthersView {
    private TextView btn_remove_attention;
    private EditText editedit_note;
    private Switch cb_no_user;
    private RelativeLayout rl_shielding,rl_report;
    private PromptDialog promptDialog;
    /**
     * Filled in initData and updated only as server calls succeed, so it always reflects the last
     * confirmed state that finishResultOk returns.
     */
    private OtherInfoBean otherInfoBean;
    @Override
    protected OthersPresenter initPresenter() {
        return new OthersPresenter(this);
    }
    @Override
    protected int setContentView() {
        return R.layout.activity_others_settings;
    }

    @Override
    protected String setTitleText() {
        return "更多操作";
    }
    @Override
    protected void initView() {
        editedit_note=(EditText)findViewById(R.id.editedit_note);
        cb_no_user=(Switch)findViewById(R.id.cb_no_user);
        rl_shielding=(RelativeLayout)findViewById(R.id.rl_shielding);
        rl_report=(RelativeLayout)findViewById(R.id.rl_report);
        btn_remove_attention=(TextView)findViewById(R.id.btn_remove_attention);
        // These clicks are routed by view id in the onNoDoubleClick switch further down.
        rl_shielding.setOnClickListener(this);
        rl_report.setOnClickListener(this);
        btn_remove_attention.setOnClickListener(this);
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
        mTitleView.setRightTextContent("保存");
        mTitleView.setRightTextClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The loading indicator opened here is closed by either callback for
                // setFollowUserRemark.
                showLoading();
                setFollowUserRemark(editedit_note.getText().toString());
            }
        });
        mTitleView.setLeftImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finishResultOk();
            }
        });
    }
    /**
     * Returns the bean under the same "OtherInfoBean" key it was read from, so the caller can
     * refresh follow, remark and feed state.
     */
    private void finishResultOk(){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("OtherInfoBean", otherInfoBean);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so the bean also reaches the caller when
        // the hardware back key is used.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishResultOk();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void initData() {
         // Assumes the caller always supplies this parcelable; a missing bean would fail on the
         // next line.
         otherInfoBean=(OtherInfoBean)getParcelable("OtherInfoBean");
        if(!TextUtils.isEmpty(otherInfoBean.getFirendNick())){
            editedit_note.setText(otherInfoBean.getFirendNick());
        }
        // The initial state is applied before the listener is attached, so opening the screen
        // sends no request.
        cb_no_user.setChecked(otherInfoBean.getIsNoUser()==1);
        cb_no_user.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While a request is pending the switch stays disabled. That lets onRequestFinal
                // reset it with setChecked without this listener sending the request again.
                if (!cb_no_user.isEnabled()) {
                    return;
                }
                //开始设置，并禁用不可点击
                cb_no_user.setEnabled(false);
                serDongtai(isChecked);
            }
        });
        if (otherInfoBean.getIsAttention() == 1) {
            btn_remove_attention.setText("取消关注");
            btn_remove_attention.setBackgroundResource(R.drawable.bg_default_three_btn);
        } else {
            btn_remove_attention.setText("关注");
            btn_remove_attention.setBackgroundResource(R.drawable.bg_default_one_btn);
        }
    }
    /**
     * 不让他看我的动态
     */
    private void serDongtai(boolean isDynamic){
        // Checked sends dynamic=1 and unchecked sends 0; the bean's isNoUser is updated only after
        // success.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("followUserId", otherInfoBean.getFriendId());
        params.put("dynamic", isDynamic ? 1 : 0);
        // Parameters are stored on the shared enum constant, so they must be set immediately
        // before each send.
        RequestAction.setFollowUserDynamic.setParams(params);
        sendRequest(RequestAction.setFollowUserDynamic);
    }
    /** 关注/取消关注
     */
    private void userUnFollowAnOther(){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("followUserId", otherInfoBean.getFriendId());
        // The endpoint is chosen from the bean's current flag, which flips only in
        // onRequestSuccess. If the flag is 1 the user is unfollowed; otherwise they are followed.
        if (otherInfoBean.getIsAttention() == 1) {
            RequestAction.userUnFollowAnOther.setParams(params);
            sendRequest(RequestAction.userUnFollowAnOther);
        } else {
            RequestAction.userFollowAnOther.setParams(params);
            sendRequest(RequestAction.userFollowAnOther);
        }
    }

    /**
     * 加入到黑名单
     */
    private void setUserToBlackList(){
        Map<String, Object> params = SignUtils.getParametersToken();
        // This endpoint takes the other user's id under "userId", not "followUserId".
        params.put("userId", otherInfoBean.getFriendId());
        RequestAction.setUserToBlackList.setParams(params);
        sendRequest(RequestAction.setUserToBlackList);
    }
    /**
     * 设置备注
     */
    private void setFollowUserRemark(String remark){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("followUserId", otherInfoBean.getFriendId());
        params.put("remark", remark);
        RequestAction.setFollowUserRemark.setParams(params);
        sendRequest(RequestAction.setFollowUserRemark);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.rl_report:
                Bundle bundle = new Bundle();
                bundle.putInt("userId", otherInfoBean.getFriendId());
                startActivity(ReportContentActivity.class, bundle);
                break;
            case R.id.rl_shielding:
                // The dialog is created once and reused on later taps.
                if (promptDialog == null) {
                    promptDialog = new PromptDialog(this);
                }
                promptDialog.showPromptDialog(false, false, true, "加入黑名单", "加入黑名单后将不接收该用户发送的消息，可在个人中心-黑名单中删除黑名单。","确定","取消",
                        new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                setUserToBlackList();
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case R.id.btn_remove_attention:
                // Disabled until a callback re-enables it, so a second follow or unfollow cannot
                // be sent while one is pending.
                btn_remove_attention.setEnabled(false);
                userUnFollowAnOther();
                break;
        }
    }


    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case userUnFollowAnOther:
                btn_remove_attention.setEnabled(true);
                // Decrements the locally cached follow count of the signed-in user to match the
                // server, without reloading it.
                MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum()-1);
                //刷新首页给关注状态
                otherInfoBean.setIsAttention(0);
                btn_remove_attention.setText("关注");
                btn_remove_attention.setBackgroundResource(R.drawable.bg_default_one_btn);
                //广播发送，刷新首页
                RxBus.getDefault().post(new AppShowBean(3));
                break;
            case userFollowAnOther:
                btn_remove_attention.setEnabled(true);
                MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum()+1);
                otherInfoBean.setIsAttention(1);
                // Following also records the current remark text as the friend nick in the
                // returned bean.
                otherInfoBean.setFirendNick(editedit_note.getText().toString());
                btn_remove_attention.setText("取消关注");
                btn_remove_attention.setBackgroundResource(R.drawable.bg_default_three_btn);
                //广播发送，刷新首页
                RxBus.getDefault().post(new AppShowBean(3));
                break;
            case setUserToBlackList:
                // The follow count drops and the event is posted only if the user was being
                // followed. The button is reset to its follow state in every case.
                if (otherInfoBean.getIsAttention() == 1) {
                    MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum()-1);
                    otherInfoBean.setIsAttention(0);
                    //广播发送，刷新首页
                    RxBus.getDefault().post(new AppShowBean(3));
                }
                btn_remove_attention.setText("关注");
                btn_remove_attention.setBackgroundResource(R.drawable.bg_default_one_btn);

                showLongToast(success.getHttpBean().getMessage());
                break;
            case setFollowUserRemark:
                closeLoading();
                otherInfoBean.setFirendNick(editedit_note.getText().toString());
                showLongToast(success.getHttpBean().getMessage());
                break;
            case setFollowUserDynamic:
                // Stores the confirmed switch state so a later revert in onRequestFinal restores
                // this value.
                otherInfoBean.setIsNoUser(cb_no_user.isChecked()?1:0);
                cb_no_user.setEnabled(true);
                break;
        }

    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        // Closes the loading indicator for every action, not only the remark save.
        closeLoading();
        switch (finals.getRequestAction()) {
            case userUnFollowAnOther:
            case userFollowAnOther:
                btn_remove_attention.setEnabled(true);
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case setUserToBlackList:
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case setFollowUserRemark:
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case setFollowUserDynamic:
                // Still disabled at this point, so setChecked back to the last confirmed value
                // does not trigger the listener.
                cb_no_user.setChecked(otherInfoBean.getIsNoUser()==1);
                cb_no_user.setEnabled(true);
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
        }
    }


}
