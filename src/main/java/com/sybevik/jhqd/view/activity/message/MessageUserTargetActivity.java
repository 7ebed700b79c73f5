/*
 * Shows one user's messages from the system_mytarget sender in two lazily created fragments, a Zan
 * fragment and a target fragment, switched by a radio group placed in the title bar. initData
 * reads the user and a 'msgCount' extra, sorts recent messages by their parsed tag to work out how
 * many belong to each fragment, and opens the tab that fits. onMessageReceived routes live
 * messages the same way. A settings screen opened from the title's right image can make both
 * fragments reload, and a notification view flags target messages while the Zan tab is showing.
 */
package com.sybevik.jhqd.view.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.easemob.helper.MessageReceiveHelper;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.enums.TitleViewModelMenu;
import com.sybevik.jhqd.presenter.message.MessagePresenter;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.message.MessageUserTargetFragment;
import com.sybevik.jhqd.view.fragment.message.MessageUserZanFragment;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

import java.util.List;

public class MessageUserTargetActivity extends BaseActivity<MessagePresenter> implements IMessageView {
    private MessageUserZanFragment messageUserZanFragment;
    private UserInfoBeanNew userInfoBeanNew;
    private RadioButton rb_sign;
    private RadioButton rb_vacation;
    private MessageUserTargetFragment messageUserTargetFragment;
    /**
     * Indicator in the custom title layout for target messages not yet seen; it is shown while the
     * Zan tab is up and hidden whenever the target tab is shown.
     */
    private View view_notifiaction;
    /**
     * Counts of new messages per tab, worked out in initData; each reaches its fragment only when
     * showFragment first creates that fragment, and only if it is above zero.
     */
    private int zanNum;
    private int targetNum;
    /**
     * Request code for the settings screen; onActivityResult matches it to reload the fragments'
     * chat data.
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
        return "赞";
    }

    @Override
    protected void initView() {
        mTitleViewNew.setTitleMode(TitleViewModelMenu.IMG_IMG_TITLE);//设置模式：图片+标题+图片
        mTitleViewNew.setRightImageResource(R.drawable.selector_settings);//设置右边图片
        // The title bar's centre is replaced by the radio-group layout, so the buttons and the
        // notification view are looked up inside that inflated view, not in the activity layout.
        View view = mTitleViewNew.setCustomLayoutByMenu(R.layout.view_sign_vacation);
        final RadioGroup rg_sign_vacation = (RadioGroup) view.findViewById(R.id.rg_sign_vacation);
        view_notifiaction = view.findViewById(R.id.view_notifiaction);
        rb_sign = (RadioButton) view.findViewById(R.id.rb_sign);
        rb_sign.setText("赞");
        rb_vacation = (RadioButton) view.findViewById(R.id.rb_vacation);
        rb_vacation.setText("目标");
        // Checking either button, by the user or by setChecked in initData, switches the fragment;
        // any other id is ignored.
        rg_sign_vacation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_sign://赞
                        showFragment(1);
                        break;
                    case R.id.rb_vacation://目标
                        showFragment(2);
                        break;
                }
            }
        });
    }

    /**
     * Shows the Zan fragment for status 1 or the target fragment for status 2 in fl_fragment and
     * hides the other; any other status commits an empty transaction. Each fragment is created and
     * added once, on its first show, and later calls only toggle visibility, so userInfoBeanNew
     * must be set before the first call.
     */
    private void showFragment(int status) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (status) {
            case 1://赞
                if (messageUserZanFragment == null) {
                    messageUserZanFragment = new MessageUserZanFragment();
                    ft.add(R.id.fl_fragment, messageUserZanFragment);
                    // The setters run on the new instance before the commit, so the fragment
                    // already holds the user name and count when it is attached.
                    messageUserZanFragment.setUserName(userInfoBeanNew.getHxUserName());
                    if (zanNum > 0) {
                        messageUserZanFragment.setNew_message_num(zanNum);
                    }
                }
                ft.show(messageUserZanFragment);
                if (messageUserTargetFragment != null) {
                    ft.hide(messageUserTargetFragment);
                }
                break;
            case 2://目标
                if (messageUserTargetFragment == null) {
                    messageUserTargetFragment = new MessageUserTargetFragment();
                    ft.add(R.id.fl_fragment, messageUserTargetFragment);
                    messageUserTargetFragment.setUserName(userInfoBeanNew.getHxUserName());
                    // Only the target fragment gets the title's notification view, so it can
                    // change the indicator itself.
                    messageUserTargetFragment.setShowNotifation(view_notifiaction);
                    if (targetNum > 0) {
                        messageUserTargetFragment.setNew_message_num(targetNum);
                    }
                }
                ft.show(messageUserTargetFragment);
                // Opening the target tab counts as seeing its messages, so both the indicator and
                // the application-wide new-target flag are cleared.
                view_notifiaction.setVisibility(View.GONE);
                MvpAppliaction.getInstance().isNewUserTargetMessage = false;
                if (messageUserZanFragment != null) {
                    ft.hide(messageUserZanFragment);
                }
                break;
        }
        // commitAllowingStateLoss does not throw if the activity state was already saved, but then
        // this transaction can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        addMessageListener();
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        mTitleViewNew.setTitleText(UserInfoUtils.getUserName(userInfoBeanNew));
        mTitleViewNew.setRightClickListener(new NoDoubleClickListener() {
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
                // Loads msgCount - 1 further messages of this user's conversation. If the helper
                // is null or returns nothing, both counts stay zero and the Zan tab opens.
                List<EMMessage> listAll = MessageReceiveHelper.getInstance().getMoreMessage(userInfoBeanNew.getHxUserName(), msgCount - 1);
                if (listAll != null && listAll.size() > 0) {
                    int mubiaoNum = 0;
                    for (EMMessage emMessage : listAll) {
                        // Only messages from system_mytarget are sorted. A message counts as a
                        // target message when its parsed bean has a tag other than getZan or
                        // replyGetZan, and a null bean is skipped.
                        if (emMessage.getUserName().equals("system_mytarget")) {
                            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                            if (chatCircuseeBean != null && !chatCircuseeBean.getTag().equals("getZan") && !chatCircuseeBean.getTag().equals("replyGetZan")) {
                                MvpAppliaction.getInstance().isNewUserTargetMessage = true;
                                mubiaoNum++;
                            }
                        }
                    }
                    // If every counted message is a target one (msgCount 3 and mubiaoNum 3), the
                    // target tab opens: checking rb_vacation fires the listener set in initView,
                    // which calls showFragment(2), and the return skips showFragment(1).
                    if (msgCount == mubiaoNum) {
                        targetNum = mubiaoNum;
                        if (messageUserTargetFragment != null) {
                            messageUserTargetFragment.setNew_message_num(targetNum);
                        }
                        rb_vacation.setChecked(true);
                        return;
                    }
                    // Otherwise the rest count as Zan messages: msgCount 5 and mubiaoNum 2 give
                    // zanNum 3, and the indicator shows because 2 target messages wait on the
                    // hidden tab.
                    zanNum = msgCount - mubiaoNum;
                    if (messageUserZanFragment != null) {
                        messageUserZanFragment.setNew_message_num(zanNum);
                    }
                    if (mubiaoNum > 0) {
                        view_notifiaction.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        showFragment(1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case deleteMessageAll:
                    if (messageUserTargetFragment != null) {
                        messageUserTargetFragment.loadChatData();
                    }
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
                if (chatCircuseeBean.getTag().equals("getZan") || chatCircuseeBean.getTag().equals("replyGetZan")) {
                    if (messageUserZanFragment != null) {
                        messageUserZanFragment.onZanMessageReceived(emMessage);
                    }
                } else {
                    if (messageUserTargetFragment != null) {
                        messageUserTargetFragment.onTargetMessageReceived(emMessage);
                    }
                    // A target message that arrives while the Zan fragment is visible lights the
                    // indicator, so the other tab shows it has news.
                    if(messageUserZanFragment!=null&&!messageUserZanFragment.isHidden()){
                        view_notifiaction.setVisibility(View.VISIBLE);
                    }
                    continue;
                }
            }
        }
    }
}
