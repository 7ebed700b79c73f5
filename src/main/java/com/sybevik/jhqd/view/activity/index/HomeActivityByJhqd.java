/*
 * Runs a four-tab home screen: each tab row selects one of four fragments stacked in the same
 * container, with positions 0 goal, 1 change, 2 message and 3 user. showFragment builds one
 * transaction that creates a fragment on its first visit, shows it and hides the others that
 * exist, and marks only the matching tab row as selected. The fragment fields are also the state
 * that other callbacks read: newFans and onMessageReceived pass updates only to fragments already
 * created, so a tab never opened receives nothing. initData opens tab 0 at start, and onResume
 * goes back to it when the session value "commentGetGold" is 1.
 */
package com.sybevik.jhqd.view.activity.index;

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
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.fragment.attention.AttentionFragment;
import com.sybevik.jhqd.view.fragment.change.ChangeFragment;
import com.sybevik.jhqd.view.fragment.goal.GoalFragmentByJhqd;
import com.sybevik.jhqd.view.fragment.message.MessageFragment;
import com.sybevik.jhqd.view.fragment.user.UserContentFragmentNew;

import java.util.List;

public class HomeActivityByJhqd extends BaseHomeActivity {
    //view
    private LinearLayout ly_change;
    private LinearLayout ly_goal;
    private LinearLayout ly_message;
    private ImageView img_change;//你换
    private LinearLayout ly_user;
    //fragment
    private GoalFragmentByJhqd goalFragmentByJhqd;
    /**
     * Fragment fields stay null until their tab is first shown, so every use outside showFragment
     * checks for null first.
     */
    private ChangeFragment changeFragment;
    private UserContentFragmentNew userContentFragmentNew;

    @Override
    protected int setContentView() {
        return R.layout.activity_home_jhqd;
    }

    @Override
    protected void  newFans(){
        // Only the user tab shows the fan count; if that fragment does not exist yet, the new-fan
        // notice is dropped here.
        if (userContentFragmentNew!=null){
            userContentFragmentNew.updateFansNumber();
        }
    }

    @Override
    protected void initView() {
        ly_change = (LinearLayout) this.findViewById(R.id.ly_change);
        ly_goal = (LinearLayout) this.findViewById(R.id.ly_goal);
        ly_message = (LinearLayout) this.findViewById(R.id.ly_message);
        img_change = (ImageView) findViewById(R.id.img_change);
        ly_user = (LinearLayout) findViewById(R.id.ly_user);
        img_message_num = (TextView) findViewById(R.id.text_msg_num);
        text_fans = findViewById(R.id.text_fans);
        text_change = (TextView) findViewById(R.id.text_change);
        // The position given to each ItemTabOnClick must match a case in showFragment: 0 goal, 1
        // change, 2 message, 3 user.
        ly_goal.setOnClickListener(new ItemTabOnClick(0));
        ly_change.setOnClickListener(new ItemTabOnClick(1));
        ly_message.setOnClickListener(new ItemTabOnClick(2));
        ly_user.setOnClickListener(new ItemTabOnClick(3));
    }

    //初始化数据
    @Override
    protected void initData() {
        super.initData();
        // Opening tab 0 here creates and adds the goal fragment on launch.
        showFragment(0);
        // The keyboard is hidden 500 ms later, not at once, so root must already be set when the
        // runnable fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //隐藏键盘
                hideSoftInputFromWindow(root);
            }
        },500);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset to 0 right after switching, so one setting to 1 sends the user to the
        // goal tab on one resume only. If the goal tab is already visible, showFragment(0) also
        // refreshes it.
        if (HomeSession.getSession().get("commentGetGold") == 1) {
            showFragment(0);
            HomeSession.getSession().put("commentGetGold", 0);
        }
    }

    @Override
    protected void onMessageReceived(List<EMMessage> messages) {
        super.onMessageReceived(messages);
        // A null or empty list returns only after super has already handled it.
        if (messages == null)
            return;
        if (messages.size() == 0)
            return;
        for (final EMMessage message : messages) {
            //透传消息 不展示到聊天页，做出处理
            // 用户在appstart登录成功之前收到的的消息，不做处理
            if (message.getUserName().equals("system_silence")) {
                ChatCircuseeBean circuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(message);
                // A message that yields no bean is skipped; only the "getOnLooker" tag is acted on
                // here.
                if (circuseeBean != null) {
                    if (circuseeBean.getTag().equals("getOnLooker")){//围观提醒
                        // Only notices stamped at or after loginTime are counted, and only while
                        // IS_APP_TOP is true. For example, with loginTime 1000, a message at 999
                        // is ignored and one at 1000 is counted.
                        if (message.getMsgTime() >= MvpAppliaction.getInstance().loginTime && AppConstant.IS_APP_TOP) {
                            // The same notice goes to both the change and user fragments, but only
                            // to those already created.
                            if (changeFragment!=null){
                                changeFragment.insertOnLookerNum(circuseeBean);
                            }
                            if (userContentFragmentNew!=null){
                                userContentFragmentNew.insertOnLookerNum(circuseeBean);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Left empty, so user content data passed to this activity is not used here.
     */
    @Override
    public void initUserContentData(List<UserContentDataBean> userContentDataBeens) {

    }

    @Override
    protected void showZanPopW(final int commentNum, final int zanNum) {
        // super runs first. The popup then appears 1000 ms later, anchored to the message tab, and
        // is dismissed 3000 ms after that, so it is visible from about 1 s to 4 s after the call.
        super.showZanPopW(commentNum, zanNum);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isFinishing is read when the runnable fires, because the activity may close
                // during the 1 s delay. dismiss has no such check; any exception it throws is
                // caught and ignored.
                if (!HomeActivityByJhqd.this.isFinishing()){
                    try {
                        zanAndCommentPopupwindow.show(ly_message,commentNum,zanNum);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    zanAndCommentPopupwindow.dismiss();
                                } catch (Exception e) {

                                }
                            }
                        },3000);
                    } catch (Exception e) {

                    }

                }
            }
        },1000);
    }

    @Override
    protected void showFragment(int position) {
        // All add, show and hide steps for one switch go into this single transaction and take
        // effect together at commit.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                if (goalFragmentByJhqd==null){
                    goalFragmentByJhqd = new GoalFragmentByJhqd();
                    // The fragment is added only on its first visit; later visits reuse the same
                    // instance, so its state is kept.
                    fragmentTransaction.add(R.id.fl_fragment,goalFragmentByJhqd);
                }
                // isHidden reflects the state before this transaction commits. It is false when
                // the goal tab is already on screen and also for a fragment just created above, so
                // both cases refresh. Returning from another tab, where goal was hidden, skips the
                // refresh.
                if (!goalFragmentByJhqd.isHidden()){
                    goalFragmentByJhqd.refreshThisFragment();
                }
                hideFragment(fragmentTransaction,goalFragmentByJhqd);
                ly_goal.setSelected(true);
                ly_message.setSelected(false);
                ly_change.setSelected(false);
                ly_user.setSelected(false);
                break;
            case 2:
                if (messageFragment==null){
                    messageFragment = new MessageFragment();
                    fragmentTransaction.add(R.id.fl_fragment,messageFragment);
                }
                hideFragment(fragmentTransaction,messageFragment);
                ly_goal.setSelected(false);
                ly_message.setSelected(true);
                ly_change.setSelected(false);
                ly_user.setSelected(false);
                break;
            case 1:
                if (changeFragment==null){
                    changeFragment = new ChangeFragment();
                    fragmentTransaction.add(R.id.fl_fragment,changeFragment);
                }
                hideFragment(fragmentTransaction,changeFragment);
                ly_goal.setSelected(false);
                ly_change.setSelected(true);
                ly_message.setSelected(false);
                ly_user.setSelected(false);
                break;
            case 3:
                if (userContentFragmentNew==null){
                    userContentFragmentNew = new UserContentFragmentNew();
                    fragmentTransaction.add(R.id.fl_fragment,userContentFragmentNew);
                }
                hideFragment(fragmentTransaction,userContentFragmentNew);
                ly_goal.setSelected(false);
                ly_message.setSelected(false);
                ly_change.setSelected(false);
                ly_user.setSelected(true);
                break;
        }
        // commitAllowingStateLoss does not throw if the activity has already saved its state, but
        // such a tab switch can be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Despite its name, this shows the given fragment and hides every other fragment field that is
     * non-null. The branch is chosen by the fragment's runtime type, and a null fragment does
     * nothing.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction,Fragment fragment){
        if (fragment!=null){
            fragmentTransaction.show(fragment);
            if (fragment instanceof GoalFragmentByJhqd) {
                if (messageFragment != null) {
                    fragmentTransaction.hide(messageFragment);
                }
                if (changeFragment != null) {
                    fragmentTransaction.hide(changeFragment);
                }
                if (userContentFragmentNew != null) {
                    fragmentTransaction.hide(userContentFragmentNew);
                }
            } else if (fragment instanceof MessageFragment) {
                if (goalFragmentByJhqd != null) {
                    fragmentTransaction.hide(goalFragmentByJhqd);
                }
                if (changeFragment != null) {
                    fragmentTransaction.hide(changeFragment);
                }
                if (userContentFragmentNew != null) {
                    fragmentTransaction.hide(userContentFragmentNew);
                }
            } else if (fragment instanceof ChangeFragment) {
                if (goalFragmentByJhqd != null) {
                    fragmentTransaction.hide(goalFragmentByJhqd);
                }
                if (messageFragment != null) {
                    fragmentTransaction.hide(messageFragment);
                }
                if (userContentFragmentNew != null) {
                    fragmentTransaction.hide(userContentFragmentNew);
                }
                // Each switch to the change tab also starts GoalStartWebviewActivity when the
                // user's getCgNum is 0 and isOneOpenGoalStart returns true. This happens while the
                // transaction is being built, before commit.
                if (MvpAppliaction.getInstance().getUserInfo().getCgNum()==0 && AppUtils.isOneOpenGoalStart()){
                    startActivity(GoalStartWebviewActivity.class);
                }
            } else if (fragment instanceof AttentionFragment) {//关注
                if (goalFragmentByJhqd != null) {
                    fragmentTransaction.hide(goalFragmentByJhqd);
                }
                if (messageFragment != null) {
                    fragmentTransaction.hide(messageFragment);
                }
                if (changeFragment != null) {
                    fragmentTransaction.hide(changeFragment);
                }
                if (userContentFragmentNew != null) {
                    fragmentTransaction.hide(userContentFragmentNew);
                }
            } else if (fragment instanceof UserContentFragmentNew) {
                if (goalFragmentByJhqd != null) {
                    fragmentTransaction.hide(goalFragmentByJhqd);
                }
                if (messageFragment != null) {
                    fragmentTransaction.hide(messageFragment);
                }
                if (changeFragment != null) {
                    fragmentTransaction.hide(changeFragment);
                }
            }
        }
    }
}
