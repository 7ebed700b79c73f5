/*
 * Shows the goal-notification messages stored for one chat user as a paged list with two row
 * layouts. loadChatData fills the list with the first batch of num messages for username. loadMore
 * appends further batches, each anchored on the last row, and onTargetMessageReceived inserts live
 * messages at index 0. getItemViewType picks a layout from each message's parsed ChatCircuseeBean
 * tag, and getItemData fills the matching holder, highlighting rows whose index is below
 * new_message_num. Taps store a challenge id in GoalContentSession or put a user id in a Bundle,
 * then start an activity; long presses open an EasemobWindow.
 */
package com.sybevik.jhqd.view.fragment.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.helper.MessageReceiveHelper;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.easemob.window.EasemobWindow;
import com.sybevik.jhqd.presenter.message.MessagePresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageUserTargetFragment extends BaseListFragment<MessagePresenter> implements IMessageView, AdapterView.OnItemLongClickListener {


    /**
     * Must be set before initData runs, because initData calls loadChatData, which reads it
     * straight away.
     */
    private String username;//用户名,主要用于获取最新的消息内容
    /**
     * Batch size for both the first load and every loadMore call. loadMoreData also uses it as the
     * threshold: a shorter batch triggers another fetch at once.
     */
    private int num = 10;
    /**
     * Created in initData and used only by onItemLongClick, which relies on it already existing.
     */
    private EasemobWindow easemobWindow;
    /**
     * Optional and may stay null; getItemData checks for null and makes it visible when a target
     * row's message is unread.
     */
    private View showNotifationView;//显示红点

    //新信息条数
    private int new_message_num;
    // Ids of highlighted rows already tapped; they lose the highlight, the others keep it.
    private final Set<String> readMsgIds = new HashSet<>();
    /**
     * Sets how many rows, counted from index 0, get the new-message background. For example, 3
     * highlights rows 0, 1 and 2.
     */
    public void setNew_message_num(int new_message_num) {
        this.new_message_num = new_message_num;
    }

    public void setUserName(String userName) {
        this.username = userName;
    }

    public void setShowNotifation(View showNotifationView) {
        this.showNotifationView = showNotifationView;
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the message's sender name and its parsed tag.
        EMMessage lastMessage = (EMMessage) data.get(position);
        int type = 0;
        // Only the two target senders can get type 1, and only for the three tags below. A null
        // bean, another sender or any other tag falls back to type 0.
        if ("system_mytarget".equals(lastMessage.getUserName()) ||
                "system_mytarget2".equals(lastMessage.getUserName()) ) {
            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(lastMessage);
            if (chatCircuseeBean != null) {
                if (chatCircuseeBean.getTag().equals("getOnLookersAndZans")) {
                    type = 1;
                } else if (chatCircuseeBean.getTag().equals("signSuccess")) {
                    type = 1;
                } else if (chatCircuseeBean.getTag().equals("targetCopy")) {
                    type = 1;
                }
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType can return (0 and 1).
        return 2;
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int postion, int itemType) {
        // Type 1 pairs with ViewHolderTwo and type 0 with ViewHolder. getItemData casts holders
        // using this same pairing, so these two mappings must stay in step.
        return itemType == 1 ? new ViewHolderTwo(view) : new ViewHolder(view);
    }

    @Override
    public int getItemView(int position, int itemType) {
        // Uses the same type-to-layout pairing as getViewHolder, so each holder finds the views it
        // expects.
        return itemType == 1 ? R.layout.item_notice_no_border : R.layout.item_notice;
    }

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.layout_default_no_title_list_view;
    }


    @Override
    public void loadMore() {
        // pageNum goes up on every call, including the extra calls loadMoreData makes for short
        // batches.
        pageNum++;
        if (data.size() > 0) {
            // Anchors the query on the last row now in the list and asks for up to num more
            // messages.
            List<EMMessage> messages = MessageReceiveHelper.getInstance().loadMoreMsgFromDB((EMMessage) data.get(data.size() - 1), num);
            if (messages != null && messages.size() != 0) {
                // loadChatData reverses its batch the same way, so both paths add fetched messages
                // to the list in the same order.
                Collections.reverse(messages);
                addAll(messages);
                loadMoreData(messages.size());
            } else
                loadMoreEmptyData();
        } else
            loadMoreEmptyData();
    }


    private void loadMoreEmptyData() {
        // An empty or null batch, or an empty list, ends paging: the footer switches to its
        // all-loaded state.
        baseListView.footView.onFootViewAll();
        notifyDataChange();
    }


    private void loadMoreData(int size) {
        baseListView.setOnExecuteScollSuccess();
        baseListView.footView.onFootPrepare(baseListView.isLoadComplete());
        notifyDataChange();
        // A batch shorter than num calls loadMore again. For example, with num 10 a batch of 4
        // starts another fetch. Paging stops only when a fetch returns nothing and reaches
        // loadMoreEmptyData.
        if (size < num) {
            loadMore();
        }
    }


    @Override
    protected void initView(View rootView) {
        // super.initView must run first, because baseListView is used right after it.
        super.initView(rootView);
        //不显示分割线
        baseListView.listView.setDividerHeight(0);

        initData();
    }


    @Override
    protected void initData() {

        //设置长按监听并显示第一次加载的Loading页面
        baseListView.listView.setOnItemLongClickListener(this);
        // Built before the first load so that a long press on any row already has its popup.
        easemobWindow = new EasemobWindow(activity);
        // The first load is synchronous, so the loading state shows only until loadChatData
        // replaces it with the rows or the empty message.
        showLoading();
        loadChatData();
    }


    /**
     * New messages go to index 0, the head of the list, and are marked read right away.
     * new_message_num grows by one while rows are highlighted, as they all move down one place.
     */
    public void onTargetMessageReceived(EMMessage emMessage) {
        //加载头部消息
        data.add(0, emMessage);
        // Example: with rows 0 to 2 highlighted (value 3), the insert shifts them to 1 to 3, and
        // the value becomes 4. That covers the shifted rows plus the new one. A value of 0 stays
        // 0, so nothing new is highlighted.
        if (new_message_num > 0) new_message_num++;
        //标记为已读
        MessageReceiveHelper.getInstance().markMessageAsRead(emMessage);
        // Both the insert and the read mark happen before the redraw.
        notifyDataChange();
    }


    private class OnItemRootClick extends NoDoubleClickListener {
        /**
         * Stored when the listener is built, so each row opens the challenge it was bound with.
         */
        int challengeId;

        OnItemRootClick(int challengeId) {
            this.challengeId = challengeId;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // The id must be in the session before the activity starts, because it is handed over
            // there rather than through the intent.
            GoalContentSession.getSession().put("challengeId", challengeId);
            startActivity(GoalOtherContentActivity.class);
        }
    }

    private class OnItemUserContentClick extends NoDoubleClickListener {
        int userid;

        OnItemUserContentClick(int userId) {
            this.userid = userId;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            // The profile screen receives the user id under the key "userId".
            bundle.putInt("userId", userid);
            startActivity(OthersContentActivity.class, bundle);
        }
    }

    /**
     * Resets to page 1 and replaces the list with the newest num (10) messages for username. The
     * old rows are cleared first. On an empty result the "暂无消息" state is shown instead.
     */
    public void loadChatData() {
        // Resetting to page 1 makes a later loadMore page on from this fresh batch.
        pageNum = 1;
        List<EMMessage> messages = MessageReceiveHelper.getInstance().getMoreMessage(username, num);
        // Cleared only after the fetch, then refilled. A reload therefore always replaces rows and
        // never adds to the old ones.
        clearAll();
        if (messages != null && messages.size() != 0) {
            Collections.reverse(messages);
            addAll(messages);
            loadSuccess();
        } else {
            // The cleared list is redrawn before the empty message appears, so old rows do not
            // stay on screen.
            notifyDataChange();
            showErrorLoadingByNoClick("暂无消息");
        }
    }


    @Override
    public void getItemData(int item, BaseViewHolder holder, int itemType) {
        EMMessage lastMessage = (EMMessage) data.get(item);
        // Parsed for every row on every bind. A null result hides the row in both layouts.
        ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(lastMessage);
        if (itemType == 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (chatCircuseeBean == null) {
                viewHolder.ly_root.setVisibility(View.GONE);
                // INVISIBLE rather than GONE, so view_hour still takes up its layout space while
                // the row itself is gone.
                viewHolder.view_hour.setVisibility(View.INVISIBLE);
            } else {
                // Rows are recycled, so each of these resets is needed: every field is made
                // visible again, the name link is cleared and the balance hidden. The switch below
                // then changes only what its tag needs.
                viewHolder.ly_root.setVisibility(View.VISIBLE);
                viewHolder.view_hour.setVisibility(View.VISIBLE);
                viewHolder.text_title.setVisibility(View.VISIBLE);
                viewHolder.text_date.setVisibility(View.VISIBLE);
                viewHolder.text_date.setText(chatCircuseeBean.getData().getDate());
                viewHolder.text_title.setText(chatCircuseeBean.getData().getTitle());
                viewHolder.text_content_two.setOnClickListener(null);
                viewHolder.text_name_one.setVisibility(View.VISIBLE);
                viewHolder.text_name_two.setVisibility(View.VISIBLE);
                viewHolder.text_name_four.setVisibility(View.VISIBLE);
                viewHolder.text_name_three.setVisibility(View.VISIBLE);
                viewHolder.text_name_five.setVisibility(View.VISIBLE);
                viewHolder.ly_balance.setVisibility(View.GONE);
                //分别是目标名称,无论什么样式都有
                viewHolder.text_content_one.setText(chatCircuseeBean.getData().getTarget());
                //跳转该条目标
                viewHolder.ly_root.setOnClickListener(new OnItemRootClick(chatCircuseeBean.getData().getChallengeId()));
                // Type 0 rows ignore readMsgIds, so a highlighted row of this type keeps its
                // background after a tap.
                if (item < new_message_num) {
                    viewHolder.ly_root.setBackgroundResource(R.drawable.bg_circusee_item_click);//新消息背景
                } else {
                    viewHolder.ly_root.setBackgroundResource(R.drawable.selector_notice);
                }
                //判断是不是目标消息  在UserName中
                if (lastMessage.getUserName().equals("system_mytarget") || lastMessage.getUserName().equals("system_mytarget2")) {
                    // Only ever made visible here, and only for unread target messages.
                    if (showNotifationView != null) {
                        if (lastMessage.isUnread()) {
                            showNotifationView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Type 0 target rows come in three styles: failure, reward and onlooker. Any
                    // other tag hides the row.
                    switch (chatCircuseeBean.getTag()) {
                        case "challengeFail":
                            //目标失败
                            viewHolder.ly_balance.setVisibility(View.GONE);
                            viewHolder.text_tpis.setVisibility(View.GONE);
                            viewHolder.ly_one.setVisibility(View.VISIBLE);
                            viewHolder.ly_two.setVisibility(View.VISIBLE);
                            viewHolder.ly_three.setVisibility(View.VISIBLE);
                            viewHolder.ly_four.setVisibility(View.VISIBLE);
                            viewHolder.ly_five.setVisibility(View.GONE);
                            viewHolder.text_name_one.setText("目标:");
                            viewHolder.text_content_one.setText(chatCircuseeBean.getData().getTarget());
                            viewHolder.text_name_two.setText("失败原因:");
                            viewHolder.text_content_two.setText(chatCircuseeBean.getData().getFailWhy());
                            // Takes the plain text color from text_content_three. This undoes the
                            // link color that the reward or onlooker style may have left on a
                            // recycled row.
                            viewHolder.text_content_two.setTextColor(viewHolder.text_content_three.getTextColors());
                            viewHolder.text_name_three.setText("失败时间:");
                            viewHolder.text_content_three.setText(chatCircuseeBean.getData().getDateTime());
                            viewHolder.text_name_four.setVisibility(View.GONE);
                            viewHolder.text_content_four.setText(chatCircuseeBean.getData().getDesc());
                            break;
                        case "challengeReward":
                            //目标打赏
                            viewHolder.ly_balance.setVisibility(View.VISIBLE);
                            viewHolder.text_tpis.setVisibility(View.GONE);
                            viewHolder.ly_one.setVisibility(View.VISIBLE);
                            viewHolder.ly_two.setVisibility(View.VISIBLE);
                            viewHolder.ly_three.setVisibility(View.VISIBLE);
                            viewHolder.ly_four.setVisibility(View.VISIBLE);
                            viewHolder.ly_five.setVisibility(View.GONE);
                            viewHolder.text_name_one.setText("目标:");
                            viewHolder.text_content_one.setText(chatCircuseeBean.getData().getTarget());
                            viewHolder.text_name_two.setText("打赏人:");
                            viewHolder.text_content_two.setText(chatCircuseeBean.getData().getRewardUserNick());
                            viewHolder.text_content_two.setTextColor(getResources().getColor(R.color.bg_default_text_click_four));
                            // The rewarding user's nickname becomes a link to that user's profile.
                            viewHolder.text_content_two.setOnClickListener(new OnItemUserContentClick(chatCircuseeBean.getData().getRewardUserId()));
                            viewHolder.text_name_three.setText("打赏时间:");
                            viewHolder.text_content_three.setText(chatCircuseeBean.getData().getDateTime());
                            viewHolder.text_name_four.setVisibility(View.GONE);
                            viewHolder.text_content_four.setText(chatCircuseeBean.getData().getDesc());
                            viewHolder.text_balance.setTextColor(getResources().getColor(R.color.main_green));
                            // The balance is shown exactly as received, after a yuan sign.
                            viewHolder.text_balance.setText("￥"  + chatCircuseeBean.getData().getBalance());
                            break;
                        case "getOnLooker":
                            //围观目标
                            viewHolder.ly_balance.setVisibility(View.GONE);
                            viewHolder.text_tpis.setVisibility(View.GONE);
                            viewHolder.ly_one.setVisibility(View.VISIBLE);
                            viewHolder.ly_two.setVisibility(View.VISIBLE);
                            viewHolder.ly_three.setVisibility(View.VISIBLE);
                            viewHolder.ly_four.setVisibility(View.VISIBLE);
                            viewHolder.ly_five.setVisibility(View.VISIBLE);
                            viewHolder.text_name_one.setText("目标:");
                            viewHolder.text_content_one.setText(chatCircuseeBean.getData().getTarget());
                            viewHolder.text_name_two.setText("围观人:");
                            viewHolder.text_content_two.setText(chatCircuseeBean.getData().getOnLookerUserNick());
                            viewHolder.text_content_two.setTextColor(getResources().getColor(R.color.bg_default_text_click_four));
                            viewHolder.text_content_two.setOnClickListener(new OnItemUserContentClick(chatCircuseeBean.getData().getOnLookerUserId()));
                            viewHolder.text_name_three.setVisibility(View.GONE);
                            // The nickname and the onlooker description are joined with no
                            // separator.
                            viewHolder.text_content_three.setText(chatCircuseeBean.getData().getOnLookerUserNick() + chatCircuseeBean.getData().getOnLookerDesc());
                            viewHolder.text_name_four.setText("");
                            viewHolder.text_content_four.setText(chatCircuseeBean.getData().getDateTime());
                            viewHolder.text_name_five.setText("备注:");
                            viewHolder.text_content_five.setText(chatCircuseeBean.getData().getDesc());
                            break;
                        default:
                            viewHolder.ly_root.setVisibility(View.GONE);
                            viewHolder.view_hour.setVisibility(View.INVISIBLE);
                            break;
                    }
                } else {
                    // Messages from any other sender keep type 0 but are hidden.
                    viewHolder.ly_root.setVisibility(View.GONE);
                    viewHolder.view_hour.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
            if (null == chatCircuseeBean) {
                viewHolderTwo.ly_root.setVisibility(View.GONE);
            } else {
                // Default line limit for recycled rows. The signSuccess and targetCopy styles may
                // raise it below.
                viewHolderTwo.text_name_one.setMaxLines(2);
                // Only "targetCopy" opens a challenge from the root; the other rows leave the tap
                // to the list.
                viewHolderTwo.ly_root.setOnClickListener(null);
                // In Android, setOnClickListener, even with null, makes the view clickable, which
                // would swallow row taps. Turning clickable off again here lets them reach
                // onNoDoubleItemCLick. The targetCopy style sets a listener again, so its root
                // handles the tap itself.
                viewHolderTwo.ly_root.setClickable(false);
                viewHolderTwo.ly_root.setVisibility(View.VISIBLE);
                // Unlike type 0 rows, a highlighted type 1 row loses its highlight once its id is
                // in readMsgIds.
                if (item < new_message_num && !readMsgIds.contains(lastMessage.getMsgId())) {
                    viewHolderTwo.ly_root.setBackgroundResource(R.drawable.bg_circusee_item_click);//新消息背景
                } else {
                    viewHolderTwo.ly_root.setBackgroundResource(R.drawable.bg_onlooker_item_click_two);
                }
                if (chatCircuseeBean.getTag().equals("signSuccess")) {
                    //签到成功消息
                    viewHolderTwo.ly_root.setVisibility(View.VISIBLE);
                    // With no avatar URL the icon is hidden, so a recycled icon keeps neither its
                    // old picture nor its old click target.
                    if (TextUtils.isEmpty(chatCircuseeBean.getData().getUserAvatar())) {
                        viewHolderTwo.img_user_icon.setVisibility(View.GONE);
                    } else {
                        viewHolderTwo.img_user_icon.setVisibility(View.VISIBLE);
                        // The avatar opens the profile of getZanUserId.
                        viewHolderTwo.img_user_icon.setOnClickListener(new OnItemUserContentClick(chatCircuseeBean.getData().getZanUserId()));
                        GlideUtils.showCircleImage(viewHolderTwo.img_user_icon, chatCircuseeBean.getData().getUserAvatar());
                    }
                    viewHolderTwo.text_title.setText(chatCircuseeBean.getData().getTarget());
                    viewHolderTwo.text_name_one.setMaxLines((lastMessage.getUserName().equals("system_mytarget") || lastMessage.getUserName().equals("system_mytarget2")) ? Integer.MAX_VALUE : 2);
                    viewHolderTwo.text_name_one.setText(chatCircuseeBean.getData().getSignContent());
                    viewHolderTwo.text_name_two.setText(chatCircuseeBean.getData().getDateTime());
                } else if (chatCircuseeBean.getTag().equals("getOnLookersAndZans")) {
                    //被一群人赞啊 关注啊  之类的消息
                    viewHolderTwo.img_user_icon.setVisibility(View.GONE);
                    viewHolderTwo.text_title.setText(chatCircuseeBean.getData().getTitle());
                    viewHolderTwo.text_name_one.setText(chatCircuseeBean.getData().getDesc());
                    viewHolderTwo.text_name_two.setText(chatCircuseeBean.getData().getDate());
                } else if (chatCircuseeBean.getTag().equals("targetCopy")) {
                    //复制目标消息
                    viewHolderTwo.text_name_one.setMaxLines(Integer.MAX_VALUE);
                    // Opens the copied user's challenge, using getHisChallengeId rather than
                    // getChallengeId.
                    viewHolderTwo.ly_root.setOnClickListener(new OnItemRootClick(chatCircuseeBean.getData().getHisChallengeId()));
                    viewHolderTwo.img_user_icon.setVisibility(View.VISIBLE);
                    viewHolderTwo.img_user_icon.setOnClickListener(new OnItemUserContentClick(chatCircuseeBean.getData().getHisUserId()));
                    GlideUtils.showCircleImage(viewHolderTwo.img_user_icon, chatCircuseeBean.getData().getHisUserAvatar());
                    viewHolderTwo.text_title.setText(chatCircuseeBean.getData().getHisUserNick());
                    viewHolderTwo.text_name_one.setText(chatCircuseeBean.getData().getContent());
                    viewHolderTwo.text_name_two.setText(chatCircuseeBean.getData().getDateTime());
                } else {
                    viewHolderTwo.ly_root.setVisibility(View.GONE);
                }
            }

        }

    }


    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        EMMessage item = (EMMessage) data.get(position);
        // Only "system_mytarget" rows are handled here; "system_mytarget2" rows do nothing on tap.
        if (item.getUserName().equals("system_mytarget")) { // 如果是目标消息  可以进入他人目标详情
            // The row's tag decides the layout. Only rows bound as ViewHolderTwo react.
            if (view.getTag() instanceof ViewHolderTwo) {
                ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(item);
                // Recorded before the repaint so that later rebinds in getItemData keep the plain
                // background.
                readMsgIds.add(item.getMsgId());
                ViewHolderTwo holderTwo = (ViewHolderTwo) view.getTag();
                // Repaints this row directly instead of notifying the adapter.
                holderTwo.ly_root.setBackgroundResource(R.drawable.bg_onlooker_item_click_two);
                // Only the "getZan" tag opens a challenge, passing its id through
                // GoalContentSession.
                if (null != chatCircuseeBean && chatCircuseeBean.getTag().equals("getZan")) {
                    GoalContentSession.getSession().put("challengeId", chatCircuseeBean.getData().getChallengeId());
                    startActivity(GoalOtherContentActivity.class);
                }
            }
        }
    }


    private class ViewHolderTwo extends BaseViewHolder {

        private LinearLayout ly_root;
        private ImageView img_user_icon;
        private TextView text_title, text_name_one, text_content_one, text_name_two, text_content_two;

        public ViewHolderTwo(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ly_root = (LinearLayout) itemView.findViewById(R.id.ly_root);
            img_user_icon = (ImageView) itemView.findViewById(R.id.img_user_icon);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            text_name_one = (TextView) itemView.findViewById(R.id.text_name_one);
            text_content_one = (TextView) itemView.findViewById(R.id.text_content_one);
            text_name_two = (TextView) itemView.findViewById(R.id.text_name_two);
            text_content_two = (TextView) itemView.findViewById(R.id.text_content_two);
        }
    }

    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ly_one, ly_two, ly_three, ly_four, ly_five, ly_balance, ly_root;
        private TextView text_balance, text_tpis;
        private TextView text_title, text_date;
        private TextView text_name_one, text_name_two, text_name_three, text_name_four, text_name_five;
        private TextView text_content_one, text_content_two, text_content_three, text_content_four, text_content_five;
        private View view_hour;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ly_root = (LinearLayout) itemView.findViewById(R.id.ly_root);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            text_date = (TextView) itemView.findViewById(R.id.text_date);
            text_tpis = (TextView) itemView.findViewById(R.id.text_tpis);
            ly_balance = (LinearLayout) itemView.findViewById(R.id.ly_balance);
            text_balance = (TextView) itemView.findViewById(R.id.text_balance);
            ly_one = (LinearLayout) itemView.findViewById(R.id.ly_one);
            ly_two = (LinearLayout) itemView.findViewById(R.id.ly_two);
            ly_three = (LinearLayout) itemView.findViewById(R.id.ly_three);
            ly_four = (LinearLayout) itemView.findViewById(R.id.ly_four);
            ly_five = (LinearLayout) itemView.findViewById(R.id.ly_five);
            text_name_one = (TextView) itemView.findViewById(R.id.text_name_one);
            text_content_one = (TextView) itemView.findViewById(R.id.text_content_one);
            text_name_two = (TextView) itemView.findViewById(R.id.text_name_two);
            text_content_two = (TextView) itemView.findViewById(R.id.text_content_two);
            text_name_three = (TextView) itemView.findViewById(R.id.text_name_three);
            text_content_three = (TextView) itemView.findViewById(R.id.text_content_three);
            text_name_four = (TextView) itemView.findViewById(R.id.text_name_four);
            text_content_four = (TextView) itemView.findViewById(R.id.text_content_four);
            text_name_five = (TextView) itemView.findViewById(R.id.text_name_five);
            text_content_five = (TextView) itemView.findViewById(R.id.text_content_five);
            view_hour = itemView.findViewById(R.id.view_hour);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        EMMessage emMessage = (EMMessage) data.get(position);
        // Passes the tapped message and the list adapter to the popup window.
        easemobWindow.showAtLocation(view, emMessage, baseListAdapter);
        // Returning true consumes the long press, so Android does not also deliver a normal click
        // for it.
        return true;
    }
}
