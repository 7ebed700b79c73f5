/*
 * Shows one chat account's system notices as a paged list, read from the local Easemob message
 * store, and turns each message into a clickable card. initData loads the first page and registers
 * for live messages. loadMore and loadMoreData then append older pages, and onMessageReceived
 * inserts new arrivals at the top. getItemData decodes each message into a ChatCircuseeBean and
 * picks a layout from the sender name and the bean's tag. Several shared values tie these paths
 * together: new_message_num marks the unread rows, comments feeds the quick-reply popup, and the
 * like DAO holds like state across rebinds.
 */
package com.sybevik.jhqd.view.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.helper.MessageReceiveHelper;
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
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.MultimediaUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.balance.BalanceListActivity;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.evaluation.EditCommentActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.elseview.CommentGoldPopupwindow;
import com.sybevik.jhqd.view.elseview.MessageJianduCommentPopupwindow;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The base list owns data, pageNum and the adapter. This class supplies row binding, paging from
 * the local store, the click listeners and the results that come back from settings and comment
 * editing.
 */
public class MessageCommentActivity extends BaseListActivity<MessagePresenter> implements IMessageView, AdapterView.OnItemLongClickListener {

    /**
     * Count of leading rows drawn as unread. It starts from the launch extra, is lowered by row
     * clicks and raised by messages inserted at the top.
     */
    private int new_message_num;
    /**
     * Easemob user name of the account whose messages are shown. It is set only when the launch
     * bean carries one, and it is both the store query key and the filter for incoming messages.
     */
    private String username;
    /**
     * Page size for each store query. loadMoreData also uses it to decide whether a short page
     * means the end has been reached.
     */
    private int num = 10;
    /**
     * Popup shown on long press, which receives the pressed message and the adapter.
     */
    private EasemobWindow easemobWindow;
    /**
     * Local record of which signs were liked. It drives the selected state of the like icon and
     * whether the icon gets a click listener.
     */
    private GoalMessageZanDao goalMessageZanDao;

    /**
     * Every row uses the same holder type, whatever the position or view type.
     */
    @Override
    public BaseViewHolder getViewHolder(View converView, int postion, int type) {
        return new ViewHolder(converView);
    }

    @Override
    public int getItemView(int postion, int type) {
        return R.layout.item_notice_no_border;
    }

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter(this);
    }


    @Override
    protected int setContentView() {

        return R.layout.activity_message_list;
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "系统消息";
    }


    @Override
    public void loadMore() {
        pageNum++;
        if (data.size() > 0) {
            // The oldest shown message is the anchor, and up to num older messages are read from
            // the local database.
            List<EMMessage> account_message = MessageReceiveHelper.getInstance().loadMoreMsgFromDB((EMMessage) data.get(data.size() - 1), num);
            if (account_message == null || account_message.size() == 0) {
                baseListView.footView.onFootViewAll();
                notifyDataChange();
            } else {
                // Reversed so the page keeps the same order as the first page, which loadChatData
                // also reverses before adding.
                Collections.reverse(account_message);
                addAll(account_message);
                notifyDataChange();
                closeLoading();
                loadMoreData(account_message.size());
            }
        } else {
            baseListView.footView.onFootViewAll();
            notifyDataChange();
        }
    }

    /**
     * Resets the scroll and footer state after a page is appended. A page shorter than num chains
     * straight into another loadMore. For example, with num 10 a page of 7 triggers one more
     * query, and an empty result from that query marks the footer as all loaded.
     */
    private void loadMoreData(int size) {
        baseListView.setOnExecuteScollSuccess();
        baseListView.footView.onFootPrepare(baseListView.isLoadComplete());
        notifyDataChange();
        closeLoading();
        if (size < num) {
            loadMore();
        }
    }

    @Override
    public void initView() {
        super.initView();
        baseListView.listView.setDividerHeight(0);
        mTitleViewNew.setTitleMode(TitleViewModelMenu.IMG_IMG_TITLE);
        mTitleViewNew.setRightImageResource(R.drawable.selector_settings);
        mTitleViewNew.setRightClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivityForResult(MessageSettingsActivity.class, bundle, deleteMessageAll);
            }
        });
    }

    /**
     * Request code for the settings screen. Both codes are final fields with constant
     * initializers, which lets them serve as case labels in onActivityResult.
     */
    private final int deleteMessageAll = 2018;
    /**
     * Request code for EditCommentActivity, started from the comment, reply and quick-comment
     * actions.
     */
    private final int commentBack = 2019;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Settings reported success, so every row is treated as read and the list is
                // rebuilt from the store.
                case deleteMessageAll:
                    new_message_num = 0;
                    loadChatData();
                    break;
                // The editor returns the saved GoalEvaluationBean. When data is non-null, the bean
                // extra must be present, because its amount is read without a null check.
                case commentBack:
                    if (data != null) {
                        GoalEvaluationBean evaluationBean = data.getParcelableExtra("GoalEvaluationBean");
                        // A positive amount is a coin reward. The popup shows it and the app-wide
                        // coin count is raised by the same amount, for example 5 coins on top of
                        // 20 gives 25.
                        if (evaluationBean.getAmount() > 0) {
                            CommentGoldPopupwindow commentGoldPopupwindow = new CommentGoldPopupwindow(this);
                            commentGoldPopupwindow.show(root, evaluationBean.getAmount());
                            MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum() + evaluationBean.getAmount());
                        } else {
                            // The toast text is picked by whether the returned bean carries
                            // reply-target info, which OnCommentClick sets only for type 1. It is
                            // posted after 200 ms instead of being shown immediately.
                            final String conent = evaluationBean.getToSignReplyInfo() != null ? "回复成功" : "评论成功";
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.INSTANCE.showSuccessToast(MessageCommentActivity.this, conent);
                                }
                            }, 200);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Launch bean for the chat account. It is passed on to the settings screen, and its name
     * becomes the title.
     */
    private UserInfoBeanNew userInfoBeanNew;

    @Override
    protected void initData() {
        new_message_num = getInt("new_message_num", 0);
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        // Without an Easemob user name, nothing below runs. The list stays empty, no listeners are
        // attached and no reply phrases are requested.
        if (userInfoBeanNew != null && !TextUtils.isEmpty(userInfoBeanNew.getHxUserName())) {
            username = userInfoBeanNew.getHxUserName();
            goalMessageZanDao = new GoalMessageZanDao();
            baseListView.listView.setOnItemLongClickListener(this);
            easemobWindow = new EasemobWindow(this);
            mTitleViewNew.setTitleText(UserInfoUtils.getUserName(userInfoBeanNew));
            addMessageListener();
            showLoading();
            // Requests the server's quick-reply phrases; onRequestSuccess stores them in comments.
            presenter.selectSimpleReplyList();
            loadChatData();
        }
    }

    /**
     * Quick-reply phrases for the encourage popup. They come from selectSimpleReplyList, or from a
     * built-in set when the request has not delivered by the time the popup is first built.
     */
    private String[] comments;

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        // Only the phrase list is handled here. The response object is cast straight to String[],
        // so the server payload must have that type.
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

    //加载数据
    private void loadChatData() {
        // Resets paging to the first page before reading the newest num messages for username.
        pageNum = 1;
        try {
            List<EMMessage> account_message = MessageReceiveHelper.getInstance().getMoreMessage(username, num);
            // Both an empty result and any exception show the "no messages" placeholder. Existing
            // rows are cleared before the result is checked.
            clearAll();
            if (account_message == null || account_message.size() == 0) {
                notifyDataChange();
                showErrorLoadingByNoClick("暂无消息");
            } else {
                Collections.reverse(account_message);
                addAll(account_message);
                // loadSuccess lets the base list update its loading state; the new rows are
                // already in data.
                loadSuccess();
            }
        } catch (Exception e) {
            showErrorLoadingByNoClick("暂无消息");
        }
    }

    @Override
    protected void onMessageReceived(List<EMMessage> list) {
        boolean added = false;
        for (EMMessage message : list) {
            // Every message from this conversation is inserted and marked read. The hint sound
            // plays only when no message in the batch belongs here.
            if (message.getUserName().equals(this.username)) {
                data.add(0, message);
                // Unread highlighting grows only while some rows are already unread, so a new
                // arrival keeps the unread block contiguous from the top. For example, 2 unread
                // rows plus one arrival makes rows 0 to 2 unread. When the count is 0, new
                // arrivals are drawn as read.
                if (new_message_num > 0) new_message_num++;
                MessageReceiveHelper.getInstance().markMessageAsRead(message);
                added = true;
            }
        }
        if (added) {
            notifyDataChange();
            return;
        }
        // The batch belonged to other conversations. The helper decides from the list and this
        // username whether the notification sound should play.
        if (EaseReceiveHelper.getInstance().isMessageHinit(list, this.username)) {
            MultimediaUtils.getInstance().toMessageHinit();
        }
    }

    @Override
    public void getItemData(int pos, BaseViewHolder baseViewHolder, int view_type) {
        EMMessage emMessage = (EMMessage) data.get(pos);
        ChatCircuseeBean bean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        if (bean == null) {
            viewHolder.ly_root.setVisibility(View.GONE);
        } else {
            viewHolder.ly_root.setVisibility(View.VISIBLE);
            String showTime = null;
            // The top row always shows its time. Any other row shows its time only when the row
            // above is at least 180000 ms (3 min) later. For example, 10:05:00 above and 10:01:00
            // here gives 4 min, so the time is shown. With 10:03:00 here the gap is 2 min and the
            // time is hidden, and a row above that is older gives a negative gap and also hides
            // it.
            if (pos == 0) {
                showTime = DateUtils.format(emMessage.getMsgTime(), "HH:mm:ss");
            } else {
                long t = emMessage.getMsgTime();
                if ((((EMMessage) data.get(pos - 1)).getMsgTime()) - t >= 3 * 60 * 1000) {
                    showTime = DateUtils.format(emMessage.getMsgTime(), "HH:mm:ss");
                }
            }
            if (!TextUtils.isEmpty(showTime)) {
                viewHolder.msg_time_ly.setVisibility(View.VISIBLE);
                viewHolder.msg_time_text.setText(showTime);
            } else {
                viewHolder.msg_time_ly.setVisibility(View.GONE);
            }
            // Rows are recycled, so max lines, the main text, the like icon, the encourage button
            // and the link area are reset before each branch sets its own state.
            viewHolder.text_content_one.setMaxLines(Integer.MAX_VALUE);
            viewHolder.text_content_one.setVisibility(View.VISIBLE);
            viewHolder.img_zan.setVisibility(View.GONE);
            viewHolder.btn_guli.setVisibility(View.GONE);
            viewHolder.ly_three.setVisibility(View.GONE);
            // A reply to the user's comment. Rows before new_message_num get the unread
            // background.
            if ("system_reply".equals(emMessage.getUserName())) {//评论回复我
                if (pos < new_message_num) {
                    viewHolder.ly_root.setBackgroundResource(R.drawable.bg_circusee_item_click);
                } else {
                    viewHolder.ly_root.setBackgroundResource(R.drawable.bg_onlooker_item_click_two);
                }
                // A whole-row click opens the sign at the reply (type 6). An avatar click opens
                // the replier's profile (type 5) and carries no position, so it never touches the
                // unread count.
                viewHolder.ly_root.setOnClickListener(new OnItemRootClick(6, bean.getData().getSignId(), bean.getData().getReplyId(), pos));
                viewHolder.img_user_icon.setOnClickListener(new OnItemRootClick(5, bean.getData().getReplyUserId()));
                GlideUtils.showCircleImage(viewHolder.img_user_icon, bean.getData().getReplyUserAvatar());
                viewHolder.text_title.setText(bean.getData().getReplyDesc());
                viewHolder.text_name_one.setVisibility(View.GONE);
                viewHolder.text_name_two.setVisibility(View.GONE);
                if (TextUtils.isEmpty(bean.getData().getReplyContent())) {
                    // Empty reply text is replaced in the bean itself, so later binds of the same
                    // message see the placeholder.
                    bean.getData().setReplyContent("查看详情");
                }
                String commentStr = bean.getData().getReplyContent();
                // Alternatives are tried longest first, but the lone newline also matches, so
                // every line break is dropped. The second pattern then turns each run of 2 to 6
                // spaces into one. For example, "a\n\nb   c" becomes "ab c".
                String regEx = "\n\n\n\n\n\n\n|\n\n\n\n\n\n|\n\n\n\n\n|\n\n\n\n|\n\n\n|\n\n|\n";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(commentStr);
                commentStr = m.replaceAll("");
                String regEx2 = "      |     |    |   |  ";
                Pattern p2 = Pattern.compile(regEx2);
                Matcher m2 = p2.matcher(commentStr);
                commentStr = m2.replaceAll(" ");
                // Limits the text to three lines; the reset before the branch restores unlimited
                // lines on reuse.
                viewHolder.text_content_one.setMaxLines(3);
                viewHolder.text_content_one.setText(commentStr);
                viewHolder.text_content_two.setText(bean.getData().getDateTime());
                viewHolder.img_comment_reply.setVisibility(View.VISIBLE);
                // The reply icon opens the editor aimed at the replier (OnCommentClick type 1).
                viewHolder.img_comment_reply.setOnClickListener(new OnCommentClick(1, bean));
            } else if ("system_myonlooker".equals(emMessage.getUserName())) {
                if (pos < new_message_num) {
                    viewHolder.ly_root.setBackgroundResource(R.drawable.bg_circusee_item_click);
                } else {
                    viewHolder.ly_root.setBackgroundResource(R.drawable.bg_onlooker_item_click_two);
                }
                viewHolder.ly_three.setVisibility(View.GONE);
                viewHolder.btn_guli.setVisibility(View.GONE);
                // The tag selects the card. Unknown tags hide the row.
                switch (bean.getTag()) {
                    // The goal reached a new stage. A row click opens the goal through the session
                    // challengeId (type 1), and the third area shows a prompt to go watch it.
                    case "challengeCreate":
                        viewHolder.ly_root.setOnClickListener(new OnItemRootClick(1, bean.getData().getChallengeId(), 0, pos));
                        viewHolder.img_user_icon.setOnClickListener(new OnItemRootClick(5, bean.getData().getChallengeUserId()));
                        GlideUtils.showCircleImage(viewHolder.img_user_icon, bean.getData().getchallengeUserAvatar());
                        viewHolder.text_title.setText(bean.getData().getChallengeUserNick() + "的目标开启了新阶段");
                        viewHolder.text_title.setTextColor(getResources().getColor(R.color.black));
                        viewHolder.text_content_one.setText(bean.getData().getDateTime());
                        viewHolder.text_content_two.setText(bean.getData().getContent());
                        viewHolder.text_content_three.setText("前去围观");
                        viewHolder.ly_three.setVisibility(View.VISIBLE);
                        viewHolder.text_name_one.setVisibility(View.GONE);
                        viewHolder.text_name_two.setVisibility(View.GONE);
                        viewHolder.img_zan.setVisibility(View.GONE);
                        viewHolder.img_comment_reply.setVisibility(View.GONE);
                        break;
                    case "signSuccessForSupervise"://你监督的目标晒日课
                        // A flat color replaces the unread or read background chosen just above,
                        // so this card looks the same whether or not it is unread.
                        viewHolder.ly_root.setBackgroundColor(getResources().getColor(R.color.message_jiandu_bg));
                        viewHolder.ly_root.setOnClickListener(new OnItemRootClick(2, bean.getData().getSignId(), 0, pos));
                        viewHolder.img_user_icon.setOnClickListener(new OnItemRootClick(5, bean.getData().getChallengeUserId()));
                        GlideUtils.showCircleImage(viewHolder.img_user_icon, bean.getData().getchallengeUserAvatar());
                        // This local variable shadows the username field and holds the goal
                        // owner's nickname.
                        String username = bean.getData().getChallengeUserNick();
                        String targetStr = bean.getData().getTarget();
                        // The nickname is quoted so that regex characters in it match literally.
                        // Only its first occurrence in the target text is colored; when it does
                        // not appear, the plain target is shown.
                        Pattern userPattern = Pattern.compile(Pattern.quote(username));
                        Matcher userpMatcher = userPattern.matcher(targetStr);
                        viewHolder.text_title.setTextColor(getResources().getColor(R.color.user_vip_color));
                        if (userpMatcher.find()) {
                            int start = userpMatcher.start();
                            int end = userpMatcher.end();
                            SpannableString msp = new SpannableString(targetStr);
                            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.text_title.setText(msp);
                        } else {
                            viewHolder.text_title.setText(targetStr);
                        }
                        // A non-zero sign type hides the text line. Empty sign text gets a prompt
                        // line instead. Real text is cleaned the same way as replies and adds the
                        // encourage button, which opens the quick-comment popup (type 3).
                        if (bean.getData().getSignType() != 0) {
                            viewHolder.text_content_one.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(bean.getData().getSignContent())) {
                            viewHolder.text_content_one.setVisibility(View.VISIBLE);
                            viewHolder.text_content_one.setTextColor(getResources().getColor(R.color.user_vip_color));
                            viewHolder.text_content_one.setText("Ta可能是心情不好？你可以去了解一下吗？");
                        } else {
                            viewHolder.text_content_one.setVisibility(View.VISIBLE);
                            String commentStr = bean.getData().getSignContent();
                            String regEx = "\n\n\n\n\n\n\n|\n\n\n\n\n\n|\n\n\n\n\n|\n\n\n\n|\n\n\n|\n\n|\n";
                            Pattern p = Pattern.compile(regEx);
                            Matcher m = p.matcher(commentStr);
                            commentStr = m.replaceAll("");
                            String regEx2 = "      |     |    |   |  ";
                            Pattern p2 = Pattern.compile(regEx2);
                            Matcher m2 = p2.matcher(commentStr);
                            commentStr = m2.replaceAll(" ");
                            viewHolder.text_content_one.setMaxLines(3);
                            viewHolder.text_content_one.setText(commentStr);
                            viewHolder.text_content_one.setTextColor(getResources().getColor(R.color.text_gray));
                            viewHolder.btn_guli.setVisibility(View.VISIBLE);
                            viewHolder.btn_guli.setOnClickListener(new OnCommentClick(3, bean));
                        }
                        viewHolder.text_content_two.setText(bean.getData().getDateTime());
                        viewHolder.text_name_one.setVisibility(View.GONE);
                        viewHolder.text_name_two.setVisibility(View.GONE);
                        viewHolder.img_zan.setVisibility(View.VISIBLE);
                        viewHolder.img_comment_reply.setVisibility(View.VISIBLE);
                        // A sign stored as liked (value 1) shows a selected icon and gets no click
                        // listener, so it cannot be liked again from here.
                        viewHolder.img_zan.setSelected(goalMessageZanDao.isZan(bean.getData().getSignId()) == 1);
                        // The comment icon opens a plain comment editor (type 0), which also
                        // reports a reply callback to the presenter.
                        viewHolder.img_comment_reply.setOnClickListener(new OnCommentClick(0, bean));
                        viewHolder.img_zan.setOnClickListener(goalMessageZanDao.isZan(bean.getData().getSignId()) == 1 ? null : new OnZanClickListener(viewHolder, bean));
                        break;
                    // An ordinary sign by a watched goal. The card is laid out like the supervised
                    // one but keeps the unread or read background and has no encourage button.
                    case "signSuccess":
                        viewHolder.ly_root.setOnClickListener(new OnItemRootClick(2, bean.getData().getSignId(), 0, pos));
                        viewHolder.img_user_icon.setOnClickListener(new OnItemRootClick(5, bean.getData().getChallengeUserId()));
                        GlideUtils.showCircleImage(viewHolder.img_user_icon, bean.getData().getchallengeUserAvatar());
                        if (!TextUtils.isEmpty(bean.getData().getChallengeUserNick())) {
                            // The title is the nickname, a space, and the target with its first
                            // nickname-length characters removed, and only the nickname range is
                            // colored. The target must be at least as long as the nickname, or
                            // substring throws. With an empty nickname the title keeps its
                            // recycled text.
                            SpannableString msp = new SpannableString(bean.getData().getChallengeUserNick() + " " + bean.getData().getTarget().substring(bean.getData().getChallengeUserNick().length()));
                            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, bean.getData().getChallengeUserNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.text_title.setTextColor(getResources().getColor(R.color.black));
                            viewHolder.text_title.setText(msp);
                        }
                        // Unlike the supervised branch, the sign text is used without an empty
                        // check and must be non-null for the matcher.
                        String commentStr = bean.getData().getSignContent();
                        String regEx = "\n\n\n\n\n\n\n|\n\n\n\n\n\n|\n\n\n\n\n|\n\n\n\n|\n\n\n|\n\n|\n";
                        Pattern p = Pattern.compile(regEx);
                        Matcher m = p.matcher(commentStr);
                        commentStr = m.replaceAll("");
                        String regEx2 = "      |     |    |   |  ";
                        Pattern p2 = Pattern.compile(regEx2);
                        Matcher m2 = p2.matcher(commentStr);
                        commentStr = m2.replaceAll(" ");
                        viewHolder.text_content_one.setMaxLines(3);
                        viewHolder.text_content_one.setText(commentStr);
                        viewHolder.text_content_two.setText(bean.getData().getDateTime());
                        viewHolder.text_name_one.setVisibility(View.GONE);
                        viewHolder.text_name_two.setVisibility(View.GONE);
                        viewHolder.img_zan.setVisibility(View.VISIBLE);
                        viewHolder.img_comment_reply.setVisibility(View.VISIBLE);
                        viewHolder.img_zan.setSelected(goalMessageZanDao.isZan(bean.getData().getSignId()) == 1);
                        viewHolder.img_comment_reply.setOnClickListener(new OnCommentClick(0, bean));
                        viewHolder.img_zan.setOnClickListener(goalMessageZanDao.isZan(bean.getData().getSignId()) == 1 ? null : new OnZanClickListener(viewHolder, bean));
                        break;

                    default:
                        viewHolder.ly_root.setVisibility(View.GONE);
                        break;
                }
            } else {
                viewHolder.ly_root.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onNoDoubleItemCLick(AdapterView<?> adapterView, View view, int pos, long l) {
        EMMessage message = (EMMessage) data.get(pos);
        if (message.getUserName().equals("system_mytarget")) {
            new_message_num--;
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.ly_root.setBackgroundResource(R.drawable.bg_onlooker_item_click_two);
            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(message);
            if (chatCircuseeBean != null && chatCircuseeBean.getTag().equals("getZan")) {
                GoalContentSession.getSession().put("challengeId", chatCircuseeBean.getData().getChallengeId());
                startActivity(GoalOtherContentActivity.class);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
        EMMessage message = (EMMessage) data.get(pos);
        easemobWindow.showAtLocation(view, message, baseListAdapter);
        return true;
    }

    /**
     * Caches a row's views so getItemData can set visibility, text and listeners on each rebind.
     */
    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ly_root, ly_three, msg_time_ly;
        private ImageView img_user_icon, img_zan, img_comment_reply;
        private TextView text_title, text_name_one, text_content_one, text_name_two, text_content_two, msg_time_text,
                btn_guli, text_content_three;

        private ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
            msg_time_ly = (LinearLayout) view.findViewById(R.id.msg_time_ly);
            img_zan = (ImageView) view.findViewById(R.id.img_zan);
            msg_time_text = (TextView) view.findViewById(R.id.msg_time_text);
            img_user_icon = (ImageView) view.findViewById(R.id.img_user_icon);
            img_comment_reply = (ImageView) view.findViewById(R.id.img_comment_reply);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_name_one = (TextView) view.findViewById(R.id.text_name_one);
            text_content_one = (TextView) view.findViewById(R.id.text_content_one);
            text_name_two = (TextView) view.findViewById(R.id.text_name_two);
            btn_guli = (TextView) view.findViewById(R.id.btn_guli);
            text_content_two = (TextView) view.findViewById(R.id.text_content_two);
            ly_three = (LinearLayout) view.findViewById(R.id.ly_three);
            text_content_three = (TextView) view.findViewById(R.id.text_content_three);
        }
    }

    /**
     * Row and avatar click handler. type picks the destination: 1 is goal content, 2 is sign
     * detail, 3 is balance list, 4 is the web page, 5 is another user's page, and 6 is sign detail
     * at a reply.
     */
    private class OnItemRootClick extends NoDoubleClickListener {
        int id, type, replyId;
        /**
         * Stays -1 for avatar listeners, which keeps them out of unread counting.
         */
        int pos = -1;
        /**
         * Set on the first counted click. A rebind creates a new listener, so the flag lives only
         * as long as one binding.
         */
        boolean counted;

        OnItemRootClick(int type, int id, int replyId, int pos) {
            // Stores type, id and replyId first, then the row position that enables unread
            // counting.
            this(type, id, replyId);
            this.pos = pos;
        }

        /**
         * Used for avatar clicks; replyId stays 0 and pos stays -1.
         */
        OnItemRootClick(int type, int id) {
            this.id = id;
            this.type = type;
        }

        OnItemRootClick(int type, int id, int replyId) {
            this.id = id;
            this.type = type;
            this.replyId = replyId;
        }

        @Override
        public void onNoDoubleClick(View view) {
            Bundle bundle = new Bundle();
            if (type == 1) {
                // The goal screen reads challengeId from the shared session, so it must be put
                // before the activity starts.
                GoalContentSession.getSession().put("challengeId", id);
                startActivity(GoalOtherContentActivity.class);
            } else if (type == 2) {
                bundle.putInt("sign_id", id);
                startActivity(SignViewPagerActivity.class, bundle);
            } else if (type == 3) {
                startActivity(BalanceListActivity.class);
            } else if (type == 4) {
                startActivity(GoalStartWebviewActivity.class);
            } else if (type == 5) {
                bundle.putInt("userId", id);
                startActivity(OthersContentActivity.class, bundle);
            } else if (type == 6) {
                bundle.putInt("sign_id", id);
                // isComment 1 plus replyId ask the sign pager to open at that reply.
                bundle.putInt("isComment", 1);
                bundle.putInt("replyId", replyId);
                startActivity(SignViewPagerActivity.class, bundle);
            }
            // Only a first click on a whole unread row lowers the unread count; any row click
            // repaints it as read. Avatar clicks leave the highlight as is.
            if (view.getId() == R.id.ly_root) {
                // Decrements at most once per listener, and only for rows still inside the unread
                // range. For example, with count 3 a click on row 1 makes it 2. A click on row 2
                // after that does nothing, because 2 is no longer below 2.
                if (!counted && pos >= 0 && pos < new_message_num) {
                    counted = true;
                    new_message_num--;
                }
                view.setBackgroundResource(R.drawable.bg_onlooker_item_click_two);
            }
        }
    }

    /**
     * Opens a one-to-one chat with the goal owner. It copies the owner's id, Easemob name,
     * nickname and avatar into a fresh bean and puts it in MessageSession before the chat screen
     * starts, and it does nothing when the owner is null.
     */
    private class OnBtnGoalClickListener extends NoDoubleClickListener {
        ChatCircuseeBean bean;

        OnBtnGoalClickListener(ChatCircuseeBean bean) {
            this.bean = bean;
        }

        @Override
        public void onNoDoubleClick(View view) {
            if (bean.getData().getChallengeUser() != null) {
                UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew();
                userInfoBeanNew.setUserId(bean.getData().getChallengeUser().getUserId());
                userInfoBeanNew.setHxUserName(bean.getData().getChallengeUser().getHxUserName());
                userInfoBeanNew.setUserNick(bean.getData().getChallengeUser().getUserNick());
                userInfoBeanNew.setUserAvatar(bean.getData().getChallengeUser().getUserAvatar());
                MessageSession.getSession().put("UserInfoBean", userInfoBeanNew);
                startActivity(EaseChatActivity.class);
            }
        }
    }

    /**
     * Comment action. Type 3 shows the quick-phrase popup. Other types open the editor directly,
     * with type 1 aiming at the replier, and types 0 and 2 also send a reply callback.
     */
    private class OnCommentClick extends NoDoubleClickListener {

        ChatCircuseeBean bean;
        int type;
        /**
         * Built lazily on the first click and then reused by this listener. It keeps the phrase
         * list it was built with, even if comments changes later.
         */
        MessageJianduCommentPopupwindow messageJianduCommentPopupwindow;

        OnCommentClick(int type, ChatCircuseeBean bean) {
            this.bean = bean;
            this.type = type;
        }

        @Override
        public void onNoDoubleClick(View view) {
            if (type == 3) {
                if (messageJianduCommentPopupwindow == null) {
                    // When the server phrases have not arrived yet, the built-in set is stored in
                    // the shared field, so later popups reuse it too.
                    if (comments == null) {
                        comments = new String[]{"干的不错", "是吗，这个就很好了阿姨", "我擦泪好长的字，我擦泪哒哒哒的的的"};
                    }
                    messageJianduCommentPopupwindow = new MessageJianduCommentPopupwindow(MessageCommentActivity.this, comments, new MessageJianduCommentPopupwindow.OnItemClickListener() {
                        @Override
                        public void itemComment(String content) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("sign_id", bean.getData().getSignId());
                            GoalEvaluationBean evaluationBean = new GoalEvaluationBean();
                            evaluationBean.setChallengeId(bean.getData().getChallengeId());
                            evaluationBean.setSignId(bean.getData().getSignId());
                            // The evaluation targets the replier's user id, taken from the reply
                            // data even on sign cards.
                            evaluationBean.setUserId(bean.getData().getReplyUserId());
                            bundle.putInt("IN_SIGN_TYPE", 2);
                            bundle.putString("commentStr", content);
                            bundle.putParcelable("GoalEvaluationBean", evaluationBean);
                            startActivityForResult(EditCommentActivity.class, bundle, commentBack);
                        }
                    });
                }
                messageJianduCommentPopupwindow.show(root);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("sign_id", bean.getData().getSignId());
                GoalEvaluationBean evaluationBean = new GoalEvaluationBean();
                evaluationBean.setChallengeId(bean.getData().getChallengeId());
                evaluationBean.setSignId(bean.getData().getSignId());
                evaluationBean.setUserId(bean.getData().getReplyUserId());
                // Reply target info is set only for replies. onActivityResult reads it to choose
                // between its reply and comment messages.
                if (type == 1) {
                    UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew();
                    userInfoBeanNew.setUserId(evaluationBean.getUserId());
                    userInfoBeanNew.setReplyId(bean.getData().getReplyId());
                    userInfoBeanNew.setUserNick(bean.getData().getReplyUserNick());
                    evaluationBean.setToSignReplyInfo(userInfoBeanNew);
                }
                bundle.putInt("IN_SIGN_TYPE", 2);
                bundle.putParcelable("GoalEvaluationBean", evaluationBean);
                startActivityForResult(EditCommentActivity.class, bundle, commentBack);
                if (type == 0 || type == 2) {
                    // The callback is sent right after the editor starts, not after a comment is
                    // saved; 3 is passed as the fixed type argument.
                    presenter.signReplyCallBack(bean.getData().getSignId(), 3, bean.getData().getReplyUserId());
                }
            }
        }
    }

    /**
     * Sends a like for a sign and records it locally. The icon is disabled until the request ends,
     * which blocks a second send from the same row.
     */
    private class OnZanClickListener extends NoDoubleClickListener {
        private ViewHolder viewHolder;
        private ChatCircuseeBean bean;

        private OnZanClickListener(ViewHolder viewHolder, ChatCircuseeBean bean) {
            this.bean = bean;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onNoDoubleClick(View view) {
            if (bean.getData() != null) {
                viewHolder.img_zan.setEnabled(false);
                // Token parameters are extended with the goal and sign ids. They are stored on the
                // shared signZan action right before sending, so setParams must come before
                // sendRequest.
                Map<String, Object> map = SignUtils.getParametersToken();
                map.put("challengeId", bean.getData().getChallengeId());
                map.put("signId", bean.getData().getSignId());
                RequestAction.signZan.setParams(map);
                RetrofitManage.getInstance().sendRequest(RequestAction.signZan, new OnGoalCommentOnHttpResponse());
                // The presenter callback fires as soon as the request is sent, without waiting for
                // the result.
                presenter.signZanCallBack(bean.getData().getSignId(), 3);
            }
        }

        /**
         * Request results act on the holder captured at click time and re-enable its icon whether
         * the request succeeds or fails.
         */
        private class OnGoalCommentOnHttpResponse implements RetrofitManage.OnHttpResponse {
            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                switch (responseSuccessAction.getRequestAction()) {
                    case signZan:
                        viewHolder.img_zan.setEnabled(true);
                        viewHolder.img_zan.setSelected(true);
                        // Stores the like as 1, so later binds show the icon selected and attach
                        // no listener.
                        goalMessageZanDao.updateZanStatus(bean.getData().getSignId(), 1);
                        break;
                }
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                switch (responseFinalAction.getRequestAction()) {
                    case signZan:
                        viewHolder.img_zan.setEnabled(true);
                        // On failure the icon stays unselected and the server's message is shown
                        // in an error toast.
                        ToastUtils.INSTANCE.showErrorToast(MessageCommentActivity.this, responseFinalAction.getHttpBean().getMessage());
                        break;
                }
            }
        }
    }
}
