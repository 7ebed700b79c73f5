/*
 * Shows one chat conversation's system notices as a list, newest first, with a different row
 * layout for each notice tag: sign-ins, rewards, challenge success or failure, and new challenge
 * stages. initData reads the contact and unread count from the extras, then loadChatData fills the
 * list from the local chat store. loadMore pages in older messages, and onMessageReceived puts
 * live arrivals at the top. getItemViewType, getViewHolder, getItemView and getItemData must agree
 * on the type numbers 0 to 4. Row taps open other screens, and the unread count new_message_num
 * decides which top rows are highlighted.
 */
package com.sybevik.jhqd.view.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.helper.MessageReceiveHelper;
import com.easemob.utils.DisplayUtil;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.db.dao.GoalMessageZanDao;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.easemob.window.EasemobWindow;
import com.sybevik.jhqd.enums.TitleViewModelMenu;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.message.MessagePresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.MultimediaUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.evaluation.EditCommentActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.settings.HelpContentActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.TargetTextView;
import com.sybevik.jhqd.view.elseview.CommentGoldPopupwindow;
import com.sybevik.jhqd.view.elseview.MessageJianduCommentPopupwindow;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MessageOnLookerActivity extends BaseListActivity<MessagePresenter> implements IMessageView, AdapterView.OnItemLongClickListener {
    /**
     * Page size for both the first load and each loadMore call; loadMoreData also compares against
     * it to decide whether a page came back short.
     */
    private int num = 10;
    private UserInfoBeanNew userInfoBeanNew;
    private String username;
    /**
     * Number of rows at the top of the list that count as unread. getItemData highlights positions
     * below it, a root click on an unread row lowers it, onMessageReceived raises it, and clearing
     * all messages resets it to 0.
     */
    private int new_message_num;
    /**
     * Popup shown on a long press of a row; it is given the message and the adapter.
     */
    private EasemobWindow easemobWindow;
    /**
     * Local record of which sign-ins were already liked; it decides the like icon state and
     * whether the like area gets a listener.
     */
    private GoalMessageZanDao goalMessageZanDao;
    /**
     * Quick-reply texts from selectSimpleReplyList. They stay null until that request succeeds,
     * and the supervise comment popup falls back to three built-in phrases when still null.
     */
    private String[] comments;

    /**
     * Five row layouts, one for each type number that getItemViewType can return (0 to 4).
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Maps a message to a row type from its notice tag. Only messages whose sender is
     * "system_myonlooker" are inspected. Any other sender, a message with no parsable bean, or an
     * unknown tag gets type 0, the sign layout. getItemData then hides rows whose bean is null or
     * whose tag is unknown.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage emMessage = (EMMessage) data.get(position);
        int type = 0;
        if ("system_myonlooker".equals(emMessage.getUserName())) {
            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
            if (chatCircuseeBean != null) {
                switch (chatCircuseeBean.getTag()) {
                    // Both sign-in tags share one layout; getItemData tells them apart only by the
                    // comment listener type it installs.
                    case "signSuccess":
                    case "signSuccessForSupervise":
                        type = 0;
                        break;
                    case "challengeReward":
                        type = 1;
                        break;
                    case "challengeSuccess":
                        type = 2;
                        break;
                    case "challengeFail":
                        type = 3;
                        break;
                    case "challengeCreate":
                        type = 4;
                        break;
                }
            }
        }
        return type;
    }

    /**
     * Builds the holder class that matches getItemView's layout for the same type. The default
     * branch covers type 0 and any value outside 1 to 4.
     */
    @Override
    public BaseViewHolder getViewHolder(View view, int postion, int type) {
        BaseViewHolder viewHolder = null;
        switch (type) {
            default:
                viewHolder = new ViewHolderSign(view);
                break;
            case 1:
                viewHolder = new ViewHolderMoney(view);
                break;
            case 2:
                viewHolder = new ViewHolderSuccess(view);
                break;
            case 3:
                viewHolder = new ViewHolderFail(view);
                break;
            case 4:
                viewHolder = new ViewHolderNewGoal(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemView(int postion, int type) {
        int layoutId = R.layout.item_onlooker_sign;
        switch (type) {
            case 0:
                layoutId = R.layout.item_onlooker_sign;
                break;
            case 1:
                layoutId = R.layout.item_onlooker_money;
                break;
            case 2:
                layoutId = R.layout.item_onlooker_goal_success;
                break;
            case 3:
                layoutId = R.layout.item_onlooker_goal_fail;
                break;
            case 4:
                layoutId = R.layout.item_onlooker_new_goal;
                break;
        }
        return layoutId;
    }

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message_onlooker_list;
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    protected String setTitleText() {
        // Title used until initData replaces it with the contact's display name.
        return "系统消息";
    }

    /**
     * Loads the next older page from the local store, starting before the last row, which is the
     * oldest because rows are kept newest first. When there are no rows or no older messages, the
     * footer switches to its "all loaded" state. Otherwise the page is reversed so it appends in
     * the same newest-first order.
     */
    @Override
    public void loadMore() {
        // pageNum goes up on every call, including the repeat calls from loadMoreData;
        // loadChatData resets it to 1.
        pageNum++;
        if (data.size() > 0) {
            List<EMMessage> messages = MessageReceiveHelper.getInstance().loadMoreMsgFromDB((EMMessage) data.get(data.size() - 1), num);
            if (messages == null || messages.size() == 0) {
                baseListView.footView.onFootViewAll();
                notifyDataChange();
            } else {
                // The page comes back oldest first here; reversing keeps the newest-first order
                // that the time header check in getItemData depends on.
                Collections.reverse(messages);
                addAll(messages);
                notifyDataChange();
                closeLoading();
                loadMoreData(messages.size());
            }
        } else {
            baseListView.footView.onFootViewAll();
            notifyDataChange();
        }
    }

    /**
     * 加载更多处理
     *
     * @param number
     */
    private void loadMoreData(int number) {
        baseListView.setOnExecuteScollSuccess();
        baseListView.footView.onFootPrepare(baseListView.isLoadComplete());
        notifyDataChange();
        closeLoading();
        if (number < num) {
            loadMore();
        }
    }

    /**
     * Counter and hint shown above the list only for the "system_myonlooker" conversation.
     */
    private TextView text_weiguan_number, text_weiguan_tips;
    /**
     * Request code for the settings screen; a RESULT_OK return means the messages were cleared, so
     * the list reloads from scratch.
     */
    private final int deleteMessageAll = 2018;
    /**
     * Request code for EditCommentActivity, whose result carries the saved GoalEvaluationBean.
     */
    private final int commentBack = 2019;


    @Override
    public void initView() {
        super.initView();
        text_weiguan_number = (TextView) findViewById(R.id.text_weiguan_number);
        text_weiguan_tips = (TextView) findViewById(R.id.text_weiguan_tips);
        baseListView.listView.setBackgroundResource(R.color.white);
        baseListView.listView.setDividerHeight(0);
        baseListView.listView.setSelector(R.color.transparent);
        mTitleViewNew.setTitleMode(TitleViewModelMenu.IMG_IMG_TITLE);
        mTitleViewNew.setRightImageResource(R.drawable.selector_settings);
        // NoDoubleClickListener is used so a quick double tap opens the settings screen only once.
        mTitleViewNew.setRightClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                // Settings gets the same user bean this screen was opened with, so it acts on the
                // same conversation.
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivityForResult(MessageSettingsActivity.class, bundle, deleteMessageAll);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case deleteMessageAll:
                    // The unread count is zeroed before the reload so no row keeps the unread
                    // background after clearing.
                    new_message_num = 0;
                    loadChatData();
                    break;
                case commentBack:
                    if (data != null) {
                        GoalEvaluationBean goalEvaluationBean = data.getParcelableExtra("GoalEvaluationBean");
                        // A positive amount means the comment earned coins: the gold popup shows
                        // the amount, and the app-wide coin count is raised by the same value. For
                        // example, 20 coins held and an amount of 5 gives 25.
                        if (goalEvaluationBean.getAmount() > 0) {
                            CommentGoldPopupwindow commentGoldPopupwindow = new CommentGoldPopupwindow(this);
                            commentGoldPopupwindow.show(root, goalEvaluationBean.getAmount());
                            MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum()
                                    + goalEvaluationBean.getAmount());
                        } else {
                            // A reply target is set on the bean only by the type 1 comment path,
                            // so its presence picks the reply wording over the comment wording.
                            final String conent = goalEvaluationBean.getToSignReplyInfo() != null ? "回复成功" : "评论成功";
                            // The success toast is posted 200 ms later on a new Handler instead of
                            // being shown straight away.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.INSTANCE.showSuccessToast(MessageOnLookerActivity.this, conent);
                                }
                            }, 200);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        goalMessageZanDao = new GoalMessageZanDao();
        baseListView.listView.setOnItemLongClickListener(MessageOnLookerActivity.this);
        easemobWindow = new EasemobWindow(this);
        // Unread count handed in by the caller; 0 when the extra is absent, which means no row is
        // highlighted.
        new_message_num = getInt("new_message_num", 0);
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        if (userInfoBeanNew != null && !TextUtils.isEmpty(userInfoBeanNew.getHxUserName())) {
            username = userInfoBeanNew.getHxUserName();
            mTitleViewNew.setTitleText(UserInfoUtils.getUserName(userInfoBeanNew));
            addMessageListener();
            showLoading();
            if (username.equals("system_myonlooker")) {
                text_weiguan_number.setVisibility(View.VISIBLE);
                text_weiguan_tips.setVisibility(View.VISIBLE);
                // Remaining look-on slots are the app maximum minus the user's current count,
                // shown as 0 when negative. For example, a maximum of 5 with 7 in use shows 0
                // rather than -2.
                int surplusOnLookerNum = AppUtils.maxUserOnLookerNum() - MvpAppliaction.getInstance().getUserInfo().getOnLookNum();
                text_weiguan_number.setText("还可围观 " + (surplusOnLookerNum < 0 ? 0 : surplusOnLookerNum) + " 个挑战");
                text_weiguan_tips.setText(Html.fromHtml("当你对挑战者的监督、关心、打赏、帮助（以评论、私信的形式）越多，你能获得的奖励越多...[查看更多]"));
                text_weiguan_tips.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Bundle bundle = new Bundle();
                        // questionId 1 selects which help article HelpContentActivity shows.
                        bundle.putInt("questionId", 1);
                        startActivity(HelpContentActivity.class, bundle);
                    }
                });
            } else {
                text_weiguan_number.setVisibility(View.GONE);
                text_weiguan_tips.setVisibility(View.GONE);
            }
            // The quick-reply request runs alongside the message load; until it succeeds, the
            // supervise popup uses its fallback phrases.
            presenter.selectSimpleReplyList();
            loadChatData();
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectSimpleReplyList:
                comments = (String[]) success.getHttpBean().getObject();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction success) {
        super.onRequestFinal(success);
        switch (success.getRequestAction()) {

        }
    }

    /**
     * 加载聊天记录
     */
    private void loadChatData() {
        pageNum = 1;
        try {
            // getMoreMessage is asked for num messages of the current username, so username must
            // already be set by initData.
            List<EMMessage> messages = MessageReceiveHelper.getInstance().getMoreMessage(username, num);
            // An empty result and any exception both show the "暂无消息" placeholder. Existing items
            // are cleared before the result is checked.
            clearAll();
            if (messages == null || messages.size() == 0) {
                notifyDataChange();
                showErrorLoadingByNoClick("暂无消息");
            } else {
                // Reversed so the newest message is at position 0, matching where
                // onMessageReceived inserts arrivals.
                Collections.reverse(messages);
                addAll(messages);
                loadSuccess();
            }
        } catch (Exception e) {
            showErrorLoadingByNoClick("暂无消息");
        }

    }

    /**
     * Handles live messages while this screen is open.
     */
    @Override
    protected void onMessageReceived(List<EMMessage> messages) {
        // Every message from this conversation is put at the top and marked read. The hint check
        // is skipped when any message in the batch belongs to this conversation.
        boolean received = false;
        for (EMMessage message : messages) {
            if (message.getUserName().equals(username)) {
                data.add(0, message);
                // New rows push older unread rows down one position, so a non-zero count grows to
                // keep them highlighted. For example, 3 unread plus one arrival makes 4. A count
                // of 0 stays 0, and new arrivals then show as read.
                if (new_message_num > 0) new_message_num++;
                // Arrivals are marked read at once because the user is viewing this conversation.
                MessageReceiveHelper.getInstance().markMessageAsRead(message);
                received = true;
            }
        }
        if (received) {
            notifyDataChange();
            return;
        }
        // Reached only when nothing in the batch belongs to this conversation; the helper decides
        // from the batch and username whether to play the message alert.
        if (EaseReceiveHelper.getInstance().isMessageHinit(messages, username)) {
            MultimediaUtils.getInstance().toMessageHinit();
        }
    }

    @Override
    public void getItemData(int postion, BaseViewHolder viewHolder, int type) {
        final EMMessage emMessage = (EMMessage) data.get(postion);
        final ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
        if (chatCircuseeBean == null) {
            viewHolder.getItemView().setVisibility(View.GONE);
        } else {
            viewHolder.getItemView().setVisibility(View.VISIBLE);
            //消息时间处理
            TextView msg_time_text = null;
            LinearLayout ly_root = null;
            String formatDateStr = null;
            // The first row always shows its time. Each later row shows its time only when it is
            // at least 3 minutes (180000 ms) older than the row above. For example, 10:05:00 above
            // and 10:01:30 here is a gap of 210000 ms, so the header is shown.
            if (postion == 0) {
                formatDateStr = DateUtils.format(emMessage.getMsgTime(), "yyy-MM-dd HH:mm:ss");
            } else {
                long thisData = emMessage.getMsgTime();
                long lastData = ((EMMessage) data.get(postion - 1)).getMsgTime();
                // The row above is newer, so lastData minus thisData is the positive gap between
                // them.
                if (lastData - thisData >= 3 * 60 * 1000) {
                    formatDateStr = DateUtils.format(emMessage.getMsgTime(), "yyy-MM-dd HH:mm:ss");
                }
            }

            switch (chatCircuseeBean.getTag()) {
                case "signSuccess":
                    // Plain sign-in notice: the row root opens the sign-in by its signId, and the
                    // avatar opens the challenger's profile.
                    ViewHolderSign viewHolderTwo = (ViewHolderSign) viewHolder;
                    msg_time_text = viewHolderTwo.msg_time_text;
                    ly_root = viewHolderTwo.ly_root;
                    //根布局
                    viewHolderTwo.ly_root.setOnClickListener(new OnItemRootClicklistener().setSignId(chatCircuseeBean.getData().getSignId()));
                    //挑战者
                    viewHolderTwo.img_icon.setOnClickListener(new OnUserContentClicklistener(chatCircuseeBean.getData().getChallengeUserId()));
                    viewHolderTwo.text_name.setText(chatCircuseeBean.getData().getChallengeUserNick());
                    GlideUtils.showCircleImage(viewHolderTwo.img_icon, chatCircuseeBean.getData().getchallengeUserAvatar());
                    //目标
                    viewHolderTwo.text_goal.setText(chatCircuseeBean.getData().getTarget());
                    //签到内容
                    viewHolderTwo.text_sign.setText(chatCircuseeBean.getData().getSignContent());
                    //时间
                    viewHolderTwo.text_time.setText(chatCircuseeBean.getData().getDateTime());
                    //----赞
                    viewHolderTwo.img_zan.setSelected(goalMessageZanDao.isZan(chatCircuseeBean.getData().getSignId()) == 1);
                    // Comment type 0 opens the comment editor directly and also sends the reply
                    // callback.
                    viewHolderTwo.ly_comment.setOnClickListener(new OnCommentClicklistener(0, chatCircuseeBean));
                    // An already-liked sign-in gets no like listener, so it cannot be liked twice
                    // from this row.
                    viewHolderTwo.ly_zan.setOnClickListener(goalMessageZanDao.isZan(chatCircuseeBean.getData().getSignId()) == 1 ? null : new OnZanClickListener(viewHolderTwo, chatCircuseeBean));
                    viewHolderTwo.img_zan.setSelected(goalMessageZanDao.isZan(chatCircuseeBean.getData().getSignId()) == 1);
                    break;
                // Supervise sign-in notice: the same binding as signSuccess except that the
                // comment listener uses type 3, which first offers quick-reply phrases.
                case "signSuccessForSupervise":
                    ViewHolderSign viewHolderSign = (ViewHolderSign) viewHolder;
                    msg_time_text = viewHolderSign.msg_time_text;
                    ly_root = viewHolderSign.ly_root;
                    //根布局
                    viewHolderSign.ly_root.setOnClickListener(new OnItemRootClicklistener().setSignId(chatCircuseeBean.getData().getSignId()));
                    //挑战者
                    viewHolderSign.img_icon.setOnClickListener(new OnUserContentClicklistener(chatCircuseeBean.getData().getChallengeUserId()));
                    viewHolderSign.text_name.setText(chatCircuseeBean.getData().getChallengeUserNick());
                    GlideUtils.showCircleImage(viewHolderSign.img_icon, chatCircuseeBean.getData().getchallengeUserAvatar());
                    //目标
                    viewHolderSign.text_goal.setText(chatCircuseeBean.getData().getTarget());
                    //签到内容
                    viewHolderSign.text_sign.setText(chatCircuseeBean.getData().getSignContent());
                    //时间
                    viewHolderSign.text_time.setText(chatCircuseeBean.getData().getDateTime());
                    //----赞
                    viewHolderSign.img_zan.setSelected(goalMessageZanDao.isZan(chatCircuseeBean.getData().getSignId()) == 1);
                    viewHolderSign.ly_comment.setOnClickListener(new OnCommentClicklistener(3, chatCircuseeBean));
                    viewHolderSign.ly_zan.setOnClickListener(goalMessageZanDao.isZan(chatCircuseeBean.getData().getSignId()) == 1 ? null : new OnZanClickListener(viewHolderSign, chatCircuseeBean));
                    viewHolderSign.img_zan.setSelected(goalMessageZanDao.isZan(chatCircuseeBean.getData().getSignId()) == 1);
                    break;
                // Reward notice: both the row root and btn_goal open the challenge. The
                // challenger's fields come from flat properties on the data.
                case "challengeReward":
                    ViewHolderMoney viewHolderMoney = (ViewHolderMoney) viewHolder;
                    msg_time_text = viewHolderMoney.msg_time_text;
                    ly_root = viewHolderMoney.ly_root;
                    //根布局
                    viewHolderMoney.ly_root.setOnClickListener(new OnItemRootClicklistener().setChallengeId(chatCircuseeBean.getData().getChallengeId()));
                    viewHolderMoney.img_icon.setOnClickListener(new OnUserContentClicklistener(chatCircuseeBean.getData().getChallengeUserId()));
                    viewHolderMoney.text_name.setText(chatCircuseeBean.getData().getChallengeUserNick());
                    GlideUtils.showCircleImage(viewHolderMoney.img_icon, chatCircuseeBean.getData().getchallengeUserAvatar());
                    // The target text is rendered as HTML with an orange tag appended, so any
                    // markup inside the target is interpreted as well.
                    viewHolderMoney.text_content.setText(Html.fromHtml(chatCircuseeBean.getData().getTarget() + "<font color='#fe9b2d'>【被打赏】</font>"));
                    viewHolderMoney.text_tips.setText(chatCircuseeBean.getData().getDesc());
                    viewHolderMoney.text_time.setText(chatCircuseeBean.getData().getDateTime());
                    viewHolderMoney.btn_goal.setOnClickListener(new OnItemRootClicklistener().setChallengeId(chatCircuseeBean.getData().getChallengeId()));
                    break;
                // Success notice: user fields come from the nested challengeUser object instead of
                // the flat fields used by the sign and reward rows.
                case "challengeSuccess":
                    ViewHolderSuccess viewHolderSuccess = (ViewHolderSuccess) viewHolder;
                    msg_time_text = viewHolderSuccess.msg_time_text;
                    ly_root = viewHolderSuccess.ly_root;
                    //根布局
                    viewHolderSuccess.ly_root.setOnClickListener(new OnItemRootClicklistener().setChallengeId(chatCircuseeBean.getData().getChallengeId()));
                    viewHolderSuccess.img_icon.setOnClickListener(new OnUserContentClicklistener(chatCircuseeBean.getData().getChallengeUser().getUserId()));
                    viewHolderSuccess.text_name.setText(chatCircuseeBean.getData().getChallengeUser().getUserNick());
                    GlideUtils.showCircleImage(viewHolderSuccess.img_icon, chatCircuseeBean.getData().getChallengeUser().getUserAvatar());
                    viewHolderSuccess.text_content.setText(chatCircuseeBean.getData().getTargetTitle());
                    // The day count is inserted into a fixed congratulation sentence; a value of
                    // 21 reads "经过21天的艰苦奋战…".
                    String content = "经过" + chatCircuseeBean.getData().getTargetDays() + "天的艰苦奋战，Ta的目标终于挑战成功啦！快去恭喜Ta，学习下Ta的成功经验吧！";
                    viewHolderSuccess.text_tips.setText(content);
                    viewHolderSuccess.text_time.setText(chatCircuseeBean.getData().getDateTime());
                    // btn_chat opens a private chat with the challenger through
                    // onEaseChatClicklistener.
                    viewHolderSuccess.btn_chat.setOnClickListener(new onEaseChatClicklistener(chatCircuseeBean));
                    break;
                // Failure notice: bound like the success row, but the tip text is the failure
                // reason from the data.
                case "challengeFail":
                    ViewHolderFail viewHolderFail = (ViewHolderFail) viewHolder;
                    msg_time_text = viewHolderFail.msg_time_text;
                    ly_root = viewHolderFail.ly_root;
                    //根布局
                    viewHolderFail.ly_root.setOnClickListener(new OnItemRootClicklistener().setChallengeId(chatCircuseeBean.getData().getChallengeId()));
                    viewHolderFail.img_icon.setOnClickListener(new OnUserContentClicklistener(chatCircuseeBean.getData().getChallengeUser().getUserId()));
                    viewHolderFail.text_name.setText(chatCircuseeBean.getData().getChallengeUser().getUserNick());
                    GlideUtils.showCircleImage(viewHolderFail.img_icon, chatCircuseeBean.getData().getChallengeUser().getUserAvatar());
                    viewHolderFail.text_content.setText(chatCircuseeBean.getData().getTargetTitle());
                    String content1 = chatCircuseeBean.getData().getFailWhy();
                    viewHolderFail.text_tips.setText(content1);
                    viewHolderFail.text_time.setText(chatCircuseeBean.getData().getDateTime());
                    viewHolderFail.btn_chat.setOnClickListener(new onEaseChatClicklistener(chatCircuseeBean));
                    break;
                // New-stage notice: both the row root and btn_onlooker open the challenge.
                case "challengeCreate":
                    ViewHolderNewGoal viewHolderNewGoal = (ViewHolderNewGoal) viewHolder;
                    msg_time_text = viewHolderNewGoal.msg_time_text;
                    ly_root = viewHolderNewGoal.ly_root;
                    //根布局
                    viewHolderNewGoal.ly_root.setOnClickListener(new OnItemRootClicklistener().setChallengeId(chatCircuseeBean.getData().getChallengeId()));
                    viewHolderNewGoal.img_icon.setOnClickListener(new OnUserContentClicklistener(chatCircuseeBean.getData().getChallengeUserId()));
                    GlideUtils.showCircleImage(viewHolderNewGoal.img_icon, chatCircuseeBean.getData().getchallengeUserAvatar());
                    viewHolderNewGoal.text_name.setText(chatCircuseeBean.getData().getChallengeUserNick());
                    viewHolderNewGoal.text_content.setText(Html.fromHtml(chatCircuseeBean.getData().getTargetTitle() + "<font color='#fe9b2d'>【开启了新阶段】</font>"));
                    // Shows stage number, stage length in days and the challenge money. For
                    // example, 2, 30 and 100 give "(第2阶段，本阶段30天，挑战金100元)".
                    viewHolderNewGoal.text_tips.setText("(第" + chatCircuseeBean.getData().getRepeatNum() + "阶段，本阶段" + chatCircuseeBean.getData().getTargetDays() + "天，挑战金" + chatCircuseeBean.getData().getPayMoney() + "元)");
                    viewHolderNewGoal.text_time.setText(chatCircuseeBean.getData().getDateTime());
                    viewHolderNewGoal.btn_onlooker.setOnClickListener(new OnItemRootClicklistener().setChallengeId(chatCircuseeBean.getData().getChallengeId()));
                    break;
                default:
                    viewHolder.getItemView().setVisibility(View.GONE);
                    return;
            }
            // Rows whose position is below new_message_num get the unread background. Clicking an
            // unread row's root lowers the count. The list is never repainted for that change; only the
            // clicked view's background is swapped.
            if (postion < new_message_num) {
                ly_root.setBackgroundResource(R.drawable.bg_circusee_item_click);
            } else {
                ly_root.setBackgroundResource(R.drawable.bg_onlooker_item_click_two);
            }
            if (!TextUtils.isEmpty(formatDateStr)) {
                msg_time_text.setVisibility(View.VISIBLE);
                msg_time_text.setText(formatDateStr);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) msg_time_text.getLayoutParams();
                // The first row gets a 15dp top margin above its time header, and later rows get
                // 5dp.
                lp.topMargin = DisplayUtil.dip2px(this, postion == 0 ? 15 : 5);
            } else {
                msg_time_text.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plain item clicks do nothing; every action comes from the listeners set on views inside each
     * row.
     */
    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int postion, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int postion, long id) {
        final EMMessage emMessage = (EMMessage) data.get(postion);
        easemobWindow.showAtLocation(view, emMessage, baseListAdapter);
        return true;
    }

    /**
     * Holder for both sign-in tags, built from item_onlooker_sign; the like and comment areas
     * exist only in this layout.
     */
    private class ViewHolderSign extends BaseViewHolder {
        private TextView text_name, text_time, text_zan, msg_time_text;
        private ImageView img_icon, img_zan;
        private LinearLayout ly_root, ly_zan, ly_comment;
        private TargetTextView text_goal, text_sign;

        private ViewHolderSign(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_time = (TextView) view.findViewById(R.id.text_time);
            text_goal = (TargetTextView) view.findViewById(R.id.text_goal);
            text_sign = (TargetTextView) view.findViewById(R.id.text_sign);
            ly_zan = (LinearLayout) view.findViewById(R.id.ly_zan);
            ly_comment = (LinearLayout) view.findViewById(R.id.ly_comment);
            img_zan = (ImageView) view.findViewById(R.id.img_zan);
            text_zan = (TextView) view.findViewById(R.id.text_zan);
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
            msg_time_text = (TextView) view.findViewById(R.id.msg_time_text);
        }
    }


    /**
     * Holder for reward rows; btn_goal is a second way into the challenge.
     */
    private class ViewHolderMoney extends BaseViewHolder {
        private TextView text_name, text_time, text_title, text_content, text_tips, btn_goal, msg_time_text;
        private ImageView img_icon;
        private LinearLayout ly_root;

        private ViewHolderMoney(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_content = (TextView) view.findViewById(R.id.text_content);
            text_tips = (TextView) view.findViewById(R.id.text_tips);
            text_time = (TextView) view.findViewById(R.id.text_time);
            btn_goal = (TextView) view.findViewById(R.id.btn_goal);
            msg_time_text = (TextView) view.findViewById(R.id.msg_time_text);
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
        }
    }

    /**
     * Holder for success rows; btn_chat starts a private chat.
     */
    private class ViewHolderSuccess extends BaseViewHolder {
        private TextView text_name, text_time, text_title, text_content, text_tips, btn_chat, msg_time_text;
        private ImageView img_icon;
        private LinearLayout ly_root;

        private ViewHolderSuccess(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_content = (TextView) view.findViewById(R.id.text_content);
            text_tips = (TextView) view.findViewById(R.id.text_tips);
            text_time = (TextView) view.findViewById(R.id.text_time);
            btn_chat = (TextView) view.findViewById(R.id.btn_chat);
            msg_time_text = (TextView) view.findViewById(R.id.msg_time_text);
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
        }
    }

    /**
     * Holder for failure rows; it has the same view set as the success holder, bound to
     * item_onlooker_goal_fail.
     */
    private class ViewHolderFail extends BaseViewHolder {
        private TextView text_name, text_time, text_title, text_content, text_tips, btn_chat, msg_time_text;
        private ImageView img_icon;
        private LinearLayout ly_root;

        private ViewHolderFail(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_content = (TextView) view.findViewById(R.id.text_content);
            text_tips = (TextView) view.findViewById(R.id.text_tips);
            text_time = (TextView) view.findViewById(R.id.text_time);
            btn_chat = (TextView) view.findViewById(R.id.btn_chat);
            msg_time_text = (TextView) view.findViewById(R.id.msg_time_text);
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
        }
    }

    /**
     * Holder for new-stage rows; btn_onlooker opens the challenge.
     */
    private class ViewHolderNewGoal extends BaseViewHolder {
        private TextView text_name, text_time, text_content, text_tips, btn_onlooker, msg_time_text;
        private ImageView img_icon;
        private LinearLayout ly_root;

        private ViewHolderNewGoal(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            text_name = (TextView) view.findViewById(R.id.text_name);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            text_time = (TextView) view.findViewById(R.id.text_time);
            text_content = (TextView) view.findViewById(R.id.text_content);
            text_tips = (TextView) view.findViewById(R.id.text_tips);
            btn_onlooker = (TextView) view.findViewById(R.id.btn_onlooker);
            msg_time_text = (TextView) view.findViewById(R.id.msg_time_text);
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
        }
    }

    /**
     * Opens either a challenge or a sign-in depending on which id was set, and clears the unread
     * state when the row root is tapped.
     */
    private class OnItemRootClicklistener extends NoDoubleClickListener {
        private int challengeId;
        private int signId;

        /**
         * Each setter zeroes the other id, so one listener has a single target; an id of 0 or less
         * opens nothing.
         */
        private OnItemRootClicklistener setChallengeId(int challengeId) {
            this.challengeId = challengeId;
            this.signId = 0;
            return OnItemRootClicklistener.this;
        }

        private OnItemRootClicklistener setSignId(int signId) {
            this.signId = signId;
            this.challengeId = 0;
            return OnItemRootClicklistener.this;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            if (challengeId > 0) {
                // The challenge id goes through GoalContentSession instead of the intent extras,
                // so GoalOtherContentActivity must read it from that session.
                GoalContentSession.getSession().put("challengeId", challengeId);
                startActivity(GoalOtherContentActivity.class);
            } else if (signId > 0) {
                bundle.putInt("sign_id", signId);
                startActivity(SignViewPagerActivity.class, bundle);
            }
            // Only the row root counts as reading the message, and only an unread row lowers the
            // count. btn_goal and btn_onlooker use this class too, but they do not lower it.
            if (v.getId() == R.id.ly_root) {
                // The list position minus the header count gives the data index. For example, with
                // one header, position 3 is index 2, and with new_message_num 4 that row counts as
                // unread and the count drops to 3.
                if (baseListView.listView.getPositionForView(v) - baseListView.listView.getHeaderViewsCount() < new_message_num)
                    new_message_num -= 1;
                v.setBackgroundResource(R.drawable.bg_onlooker_item_click_two);
            }
        }
    }

    /**
     * Opens the profile screen for the user id fixed when the row was bound.
     */
    private class OnUserContentClicklistener extends NoDoubleClickListener {
        private int userid;

        private OnUserContentClicklistener(int userid) {
            this.userid = userid;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userid);
            startActivity(OthersContentActivity.class, bundle);
        }
    }


    /**
     * Opens a private chat with the challenger of a success or failure notice. The target user is
     * built from challengeUser and passed through MessageSession, not the intent. Nothing happens
     * when challengeUser is null.
     */
    private class onEaseChatClicklistener extends NoDoubleClickListener {
        private ChatCircuseeBean chatCircuseeBean;

        private onEaseChatClicklistener(ChatCircuseeBean chatCircuseeBean) {
            this.chatCircuseeBean = chatCircuseeBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            if (chatCircuseeBean.getData().getChallengeUser() != null) {
                UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew();
                userInfoBeanNew.setUserId(chatCircuseeBean.getData().getChallengeUser().getUserId());
                userInfoBeanNew.setHxUserName(chatCircuseeBean.getData().getChallengeUser().getHxUserName());
                userInfoBeanNew.setUserNick(chatCircuseeBean.getData().getChallengeUser().getUserNick());
                userInfoBeanNew.setUserAvatar(chatCircuseeBean.getData().getChallengeUser().getUserAvatar());
                MessageSession.getSession().put("UserInfoBean", userInfoBeanNew);
                startActivity(EaseChatActivity.class);
            }

        }
    }

    /**
     * Opens the comment editor for a sign-in notice. Type 3 shows a quick-reply popup first, type
     * 1 addresses a reply to the notice's reply user, and types 0 and 2 also report the reply to
     * the presenter.
     */
    private class OnCommentClicklistener extends NoDoubleClickListener {
        MessageJianduCommentPopupwindow messageJianduCommentPopupwindow;
        private ChatCircuseeBean chatCircuseeBean;
        int type;//1回复 3监督

        private OnCommentClicklistener(int type, ChatCircuseeBean chatCircuseeBean) {
            this.chatCircuseeBean = chatCircuseeBean;
            this.type = type;
        }

        @Override
        public void onNoDoubleClick(View v) {
            if (type == 3) {
                // The popup is created on the first tap and reused afterwards, so it keeps the
                // phrase array it was given; quick replies that arrive later do not reach an
                // existing popup.
                if (messageJianduCommentPopupwindow == null) {
                    if (comments == null) comments = new String[]{"干的不错", "继续努力", "加油！继续坚持"};
                    messageJianduCommentPopupwindow = new MessageJianduCommentPopupwindow(MessageOnLookerActivity.this, comments, new MessageJianduCommentPopupwindow.OnItemClickListener() {
                        @Override
                        public void itemComment(String comment) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("sign_id", chatCircuseeBean.getData().getSignId());
                            GoalEvaluationBean goalEvaluationBean = new GoalEvaluationBean();
                            goalEvaluationBean.setChallengeId(chatCircuseeBean.getData().getChallengeId());
                            goalEvaluationBean.setSignId(chatCircuseeBean.getData().getSignId());
                            goalEvaluationBean.setUserId(chatCircuseeBean.getData().getReplyUserId());
                            bundle.putInt("IN_SIGN_TYPE", 2);
                            bundle.putString("commentStr", comment);
                            bundle.putParcelable("GoalEvaluationBean", goalEvaluationBean);
                            // The chosen phrase goes to the editor as commentStr, and the result
                            // returns under commentBack to onActivityResult.
                            startActivityForResult(EditCommentActivity.class, bundle, commentBack);
                        }
                    });
                }
                messageJianduCommentPopupwindow.show(root);
            } else {
                //签到成功，回复消息
                Bundle bundle = new Bundle();
                bundle.putInt("sign_id", chatCircuseeBean.getData().getSignId());
                GoalEvaluationBean goalEvaluationBean = new GoalEvaluationBean();
                goalEvaluationBean.setChallengeId(chatCircuseeBean.getData().getChallengeId());
                goalEvaluationBean.setSignId(chatCircuseeBean.getData().getSignId());
                goalEvaluationBean.setUserId(chatCircuseeBean.getData().getReplyUserId());
                // Only type 1 attaches the reply target. onActivityResult later uses that target
                // to choose the "回复成功" toast.
                if (type == 1) {
                    UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew();
                    userInfoBeanNew.setUserId(goalEvaluationBean.getUserId());
                    userInfoBeanNew.setReplyId(chatCircuseeBean.getData().getReplyId());
                    userInfoBeanNew.setUserNick(chatCircuseeBean.getData().getReplyUserNick());
                    goalEvaluationBean.setToSignReplyInfo(userInfoBeanNew);
                }
                bundle.putInt("IN_SIGN_TYPE", 2);
                bundle.putParcelable("GoalEvaluationBean", goalEvaluationBean);
                startActivityForResult(EditCommentActivity.class, bundle, commentBack);

                if (type == 0 || type == 2) {
                    // The callback is sent right after the editor starts, before the user has
                    // saved anything; 3 is the value this screen passes for its source.
                    presenter.signReplyCallBack(chatCircuseeBean.getData().getSignId(), 3, chatCircuseeBean.getData().getReplyUserId());
                }
            }
        }
    }

    /**
     * Likes a sign-in over the network. The icon is disabled while the request runs, the DAO
     * records success so later binds show it as liked, and a failure re-enables the icon with the
     * server's message.
     */
    private class OnZanClickListener extends NoDoubleClickListener {
        private ChatCircuseeBean chatCircuseeBean;
        private ViewHolderSign viewHolderTwo;

        OnZanClickListener(ViewHolderSign viewHolderTwo, ChatCircuseeBean chatCircuseeBean) {
            this.chatCircuseeBean = chatCircuseeBean;
            this.viewHolderTwo = viewHolderTwo;
        }

        @Override
        public void onNoDoubleClick(View v) {
            if (chatCircuseeBean.getData() != null) {
                viewHolderTwo.img_zan.setEnabled(false);
                Map<String, Object> parameters = SignUtils.getParametersToken();
                parameters.put("challengeId", chatCircuseeBean.getData().getChallengeId());
                parameters.put("signId", chatCircuseeBean.getData().getSignId());
                RequestAction.signZan.setParams(parameters);
                // The request is sent through RetrofitManage with its own callback, so its result
                // does not reach the activity's onRequestSuccess.
                RetrofitManage.getInstance().sendRequest(RequestAction.signZan, new OnGoalCommentOnHttpResponse());
                // The presenter callback is sent as soon as the request goes out, whatever the
                // request's outcome.
                presenter.signZanCallBack(chatCircuseeBean.getData().getSignId(), 3);
            }
        }

        private class OnGoalCommentOnHttpResponse implements RetrofitManage.OnHttpResponse {
            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                switch (responseSuccessAction.getRequestAction()) {
                    case signZan:
                        // Success marks the icon selected and stores the liked flag. The next bind
                        // of this row then drops the like listener.
                        viewHolderTwo.img_zan.setEnabled(true);
                        viewHolderTwo.img_zan.setSelected(true);
                        goalMessageZanDao.updateZanStatus(chatCircuseeBean.getData().getSignId(), 1);
                        break;
                }
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                // A failure re-enables the icon without selecting it, so the user can try again
                // from the same row.
                switch (responseFinalAction.getRequestAction()) {
                    case signZan:
                        viewHolderTwo.img_zan.setEnabled(true);
                        ToastUtils.INSTANCE.showErrorToast(MessageOnLookerActivity.this, responseFinalAction.getHttpBean().getMessage());
                        break;
                }
            }
        }
    }
}
