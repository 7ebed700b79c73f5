/*
 * Shows one system conversation as a list of notice cards: the newest page loads on every resume,
 * older pages load on pull-down, and new messages are appended live. Each EMMessage in the shared
 * data list is parsed by EaseReceiveHelper into a ChatCircuseeBean whose tag and mark pick one of
 * three row types, and that type then selects the layout, the view holder and the branch of
 * getItemData that fills it. The conversation is named by the hx user name of the UserInfoBean
 * read in initData, which keys both the database loads and the live filter. Clicks open other
 * screens through NoDoubleClickListener subclasses.
 */
package com.sybevik.jhqd.view.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.helper.MessageReceiveHelper;
import com.easemob.utils.DisplayUtil;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.change.ChangeChallengeBean;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.easemob.window.EasemobWindow;
import com.sybevik.jhqd.presenter.message.MessagePresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.MultimediaUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.balance.BalanceListActivity;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.fenqian.GoalFenqianActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.gold.GoldIndexActivity;
import com.sybevik.jhqd.view.activity.hongbao.HongbaoIndexActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.settings.UserAccountOperationActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

import java.util.List;

public class MessageListActivity extends BaseListActivity<MessagePresenter> implements IMessageView,
        AdapterView.OnItemLongClickListener {
    /**
     * Hx user name of the conversation being shown; set in initData and used both to load history
     * and to keep only matching incoming messages.
     */
    private String username;

    /**
     * User info this screen was opened with; it is also forwarded to the settings screen when the
     * title's right image is clicked.
     */
    private UserInfoBeanNew userInfoBeanNew;
    /**
     * Page size: how many messages each load asks the helper for, both on resume and on pull-down.
     */
    private int num = 10;

    /**
     * Popup shown on long press; it is created in initData, so long presses rely on that having
     * run.
     */
    private EasemobWindow easemobWindow;

    /**
     * Request code for GoalFenqianActivity, started by OnBtnGoalClickListener; onActivityResult
     * matches on it to show the success toast.
     */
    private int fenqian_code = 2018;

    /**
     * Picks the row type from the parsed bean. The first branch wins, so a bean tagged "getGold"
     * but with mark 1 is still type 1, and a message that does not parse (null bean) falls to type
     * 0. Every value returned must stay within 0..2 to match getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        // The message is parsed on every call; getItemData parses it again and relies on getting
        // the same result.
        EMMessage emMessage = (EMMessage) data.get(position);
        ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
        if (chatCircuseeBean != null && (chatCircuseeBean.getTag().equals("getBalanceFenQian")
                || chatCircuseeBean.getTag().equals("rewardGetMoney")
                || chatCircuseeBean.getData().getMark() == 1)) {
            return 1;//分钱
        } else if (chatCircuseeBean != null && chatCircuseeBean.getTag().equals("getGold")) {
            return 2;//金币
        } else {
            return 0;
        }
    }

    /**
     * Must equal the number of distinct values getItemViewType can return (0, 1 and 2), because
     * the list keeps its recycled views per type and a type at or above this count is out of
     * range.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Maps each row type to its holder. This must agree with getItemView, since each holder looks
     * up its views by id in the layout that its type inflates.
     */
    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        if (itemType == 1) {
            return new ViewHolderFenqian(itemView);
        } else if (itemType == 2) {
            return new GoldViewHolder(itemView);
        }
        return new ViewHolder(itemView);
    }

    /**
     * Paired with getViewHolder: any type other than 1 or 2 falls back to the general notice
     * layout, just as it falls back to the general holder.
     */
    @Override
    public int getItemView(int position, int itemType) {
        if (itemType == 1) {
            return R.layout.item_notice_fenqian;
        } else if (itemType == 2) {
            return R.layout.item_notice_gold;
        }
        return R.layout.item_notice;
    }

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message_list;
    }

    /**
     * Older history comes through the pull-down refresh below rather than a bottom load-more, so
     * this stays off.
     */
    @Override
    protected boolean isLoadMore() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "系统消息";
    }

    /**
     * Pull-down handler: asks for num messages older than the first one currently shown and puts
     * them in front. It needs at least one message in data, because data.get(0) is the anchor for
     * the query. When nothing comes back, only the header is closed and the list is left
     * unchanged.
     */
    @Override
    protected void refresh() {
        List list_all = MessageReceiveHelper.getInstance().loadMoreMsgFromDB((EMMessage) data.get(0), num);
        if (list_all != null && list_all.size() != 0) {
            // Adding the current rows onto the fetched batch and then swapping the reference keeps
            // the fetched rows ahead of the shown ones: with ten fetched and five shown, the new
            // list is the ten followed by the five.
            list_all.addAll(data);
            data = list_all;
            loadSuccess();
            // Moves the selection to the final adapter row, so the view lands on the newest
            // message rather than on the rows just fetched.
            baseListView.listView.setSelection(baseListAdapter.getCount() - 1);
        } else {
            baseListView.closeRefreshView();
        }
    }

    /**
     * Styles the list as a column of cards with no divider and no selector, and relabels the
     * refresh header so the pull-down reads as loading older records.
     */
    @Override
    public void initView() {
        super.initView();
        baseListView.listView.setDividerHeight(0);
        baseListView.listView.setSelector(R.color.transparent);
        baseListView.listView.setBackgroundResource(R.color.main_color_tow);
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);
        mTitleView.setRightImageResource(R.drawable.selector_settings);
        // The listener reads userInfoBeanNew when it is clicked, not when it is created, so it
        // forwards whatever initData stored.
        mTitleView.setRightImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(MessageSettingsActivity.class, bundle);
            }
        });

        // These four labels cover the header's states from the start of the pull to completion;
        // they replace the default wording because refresh here fetches older history.
        baseListView.headerView.setStartRefresh("下拉加载更多记录");
        baseListView.headerView.setIngRefresh("正在加载更多记录");
        baseListView.headerView.setEndRefresh("加载聊天记录完成");
        baseListView.headerView.setGoRefresh("松开加载更多记录");
    }

    /**
     * Wires the long-press popup, reads which conversation to show and calls addMessageListener.
     * The first page is not loaded here but in onResume, so the loading state set last stays up
     * until that runs.
     */
    @Override
    protected void initData() {
        baseListView.listView.setOnItemLongClickListener(this);
        easemobWindow = new EasemobWindow(this);

        // The extra must be present, because username and the title are both derived from it
        // straight away.
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        username = userInfoBeanNew.getHxUserName();
        mTitleView.setTitleText(UserInfoUtils.getUserName(userInfoBeanNew));

        addMessageListener();
        showLoading();
    }

    /**
     * Reloads on every resume, so the list is rebuilt from the stored conversation each time this
     * screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadChatData();
    }

    /**
     * Replaces the list with the latest page of the conversation. Because it clears first, any
     * older pages added by pull-down are dropped on each resume and the list starts again from num
     * messages. A null or empty result shows the "no messages" state and leaves data untouched.
     */
    private void loadChatData() {
        List<EMMessage> list = MessageReceiveHelper.getInstance().getMoreMessage(username, num);
        if (list == null || list.size() == 0) {
            showErrorLoadingByNoClick("暂无消息");
        } else {
            // Clearing before adding keeps rows from the previous resume from showing twice.
            clearAll();
            addAll(list);
            loadSuccess();
            if (list.size() > 0) baseListView.listView.setSelection(baseListAdapter.getCount() - 1);
        }
    }


    /**
     * Appends every message in the batch that belongs to this conversation, marks each read
     * because it is now on screen, scrolls to the last one, and returns. No hint is triggered for
     * that batch.
     */
    @Override
    protected void onMessageReceived(List<EMMessage> messages) {
        //实时刷新
        boolean added = false;
        // The conversation name of each incoming message is compared with the one on screen;
        // messages for other conversations are left to the hint check below.
        for (EMMessage message : messages) {
            if (message.getUserName().equals(username)) {
                data.add(message);
                MessageReceiveHelper.getInstance().markMessageAsRead(message);
                added = true;
            }
        }
        if (added) {
            notifyDataChange();
            // The new rows were appended at the end, so data.size() - 1 is the newest of them.
            baseListView.listView.smoothScrollToPosition(data.size() - 1);
            return;
        }

        // Reached only when no message in the batch belonged here; the helper decides from the
        // batch and this conversation's name whether to fire the multimedia hint.
        if (EaseReceiveHelper.getInstance().isMessageHinit(messages, username))
            MultimediaUtils.getInstance().toMessageHinit();
    }

    /**
     * Binds one row. Rows are recycled, so the branches reset listeners and visibilities an
     * earlier message may have changed before they fill in new values. A row whose message does
     * not parse, or whose sender or tag has no case below, is hidden by setting its root to GONE.
     */
    @Override
    public void getItemData(final int position, BaseViewHolder baseViewHolder, int itemType) {
        EMMessage emMessage = (EMMessage) data.get(position);
        // Parsed again here; the holder casts below are only valid if this matches the result
        // getItemViewType used to choose itemType.
        ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
        // Type 1 cards show a balance and one of three layouts, tried in the same order as
        // getItemViewType: tag "getBalanceFenQian", then tag "rewardGetMoney", then mark 1.
        if (itemType == 1) {
            //分钱
            ViewHolderFenqian viewHolder = (ViewHolderFenqian) baseViewHolder;
            if (chatCircuseeBean == null) {
                viewHolder.ly_root.setVisibility(View.GONE);
                return;
            }
            // Cleared first so a recycled row does not keep the click target of a previous
            // message; each branch below sets its own.
            viewHolder.ly_root.setOnClickListener(null);

            viewHolder.text_balance.setText("￥" + chatCircuseeBean.getData().getBalance());
            if (chatCircuseeBean.getTag().equals("getBalanceFenQian")) {//分钱
                viewHolder.text_title.setVisibility(View.VISIBLE);
                viewHolder.text_title.setText(chatCircuseeBean.getData().getTitle());
                viewHolder.ly_root.setOnClickListener(null);

                viewHolder.text_name_one.setVisibility(View.GONE);
                viewHolder.text_name_two.setVisibility(View.GONE);
                viewHolder.text_name_three.setVisibility(View.GONE);

                viewHolder.text_content_one.setText(chatCircuseeBean.getData().getGetWhy());
                // The nick prefix is added only when a challenge user with a non-empty nick is
                // present: with nick "Amy" and message "thanks" the line reads "Amy：thanks",
                // otherwise just "thanks".
                String userName = "";
                if (chatCircuseeBean.getData().getChallengeUser() != null &&
                        !TextUtils.isEmpty(chatCircuseeBean.getData().getChallengeUser().getUserNick()))
                    userName = chatCircuseeBean.getData().getChallengeUser().getUserNick() + "：";
                viewHolder.text_content_two.setText(userName + chatCircuseeBean.getData().getAmessage());
                viewHolder.text_content_three.setText(chatCircuseeBean.getData().getDateTime());

                viewHolder.btn_goal.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_default_one_btn));
                viewHolder.btn_goal.setVisibility(View.VISIBLE);
                viewHolder.btn_goal.setText("祝贺TA成功/感谢他红包");
            } else if (chatCircuseeBean.getTag().equals("rewardGetMoney")) {
                viewHolder.text_title.setVisibility(View.VISIBLE);
                viewHolder.text_title.setText(chatCircuseeBean.getData().getTitle());
                // Tapping this card opens HongbaoIndexActivity, while the details text below opens
                // the balance list through type 3.
                viewHolder.ly_root.setOnClickListener(new OnHongbaoClicklistener());

                viewHolder.text_name_one.setVisibility(View.GONE);
                viewHolder.text_name_two.setVisibility(View.GONE);
                viewHolder.text_name_three.setVisibility(View.GONE);

                viewHolder.text_content_one.setText(chatCircuseeBean.getData().getGetWhy());
                viewHolder.text_content_two.setText(chatCircuseeBean.getData().getDateTime());

                viewHolder.text_content_three.setText("查看详情");
                viewHolder.text_content_three.setOnClickListener(new OnItemRootClick(3));

                viewHolder.btn_goal.setVisibility(View.GONE);
            } else if (chatCircuseeBean.getData().getMark() == 1) {
                viewHolder.text_title.setVisibility(View.VISIBLE);
                viewHolder.text_title.setText(chatCircuseeBean.getData().getTitle());
                viewHolder.ly_root.setOnClickListener(null);

                viewHolder.text_name_one.setVisibility(View.GONE);
                viewHolder.text_name_two.setVisibility(View.GONE);
                viewHolder.text_name_three.setVisibility(View.GONE);

                viewHolder.text_content_one.setText(chatCircuseeBean.getData().getGetWhy());
                viewHolder.text_content_two.setText(chatCircuseeBean.getData().getDateTime());

                viewHolder.text_content_three.setText("查看目标");
                viewHolder.btn_goal.setVisibility(View.VISIBLE);
                viewHolder.btn_goal.setText("与人分享你成功的喜悦");
                viewHolder.btn_goal.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_default_three_btn));
                // Tapping the card opens the goal whose challenge id the message carries (type 1
                // of OnItemRootClick).
                viewHolder.ly_root.setOnClickListener(new OnItemRootClick(1, chatCircuseeBean.getData().getChallengeId()));
            }

            // Set for every type 1 row, and the listener chooses the action: mark 1 opens
            // GoalFenqianActivity for a result, otherwise a challenge user opens a chat, and
            // otherwise the tap does nothing.
            viewHolder.btn_goal.setOnClickListener(new OnBtnGoalClickListener(chatCircuseeBean));
        } else if (itemType == 2) {
            GoldViewHolder viewHolder = (GoldViewHolder) baseViewHolder;
            if (chatCircuseeBean == null) {
                viewHolder.ly_root.setVisibility(View.GONE);
                return;
            }
            // The last row gets an 80dp bottom margin and every other row 5dp, which leaves room
            // below the final card; the margin is written into the existing layout params object.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.ly_root.getLayoutParams();
            if (position == data.size() - 1) {
                layoutParams.bottomMargin = DisplayUtil.dip2px(this, 80);
            } else {
                layoutParams.bottomMargin = DisplayUtil.dip2px(this, 5);
            }

            // Every gold card opens the gold index screen, whatever it contains.
            viewHolder.ly_root.setOnClickListener(new OnBtnGoldClickListener(chatCircuseeBean));
            viewHolder.text_title.setText(chatCircuseeBean.getData().getTitle());
            // The prefix is "+" when type is 0 and "-" otherwise, and the int cast drops any
            // fraction, so type 0 with a balance of 12 shows " +12" and type 1 with 3 shows " -3".
            viewHolder.text_balance.setText(" " + (chatCircuseeBean.getData().getType() == 0 ? "+" : "-") +
                    (int) chatCircuseeBean.getData().getBalance());
            viewHolder.text_content_one.setText(chatCircuseeBean.getData().getGetWhy());
            viewHolder.text_name_two.setText(chatCircuseeBean.getData().getDesc());
            viewHolder.text_name_three.setText("点击查看详情");

            viewHolder.ly_four.setVisibility(View.GONE);
        } else {
            // Type 0 rows are general notices, laid out first by sender name and then by tag.
            ViewHolder viewHolder = (ViewHolder) baseViewHolder;
            if (chatCircuseeBean == null) {
                viewHolder.ly_root.setVisibility(View.GONE);
                return;
            }
            // Same margin rule as the gold rows, applied here through setLayoutParams.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.ly_root.getLayoutParams();
            if (position == data.size() - 1) {
                layoutParams.bottomMargin = DisplayUtil.dip2px(this, 80);
            } else {
                layoutParams.bottomMargin = DisplayUtil.dip2px(this, 5);
            }
            viewHolder.ly_root.setLayoutParams(layoutParams);

            // Restores what an earlier binding of this recycled row may have hidden or wired,
            // before the sender switch hides or fills what this message needs.
            viewHolder.text_title.setVisibility(View.VISIBLE);
            viewHolder.text_date.setVisibility(View.VISIBLE);
            viewHolder.ly_root.setVisibility(View.VISIBLE);

            viewHolder.text_title.setText(chatCircuseeBean.getData().getTitle());
            viewHolder.text_date.setText(chatCircuseeBean.getData().getDate());

            viewHolder.ly_root.setOnClickListener(null);
            viewHolder.text_content_two.setOnClickListener(null);
            viewHolder.text_name_one.setVisibility(View.VISIBLE);
            viewHolder.text_name_two.setVisibility(View.VISIBLE);
            viewHolder.text_name_four.setVisibility(View.VISIBLE);
            viewHolder.text_name_three.setVisibility(View.VISIBLE);
            viewHolder.text_content_three.setVisibility(View.VISIBLE);
            viewHolder.text_name_five.setVisibility(View.VISIBLE);
            // The goal button starts hidden, and only the "getBalance" case can show it again; the
            // listener is attached anyway, so that case only has to toggle visibility and text.
            viewHolder.btn_goal.setVisibility(View.GONE);
            viewHolder.btn_goal.setOnClickListener(new OnBtnGoalClickListener(chatCircuseeBean));
            // Only the "system_balance" and "system_message_brother" senders can produce a visible
            // card; the two other listed senders and any unknown sender are hidden.
            switch (emMessage.getUserName()) {
                case "system_verify":
                    viewHolder.ly_root.setVisibility(View.GONE);
                    break;
                case "system_message":
                    viewHolder.ly_root.setVisibility(View.GONE);
                    break;
                case "system_balance":
                    // Each balance tag shows the amount row and a subset of the five label/value
                    // rows; the first three tags colour the amount green and "takeBalance" and
                    // "payBalance" colour it red.
                    switch (chatCircuseeBean.getTag()) {
                        case "lotteryGet":
                            viewHolder.ly_root.setOnClickListener(new OnItemRootClick(3));
                            viewHolder.ly_balance.setVisibility(View.VISIBLE);
                            viewHolder.text_tpis.setVisibility(View.GONE);

                            viewHolder.ly_one.setVisibility(View.VISIBLE);
                            viewHolder.ly_three.setVisibility(View.VISIBLE);
                            viewHolder.ly_two.setVisibility(View.VISIBLE);
                            viewHolder.ly_four.setVisibility(View.GONE);
                            viewHolder.ly_five.setVisibility(View.GONE);
                            viewHolder.text_balance.setText("￥" + chatCircuseeBean.getData().getBalance());
                            viewHolder.text_balance.setTextColor(getResources().getColor(R.color.main_green));

                            viewHolder.text_name_one.setText("获取原因:");
                            viewHolder.text_content_one.setText(chatCircuseeBean.getData().
                                    getGetWhy());
                            viewHolder.text_name_two.setText("获取时间:");
                            viewHolder.text_content_two.setText(chatCircuseeBean.getData().
                                    getDateTime());

                            viewHolder.text_name_three.setVisibility(View.VISIBLE);
                            viewHolder.text_name_three.setText("查看详情");
                            viewHolder.text_content_three.setVisibility(View.GONE);
                            viewHolder.btn_goal.setVisibility(View.GONE);
                            break;
                        case "getBalance":
                            // With tipsStatus 1 the card opens the account operation screen (type
                            // 6) and shows the binding hint; otherwise it opens the goal for the
                            // message's challenge id (type 1).
                            viewHolder.ly_root.setOnClickListener(new OnItemRootClick(chatCircuseeBean.getData().getTipsStatus() == 1 ? 6 : 1, chatCircuseeBean.getData().getChallengeId()));
                            viewHolder.ly_balance.setVisibility(View.VISIBLE);
                            viewHolder.text_tpis.setVisibility(View.GONE);

                            viewHolder.ly_one.setVisibility(View.VISIBLE);
                            viewHolder.ly_three.setVisibility(View.VISIBLE);
                            viewHolder.ly_two.setVisibility(View.VISIBLE);
                            viewHolder.ly_four.setVisibility(View.GONE);
                            viewHolder.ly_five.setVisibility(View.GONE);
                            viewHolder.text_balance.setText("￥" + chatCircuseeBean.getData().getBalance());
                            viewHolder.text_balance.setTextColor(getResources().getColor(R.color.main_green));

                            viewHolder.text_name_one.setText("获取原因:");
                            viewHolder.text_content_one.setText(chatCircuseeBean.getData().
                                    getGetWhy());
                            viewHolder.text_name_two.setText("获取时间:");
                            viewHolder.text_content_two.setText(chatCircuseeBean.getData().
                                    getDateTime());

                            if (chatCircuseeBean.getData().getTipsStatus() == 1) {
                                viewHolder.text_name_three.setVisibility(View.VISIBLE);
                                viewHolder.text_name_three.setText("点击可直接绑定微信");
                            } else {
                                viewHolder.text_name_three.setVisibility(View.GONE);
                            }
                            viewHolder.text_content_three.setVisibility(View.GONE);
                            // The button appears only when there is a challenge user, and its
                            // wording depends on that user's isSuccess flag; the
                            // OnBtnGoalClickListener attached above handles the tap.
                            if (chatCircuseeBean.getData().getChallengeUser() != null) {
                                viewHolder.btn_goal.setVisibility(View.VISIBLE);
                                viewHolder.btn_goal.setText("  " +
                                        (chatCircuseeBean.getData().getChallengeUser().getIsSuccess() == 1 ? "恭喜" : "安慰") + "TA  ");
                            } else {
                                viewHolder.btn_goal.setVisibility(View.GONE);
                            }
                            break;
                        case "getBalanceForTakeBalance":
                            // The challenge id is passed, but type 3 ignores it and opens the
                            // balance list.
                            viewHolder.ly_root.setOnClickListener(new OnItemRootClick(3, chatCircuseeBean.getData().getChallengeId()));
                            viewHolder.ly_balance.setVisibility(View.VISIBLE);
                            viewHolder.text_tpis.setVisibility(View.GONE);

                            viewHolder.ly_one.setVisibility(View.VISIBLE);
                            viewHolder.ly_three.setVisibility(View.VISIBLE);
                            viewHolder.ly_two.setVisibility(View.VISIBLE);
                            viewHolder.ly_four.setVisibility(View.GONE);
                            viewHolder.ly_five.setVisibility(View.GONE);
                            viewHolder.text_balance.setText("￥" + chatCircuseeBean.getData().getBalance());
                            viewHolder.text_balance.setTextColor(getResources().getColor(R.color.main_green));

                            viewHolder.text_name_one.setText("获取原因:");
                            viewHolder.text_content_one.setText(chatCircuseeBean.getData().
                                    getGetWhy());
                            viewHolder.text_name_two.setText("获取时间:");
                            viewHolder.text_content_two.setText(chatCircuseeBean.getData().
                                    getDateTime());

                            // text_content_three was made visible in the reset above, so the
                            // description shows without a label.
                            viewHolder.text_name_three.setVisibility(View.GONE);
                            viewHolder.text_content_three.setText(chatCircuseeBean.getData().getDesc());
                            break;
                        case "takeBalance":
                            viewHolder.ly_root.setOnClickListener(new OnItemRootClick(3));
                            viewHolder.ly_balance.setVisibility(View.VISIBLE);
                            viewHolder.text_tpis.setVisibility(View.GONE);

                            viewHolder.ly_one.setVisibility(View.VISIBLE);
                            viewHolder.ly_three.setVisibility(View.VISIBLE);
                            viewHolder.ly_two.setVisibility(View.VISIBLE);
                            viewHolder.ly_four.setVisibility(View.GONE);
                            viewHolder.ly_five.setVisibility(View.GONE);
                            viewHolder.text_balance.setText("￥" + chatCircuseeBean.getData().getBalance());
                            viewHolder.text_balance.setTextColor(getResources().getColor(R.color.main_red));

                            viewHolder.text_name_one.setText("获取方式:");
                            viewHolder.text_content_one.setText(chatCircuseeBean.getData().
                                    getGetType());
                            viewHolder.text_name_two.setText("到账时间:");
                            viewHolder.text_content_two.setText(chatCircuseeBean.getData().
                                    getDateTime());

                            viewHolder.text_name_three.setText("备注");
                            viewHolder.text_content_three.setText(chatCircuseeBean.getData().getDesc());

                            break;
                        case "payBalance":
                            // getPayType must be non-null here. Cards paid with either of the two
                            // named pay types have no click target, and any other pay type opens
                            // the balance list.
                            if (chatCircuseeBean.getData().getPayType().equals("支付宝") ||
                                    chatCircuseeBean.getData().getPayType().equals("微信")) {
                                viewHolder.ly_root.setOnClickListener(null);
                            } else {
                                viewHolder.ly_root.setOnClickListener(new OnItemRootClick(3));
                            }
                            viewHolder.ly_balance.setVisibility(View.VISIBLE);
                            viewHolder.text_tpis.setVisibility(View.GONE);

                            viewHolder.ly_one.setVisibility(View.VISIBLE);
                            viewHolder.ly_three.setVisibility(View.VISIBLE);
                            viewHolder.ly_two.setVisibility(View.VISIBLE);
                            // This is the only case that shows all five rows, adding the order
                            // number and a remark.
                            viewHolder.ly_four.setVisibility(View.VISIBLE);
                            viewHolder.ly_five.setVisibility(View.VISIBLE);
                            viewHolder.text_balance.setText("￥" + chatCircuseeBean.getData().getBalance());
                            viewHolder.text_balance.setTextColor(getResources().getColor(R.color.main_red));

                            viewHolder.text_name_one.setText("支付方式:");
                            viewHolder.text_content_one.setText(chatCircuseeBean.getData().
                                    getPayType());
                            viewHolder.text_name_two.setText("支付时间:");
                            viewHolder.text_content_two.setText(chatCircuseeBean.getData().
                                    getDateTime());
                            viewHolder.text_name_three.setText("商品:");
                            viewHolder.text_content_three.setText(chatCircuseeBean.getData().
                                    getShopInfo());
                            viewHolder.text_name_four.setText("交易单号:");
                            viewHolder.text_content_four.setText(chatCircuseeBean.getData().getPayNo());

                            viewHolder.text_name_five.setText("备注:");
                            viewHolder.text_content_five.setText(chatCircuseeBean.getData().getDesc());
                            break;
                        // Unknown balance tags hide the card.
                        default:
                            viewHolder.ly_root.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case "system_message_brother":
                    switch (chatCircuseeBean.getTag()) {
                        // Shown as a title-and-date card: the description becomes the title, the
                        // date moves into the first content line with an empty label, and every
                        // other section is hidden.
                        case "noticeForBlack":
                            viewHolder.text_title.setText(chatCircuseeBean.getData().getDesc());
                            viewHolder.text_content_one.setText(chatCircuseeBean.getData().getDate());

                            viewHolder.text_name_one.setText("");

                            viewHolder.text_date.setVisibility(View.GONE);
                            viewHolder.ly_two.setVisibility(View.GONE);
                            viewHolder.ly_four.setVisibility(View.GONE);
                            viewHolder.ly_three.setVisibility(View.GONE);
                            viewHolder.ly_five.setVisibility(View.GONE);
                            viewHolder.text_tpis.setVisibility(View.GONE);
                            viewHolder.ly_balance.setVisibility(View.GONE);
                            viewHolder.text_content_one.setVisibility(View.VISIBLE);
                            break;
                        default:
                            viewHolder.ly_root.setVisibility(View.GONE);
                            break;
                    }
                    break;
                default:
                    viewHolder.ly_root.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * The toast appears only for fenqian_code with RESULT_OK; other results, including a cancel,
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == fenqian_code) {
            ToastUtils.INSTANCE.showSuccessToast(this, "分钱成功");
        }
    }

    /**
     * Opens the message popup anchored on the pressed row and hands it the adapter. Returning true
     * consumes the long press, so the item click handler does not also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        EMMessage emMessage = (EMMessage) data.get(position);
        easemobWindow.showAtLocation(view, emMessage, baseListAdapter);
        return true;
    }

    /**
     * Taps act only on messages from "system_mytarget" tagged "getZan"; the challenge id goes to
     * the goal screen through GoalContentSession instead of a bundle.
     */
    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        EMMessage emMessage = (EMMessage) data.get(position);
        if (emMessage.getUserName().equals("system_mytarget")) {
            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
            if (chatCircuseeBean != null && chatCircuseeBean.getTag().equals("getZan")) {
                GoalContentSession.getSession().put("challengeId", chatCircuseeBean.getData().getChallengeId());
                startActivity(GoalOtherContentActivity.class);
            }
        }
    }

    /**
     * Views of the item_notice_fenqian layout, looked up once in initItemView; each id must exist
     * in that layout.
     */
    private class ViewHolderFenqian extends BaseViewHolder {
        private LinearLayout ly_root;
        private TextView text_title;
        private LinearLayout ly_balance;
        private TextView text_balance;

        private LinearLayout ly_one;
        private LinearLayout ly_two;
        private LinearLayout ly_three;

        private TextView text_name_one;
        private TextView text_content_one;
        private TextView text_name_two;
        private TextView text_content_two;
        private TextView text_name_three;
        private TextView text_content_three;

        private TextView btn_goal;

        public ViewHolderFenqian(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ly_root = (LinearLayout) itemView.findViewById(R.id.ly_root);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            ly_balance = (LinearLayout) itemView.findViewById(R.id.ly_balance);
            text_balance = (TextView) itemView.findViewById(R.id.text_balance);
            ly_one = (LinearLayout) itemView.findViewById(R.id.ly_one);
            ly_two = (LinearLayout) itemView.findViewById(R.id.ly_two);
            ly_three = (LinearLayout) itemView.findViewById(R.id.ly_three);
            text_name_one = (TextView) itemView.findViewById(R.id.text_name_one);
            text_content_one = (TextView) itemView.findViewById(R.id.text_content_one);
            text_name_two = (TextView) itemView.findViewById(R.id.text_name_two);
            text_content_two = (TextView) itemView.findViewById(R.id.text_content_two);
            text_name_three = (TextView) itemView.findViewById(R.id.text_name_three);
            text_content_three = (TextView) itemView.findViewById(R.id.text_content_three);
            btn_goal = (TextView) itemView.findViewById(R.id.btn_goal);
        }
    }

    /**
     * Views of item_notice_gold; getItemData fills the title, the balance, the first content line
     * and the second and third labels, and hides row four.
     */
    private class GoldViewHolder extends BaseViewHolder {
        private LinearLayout ly_root;
        private TextView text_title;
        private TextView text_balance;

        private LinearLayout ly_one;
        private LinearLayout ly_two;
        private LinearLayout ly_three;
        private LinearLayout ly_four;

        private TextView text_name_one;
        private TextView text_content_one;
        private TextView text_name_two;
        private TextView text_content_two;
        private TextView text_name_three;
        private TextView text_content_three;
        private TextView text_name_four;
        private TextView text_content_four;

        private GoldViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ly_root = (LinearLayout) itemView.findViewById(R.id.ly_root);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            text_balance = (TextView) itemView.findViewById(R.id.text_balance);
            ly_one = (LinearLayout) itemView.findViewById(R.id.ly_one);
            ly_two = (LinearLayout) itemView.findViewById(R.id.ly_two);
            ly_three = (LinearLayout) itemView.findViewById(R.id.ly_three);
            ly_four = (LinearLayout) itemView.findViewById(R.id.ly_four);
            text_name_one = (TextView) itemView.findViewById(R.id.text_name_one);
            text_content_one = (TextView) itemView.findViewById(R.id.text_content_one);
            text_name_two = (TextView) itemView.findViewById(R.id.text_name_two);
            text_content_two = (TextView) itemView.findViewById(R.id.text_content_two);
            text_name_three = (TextView) itemView.findViewById(R.id.text_name_three);
            text_content_three = (TextView) itemView.findViewById(R.id.text_content_three);
            text_name_four = (TextView) itemView.findViewById(R.id.text_name_four);
            text_content_four = (TextView) itemView.findViewById(R.id.text_content_four);
        }
    }

    /**
     * Views of item_notice, the general layout with five label/value rows, an amount row, a tips
     * line and a goal button.
     */
    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ly_root;
        private TextView text_title;
        private TextView text_date;
        private TextView text_tpis;

        private LinearLayout ly_balance;
        private TextView text_balance;

        private LinearLayout ly_one;
        private LinearLayout ly_two;
        private LinearLayout ly_three;
        private LinearLayout ly_four;
        private LinearLayout ly_five;

        private TextView text_name_one;
        private TextView text_content_one;
        private TextView text_name_two;
        private TextView text_content_two;
        private TextView text_name_three;
        private TextView text_content_three;
        private TextView text_name_four;
        private TextView text_content_four;
        private TextView text_name_five;
        private TextView text_content_five;

        private TextView btn_goal;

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
            btn_goal = (TextView) itemView.findViewById(R.id.btn_goal);
        }
    }

    /**
     * Click target whose type picks the destination: 1 opens goal content for id, 2 the sign pager
     * for id with a comment flag, 3 the balance list, 4 the goal start web view, 5 another user's
     * page for id, and 6 account operations for the current user with account type 0.
     */
    private class OnItemRootClick extends NoDoubleClickListener {
        int type;
        int id;

        OnItemRootClick(int type, int id) {
            this.id = id;
            this.type = type;
        }

        /**
         * Leaves id at 0; in this file it is used only with type 3, which reads no id.
         */
        OnItemRootClick(int type) {
            this.type = type;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // The bundle is filled only for types 2, 5 and 6; types 1, 3 and 4 start their screens
            // without it.
            Bundle bundle = new Bundle();
            if (type == 1) {
                // The goal screen gets its id through GoalContentSession rather than the bundle,
                // so the put has to come before startActivity.
                GoalContentSession.getSession().put("challengeId", id);
                startActivity(GoalOtherContentActivity.class);
            } else if (type == 2) {
                bundle.putInt("sign_id", id);
                bundle.putInt("isComment", 1);
                startActivity(SignViewPagerActivity.class, bundle);
            } else if (type == 3) {
                startActivity(BalanceListActivity.class);
            } else if (type == 4) {
                startActivity(GoalStartWebviewActivity.class);
            } else if (type == 5) {
                bundle.putInt("userId", id);
                startActivity(OthersContentActivity.class, bundle);
            } else if (type == 6) {
                bundle.putParcelable("UserInfoBean", MvpAppliaction.getInstance().getUserInfo());
                bundle.putInt("AccountType", 0);
                startActivity(UserAccountOperationActivity.class, bundle);
            }
        }
    }

    /**
     * Action button for type 0 and type 1 cards, bound to the bean of the row it was created for.
     */
    private class OnBtnGoalClickListener extends NoDoubleClickListener {
        ChatCircuseeBean chatCircuseeBean;

        OnBtnGoalClickListener(ChatCircuseeBean chatCircuseeBean) {
            this.chatCircuseeBean = chatCircuseeBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // mark 1 is checked first, so a mark 1 message opens GoalFenqianActivity even when it
            // also has a challenge user.
            if (chatCircuseeBean.getData().getMark() == 1) {
                ChangeChallengeBean changeChallengeBean = new ChangeChallengeBean();
                Bundle bundle = new Bundle();

                changeChallengeBean.setChallengeId(chatCircuseeBean.getData()
                        .getChallengeId());
                bundle.putParcelable("changeChallengeBean", changeChallengeBean);
                // Started for a result with fenqian_code, which onActivityResult answers with a
                // toast.
                startActivityForResult(GoalFenqianActivity.class, bundle, fenqian_code);
            } else if (chatCircuseeBean.getData().getChallengeUser() != null) {
                // Builds a minimal user from the challenge user's id, hx name, nick and avatar and
                // passes it through MessageSession before the chat screen starts; with no
                // challenge user the tap does nothing.
                UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew();
                userInfoBeanNew.setUserId(chatCircuseeBean.getData().
                        getChallengeUser().getUserId());
                userInfoBeanNew.setHxUserName(chatCircuseeBean.getData().
                        getChallengeUser().getHxUserName());
                userInfoBeanNew.setUserNick(chatCircuseeBean.getData().
                        getChallengeUser().getUserNick());
                userInfoBeanNew.setUserAvatar(chatCircuseeBean.getData().
                        getChallengeUser().getUserAvatar());
                MessageSession.getSession().put("UserInfoBean", userInfoBeanNew);
                startActivity(EaseChatActivity.class);
            }
        }
    }

    /**
     * Opens the gold index screen; the stored bean plays no part in the click.
     */
    private class OnBtnGoldClickListener extends NoDoubleClickListener {
        ChatCircuseeBean chatCircuseeBean;

        OnBtnGoldClickListener(ChatCircuseeBean chatCircuseeBean) {
            this.chatCircuseeBean = chatCircuseeBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            startActivity(GoldIndexActivity.class);
        }
    }

    /**
     * Opens HongbaoIndexActivity; it holds no state, so each bind simply creates a fresh instance.
     */
    private class OnHongbaoClicklistener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            startActivity(HongbaoIndexActivity.class);
        }
    }
}
