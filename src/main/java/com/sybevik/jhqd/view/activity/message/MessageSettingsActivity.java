/*
 * Shows the notification settings screen for one system conversation, chosen by the user name in
 * the "UserInfoBean" extra. It keeps the switches in step with the shared cached user info and the
 * local pinned-conversation table. showCheckButton sets the title, hides rows that do not apply
 * and loads each switch. onCheckedChanged turns a switch into a type code, and
 * userSetNoticeSettings either pins or unpins the conversation locally or sends one settings
 * request. On success the returned values are copied into the user info and saved; when the
 * request finishes the switches are redrawn under isRedrawing, so the redraw sends nothing.
 */
package com.sybevik.jhqd.view.activity.message;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.easemob.helper.MessageReceiveHelper;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.chat.MessageTopBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.bean.user.UserNoticeSettingBean;
import com.sybevik.jhqd.bean.user.UserNoticeSettingBeanCache;
import com.sybevik.jhqd.db.message.MessageTopDao;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.settings.SettingsPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.settings.ISettingsView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Acts as the presenter's view and as the single checked-change listener for all six switches,
 * telling them apart by view id.
 */
public class MessageSettingsActivity extends BaseActivity<SettingsPresenter> implements ISettingsView, CompoundButton.OnCheckedChangeListener {

    private LinearLayout ly_message, ly_circusee, ly_message_top, ly_praise, ly_evaluation, ly_jinbi;
    private Switch cb_message, cb_praise, cb_circusee, cb_message_top, cb_evaluation, cb_jinbi;
    private UserInfoBeanNew userInfoBeanNew;
    private PromptDialog promptDialog;
    private RelativeLayout rl_message;
    /**
     * Set once the delete-history dialog is confirmed and never cleared, so both the title-bar
     * back and the hardware back then finish with RESULT_OK.
     */
    private boolean isDeleteMessage;
    /**
     * True only while onRequestFinal redraws the switches, so that setChecked calls made by the
     * redraw are not taken as user toggles.
     */
    private boolean isRedrawing;
    /**
     * Local table of pinned conversation names; the pin switch reads it and writes it directly,
     * with no server call.
     */
    private MessageTopDao messageDao;

    @Override
    protected SettingsPresenter initPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message_settings;
    }

    @Override
    protected String setTitleText() {
        return "消息设置";
    }

    @Override
    protected void initView() {
        rl_message = (RelativeLayout) findViewById(R.id.rl_message);
        ly_praise = (LinearLayout) findViewById(R.id.ly_praise);
        ly_circusee = (LinearLayout) findViewById(R.id.ly_circusee);
        ly_message_top = (LinearLayout) findViewById(R.id.ly_message_top);
        ly_evaluation = (LinearLayout) findViewById(R.id.ly_evaluation);
        ly_jinbi = (LinearLayout) findViewById(R.id.ly_jinbi);
        ly_message = (LinearLayout) findViewById(R.id.ly_message);
        cb_message = (Switch) findViewById(R.id.cb_message);
        cb_praise = (Switch) findViewById(R.id.cb_praise);
        cb_circusee = (Switch) findViewById(R.id.cb_circusee);
        cb_message_top = (Switch) findViewById(R.id.cb_message_top);
        cb_evaluation = (Switch) findViewById(R.id.cb_evaluation);
        cb_jinbi = (Switch) findViewById(R.id.cb_jinbi);

        // The activity itself handles clicks on the delete-history row, dispatched by id in
        // onNoDoubleClick.
        ly_message.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        messageDao = new MessageTopDao();
        promptDialog = new PromptDialog(this);

        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        // Switches are loaded before any checked-change listener is attached, so setting their
        // first state here sends no request and touches no pin.
        showCheckButton();

        cb_message.setOnCheckedChangeListener(this);
        cb_praise.setOnCheckedChangeListener(this);
        cb_circusee.setOnCheckedChangeListener(this);
        cb_message_top.setOnCheckedChangeListener(this);
        cb_evaluation.setOnCheckedChangeListener(this);
        cb_jinbi.setOnCheckedChangeListener(this);
        mTitleView.setLeftImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Tells the caller that history was deleted, matching what onKeyDown does for the
                // hardware back key.
                if (isDeleteMessage)
                    setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Each branch compares the conversation's user name, sets the title, hides the rows that do
     * not apply and loads the switches. The pin switch comes from messageDao.isQueryUser, and the
     * others come from cached user-info integers, where exactly 1 means on and any other value
     * means off. Only the balance branch shows the gold row. A name that matches no branch leaves
     * the title and switches as the layout and setTitleText left them.
     */
    private void showCheckButton() {
        if (userInfoBeanNew.getUserName().equals("system_myonlooker"))
        {
            mTitleView.setTitleText("围观消息设置");
            ly_praise.setVisibility(View.GONE);
            ly_circusee.setVisibility(View.GONE);
            ly_evaluation.setVisibility(View.GONE);
            // Pin state is kept per conversation name in the local table, not in the user info.
            cb_message_top.setChecked(messageDao.isQueryUser("system_myonlooker"));
            cb_message.setChecked(MvpAppliaction.getInstance().getUserInfo().getMyOnLookerFree() == 1);
        } else if (userInfoBeanNew.getUserName().equals("system_mytarget"))
        {
            mTitleView.setTitleText("点赞消息设置");
            ly_circusee.setVisibility(View.GONE);
            ly_evaluation.setVisibility(View.GONE);
            // For this conversation the message row is hidden, and praise is the only setting row
            // that stays visible.
            rl_message.setVisibility(View.GONE);
            cb_message_top.setChecked(messageDao.isQueryUser("system_mytarget"));
            cb_praise.setChecked(MvpAppliaction.getInstance().getUserInfo().getMyTargetZan() == 1);
            cb_circusee.setChecked(MvpAppliaction.getInstance().getUserInfo().getMyTargetOnLooker() == 1);
        } else if (userInfoBeanNew.getUserName().equals("system_mytarget2"))
        {
            mTitleView.setTitleText("目标消息设置");
            ly_circusee.setVisibility(View.GONE);
            ly_evaluation.setVisibility(View.GONE);
            ly_praise.setVisibility(View.GONE);
            cb_message_top.setChecked(messageDao.isQueryUser("system_mytarget2"));
            cb_message.setChecked(MvpAppliaction.getInstance().getUserInfo().getMyTargetFree() == 1);
            // The "system_mytarget2" conversation reads the same onlooker value as
            // "system_mytarget", so a change to one shows up in the other.
            cb_circusee.setChecked(MvpAppliaction.getInstance().getUserInfo().getMyTargetOnLooker() == 1);
        } else if (userInfoBeanNew.getUserName().equals("system_reply"))
        {
            mTitleView.setTitleText("评论消息设置");
            ly_praise.setVisibility(View.GONE);
            ly_circusee.setVisibility(View.GONE);
            cb_message_top.setChecked(messageDao.isQueryUser("system_reply"));
            cb_message.setChecked(MvpAppliaction.getInstance().getUserInfo().getReplyFree() == 1);
            cb_evaluation.setChecked(MvpAppliaction.getInstance().getUserInfo().getReplyAtOnce() == 1);
        } else if (userInfoBeanNew.getUserName().equals("system_balance"))
        {
            mTitleView.setTitleText("资金消息设置");
            rl_message.setVisibility(View.GONE);
            ly_praise.setVisibility(View.GONE);
            ly_circusee.setVisibility(View.GONE);
            ly_evaluation.setVisibility(View.GONE);
            // The gold row is hidden in every other branch; only this conversation shows it.
            ly_jinbi.setVisibility(View.VISIBLE);
            cb_message_top.setChecked(messageDao.isQueryUser("system_balance"));
            cb_jinbi.setChecked(MvpAppliaction.getInstance().getUserInfo().getGoldReceiveNotification() == 1);
        } else if (userInfoBeanNew.getUserName().equals("system_verify"))
        {
            mTitleView.setTitleText("验证消息设置");
            ly_praise.setVisibility(View.GONE);
            ly_circusee.setVisibility(View.GONE);
            ly_evaluation.setVisibility(View.GONE);
            cb_message_top.setChecked(messageDao.isQueryUser("system_verify"));
            cb_message.setChecked(MvpAppliaction.getInstance().getUserInfo().getVerifyFree() == 1);
        } else if (userInfoBeanNew.getUserName().equals("system_message"))
        {
            mTitleView.setTitleText("系统消息设置");
            ly_praise.setVisibility(View.GONE);
            ly_circusee.setVisibility(View.GONE);
            ly_evaluation.setVisibility(View.GONE);
            cb_message_top.setChecked(messageDao.isQueryUser("system_message"));
            cb_message.setChecked(MvpAppliaction.getInstance().getUserInfo().getSystemMsgFree() == 1);
        } else if (userInfoBeanNew.getUserName().equals("system_message_brother"))
        {
            mTitleView.setTitleText("系统消息设置");
            ly_praise.setVisibility(View.GONE);
            ly_circusee.setVisibility(View.GONE);
            ly_evaluation.setVisibility(View.GONE);
            cb_message_top.setChecked(messageDao.isQueryUser("system_message_brother"));
            // Both system-message names read and write the same systemMsgFree value, so changing
            // it on either screen changes both.
            cb_message.setChecked(MvpAppliaction.getInstance().getUserInfo().getSystemMsgFree() == 1);
        }
    }

    @Override
    public void onErrorContent(String errorStr) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A redraw can flip a switch back to its stored value, and without this guard that flip
        // would send a new request or change the pin table.
        if (isRedrawing)
            return;
        int flag = isChecked ? 1 : 0; // flag=0  关闭开关功能
        // Type codes used by userSetNoticeSettings: 1 pin, 2 main message switch, 3 praise, 4
        // onlooker, 5 instant reply, 6 gold. For example, turning praise on gives flag 1 and type
        // 3, so userSetNoticeSettings(3, 1) is called.
        switch (buttonView.getId())
        {
            case R.id.cb_message_top:
                userSetNoticeSettings(1, flag);
                break;
            case R.id.cb_message:
                userSetNoticeSettings(2, flag);
                break;
            case R.id.cb_jinbi:
                userSetNoticeSettings(6, flag);
                break;
            case R.id.cb_praise:
                userSetNoticeSettings(3, flag);
                break;
            case R.id.cb_circusee:
                userSetNoticeSettings(4, flag);
                break;
            case R.id.cb_evaluation:
                userSetNoticeSettings(5, flag);
                break;
        }
    }

    /**
     * Builds the request from the token parameters plus at most one setting key chosen by
     * conversation name and type. Type 1 never reaches the server; it inserts or deletes the pin
     * row and returns. For example, on "system_reply", type 5 with flag 0 adds replyAtOnce=0. A
     * type that the name's case does not handle adds no key, but the request is still sent.
     */
    private void userSetNoticeSettings(int type, int flag) {
        Map<String, Object> params = SignUtils.getParametersToken();
        // A switch on a String calls equals on the name, so the name must be non-null here.
        switch (userInfoBeanNew.getUserName())
        {
            case "system_myonlooker":
                // 我的围观总开关
                if (type == 1) {
                    if (flag == 1) // 消息置顶
                        messageDao.insertMessageTop(new MessageTopBean("system_myonlooker"));
                    else messageDao.deleteMessageTop("system_myonlooker");
                    return;
                } else if (type == 2)
                    params.put("myOnLookerFree", flag);
                break;

            case "system_mytarget":
                // 我的点赞总开关
                if (type == 1) {
                    if (flag == 1) // 消息置顶
                        messageDao.insertMessageTop(new MessageTopBean("system_mytarget"));
                    else messageDao.deleteMessageTop("system_mytarget");
                    return;
                } else if (type == 2)
                    params.put("myTargetFree", flag);
                else if (type == 3)
                    params.put("myTargetZan", flag);
                else if (type == 4)
                    params.put("myTargetOnLooker", flag);
                break;

            case "system_mytarget2":
                // 目标总开关
                if (type == 1) {
                    if (flag == 1) // 消息置顶
                        messageDao.insertMessageTop(new MessageTopBean("system_mytarget2"));
                    else messageDao.deleteMessageTop("system_mytarget2");
                    return;
                } else if (type == 2)
                    params.put("myTargetFree", flag);
                else if (type == 3)
                    params.put("myTargetZan", flag);
                else if (type == 4)
                    params.put("myTargetOnLooker", flag);
                break;

            case "system_reply":
                // 评论总开关
                if (type == 1) {
                    if (flag == 1) // 消息置顶
                        messageDao.insertMessageTop(new MessageTopBean("system_reply"));
                    else messageDao.deleteMessageTop("system_reply");
                    return;
                } else if (type == 2)
                    params.put("replyFree", flag);
                else if (type == 5)
                    params.put("replyAtOnce", flag);
                break;

            case "system_balance":
                // 资金总开关
                if (type == 1) {
                    if (flag == 1) // 消息置顶
                        messageDao.insertMessageTop(new MessageTopBean("system_balance"));
                    else messageDao.deleteMessageTop("system_balance");
                    return;
                } else if (type == 6)
                    params.put("goldReceiveNotification", flag); // 礼金消息总开关
                break;

            case "system_verify":
                // 验证消息
                if (type == 1) {
                    if (flag == 1) // 消息置顶
                        messageDao.insertMessageTop(new MessageTopBean("system_verify"));
                    else messageDao.deleteMessageTop("system_verify");
                    return;
                } else if (type == 2)
                    params.put("verifyFree", flag);
                break;

            case "system_message":
            case "system_message_brother":
                // 系统消息
                if (type == 1) {
                    if (flag == 1) // 消息置顶
                        messageDao.insertMessageTop(new MessageTopBean(userInfoBeanNew.getUserName()));
                    else messageDao.deleteMessageTop(userInfoBeanNew.getUserName());
                    return;
                } else if (type == 2)
                    params.put("systemMsgFree", flag); // 系统消息
                break;
        }
        // Names without a case reach this point with only the parameters
        // from getParametersToken. The request is still sent.
        RequestAction.userSetNoticeSettings.setParams(params);
        sendRequest(RequestAction.userSetNoticeSettings);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        // Only the settings request is handled; other actions are left to the base class.
        switch (success.getRequestAction())
        {
            case userSetNoticeSettings:
                // The response object is cast to the Cache type, so the overload below that copies
                // fields directly is the one chosen.
                UserNoticeSettingBeanCache userNoticeSettingBean = (UserNoticeSettingBeanCache) success.getHttpBean().getObject();
                // The copied values are what showCheckButton reads when the switches are redrawn.
                selectUserSetting(userNoticeSettingBean);
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction())
        {
            case userSetNoticeSettings:
                // Shows the server's message for every finished settings request, then redraws all
                // switches from the cached user info and the pin table.
                showLongToast(finals.getHttpBean().getMessage());
                // The flag is set before the redraw and cleared right after it, because
                // onCheckedChanged runs synchronously inside setChecked.
                isRedrawing = true;
                showCheckButton();
                isRedrawing = false;
                break;
        }
    }

    // 将返回的设置写入当前用户信息
    private void selectUserSetting(UserNoticeSettingBeanCache userNoticeSettingBean) {
        // Only non-null fields are copied, so a partial response leaves the other cached settings
        // as they were. The user info is then saved.
        if (userNoticeSettingBean.getMyOnLookerFree() != null)
            MvpAppliaction.getInstance().getUserInfo().setMyOnLookerFree(userNoticeSettingBean.getMyOnLookerFree()); // 我的围观总开关
        if (userNoticeSettingBean.getMyTargetFree() != null)
            MvpAppliaction.getInstance().getUserInfo().setMyTargetFree(userNoticeSettingBean.getMyTargetFree()); // 目标总开关
        if (userNoticeSettingBean.getMyTargetOnLooker() != null)
            MvpAppliaction.getInstance().getUserInfo().setMyTargetOnLooker(userNoticeSettingBean.getMyTargetOnLooker()); // 目标围观开关
        if (userNoticeSettingBean.getMyTargetZan() != null)
            MvpAppliaction.getInstance().getUserInfo().setMyTargetZan(userNoticeSettingBean.getMyTargetZan()); // 目标点赞开关
        if (userNoticeSettingBean.getNightFree() != null)
            MvpAppliaction.getInstance().getUserInfo().setNightFree(userNoticeSettingBean.getNightFree()); // 夜间免打扰
        if (userNoticeSettingBean.getReceiveNotification() != null)
            MvpAppliaction.getInstance().getUserInfo().setReceiveNotification(userNoticeSettingBean.getReceiveNotification()); // 接收通知
        if (userNoticeSettingBean.getSystemMsgFree() != null)
            MvpAppliaction.getInstance().getUserInfo().setSystemMsgFree(userNoticeSettingBean.getSystemMsgFree()); // 系统消息
        if (userNoticeSettingBean.getReplyFree() != null)
            MvpAppliaction.getInstance().getUserInfo().setReplyFree(userNoticeSettingBean.getReplyFree()); // 评论总开关
        if (userNoticeSettingBean.getReplyAtOnce() != null)
            MvpAppliaction.getInstance().getUserInfo().setReplyAtOnce(userNoticeSettingBean.getReplyAtOnce()); // 即时评论
        if (userNoticeSettingBean.getVerifyFree() != null)
            MvpAppliaction.getInstance().getUserInfo().setVerifyFree(userNoticeSettingBean.getVerifyFree()); // 验证消息
        if (userNoticeSettingBean.getGoldReceiveNotification() != null)
            MvpAppliaction.getInstance().getUserInfo().setGoldReceiveNotification(userNoticeSettingBean.getGoldReceiveNotification()); // 礼金消息总开关
        // Saving through the presenter stores the updated settings beyond the in-memory user info.
        presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
    }

    // 通过反射把非空设置复制到用户信息并保存
    private void selectUserSetting(UserNoticeSettingBean userNoticeSettingBean) {
        Field[] field = userNoticeSettingBean.getClass().getDeclaredFields(); // 获取字节码文件里面所有字段数组
        for (int j = 0; j < field.length; j++) {
            String name = field[j].getName();
            name = name.substring(0, 1).toUpperCase() + name.substring(1); // 将属性名字的首字母大写
            try {
                Method m = userNoticeSettingBean.getClass().getMethod("get" + name);
                // The getter's result is cast to Integer; a getter with another return type throws
                // here and that field is skipped.
                Integer value = (Integer) m.invoke(userNoticeSettingBean); // 调用对应属性的getter
                if (value != null) {
                    // The setter must take exactly an Integer parameter; an int or a missing
                    // setter throws NoSuchMethodException.
                    Method m1 = MvpAppliaction.getInstance().getUserInfo().getClass().getMethod("set" + name, Integer.class);
                    m1.invoke(MvpAppliaction.getInstance().getUserInfo(), value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Saved once after the loop, even if every field failed or was null.
        presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId())
        {
            case R.id.ly_message:
                promptDialog.showPromptDialog(false, false, true, "提示", "确定删除所有的消息记录吗？", "删除", "取消",
                        new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                // True from deleteConversation counts as a deletion: a success
                                // toast is shown and the pin row for this name is removed, so it
                                // stops being pinned. False shows the no-records toast.
                                if (MessageReceiveHelper.getInstance().deleteConversation(userInfoBeanNew.getUserName(), true)) {
                                    ToastUtils.INSTANCE.showSuccessToast(MessageSettingsActivity.this,"删除成功");
                                    // This local DAO shadows the field of the same name; both are
                                    // created with no arguments.
                                    MessageTopDao messageDao = new MessageTopDao();
                                    messageDao.deleteMessageTop(userInfoBeanNew.getUserName());
                                }else {
                                    ToastUtils.INSTANCE.showErrorToast(MessageSettingsActivity.this,"暂无记录");
                                }
                                // Set in both branches, so once the deletion is confirmed the
                                // screen returns RESULT_OK even when nothing was deleted.
                                isDeleteMessage = true;
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled here only after a confirmed deletion, to return RESULT_OK; otherwise back keeps
        // its default behavior.
        if (keyCode == KeyEvent.KEYCODE_BACK && isDeleteMessage) {
            setResult(RESULT_OK);
            finish();
            // Returning true consumes the key, so the base handler does not finish the activity a
            // second time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
