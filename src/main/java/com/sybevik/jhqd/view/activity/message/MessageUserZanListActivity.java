/*
 * Shows one user's Zan messages, those from system_mytarget tagged getZan or replyGetZan, in a
 * single fragment. initData reads the user and the 'msgCount' extra, counts the Zan messages among
 * recent ones, and creates the fragment with that count. onMessageReceived forwards live Zan
 * messages, and a result from the settings screen opened by the title's right image makes the
 * fragment reload.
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
import com.sybevik.jhqd.view.fragment.message.MessageUserZanFragment;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

import java.util.List;

public class MessageUserZanListActivity extends BaseActivity<MessagePresenter> implements IMessageView {
    private MessageUserZanFragment messageUserZanFragment;
    private UserInfoBeanNew userInfoBeanNew;
    private int zanNum;
    /**
     * Request code for the settings screen, matched in onActivityResult.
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
        return "我的点赞";
    }

    @Override
    protected void initView() {
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);//设置模式：图片+标题+图片
        mTitleView.setRightImageResource(R.drawable.selector_settings);//设置右边图片
    }

    /**
     * Creates and adds the fragment only on the first call, setting the user name and zanNum (when
     * above zero) before the commit, then shows it; unlike the target screens, it leaves the
     * application-wide new-target flag as it is.
     */
    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        //赞
        if (messageUserZanFragment == null) {
            messageUserZanFragment = new MessageUserZanFragment();
            ft.add(R.id.fl_fragment, messageUserZanFragment);
            messageUserZanFragment.setUserName(userInfoBeanNew.getHxUserName());
            if (zanNum > 0) {
                messageUserZanFragment.setNew_message_num(zanNum);
            }
        }
        ft.show(messageUserZanFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        // userInfoBeanNew is read before showFragment, which needs the user's name.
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
                // Fetches msgCount - 1 more messages; if the helper is null or nothing comes back,
                // zanNum keeps its default of zero.
                List<EMMessage> listAll = MessageReceiveHelper.getInstance().getMoreMessage(userInfoBeanNew.getHxUserName(), msgCount - 1);
                if (listAll != null && listAll.size() > 0) {
                    // The count restarts at zero and grows only for system_mytarget messages whose
                    // bean tag is getZan or replyGetZan; for msgCount 4 with 1 such message,
                    // zanNum is 1.
                    zanNum =0;
                    for (EMMessage emMessage : listAll) {
                        if (emMessage.getUserName().equals("system_mytarget")) {
                            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                            if (chatCircuseeBean != null && (chatCircuseeBean.getTag().equals("getZan") || chatCircuseeBean.getTag().equals("replyGetZan"))) {
                                MvpAppliaction.getInstance().isNewUserTargetMessage = true;
                              zanNum++;
                            }
                        }
                    }

                    // The fragment is only created in showFragment, called below, so on a first
                    // pass the count reaches it there instead.
                    if (messageUserZanFragment != null) {
                        messageUserZanFragment.setNew_message_num(zanNum);
                    }
                }
            }
        }
        showFragment();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case deleteMessageAll:
                    if (messageUserZanFragment != null) {
                        messageUserZanFragment.loadChatData();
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
                if (messageUserZanFragment != null&&(chatCircuseeBean.getTag().equals("getZan") || chatCircuseeBean.getTag().equals("replyGetZan"))) {
                    messageUserZanFragment.onZanMessageReceived(emMessage);
                }
            }
        }
    }
}
