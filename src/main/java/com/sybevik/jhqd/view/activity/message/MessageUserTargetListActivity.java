/*
 * Shows one user's target messages from the system_mytarget sender in a single fragment, without
 * the Zan tab. initData reads the user and the 'msgCount' extra, counts how many recent messages
 * are target ones, then creates the fragment with that count. onMessageReceived forwards live
 * target messages to it, and the settings screen opened from the title's right image can make it
 * reload.
 */
package com.sybevik.jhqd.view.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.easemob.helper.MessageReceiveHelper;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.presenter.message.MessagePresenter;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.message.MessageUserTargetFragment;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

import java.util.List;

public class MessageUserTargetListActivity extends BaseActivity<MessagePresenter> implements IMessageView {
    private UserInfoBeanNew userInfoBeanNew;
    private MessageUserTargetFragment messageUserTargetFragment;
    private int targetNum;
    /**
     * Request code for the settings screen, checked in onActivityResult.
     */
    private final int deleteMessageAll = 2018;

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message_user_target;
    }

    @Override
    protected String setTitleText() {
        return "我的目标";
    }

    @Override
    protected void initView() {
        // Uses the MyTitleView title bar with a back button and no custom centre layout, so this
        // screen has no tab group and no indicator.
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);
        mTitleView.setRightImageResource(R.drawable.selector_settings);
    }

    /**
     * Creates and adds the fragment only on the first call, giving it the user name and targetNum
     * (when above zero) before the commit; later calls only show it. Showing it also clears the
     * application-wide new-target flag.
     */
    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        //目标
        if (messageUserTargetFragment == null) {
            messageUserTargetFragment = new MessageUserTargetFragment();
            ft.add(R.id.fl_fragment, messageUserTargetFragment);
            messageUserTargetFragment.setUserName(userInfoBeanNew.getHxUserName());
            if (targetNum > 0) {
                messageUserTargetFragment.setNew_message_num(targetNum);
            }
        }
        ft.show(messageUserTargetFragment);
        MvpAppliaction.getInstance().isNewUserTargetMessage = false;
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        addMessageListener();
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        mTitleView.setTitleText(UserInfoUtils.getUserName(userInfoBeanNew));
        mTitleView.setRightImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivityForResult(MessageSettingsActivity.class, bundle1, deleteMessageAll);
            }
        });
        int msgCount = getInt("msgCount", 0);
        if (msgCount > 0) {
            if (MessageReceiveHelper.getInstance() != null) {
                // Fetches msgCount - 1 more messages. With a null helper or an empty list,
                // targetNum stays zero and the fragment opens with no count.
                List<EMMessage> listAll = MessageReceiveHelper.getInstance().getMoreMessage(userInfoBeanNew.getHxUserName(), msgCount - 1);
                if (listAll != null && listAll.size() > 0) {
                    int mubiaoNum = 0;
                    for (EMMessage emMessage : listAll) {
                        if (emMessage.getUserName().equals("system_mytarget")) {
                            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                            if (chatCircuseeBean != null && !chatCircuseeBean.getTag().equals("getZan") && !chatCircuseeBean.getTag().equals("replyGetZan")) {
                                MvpAppliaction.getInstance().isNewUserTargetMessage = true;
                                mubiaoNum++;
                            }
                        }
                    }
                    // The count is not compared with msgCount: for msgCount 5 with 2 target
                    // messages, targetNum is 2 and the other 3 are not counted. The flag set in
                    // the loop is cleared again by showFragment.
                    targetNum = mubiaoNum;
                    if (messageUserTargetFragment != null) {
                        messageUserTargetFragment.setNew_message_num(targetNum);
                    }
                }
            }
        }
        showFragment();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK for the settings request, the fragment reloads its chat data if it exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case deleteMessageAll:
                    if (messageUserTargetFragment != null) {
                        messageUserTargetFragment.loadChatData();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage emMessage : messages) {
            if (!emMessage.getUserName().equals("system_mytarget")) {
                continue;
            }
            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
            if (chatCircuseeBean != null) {
                if (!chatCircuseeBean.getTag().equals("getZan") && !chatCircuseeBean.getTag().equals("replyGetZan")) {
                    if (messageUserTargetFragment != null) {
                        messageUserTargetFragment.onTargetMessageReceived(emMessage);
                    }
                }
            }
        }
    }
}
