/*
 * Runs a three-tab home screen (0 goal, 1 change, 2 message) whose fragments share one container.
 * showFragment creates a tab's fragment on its first visit, then shows it and hides the others in
 * a single transaction, and marks the matching tab row. Fragment fields stay null until first
 * shown; onMessageReceived passes onlooker notices only to the change fragment, and only once it
 * exists. The change tab's label comes from VersionUtils, initData opens tab 0, and onResume
 * returns to it when "commentGetGold" is 1.
 */
package com.sybevik.jhqd.view.activity.index;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.sybevik.jhqd.view.fragment.change.ChangeFragment;
import com.sybevik.jhqd.view.fragment.goal.GoalFragmentByJsdk;
import com.sybevik.jhqd.view.fragment.message.MessageFragment;

import java.util.List;

public class HomeActivityByJsdk extends BaseHomeActivity {
    //view
    private LinearLayout ly_change;
    private LinearLayout ly_goal;
    private LinearLayout ly_message;
    //fragment
    private GoalFragmentByJsdk goalFragment;
    /**
     * Each fragment field stays null until its tab is first shown.
     */
    private MessageFragment messageFragment;
    private ChangeFragment changeFragment;

    @Override
    protected int setContentView() {
        return R.layout.activity_home_jsdk;
    }

    @Override
    protected void newFans() {

    }

    @Override
    protected void initView() {
        ly_change = (LinearLayout) this.findViewById(R.id.ly_change);
        ly_goal = (LinearLayout) this.findViewById(R.id.ly_goal);
        ly_message = (LinearLayout) this.findViewById(R.id.ly_message);
        img_message_num = (TextView) findViewById(R.id.text_msg_num);
        text_fans = findViewById(R.id.text_fans);
        text_change = (TextView) findViewById(R.id.text_change);
        // Listeners are registered in a different order than the positions, but only the position
        // passed in matters, and it must match a case in showFragment.
        ly_goal.setOnClickListener(new ItemTabOnClick(0));
        ly_message.setOnClickListener(new ItemTabOnClick(2));
        ly_change.setOnClickListener(new ItemTabOnClick(1));
        // The change tab's label is set from VersionUtils.getHomeNameType() rather than from the
        // layout.
        text_change.setText(VersionUtils.getHomeNameType());
    }

    //初始化数据
    @Override
    protected void initData() {
        super.initData();
        // Opening tab 0 creates the goal fragment on launch. The keyboard is hidden 500 ms later,
        // so root must be set by then.
        showFragment(0);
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
        // The flag is reset after the switch, so one setting to 1 moves the user to the goal tab
        // on one resume only.
        if (HomeSession.getSession().get("commentGetGold") == 1) {
            showFragment(0);
            HomeSession.getSession().put("commentGetGold", 0);
        }
    }

    @Override
    protected void onMessageReceived(List<EMMessage> messages) {
        super.onMessageReceived(messages);
        // A null or empty list returns, but only after super has handled it.
        if (messages == null)
            return;
        if (messages.size() == 0)
            return;
        for (final EMMessage message : messages) {
            //透传消息 不展示到聊天页，做出处理
            // 用户在appstart登录成功之前收到的的消息，不做处理
            if (message.getUserName().equals("system_silence")) {
                ChatCircuseeBean circuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(message);
                if (circuseeBean != null) {
                    if (circuseeBean.getTag().equals("getOnLooker")){//围观提醒
                        // Notices stamped before loginTime, or arriving while IS_APP_TOP is false,
                        // are ignored. For example, with loginTime 1000, a message at 999 is
                        // skipped.
                        if (message.getMsgTime() >= MvpAppliaction.getInstance().loginTime && AppConstant.IS_APP_TOP) {
                            if (changeFragment!=null){
                                changeFragment.insertOnLookerNum(circuseeBean);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initUserContentData(List<UserContentDataBean> userContentDataBeens) {

    }

    @Override
    protected void showZanPopW(final int commentNum, final int zanNum) {
        // The popup appears 1000 ms after this call, anchored to the message tab, and closes 3000
        // ms later. isFinishing is checked when the runnable fires, and exceptions from show and
        // dismiss are caught and ignored.
        super.showZanPopW(commentNum, zanNum);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!HomeActivityByJsdk.this.isFinishing()){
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
        // One transaction per call; its add, show and hide steps take effect together at commit.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                if (goalFragment==null){
                    goalFragment = new GoalFragmentByJsdk();
                    fragmentTransaction.add(R.id.fl_fragment,goalFragment);
                }
                // isHidden reads the state before this commit, so the goal fragment refreshes when
                // it is already visible or was just created, but not when returning from another
                // tab.
                if (!goalFragment.isHidden()){
                    goalFragment.refreshThisFragment();
                }
                hideFragment(fragmentTransaction,goalFragment);
                ly_goal.setSelected(true);
                ly_message.setSelected(false);
                ly_change.setSelected(false);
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
                break;
        }
        // commitAllowingStateLoss avoids an exception after the state is saved, but such a switch
        // can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction fragmentTransaction,Fragment fragment){
        if (fragment!=null){
            // For a null fragment no show is queued, and every instanceof test below is false, so
            // nothing is hidden either.
            fragmentTransaction.show(fragment);
        }
        if (fragment instanceof GoalFragmentByJsdk){
            if (messageFragment!=null){
                fragmentTransaction.hide(messageFragment);
            }
            if (changeFragment!=null){
                fragmentTransaction.hide(changeFragment);
            }
        }else if (fragment instanceof MessageFragment){
            if (goalFragment!=null){
                fragmentTransaction.hide(goalFragment);
            }
            if (changeFragment!=null){
                fragmentTransaction.hide(changeFragment);
            }
        }else if (fragment instanceof ChangeFragment){
            if (goalFragment!=null){
                fragmentTransaction.hide(goalFragment);
            }
            if (messageFragment!=null){
                fragmentTransaction.hide(messageFragment);
            }
            // Switching to the change tab starts GoalStartWebviewActivity whenever getCgNum is 0
            // and isOneOpenGoalStart returns true. This happens before the transaction commits.
            if (MvpAppliaction.getInstance().getUserInfo().getCgNum()==0 && AppUtils.isOneOpenGoalStart()){
                startActivity(GoalStartWebviewActivity.class);
            }
        }
    }

}
