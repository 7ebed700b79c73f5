/*
 * Hosts the home screen's four tabs as fragments in one container, switches between them, and
 * passes live updates to the fragments that show them. showFragment adds the fragment for a tab
 * index (0–3) the first time it is needed. It then builds one transaction that shows that fragment
 * and hides every other fragment already created, marks the matching tab row as selected, and
 * commits. Tab clicks, the first data load and a one-shot HomeSession flag in onResume all go
 * through showFragment. Chat and new-fan updates reach only fragments already created, because
 * each fragment field stays null until its tab is first shown.
 */
package com.sybevik.jhqd.view.activity.index;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.sybevik.jhqd.view.fragment.change.ChangeFragment;
import com.sybevik.jhqd.view.fragment.goal.GoalFragmentByXgdk;
import com.sybevik.jhqd.view.fragment.message.MessageFragment;
import com.sybevik.jhqd.view.fragment.user.UserContentFragmentNew;

import java.util.List;

public class HomeActivityByXgdk extends BaseHomeActivity{
    /**目标*/
    private LinearLayout ly_goal;
    /**换一换*/
    private LinearLayout ly_change;
    /**消息*/
    private LinearLayout ly_message;
    /**个人*/
    private LinearLayout ly_user;
    /**变换图片*/
    private ImageView img_change;

    /**消息fragment*/
    private MessageFragment messageFragment;
    /**换一换fragment*/
    private ChangeFragment changeFragment;
    /**目标fragment*/
    private GoalFragmentByXgdk goalFragmentByXgdk;
    /**用户内容fragment*/
    private UserContentFragmentNew userContentFragmentNew;

    @Override
    protected void onResume() {
        super.onResume();
        // The "commentGetGold" session value works as a one-shot request. When it is 1 the screen
        // switches to status 1 and resets the value to 0, so later resumes don't switch tabs
        // again.
        if (HomeSession.getSession().get("commentGetGold")==1){
            showFragment(1);
            HomeSession.getSession().put("commentGetGold",0);
        }
    }

    @Override
    protected void onMessageReceived(List<EMMessage> messages) {
        super.onMessageReceived(messages);
        //遍历所有新消息进行分析，将不同的消息分类到不同的界面
        if (messages!=null && messages.size()!=0) {
            for (EMMessage message : messages) {
                // Only messages from the "system_silence" sender are parsed into a
                // ChatCircuseeBean, and of those only the "getOnLooker" tag is acted on here.
                if (message.getUserName().equals("system_silence")) {//禁言(分为两种)和添加黑名单
                    ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(message);
                    if (chatCircuseeBean != null && chatCircuseeBean.getTag().equals("getOnLooker")) {
                        ////有人围观，但是此处还需要判断时间，如果时间小于登录时间，或者程序不在首页就不进行添加
                        if (message.getMsgTime() >= MvpAppliaction.getInstance().loginTime && AppConstant.IS_APP_TOP) {
                            if (changeFragment!=null){
                                changeFragment.insertOnLookerNum(chatCircuseeBean);
                            }
                            if (userContentFragmentNew!=null){
                                userContentFragmentNew.insertOnLookerNum(chatCircuseeBean);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_home_xgdk;
    }

    @Override
    protected void newFans() {
        // The fan update is dropped if the personal tab fragment hasn't been created yet.
        if (userContentFragmentNew!=null){
            userContentFragmentNew.updateFansNumber();
        }
    }


    @Override
    protected void initView() {
        ly_change = (LinearLayout) findViewById(R.id.ly_change);
        ly_goal = (LinearLayout) findViewById(R.id.ly_goal);
        ly_message = (LinearLayout) findViewById(R.id.ly_message);
        img_change = (ImageView) findViewById(R.id.img_change);
        ly_user = (LinearLayout) findViewById(R.id.ly_user);
        // img_message_num, text_fans and text_change are inherited fields, bound here together
        // with this class's own views.
        img_message_num = (TextView) findViewById(R.id.text_msg_num);
        text_fans = findViewById(R.id.text_fans);
        text_change = (TextView) findViewById(R.id.text_change);

        // The indices passed to ItemTabOnClick match the status cases of showFragment, from 0 for
        // the goal row to 3 for the user row.
        ly_goal.setOnClickListener(new ItemTabOnClick(0));
        ly_change.setOnClickListener(new ItemTabOnClick(1));
        ly_message.setOnClickListener(new ItemTabOnClick(2));
        ly_user.setOnClickListener(new ItemTabOnClick(3));
    }

    @Override
    protected void initData() {
        super.initData();
        // Status 1 is the tab shown at start. Hiding the keyboard on root is posted to run 500 ms
        // later rather than at once.
        showFragment(1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftInputFromWindow(root);
            }
        },500);
    }

    @Override
    protected void showZanPopW(final int commentNum, final int zanNum) {
        super.showZanPopW(commentNum, zanNum);
        // After the base call it waits 1 s, then shows the popup anchored to the message tab with
        // the comment and like counts, unless the activity is finishing. The popup is dismissed 3
        // s after it appears. Exceptions from showing or dismissing are caught and ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()){
                    try {
                        zanAndCommentPopupwindow.show(ly_message,commentNum,zanNum);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    zanAndCommentPopupwindow.dismiss();
                                }catch (Exception e){
                                }
                            }
                        },3000);
                    }catch (Exception e){
                    }
                }
            }
        },1000);
    }

    @Override
    public void initUserContentData(List<UserContentDataBean> userContentDataBeens) {
    }

    @Override
    protected void showFragment(int status) {
        // A status outside 0–3 matches no case, so an empty transaction is committed and the tab
        // selection is left unchanged.
        FragmentManager fm = getSupportFragmentManager();
        //开启事务
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        switch (status){
            // Status 0 displays ChangeFragment while selecting the ly_goal row.
            case 0:
                //目标页面
                if (changeFragment==null){
                    changeFragment = new ChangeFragment();
                    fragmentTransaction.add(R.id.fl_fragment,changeFragment);
                }
                hideFragment(fragmentTransaction,changeFragment);
                ly_goal.setSelected(true);
                ly_change.setSelected(false);
                ly_message.setSelected(false);
                ly_user.setSelected(false);
                break;
            case 1:
                //换一换页面
                if (goalFragmentByXgdk==null){
                    goalFragmentByXgdk = new GoalFragmentByXgdk();
                    fragmentTransaction.add(R.id.fl_fragment,goalFragmentByXgdk);
                }
                // refreshThisFragment runs only when the fragment isn't marked hidden. One such
                // case is status 1 being requested while it is already the visible tab, for
                // example from a re-tap or from the onResume flag.
                if (!goalFragmentByXgdk.isHidden()){
                    goalFragmentByXgdk.refreshThisFragment();
                }
                hideFragment(fragmentTransaction,goalFragmentByXgdk);
                ly_goal.setSelected(false);
                ly_message.setSelected(false);
                ly_change.setSelected(true);
                ly_user.setSelected(false);
                break;
            case 2:
                //消息页面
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
            case 3:
                //个人页面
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
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved. The cost is that this change may not be restored if the activity is
        // recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**隐藏没有显示到前台的界面*/
    private void hideFragment(FragmentTransaction fragmentTransaction , Fragment fragment) {
        // Shows the given fragment and hides each other fragment that exists. Null fields are
        // skipped, because their fragments were never added.
        if (fragment!=null){
            fragmentTransaction.show(fragment);
            if (fragment instanceof GoalFragmentByXgdk){
                //目标
                if (messageFragment!=null){fragmentTransaction.hide(messageFragment);}
                if (changeFragment!=null){fragmentTransaction.hide(changeFragment);}
                if (userContentFragmentNew!=null){fragmentTransaction.hide(userContentFragmentNew);}
            }else if (fragment instanceof MessageFragment){
                //消息
                if (goalFragmentByXgdk!=null){fragmentTransaction.hide(goalFragmentByXgdk);}
                if (changeFragment!=null){fragmentTransaction.hide(changeFragment);}
                if (userContentFragmentNew!=null){fragmentTransaction.hide(userContentFragmentNew);}
            }else if (fragment instanceof ChangeFragment){
                //添加完做一个判断，
                if (goalFragmentByXgdk!=null){fragmentTransaction.hide(goalFragmentByXgdk);}
                if (messageFragment!=null){fragmentTransaction.hide(messageFragment);}
                if (userContentFragmentNew!=null){fragmentTransaction.hide(userContentFragmentNew);}
                // Showing ChangeFragment also opens the GoalStartWebviewActivity guide when the
                // user's getCgNum() is 0 and AppUtils.isOneOpenGoalStart() returns true. The guide
                // starts before the transaction is committed.
                if (MvpAppliaction.getInstance().getUserInfo().getCgNum()==0){
                    //开启新手完成任务向导
                    if (AppUtils.isOneOpenGoalStart()){
                        startActivity(GoalStartWebviewActivity.class);
                    }
                }
            }else if (fragment instanceof UserContentFragmentNew){
                //个人
                if (goalFragmentByXgdk!=null){fragmentTransaction.hide(goalFragmentByXgdk);}
                if (messageFragment!=null){fragmentTransaction.hide(messageFragment);}
                if (changeFragment!=null){fragmentTransaction.hide(changeFragment);}
            }
        }
    }
}
