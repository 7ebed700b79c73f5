/*
 * Lists the money and gold messages received in one chat, using two tabs in the title bar that
 * switch between a money fragment and a gold fragment. initData takes the chat partner from the
 * "UserInfoBean" extra, sets the title and opens the tab that matches the conversation's last
 * message. New messages from the "system_balance" chat are passed to the matching fragment.
 * Returning from the settings screen with RESULT_OK makes every fragment that has been created
 * reload. Fragments are created only when first needed and are then kept, shown or hidden, so each
 * one keeps its state across tab switches.
 */
package com.sybevik.jhqd.view.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.enums.TitleViewModelMenu;
import com.sybevik.jhqd.presenter.message.MessagePresenter;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.message.MessageUserGoldFragment;
import com.sybevik.jhqd.view.fragment.message.MessageUserMoneyFragment;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

import java.util.List;

/**
 * 收到的钱和金币界面
 */
public class MessageMoneyAndGoldListActivity extends BaseActivity<MessagePresenter> implements IMessageView {
    //转帐方式
    private LinearLayout ly_money, ly_gold;
    /**
     * Markers made visible by onMessageReceived, and nothing in this class hides them again.
     */
    private View view_money, view_gold;
    /**
     * Stays null until its tab is first shown, so every use outside showFragment checks for null.
     */
    private MessageUserMoneyFragment messageUserMoneyFragment;
    private MessageUserGoldFragment messageUserGoldFragment;
    //聊天用户名
    private String userHxName = "system_balance";
    //用户信息
    private UserInfoBeanNew userInfoBeanNew;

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
        return "";
    }

    @Override
    protected void initView() {
        mTitleViewNew.setTitleMode(TitleViewModelMenu.IMG_IMG_TITLE);
        mTitleViewNew.setRightImageResource(R.drawable.selector_settings);
        // The tabs live in the layout returned by the title bar, so their views are looked up
        // through that view.
        View view = mTitleViewNew.setCustomLayoutByMenu(R.layout.view_user_money_title);
        ly_money = (LinearLayout) view.findViewById(R.id.ly_money);
        ly_gold = (LinearLayout) view.findViewById(R.id.ly_gold);
        view_money = view.findViewById(R.id.view_money);
        view_gold = view.findViewById(R.id.view_gold);
        ly_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(1);
            }
        });

        ly_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(2);
            }
        });
    }

    //钱和金币列表
    private void showFragment(int status) {
        // A status of 1 selects money and 2 selects gold. Any other value commits an empty
        // transaction and changes nothing.
        FragmentTransaction ff = getSupportFragmentManager().beginTransaction();
        switch (status) {
            case 1:
                // A fragment is added to fl_fragment only the first time it is shown. Later calls
                // reuse it and just toggle visibility. For example, the first tap on gold while
                // money is showing adds gold, shows it and hides money.
                if (messageUserMoneyFragment == null) {
                    messageUserMoneyFragment = new MessageUserMoneyFragment();
                    ff.add(R.id.fl_fragment, messageUserMoneyFragment);
                }
                ff.show(messageUserMoneyFragment);
                if (messageUserGoldFragment != null) {
                    ff.hide(messageUserGoldFragment);
                }
                ly_money.setSelected(true);
                ly_gold.setSelected(false);
                break;
            case 2:
                if (messageUserGoldFragment == null) {
                    messageUserGoldFragment = new MessageUserGoldFragment();
                    ff.add(R.id.fl_fragment, messageUserGoldFragment);
                }
                ff.show(messageUserGoldFragment);
                if (messageUserMoneyFragment != null) {
                    ff.hide(messageUserMoneyFragment);
                }
                ly_money.setSelected(false);
                ly_gold.setSelected(true);
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the activity's state has been
        // saved. The cost is that such a transaction can be lost if the activity is restored.
        ff.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        //发布消息监听
        addMessageListener();
        //获取用户信息
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        // The conversation lookup below calls getHxUserName on this profile, so the "UserInfoBean"
        // extra is required.
        mTitleViewNew.setTitleText(UserInfoUtils.getUserName(userInfoBeanNew));
        // The settings screen is started for a result with deleteMessageAll, so that
        // onActivityResult can reload the lists.
        mTitleViewNew.setRightClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivityForResult(MessageSettingsActivity.class, bundle, deleteMessageAll);
            }
        });
        //判断信息类型
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userInfoBeanNew.getHxUserName());
        //没有会话时 getConversation 返回 null
        EMMessage emMessage = conversation != null ? conversation.getLastMessage() : null;
        // The opening tab follows the last message: gold when its parsed tag is "getGold". Money
        // opens in every other case, including no conversation, no last message, or a message that
        // does not parse.
        if (emMessage != null) {
            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
            if (chatCircuseeBean != null && chatCircuseeBean.getTag().equals("getGold")) {
                showFragment(2);
                return;
            }
        }
        showFragment(1);
    }

    /**
     * This must stay a final field with a constant initializer to remain a valid case label in
     * onActivityResult.
     */
    private final int deleteMessageAll = 2018;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the lists untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case deleteMessageAll:
                    if (messageUserGoldFragment != null)
                        messageUserGoldFragment.loadChatData();
                    if (messageUserMoneyFragment != null)
                        messageUserMoneyFragment.loadChatData();
                    break;
            }
        }
    }

    @Override
    protected void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage emMessage : messages) {
            // Only messages from the "system_balance" chat are handled. Messages from other chats,
            // and messages that do not parse into a ChatCircuseeBean, are ignored.
            if (emMessage.getUserName().equals(userHxName)) {
                ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                if (chatCircuseeBean != null) {
                    // getGold messages go to the gold list and every other tag goes to the money
                    // list; a gold message also shows view_money when the money fragment is not
                    // hidden, and a money message shows view_gold in the same way.
                    if (chatCircuseeBean.getTag().equals("getGold")) {
                        if (messageUserGoldFragment != null)
                            messageUserGoldFragment.onGoldMessageReceived(emMessage);
                        if (messageUserMoneyFragment != null && !messageUserMoneyFragment.isHidden())
                            view_money.setVisibility(View.VISIBLE);
                    } else {
                        if (messageUserMoneyFragment != null)
                            messageUserMoneyFragment.onMoneyMessageReceived(emMessage);
                        if (messageUserGoldFragment != null && !messageUserGoldFragment.isHidden())
                            view_gold.setVisibility(View.VISIBLE);
                    }
                    continue;
                }
            }
        }
    }
}
