/*
 * Shows one supervision-related chat message and lets the user accept or reject it. initData reads
 * the message stored under key "1" in MessageSession and parses it into a ChatCircuseeBean whose
 * tag picks the text and whether the yes/no buttons show. A yes or no tap sends a server request.
 * For invite/apply tags the request uses RetrofitManage with an inline callback; for a
 * challenge-fail tag it uses the base class's sendRequest, whose results return through
 * onRequestSuccess and onRequestFinal. Each finishing path writes a new tag back onto the same
 * message via updateMessage, then finishes with RESULT_OK, so reopening the message shows the
 * settled state.
 */
package com.sybevik.jhqd.view.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.helper.MessageSendHelper;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.gson.GsonUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息验证
 */
public class VerifyContentActivity extends BaseActivity<DefaultPresenter> implements IBaseView {

    //用户名
    private TextView text_name;
    //性别、年龄、地区
    private TextView text_sex;
    //用户图标
    private ImageView img_icon;
    /**
     * Tapping this row opens the sender's profile.
     */
    private LinearLayout ly_user;
    //内容
    private TextView text_content;
    /**
     * Hint text that is cleared whenever the tag is a settled state and the buttons are hidden.
     */
    private TextView text_tishi;
    /**
     * Both buttons are disabled together while a request or confirm dialog is pending, and
     * re-enabled only on cancel or a non-208 failure.
     */
    private TextView btn_yes;
    private TextView btn_no;
    //时间
    private TextView text_time;

    /**
     * Created in initData only after the message parses, so it exists whenever the yes button can
     * be tapped.
     */
    private PromptDialog promptDialog;
    /**
     * Created in initView, before initData runs, so every request path can show and dismiss it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Parsed copy of the message; its tag is changed after a request and serialized back into the
     * message by updateMessage.
     */
    private ChatCircuseeBean chatCircuseeBean;

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_verify_content;
    }

    @Override
    protected String setTitleText() {
        return "验证消息";
    }

    @Override
    protected void initView() {
        img_icon = (ImageView) findViewById(R.id.img_icon);
        ly_user = (LinearLayout) findViewById(R.id.ly_user);
        // The name view is bound to the text_title id, not a text_name id.
        text_name = (TextView) findViewById(R.id.text_title);
        text_sex = (TextView) findViewById(R.id.text_sex);
        text_content = (TextView) findViewById(R.id.text_content);
        text_time = (TextView) findViewById(R.id.text_time);
        btn_no = (TextView) findViewById(R.id.btn_no);
        btn_yes = (TextView) findViewById(R.id.btn_yes);
        text_tishi=(TextView)findViewById(R.id.text_tishi);

        // Clicks on these three views arrive in onNoDoubleClick.
        ly_user.setOnClickListener(this);
        btn_no.setOnClickListener(this);
        btn_yes.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {

        // The message is looked up by the fixed key "1"; updateMessage writes back to the message
        // under the same key.
        EMMessage message = MessageSession.getSession().getMessage("1");
        if (message == null) {
            finish();
        } else {
            // A message that cannot be turned into a bean closes the screen at once, so later code
            // can use chatCircuseeBean without checks.
            chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(message);
            if (chatCircuseeBean == null) {
                finish();
            } else {
                // Must be created here before any yes tap, because the yes branch calls
                // showPromptDialog on it.
                promptDialog = new PromptDialog(this);
                text_name.setText(chatCircuseeBean.getData().getUserNick());
                GlideUtils.showCircleImage(img_icon, chatCircuseeBean.getData().getUserAvatar());

                text_time.setText(DateUtils.getTimeReduction(chatCircuseeBean.getData().getDateTime()));
                // Joins sex text, age and area with spaces, e.g. sex text, age 25 and area text
                // give "<sex> 25 岁 <area>".
                text_sex.setText(UserInfoUtils.getUserSex(chatCircuseeBean.getData().getUserSex()) + " " + chatCircuseeBean.getData().getUserAge() + " 岁 " + chatCircuseeBean.getData().getUserArea());

                // With an empty tag nothing below runs, so the content stays as laid out and the
                // buttons stay visible.
                if (chatCircuseeBean != null && !TextUtils.isEmpty(chatCircuseeBean.getTag())) {
                    switch (chatCircuseeBean.getTag()) {
                        // Only these first three tags leave the buttons visible; each takes its
                        // text from a different field of the data.
                        case "inviteSupervise":

                            text_content.setText(chatCircuseeBean.getData().getContent());

                            break;
                        case "applySupervise":

                            text_content.setText(chatCircuseeBean.getData().getDesc());

                            break;
                        case "challengeFailBySupervise":

                            text_content.setText(chatCircuseeBean.getData().getActionDesc());

                            break;
                        // This tag and those below are settled outcomes written back by this
                        // screen or received as such; they show a fixed sentence and hide both
                        // buttons.
                        case "agreeSupervise":
                            text_content.setText("对方已同意您成为监督人");
                            btn_no.setVisibility(View.GONE);
                            btn_yes.setVisibility(View.GONE);
                            text_tishi.setText("");

                            break;
                        case "rejectSupervise":
                            text_content.setText("对方已拒绝你成为监督人");
                            btn_no.setVisibility(View.GONE);
                            btn_yes.setVisibility(View.GONE);
                            text_tishi.setText("");

                            break;
                        case "applySuperviseYes":
                            text_content.setText("您已同意对方成为监督人");
                            btn_no.setVisibility(View.GONE);
                            btn_yes.setVisibility(View.GONE);
                            text_tishi.setText("");

                            break;
                        case "applySuperviseNo":
                            text_content.setText("您已拒绝对方成为监督人");
                            btn_no.setVisibility(View.GONE);
                            btn_yes.setVisibility(View.GONE);
                            text_tishi.setText("");

                            break;
                        case "applyDecideYes":
                            text_content.setText("您已同意挑战判定失败");
                            btn_no.setVisibility(View.GONE);
                            btn_yes.setVisibility(View.GONE);
                            text_tishi.setText("");

                            break;
                        case "applyDecideNo":
                            text_content.setText("您已拒绝挑战判定失败");
                            btn_no.setVisibility(View.GONE);
                            btn_yes.setVisibility(View.GONE);
                            text_tishi.setText("");

                            break;
                        case "applySuperviseEnd":
                            text_content.setText("您已同意监督人的邀请");
                            btn_no.setVisibility(View.GONE);
                            btn_yes.setVisibility(View.GONE);
                            text_tishi.setText("");

                            break;
                        case "applySuperviseFinal":
                            text_content.setText("您已拒绝监督人的邀请");
                            btn_no.setVisibility(View.GONE);
                            btn_yes.setVisibility(View.GONE);
                            text_tishi.setText("");

                            break;
                        // Any other tag, including "applySuperviseError" set after a failed
                        // request, shows an empty body with no buttons.
                        default:

                            text_content.setText("");
                            btn_no.setVisibility(View.GONE);
                            btn_yes.setVisibility(View.GONE);
                            text_tishi.setText("");

                            break;
                    }
                }


            }

        }


    }

    /**
     * Handles clicks on the user row and the two buttons.
     */
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ly_user:
                Bundle bundle = new Bundle();
                // Passes the sender's numeric id under "userId" to the profile screen.
                bundle.putInt("userId", chatCircuseeBean.getData().getUserId());
                startActivity(OthersContentActivity.class, bundle);
                break;
            case R.id.btn_no:
                // An empty tag makes the button do nothing, without showing the loader or
                // disabling the buttons.
                if (TextUtils.isEmpty(chatCircuseeBean.getTag())) {
                    return;
                }
                // The loader shows at once here; the yes branch shows it only after the confirm
                // dialog is accepted.
                loadingDialog.showLoadingDialog();
                    btn_no.setEnabled(false);
                    btn_yes.setEnabled(false);
                switch (chatCircuseeBean.getTag()) {
                    case "inviteSupervise":
                        setNoInvitation(chatCircuseeBean, 1);
                        break;
                    case "applySupervise":
                        setNoInvitation(chatCircuseeBean, 0);
                        break;
                    case "challengeFailBySupervise":
                        rejectSuperviseActionChallengeFail(chatCircuseeBean);
                        break;
                }

                break;
            case R.id.btn_yes:


                // Same empty-tag guard as the no button.
                if (TextUtils.isEmpty(chatCircuseeBean.getTag())) {
                    return;
                }
                // Disabled before the dialog opens so a second tap cannot start another confirm;
                // onCancel re-enables them.
                btn_no.setEnabled(false);
                btn_yes.setEnabled(false);

                switch (chatCircuseeBean.getTag()) {
                    case "inviteSupervise":
                        String description = chatCircuseeBean.getData().getContent();
                        // For an invitation, the dialog body repeats the invitation content;
                        // accepting sends type 1.
                        promptDialog.showPromptDialog(false, false, true, "提示", description, "同意", "取消", new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                loadingDialog.showLoadingDialog();
                                setYesInvitation(chatCircuseeBean, 1);
                            }

                            @Override
                            public void onCancel() {
                                // Cancel only re-enables the buttons; no request is sent and the
                                // screen stays open.
                                btn_no.setEnabled(true);
                                btn_yes.setEnabled(true);
                            }
                        });
                        break;
                    case "applySupervise":

                        // For an application, a fixed warning is shown before accepting with type
                        // 0.
                        String description1 = "一旦设置TA为监督人将无法修改，监督人可以判定你的目标失败，请谨慎选择";
                        promptDialog.showPromptDialog(false, false, true, "提示", description1, "同意", "取消", new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                loadingDialog.showLoadingDialog();
                                setYesInvitation(chatCircuseeBean, 0);
                            }

                            @Override
                            public void onCancel() {
                                btn_no.setEnabled(true);
                                btn_yes.setEnabled(true);
                            }
                        });


                        break;
                    case "challengeFailBySupervise":
                        String description2 = "监督人判定你的挑战失败，如果同意将失去你所有的挑战金和获得的打赏";

                        promptDialog.showPromptDialog(false, false, true, "提示", description2, "同意", "取消", new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                loadingDialog.showLoadingDialog();
                                agreeSuperviseActionChallengeFail(chatCircuseeBean);
                            }

                            @Override
                            public void onCancel() {
                                btn_no.setEnabled(true);
                                btn_yes.setEnabled(true);
                            }
                        });
                        break;
                }


                break;
        }
    }

    /**
     * Accepts a supervision relation. Type 1 (invitation) sends the current user's id; type 0
     * (application) sends the sender's id. Both cases also send the challenge id and the type as
     * agreeType.
     */
    private void setYesInvitation(ChatCircuseeBean chatCircuseeBean, final int type) {
        Map<String, Object> params = SignUtils.getParametersToken();
        // Example: when the tag is inviteSupervise, type is 1, so userId is the logged-in user's
        // id, not the sender's.
        params.put("userId", type==1?MvpAppliaction.getInstance().getUserInfo().getUserId() : chatCircuseeBean.getData().getUserId());
        params.put("challengeId", chatCircuseeBean.getData().getChallengeId());
        params.put("agreeType", type);

        // Params are stored on the shared RequestAction constant, so they must be set immediately
        // before sendRequest uses it.
        RequestAction.agreeChallengeSupervise.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.agreeChallengeSupervise, new RetrofitManage.OnHttpResponse() {
            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
               String yaoqing_str ="";
                // Type 0 stores tag agreeSupervise and type 1 stores applySuperviseYes; each sends
                // a different greeting text.
                if(type==0){
                    yaoqing_str ="你已经是我目标的监督人了，在未来的日子里面请好好监督我~\n你希望我的签到内容是什么样的以便你来监督我呢？";
                    chatCircuseeBean.setTag("agreeSupervise");
                }else{
                    yaoqing_str="我已经是你的监督人啦，请努力完成目标哦！我会严格监督你的(●'◡'●)\n你希望我从哪些方面 或 具体怎么样来监督你完成目标呢？";
                    chatCircuseeBean.setTag("applySuperviseYes");

                }
                // The greeting goes to the sender's chat account with both users' profile data
                // attached.
                sendJianduMessage(chatCircuseeBean.getData().getHxUserName(),chatCircuseeBean.getData().getUserId(),chatCircuseeBean.getData().getUserNick(),chatCircuseeBean.getData().getUserAvatar(),yaoqing_str);

                // Success dismisses the loader, saves the new tag, and closes the screen with
                // RESULT_OK.
                loadingDialog.dismissLoadingDialog();
                updateMessage();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                loadingDialog.dismissLoadingDialog();
                // On failure, the message is marked applySuperviseError, which initData shows as
                // an empty body with no buttons; the screen still closes with RESULT_OK.
                chatCircuseeBean.setTag("applySuperviseError");

                updateMessage();
                setResult(RESULT_OK);
                finish();

            }
        });
    }

    /**
     * Builds an extension map of the current user's id, avatar and display name plus the friend's
     * id, avatar and nick, and hands it to MessageSendHelper with the text and the friend's chat
     * account name.
     */
    private void sendJianduMessage(String friendHxName, int friendId  , String friendNick, String friendAvatar ,String content) {

        Map<String,Object> easeParams=new HashMap<>();
        easeParams.put("userId", MvpAppliaction.getInstance().getUserInfo().getUserId());
        easeParams.put("userAvatar", MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        easeParams.put("userNick",UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));
        easeParams.put("friendId", friendId);
        easeParams.put("friendAvatar", friendAvatar);
        easeParams.put("friendNick", friendNick);

        // The literal 1 is passed through unchanged to createTxtSendMessage.
        MessageSendHelper.getInstance().createTxtSendMessage(content,friendHxName,1,easeParams);
    }

    /**
     * Rejects a supervision relation. It mirrors setYesInvitation, choosing userId the same way
     * and sending the type as rejectType.
     */
    private void setNoInvitation(ChatCircuseeBean chatCircuseeBean, final int type) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", chatCircuseeBean.getData().getChallengeId());
        // Type 1 (invitation) sends the current user's id; type 0 (application) sends the sender's
        // id.
        params.put("userId", type==1? MvpAppliaction.getInstance().getUserInfo().getUserId() : chatCircuseeBean.getData().getUserId());
        params.put("rejectType", type);

        RequestAction.rejectChallengeSupervise.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.rejectChallengeSupervise, new RetrofitManage.OnHttpResponse() {

            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {

                // Type 0 stores rejectSupervise and type 1 stores applySuperviseNo. No chat text
                // is sent on rejection.
                if(type==0){
                    chatCircuseeBean.setTag("rejectSupervise");
                }else{
                    chatCircuseeBean.setTag("applySuperviseNo");
                }

                loadingDialog.dismissLoadingDialog();
                updateMessage();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                loadingDialog.dismissLoadingDialog();
                // Failure is handled exactly as in setYesInvitation: mark the error tag, save it,
                // and close.
                chatCircuseeBean.setTag("applySuperviseError");

                updateMessage();
                setResult(RESULT_OK);
                finish();

            }
        });
    }

    /**
     * 监督人同意判定失败
     */
    private void agreeSuperviseActionChallengeFail(ChatCircuseeBean chatCircuseeBean) {
        // The response for this request comes back through onRequestSuccess or onRequestFinal, not
        // an inline callback.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", chatCircuseeBean.getData().getChallengeId());
        params.put("userId", chatCircuseeBean.getData().getUserId());

        RequestAction.agreeSuperviseActionChallengeFail.setParams(params);
        sendRequest(RequestAction.agreeSuperviseActionChallengeFail);
    }


    /**
     * 监督人拒绝判定失败
     */
    private void rejectSuperviseActionChallengeFail(ChatCircuseeBean chatCircuseeBean) {

        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", chatCircuseeBean.getData().getChallengeId());
        // This request names the user as actionUserId, while the agree request uses userId.
        params.put("actionUserId", chatCircuseeBean.getData().getUserId());

        RequestAction.rejectSuperviseActionChallengeFail.setParams(params);
        sendRequest(RequestAction.rejectSuperviseActionChallengeFail);
    }

    /**
     * Receives results of the two challenge-fail requests sent through the base class's
     * sendRequest.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        // Dismissed before the super call so the loader is gone on every success.
        loadingDialog.dismissLoadingDialog();
        super.onRequestSuccess(success);
        Intent intent = new Intent();
        switch (success.getRequestAction()) {

            case rejectSuperviseActionChallengeFail://监督人拒绝判定失败

                chatCircuseeBean.setTag("applyDecideNo");
                break;

            case agreeSuperviseActionChallengeFail://监督人同意判定失败

                chatCircuseeBean.setTag("applyDecideYes");

                // Only the agree case reads the response body, as a GoalInfoBean, and copies
                // challengeId, title and repeatNum into the result intent; the reject case returns
                // an empty intent.
                GoalInfoBean goalInfoBean = (GoalInfoBean) success.getHttpBean().getObject();
                intent.putExtra("challengeId", goalInfoBean.getChallengeId());
                intent.putExtra("title", goalInfoBean.getTitle());
                intent.putExtra("repeatNum", goalInfoBean.getRepeatNum());
                break;

        }
        // For any action, the updated tag is saved and the screen closes, returning the intent
        // built above.
        updateMessage();
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Failure callback for the challenge-fail requests.
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        loadingDialog.dismissLoadingDialog();

        // Status 208 is treated as a final outcome: the message is marked applySuperviseError and
        // the screen closes like a success.
        if (finals.getHttpBean().getStatusCode() == 208) {

            switch (finals.getRequestAction()) {

                case rejectSuperviseActionChallengeFail:
                case agreeSuperviseActionChallengeFail:

                    chatCircuseeBean.setTag("applySuperviseError");
                    break;
            }
            updateMessage();
            setResult(RESULT_OK);
            finish();

        } else {
            // Any other status keeps the screen open, shows the server message, and re-enables
            // both buttons so the user can try again.
            showLongToast(finals.getHttpBean().getMessage());

            btn_no.setEnabled(true);
            btn_yes.setEnabled(true);

        }

    }


    /**
     * Serializes the whole bean, including its current tag, to JSON and stores it as the keyMsg
     * attribute of the message under key "1". initData reads this message again the next time the
     * screen opens.
     */
    private void updateMessage() {
        String json = GsonUtils.getInstance().toJson(chatCircuseeBean);

        MessageSession.getSession().getMessage("1").setAttribute("keyMsg", json);

    }

}
