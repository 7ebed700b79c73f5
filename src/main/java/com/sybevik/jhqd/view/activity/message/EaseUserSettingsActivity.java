/*
 * Settings screen for a chat with one other user, who is identified by the "userId" extra. Each
 * time the screen resumes it requests that user's profile and their blacklist relation. The
 * profile response fills the header and the follow button, and it sets two switches whose state is
 * kept in local databases keyed by the user's chat name. Follow, unfollow and blacklist actions
 * send requests, and their success handlers update the cached profile, the button label and the
 * app-wide follow count. The follow button and both switches need the profile to have loaded,
 * because userInfoBeanNew stays null until then.
 */
package com.sybevik.jhqd.view.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.chat.MessageTopBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.db.message.MessageTopDao;
import com.sybevik.jhqd.db.message.MessageUserDao;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.Map;

/**
 * 聊天用户设置界面
 */
public class EaseUserSettingsActivity extends BaseActivity<DefaultPresenter> implements IBaseView, View.OnClickListener {
    //允许点击区域
    private LinearLayout ly_user, ly_message, ly_blacklist;
    //用户Icon
    private ImageView img_icon;
    //用户名 性别 年龄 地址  关注/取消关注
    private TextView text_name_one, text_name_two, btn_attention;
    //Switch  消息免打扰 置顶聊天
    private Switch cb_message_top, sc_message_disturbing;
    //相关参数
    private int userid;
    //用户信息
    private UserInfoBeanNew userInfoBeanNew;
    //数据库
    private MessageTopDao messageDao;
    /**
     * Holds the per-user do-not-disturb flag. A stored 0 corresponds to the 免打扰 switch being on,
     * and 1 to it being off.
     */
    private MessageUserDao messageUserDao;
    //dialog
    private LoadingDialog loadingDialog;
    private PromptDialog promptDialog;

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_ease_user_settings;
    }

    @Override
    protected String setTitleText() {
        return "聊天设置";
    }

    @Override
    protected void initView() {
        ly_user = (LinearLayout) findViewById(R.id.ly_user);
        ly_message = (LinearLayout) findViewById(R.id.ly_message);
        ly_blacklist = (LinearLayout) findViewById(R.id.ly_blacklist);

        img_icon = (ImageView) findViewById(R.id.img_icon);
        text_name_one = (TextView) findViewById(R.id.text_name_one);
        text_name_two = (TextView) findViewById(R.id.text_name_two);
        btn_attention = (TextView) findViewById(R.id.btn_attention);

        cb_message_top = (Switch) findViewById(R.id.cb_message_top);
        sc_message_disturbing = (Switch) findViewById(R.id.sc_message_disturbing);

        // The three rows and the follow button share this activity as their listener, and
        // onNoDoubleClick tells them apart by view id.
        ly_user.setOnClickListener(this);
        ly_message.setOnClickListener(this);
        ly_blacklist.setOnClickListener(this);
        btn_attention.setOnClickListener(this);

        // The dialogs and DAOs are created here so they exist before initData shows the loading
        // dialog and before any response handler queries the databases.
        loadingDialog = new LoadingDialog(this);
        promptDialog = new PromptDialog(this);
        //查询是否在 置顶好友数据库
        messageDao = new MessageTopDao();
        //查询是否设置 免打扰
        messageUserDao = new MessageUserDao();
    }

    @Override
    protected void initData() {
        // A missing or zero "userId" extra closes the screen, since every request is keyed by this
        // id. Otherwise the loading dialog stays up until the profile request succeeds or fails.
        userid = getInt("userId", 0);
        if (userid == 0) {
            finish();
        } else {
            loadingDialog.showLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are sent again on every resume, so returning from the profile or chat
        // screen refreshes the follow state. The blacklist handler only touches the button once a
        // profile has been stored.
        queryUserCenterData();
        selectUserRelationIsBlack();
    }

    //获取用户信息
    private void queryUserCenterData() {
        // A new signed parameter map is built for each call and then attached to the shared
        // RequestAction constant, so setParams must come before sendRequest.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("userId", userid);
        RequestAction.queryUserCenterData.setParams(params);
        sendRequest(RequestAction.queryUserCenterData);
    }

    //关注某人/取消关注
    private void userUnFollowAnOther() {
        // Does nothing until the profile has loaded, because the cached follow flag picks the
        // request. For example, isFollowed 0 sends userFollowAnOther, and any non-zero value such
        // as 1 sends userUnFollowAnOther.
        if (userInfoBeanNew != null) {
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("followUserId", userid);
            //关注
            if (userInfoBeanNew.getIsFollowed() == 0) {
                RequestAction.userFollowAnOther.setParams(params);
                sendRequest(RequestAction.userFollowAnOther);
            } else {
                RequestAction.userUnFollowAnOther.setParams(params);
                sendRequest(RequestAction.userUnFollowAnOther);
            }
        }
    }

    //设置某人为黑名单
    private void setUserToBlackList() {
        // Called only from the confirmation dialog's 确定 callback. On success the handler clears
        // the follow state locally.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("userId", userid);
        RequestAction.setUserToBlackList.setParams(params);
        sendRequest(RequestAction.setUserToBlackList);
    }

    //是否属于黑名单关系
    private void selectUserRelationIsBlack() {
        // Asks whether a blacklist relation exists. On success the follow button is redrawn from
        // the cached profile, and on failure a status of 207 forces the label back to 关注.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("blackUserId", userid);
        RequestAction.selectUserRelationIsBlack.setParams(params);
        sendRequest(RequestAction.selectUserRelationIsBlack);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // A new bundle is made for each click, and only the branches that start another screen
        // fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ly_user://用户详情
                bundle.putInt("userId", userid);
                startActivity(OthersContentActivity.class, bundle);
                break;
            case R.id.ly_message://发送消息
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(EaseListActivity.class, bundle);
                break;
            case R.id.ly_blacklist://拉入黑名单
                // Cancel does nothing, so the blacklist request is sent only after the user taps
                // 确定.
                promptDialog.showPromptDialog(false, false, false, "", "确定将对方添加进黑名单吗？", "确定", "取消", new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        setUserToBlackList();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.btn_attention://关注取消关注
                userUnFollowAnOther();
                break;
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        // The base class handles the response first, and then each request is handled by its
        // RequestAction constant.
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case queryUserCenterData://获取用户信息
                // The loading dialog shown in initData is dismissed whether the profile request
                // succeeds or fails.
                loadingDialog.dismissLoadingDialog();
                // The follow, blacklist and switch handlers all read this stored profile, and each
                // later resume replaces it with a fresh copy.
                userInfoBeanNew = (UserInfoBeanNew) success.getHttpBean().getObject();
                //用户icon
                GlideUtils.showCircleImage(img_icon, userInfoBeanNew.getUserAvatar());
                text_name_one.setText(UserInfoUtils.getUserName(userInfoBeanNew));

                // For example, a sex string, an age of 25 and an area string give "<sex> 25 岁
                // <area>".
                text_name_two.setText(UserInfoUtils.getUserSex(userInfoBeanNew.getUserSex()) + " " + userInfoBeanNew.getUserAge() + " 岁 " + userInfoBeanNew.getAreaStr());
                //关注隐藏 改为取消关注
                if (userInfoBeanNew.getIsFollowed() == 0) {
                    btn_attention.setText("关注");
                } else {
                    btn_attention.setText("取消关注");
                }
                //置顶
                cb_message_top.setChecked(messageDao.isQueryUser(userInfoBeanNew.getHxUserName()));
                // The switch gets its state from the database before its listener is attached, so
                // setting it here does not write back on the first load. Checking it inserts a
                // top-chat row for the chat name, and unchecking it deletes that row.
                cb_message_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            messageDao.insertMessageTop(new MessageTopBean(userInfoBeanNew.getHxUserName()));
                        else
                            messageDao.deleteMessageTop(userInfoBeanNew.getHxUserName());
                    }
                });
                //消息免打扰
                sc_message_disturbing.setChecked(messageUserDao.queryUserDisturbing(userInfoBeanNew.getHxUserName()) == 0);
                // Follows the same pattern as the top-chat switch. Checking writes 0 and
                // unchecking writes 1, which matches the read above where 0 means checked.
                sc_message_disturbing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            messageUserDao.updateUserDisturbing(userInfoBeanNew.getHxUserName(), 0);
                        else
                            messageUserDao.updateUserDisturbing(userInfoBeanNew.getHxUserName(), 1);
                    }
                });
                break;
            // Blacklisting is treated like an unfollow: if the user was followed, the app-wide follow
            // count drops by one (12 becomes 11), and the button returns to 关注.
            case setUserToBlackList://设置为黑名单
                //减1 关注列表
                if (userInfoBeanNew.getIsFollowed() != 0)
                    MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum() - 1);
                userInfoBeanNew.setIsFollowed(0);
                btn_attention.setText("关注");
                break;
            case userFollowAnOther://关注某个人
                //加1 关注列表
                MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum() + 1);
                // Follow and unfollow each change the app-wide follow count by exactly one and
                // flip the cached flag. A second tap on the button therefore sends the opposite
                // request.
                userInfoBeanNew.setIsFollowed(1);
                btn_attention.setText("取消关注");
                break;
            case userUnFollowAnOther://取消关注
                //减1 关注列表
                MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum() - 1);
                userInfoBeanNew.setIsFollowed(0);
                btn_attention.setText("关注");
                break;
            // Does not read the response body. It only rebuilds the label from the cached profile,
            // and it is skipped when no profile has loaded yet.
            case selectUserRelationIsBlack:
                if (userInfoBeanNew != null) {
                    if (userInfoBeanNew.getIsFollowed() == 0) {
                        btn_attention.setText("关注");
                    } else {
                        btn_attention.setText("取消关注");
                    }
                }
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case queryUserCenterData:
                loadingDialog.dismissLoadingDialog();
                // The retry button sends only the profile request again. The blacklist query runs
                // again on the next resume.
                showErrorBtnLoading("未获取到用户信息", "请重试", new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        queryUserCenterData();
                    }
                });
                break;
            case setUserToBlackList:
                // For the follow, unfollow and blacklist actions, a failure shows the server's
                // message and leaves the cached flag and button label as they were.
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case userFollowAnOther:
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case userUnFollowAnOther:
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case selectUserRelationIsBlack:
                // A 207 status resets only the label to 关注. The cached follow flag is not changed,
                // so the next tap on the button still follows the old flag.
                if (finals.getHttpBean().getStatusCode() == 207) {
                    btn_attention.setText("关注");
                }
                break;
        }
    }

}
