/*
 * Hosts the five bottom-tab fragments of the home screen. Each fragment is created on first
 * selection, added to fl_fragment, and afterwards only shown or hidden. showFragment builds one
 * transaction in which the chosen fragment is shown, the others are hidden through hideFragment,
 * and the tab views' selected states are updated. Incoming IM messages from "system_silence"
 * tagged "getOnLooker" are forwarded to whichever of the change and user fragments already exist.
 * The "commentGetGold" flag in HomeSession, checked in onResume, sends the screen back to the goal
 * tab.
 */
package com.sybevik.jhqd.view.activity.index;

import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.user.UserContentDataBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.session.HomeSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.fragment.attention.AttentionFragment;
import com.sybevik.jhqd.view.fragment.change.ChangeFragment;
import com.sybevik.jhqd.view.fragment.goal.GoalFragment;
import com.sybevik.jhqd.view.fragment.message.MessageFragment;
import com.sybevik.jhqd.view.fragment.user.UserContentFragmentNew;

import java.util.List;

public class HomeActivity extends BaseHomeActivity {
    /**
     * The five tab fragments stay null until their tab is first shown, so every use outside
     * showFragment checks for null first.
     */
    private GoalFragment goalFragment;//首页
    private MessageFragment messageFragment;//message
    private ChangeFragment changeFragment;//change
    private AttentionFragment attentionFragment;//关注
    private UserContentFragmentNew userContentFragmentNew;

    private LinearLayout ly_change, ly_goal, ly_message, ly_attention, ly_user;
    private ImageView img_change;


    @Override
    protected void newFans() {

    }

    @Override
    protected void onMessageReceived(List<EMMessage> messageList) {
        super.onMessageReceived(messageList);
        // A null or empty batch returns right after the base class has handled it.
        if (messageList == null || messageList.size() == 0)
            return;
        for (EMMessage emMessage : messageList) {
            if (emMessage.getUserName().equals("system_silence")) {
                // The message from "system_silence" is parsed by EaseReceiveHelper into a
                // ChatCircuseeBean; when parsing yields null, the message is skipped.
                ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                if (chatCircuseeBean != null) {
                    // All three conditions must hold: the tag must be "getOnLooker", the message
                    // must be no older than MvpAppliaction's loginTime (so messages from before
                    // this login are ignored), and AppConstant.IS_APP_TOP must be true.
                    if (chatCircuseeBean.getTag().equals("getOnLooker")
                            && emMessage.getMsgTime() >= MvpAppliaction.getInstance().loginTime
                            && AppConstant.IS_APP_TOP) {
                        // Only fragments that have already been opened get the update; a tab not
                        // yet visited has no fragment to receive it.
                        if (changeFragment != null) {
                            changeFragment.insertOnLookerNum(chatCircuseeBean);
                        }
                        if (userContentFragmentNew != null) {
                            userContentFragmentNew.insertOnLookerNum(chatCircuseeBean);
                        }
                    }
                }

            }
        }
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_home;
    }


    @Override
    protected void initView() {
        ly_change = (LinearLayout) findViewById(R.id.ly_change);
        ly_goal = (LinearLayout) findViewById(R.id.ly_goal);
        ly_message = (LinearLayout) findViewById(R.id.ly_message);
        img_change = (ImageView) findViewById(R.id.img_change);
        ly_attention = (LinearLayout) findViewById(R.id.ly_attention);
        ly_user = (LinearLayout) findViewById(R.id.ly_user);


        // img_message_num, text_fans and text_change are not declared in this class; they are
        // inherited fields filled here for the base class to use.
        img_message_num = (TextView) findViewById(R.id.text_msg_num);
        text_fans = findViewById(R.id.text_fans);
        text_change = (TextView) findViewById(R.id.text_change);
        // Tabs 0 to 4 here use the same numbers that showFragment switches on: goal, message,
        // change, attention, user.
        ly_goal.setOnClickListener(new ItemTabOnClick(0));
        ly_message.setOnClickListener(new ItemTabOnClick(1));
        ly_change.setOnClickListener(new ItemTabOnClick(2));
        ly_attention.setOnClickListener(new ItemTabOnClick(3));
        ly_user.setOnClickListener(new ItemTabOnClick(4));
        // Below API 18 the change tab uses a different selector drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            img_change.setImageResource(R.drawable.selector_icon_change_4_3);
        }

        text_change.setText(VersionUtils.getHomeNameType());
    }

    @Override
    protected void initData() {
        super.initData();
        // The home screen always starts on the goal tab. Half a second later the soft keyboard is
        // hidden from the root view, which gives the first layout time to settle.
        showFragment(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftInputFromWindow(root);
            }
        }, 500);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 1 under "commentGetGold" switches to the goal tab on resume. The value is
        // then reset to 0, so the switch happens once per time the flag is set.
        if (HomeSession.getSession().get("commentGetGold") == 1) {
            showFragment(0);
            HomeSession.getSession().put("commentGetGold", 0);
        }
    }

    @Override
    protected void showZanPopW(final int commentNum, final int zanNum) {
        super.showZanPopW(commentNum, zanNum);
        // The popup appears one second after this call, anchored to the message tab, and only if
        // the activity is not finishing by then. Any exception from showing or dismissing it is
        // caught and ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    try {
                        zanAndCommentPopupwindow.show(ly_message, commentNum, zanNum);
                        // 3秒后关闭
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    zanAndCommentPopupwindow.dismiss();
                                } catch (Exception e) {

                                }
                            }
                        }, 3000);
                    } catch (Exception e) {

                    }
                }
            }
        }, 1000);
    }

    /**
     * Public entry point that lets other components switch this screen to the goal tab.
     */
    public void showGoalFragment() {
        showFragment(0);
    }

    @Override
    protected void showFragment(int position) {
        // Every case adds its fragment only on first use. The show and hide steps and the tab
        // selection are then done together, so a single commit switches the visible tab.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                if (goalFragment == null) {
                    goalFragment = new GoalFragment();
                    transaction.add(R.id.fl_fragment, goalFragment);
                }
                // When the goal fragment is not hidden, for example when the goal tab is tapped
                // while it is already showing, it is asked to refresh instead of just staying as
                // it is.
                if (!goalFragment.isHidden()) {
                    goalFragment.refreshThisFragment();
                }
                // Despite its name, hideFragment shows the fragment passed to it and hides the
                // other non-null tab fragments in this same transaction.
                hideFragment(transaction, goalFragment);
                ly_goal.setSelected(true);
                ly_message.setSelected(false);
                ly_change.setSelected(false);
                ly_attention.setSelected(false);
                ly_user.setSelected(false);
                break;
            case 1:
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.fl_fragment, messageFragment);
                }
                hideFragment(transaction, messageFragment);
                ly_goal.setSelected(false);
                ly_message.setSelected(true);
                ly_change.setSelected(false);
                ly_attention.setSelected(false);
                ly_user.setSelected(false);

                break;
            case 2:
                if (changeFragment == null) {
                    changeFragment = new ChangeFragment();
                    transaction.add(R.id.fl_fragment, changeFragment);
                }
                hideFragment(transaction, changeFragment);
                ly_goal.setSelected(false);
                ly_change.setSelected(true);
                ly_message.setSelected(false);
                ly_attention.setSelected(false);
                ly_user.setSelected(false);
                break;
            case 3:
                if (attentionFragment == null) {
                    attentionFragment = new AttentionFragment();
                    transaction.add(R.id.fl_fragment, attentionFragment);
                }
                hideFragment(transaction, attentionFragment);
                ly_goal.setSelected(false);
                ly_message.setSelected(false);
                ly_change.setSelected(false);
                ly_attention.setSelected(true);
                ly_user.setSelected(false);
                break;
            case 4:
                if (userContentFragmentNew == null) {
                    userContentFragmentNew = new UserContentFragmentNew();
                    transaction.add(R.id.fl_fragment, userContentFragmentNew);
                }
                hideFragment(transaction, userContentFragmentNew);
                ly_goal.setSelected(false);
                ly_message.setSelected(false);
                ly_change.setSelected(false);
                ly_attention.setSelected(false);
                ly_user.setSelected(true);
                break;
        }
        // commitAllowingStateLoss lets the switch go through even if the activity's state has
        // already been saved; in that case the fragment state may be lost rather than an exception
        // being thrown.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initUserContentData(List<UserContentDataBean> userContentDataBeens) {

    }

    /**
     * A null fragment is ignored. A fragment of any other type than the five tabs is only shown
     * and nothing is hidden, because each branch is chosen by the fragment's class.
     */
    private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.show(fragment);
            if (fragment instanceof GoalFragment) {
                if (messageFragment != null) {
                    transaction.hide(messageFragment);
                }
                if (changeFragment != null) {
                    transaction.hide(changeFragment);
                }
                if (attentionFragment != null) {
                    transaction.hide(attentionFragment);
                }
                if (userContentFragmentNew != null) {
                    transaction.hide(userContentFragmentNew);
                }
            } else if (fragment instanceof MessageFragment) {
                if (goalFragment != null) {
                    transaction.hide(goalFragment);
                }
                if (changeFragment != null) {
                    transaction.hide(changeFragment);
                }
                if (attentionFragment != null) {
                    transaction.hide(attentionFragment);
                }
                if (userContentFragmentNew != null) {
                    transaction.hide(userContentFragmentNew);
                }
            } else if (fragment instanceof ChangeFragment) {
                if (goalFragment != null) {
                    transaction.hide(goalFragment);
                }
                if (messageFragment != null) {
                    transaction.hide(messageFragment);
                }
                if (attentionFragment != null) {
                    transaction.hide(attentionFragment);
                }
                if (userContentFragmentNew != null) {
                    transaction.hide(userContentFragmentNew);
                }

                // Selecting the change tab also opens GoalStartWebviewActivity, but only while the
                // user's getCgNum() is 0 and AppUtils.isOneOpenGoalStart() returns true. The
                // activity is started right away, before the transaction is committed.
                if (MvpAppliaction.getInstance().getUserInfo().getCgNum() == 0) {
                    if (AppUtils.isOneOpenGoalStart()) {
                        startActivity(GoalStartWebviewActivity.class);
                    }
                }
            } else if (fragment instanceof AttentionFragment) {
                if (goalFragment != null) {
                    transaction.hide(goalFragment);
                }
                if (messageFragment != null) {
                    transaction.hide(messageFragment);
                }
                if (changeFragment != null) {
                    transaction.hide(changeFragment);
                }
                if (userContentFragmentNew != null) {
                    transaction.hide(userContentFragmentNew);
                }
            } else if (fragment instanceof UserContentFragmentNew) {
                if (goalFragment != null) {
                    transaction.hide(goalFragment);
                }
                if (messageFragment != null) {
                    transaction.hide(messageFragment);
                }
                if (changeFragment != null) {
                    transaction.hide(changeFragment);
                }
                if (attentionFragment != null) {
                    transaction.hide(attentionFragment);
                }
            }
        }
    }
}
