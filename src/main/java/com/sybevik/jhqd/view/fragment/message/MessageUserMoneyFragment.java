/*
 * Shows the money-related system messages of the "system_balance" chat conversation as a list, one
 * row per message. Each row's kind comes from the tag of the ChatCircuseeBean that
 * EaseReceiveHelper builds from the message. The same tag-to-number mapping drives the row type,
 * the holder class, the layout and, in getItemData, which fields are bound and which click
 * listener is attached. Messages are read from the message store in pages of ten, and loadMore
 * fetches further pages anchored at the last loaded message, while live ones arriving through
 * onMoneyMessageReceived are put at the top. Row clicks open balance, goal, split or chat screens,
 * passing values in a Bundle or through shared session objects, and a long press opens an
 * EasemobWindow for the message.
 */
package com.sybevik.jhqd.view.fragment.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.helper.MessageReceiveHelper;
import com.easemob.utils.DisplayUtil;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.balance.BalanceInfoBean;
import com.sybevik.jhqd.bean.change.ChangeChallengeBean;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.easemob.window.EasemobWindow;
import com.sybevik.jhqd.presenter.message.MessagePresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.balance.BalanceContentActivity;
import com.sybevik.jhqd.view.activity.balance.BalanceListActivity;
import com.sybevik.jhqd.view.activity.fenqian.GoalFenqianActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.hongbao.HongbaoIndexActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

import java.util.Collections;
import java.util.List;

/**
 * Implements OnItemLongClickListener itself; initData registers this instance on the list view, so
 * onItemLongClick below receives every long press on a row.
 */
public class MessageUserMoneyFragment extends BaseListFragment<MessagePresenter> implements IMessageView, AdapterView.OnItemLongClickListener {

    /**
     * The conversation whose messages are loaded, and the only user name onMoneyMessageReceived
     * accepts; changing it changes both the stored pages and the live filter.
     */
    private String username = "system_balance";
    /**
     * Page size for every fetch, and also the threshold in loadMoreData: a batch shorter than this
     * makes loadMore run again at once.
     */
    private int num = 10;
    /**
     * Created once in initData and reused for every long press.
     */
    private EasemobWindow easemobWindow;

    /**
     * Request code passed when starting the split screen; onActivityResult compares against it
     * before showing the success toast.
     */
    private int fenqian_code = 2018;

    //根据type返回itemview的类型，用来判断
    @Override
    public int getItemViewType(int postion) {
        // -1 is kept when the bean is null or the tag matches no case. getViewHolder and
        // getItemView send -1 to their default branches, so such rows get ViewHolderDefault and
        // item_notice_default.
        int type = -1;
        EMMessage emMessage = (EMMessage) data.get(postion);
        ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
        // These tag strings must stay in step with getItemData, which casts the holder by the same
        // tag; a tag mapped to the wrong number here would make that cast throw
        // ClassCastException.
        if (chatCircuseeBean != null)
            switch (chatCircuseeBean.getTag()) {
                case "payBalance":
                    type = 0;
                    break;
                case "takeBalance":
                    type = 1;
                    break;
                case "getBalanceForTakeBalance":
                    type = 2;
                    break;
                case "lotteryGet":
                    type = 3;
                    break;
                case "getBalance":
                    type = 4;
                    break;
                case "getBalanceFenQian":
                    type = 5;
                    break;
                case "rewardGetMoney":
                    type = 6;
                    break;
            }
        return type;

    }

    //返回有多少类型的itemview
    @Override
    public int getViewTypeCount() {
        // Counts the types 0 to 6 that getItemViewType can return for a known tag; the -1 case is
        // not part of this count.
        return 7;
    }


    //根据itemview得到对应的viewholder
    @Override
    public BaseViewHolder getViewHolder(View convertView, int postion, int itemType) {
        BaseViewHolder baseViewHolder;
        // Each number must give the holder class that getItemData casts to for the matching tag,
        // for example type 5 (tag getBalanceFenQian) gives ViewHolderGoalSuccess.
        switch (itemType) {
            case 0:
                baseViewHolder = new ViewHolderPayMoney(convertView);
                break;
            case 1:
                baseViewHolder = new ViewHolderTakeMoney(convertView);
                break;
            case 2:
                baseViewHolder = new ViewHolderTakeMoneyFail(convertView);
                break;
            case 3:
                baseViewHolder = new ViewHolderOtteryGet(convertView);
                break;
            case 4:
                baseViewHolder = new ViewHolderOnLookerIn(convertView);
                break;
            case 5:
                baseViewHolder = new ViewHolderGoalSuccess(convertView);
                break;
            case 6:
                baseViewHolder = new ViewHolderHongbao(convertView);
                break;
            default:
                baseViewHolder = new ViewHolderDefault(convertView);
                break;
        }
        return baseViewHolder;
    }

    //根据type得到对应的itemview
    @Override
    public int getItemView(int postion, int itemType) {
        int resource = 0;
        // Each layout must contain the ids its holder's initItemView looks up, with the view
        // classes it casts them to; the layouts for types 2 and 5 also need view_hour and
        // text_tips.
        switch (itemType) {
            case 0:
                resource = R.layout.item_notice_pay_money;
                break;
            case 1:
                resource = R.layout.item_notice_take_money;
                break;
            case 2:
                resource = R.layout.item_notice_take_money_fail;
                break;
            case 3:
                resource = R.layout.item_notice_ottery_get;
                break;
            case 4:
                resource = R.layout.item_notice_money_onlooker_in;
                break;
            case 5:
                resource = R.layout.item_notice_goal_success;
                break;
            case 6:
                resource = R.layout.item_notice_hongbao;
                break;
            default:
                resource = R.layout.item_notice_default;
                break;
        }
        return resource;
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
        // pageNum is advanced on every call, including the repeat calls made from loadMoreData and
        // calls that end up finding nothing.
        pageNum++;
        // With no rows there is no message to anchor the lookup on, so the footer is set straight
        // to its all-loaded state.
        if (data.size() > 0) {
            // Fetches up to num messages continuing from the last element of data, which acts as
            // the cursor for each next page.
            List<EMMessage> emMessageList = MessageReceiveHelper.getInstance().loadMoreMsgFromDB((EMMessage) data.get(data.size() - 1), num);
            if (emMessageList != null && emMessageList.size() != 0) {
                // The batch is reversed before being appended, the same treatment loadChatData
                // gives the first page.
                Collections.reverse(emMessageList);
                addAll(emMessageList);
                notifyDataChange();
                closeLoading();
                // Passes the batch size so loadMoreData can decide whether to keep fetching.
                loadMoreData(emMessageList.size());
            } else {
                closeLoading();
                // A null or empty batch ends paging: the footer shows all loaded and no further
                // loadMore is started from here.
                baseListView.footView.onFootViewAll();
                notifyDataChange();
            }
        } else {
            closeLoading();
            baseListView.footView.onFootViewAll();
            notifyDataChange();
        }
    }


    /**
     * Finishes a page and, if it was short, fetches again at once. Example: with num 10, a batch
     * of 4 calls loadMore, which anchors on the new last row; this repeats until a batch of 10
     * arrives or an empty batch reaches loadMore's all-loaded branch.
     */
    private void loadMoreData(int codeNum) {
        baseListView.setOnExecuteScollSuccess();
        baseListView.footView.onFootPrepare(baseListView.isLoadComplete());
        notifyDataChange();
        closeLoading();
        if (codeNum < num) {
            loadMore();
        }
    }


    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    /**
     * Reloads from the start: pageNum goes back to 1 and up to num messages for username are read.
     * On a null or empty result the existing rows are left as they are and only the error view
     * with "暂无消息" is shown, with no click to retry.
     */
    public void loadChatData() {
        pageNum = 1;
        List<EMMessage> emMessageList = MessageReceiveHelper.getInstance().getMoreMessage(username, num);
        if (emMessageList == null || emMessageList.size() == 0) {
            showErrorLoadingByNoClick("暂无消息");
        } else {
            // clearAll runs only after a non-empty result, so a reload replaces the rows instead
            // of appending to them.
            clearAll();
            Collections.reverse(emMessageList);
            addAll(emMessageList);
            loadSuccess();
        }
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        // Removes the list's dividers and selector highlight and sets its background colour before
        // the first rows are added.
        baseListView.listView.setDividerHeight(0);
        baseListView.listView.setSelector(R.color.transparent);
        baseListView.listView.setBackgroundResource(R.color.main_color_tow);
        initData();
    }

    @Override
    protected void initData() {
        // showLoading comes before loadChatData so the loading state is visible while the first
        // page is read; the message listener is added before that first read.
        baseListView.listView.setOnItemLongClickListener(this);
        easemobWindow = new EasemobWindow(getContext());
        addMessageListener();
        showLoading();
        loadChatData();
    }


    /**
     * Handles a live message: it is shown only if its user name equals username and its bean
     * exists with a tag other than "getGold". All other messages are ignored here and are not
     * marked as read.
     */
    public void onMoneyMessageReceived(EMMessage emMessage) {
        if (emMessage.getUserName().equals(username)) {
            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
            if (chatCircuseeBean != null && !chatCircuseeBean.getTag().equals("getGold")) {
                // New messages go to the start of data, which is where the scroll below moves to.
                data.add(0, emMessage);
                // A message is marked as read only once it has been put into the list.
                MessageReceiveHelper.getInstance().markMessageAsRead(emMessage);
                notifyDataChange();
                // Scrolls to index 0 so the inserted row comes into view.
                baseListView.listView.smoothScrollToPosition(0);
            }
        }
    }


    /**
     * Binds one row by the bean's tag, the same tag that chose itemType, so each cast below
     * matches the holder built by getViewHolder. Rows are recycled, so every branch that shows or
     * hides a view also sets it back the other way.
     */
    @Override
    public void getItemData(int postion, BaseViewHolder baseViewHolder, int itemType) {
        EMMessage emMessage = (EMMessage) data.get(postion);
        ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
        if (chatCircuseeBean != null) {
            switch (chatCircuseeBean.getTag()) {
                case "getBalance":
                    ViewHolderOnLookerIn viewHolderOnLookerIn = (ViewHolderOnLookerIn) baseViewHolder;
                    viewHolderOnLookerIn.ly_root.setOnClickListener(new OnGoalClickListener(chatCircuseeBean.getData().getChallengeId()));
                    viewHolderOnLookerIn.text_title.setText(chatCircuseeBean.getData().getTitle());
                    viewHolderOnLookerIn.text_balance.setText(chatCircuseeBean.getData().getBalance() + "");
                    viewHolderOnLookerIn.text_in_money_content.setText(chatCircuseeBean.getData().getGetWhy());
                    viewHolderOnLookerIn.text_time.setText(chatCircuseeBean.getData().getDateTime());
                    // mark 1 shows the share button, which opens the split screen through
                    // OnFenqianClickListener, and hides the tips.
                    if (chatCircuseeBean.getData().getMark() == 1) {
                        viewHolderOnLookerIn.btn_chat.setVisibility(View.VISIBLE);
                        viewHolderOnLookerIn.text_in_money_tips.setVisibility(View.GONE);
                        viewHolderOnLookerIn.btn_chat.setText("分享喜悦");
                        viewHolderOnLookerIn.btn_chat.setBackgroundResource(R.drawable.bg_item_onlooker_onlooker);
                        viewHolderOnLookerIn.btn_chat.setOnClickListener(new OnFenqianClickListener(chatCircuseeBean));
                    } else {
                        // Otherwise the comfort button and tips show when there is no challenge
                        // user or its isSuccess is not 1; with isSuccess 1 both are hidden. A null
                        // challenge user still shows the button, and OnEaseChatClickListener then
                        // does nothing on click.
                        if (chatCircuseeBean.getData().getChallengeUser() == null || chatCircuseeBean.getData().getChallengeUser().getIsSuccess() != 1) {
                            viewHolderOnLookerIn.btn_chat.setVisibility(View.VISIBLE);
                            viewHolderOnLookerIn.btn_chat.setText("安慰Ta");
                            viewHolderOnLookerIn.text_in_money_tips.setVisibility(View.VISIBLE);
                            viewHolderOnLookerIn.btn_chat.setBackgroundResource(R.drawable.bg_item_onlooker_fail);
                            viewHolderOnLookerIn.btn_chat.setOnClickListener(new OnEaseChatClickListener(chatCircuseeBean));
                        } else {
                            viewHolderOnLookerIn.text_in_money_tips.setVisibility(View.GONE);
                            viewHolderOnLookerIn.btn_chat.setVisibility(View.GONE);
                        }
                    }
                    break;

                case "payBalance":
                    ViewHolderPayMoney viewHolderPayMoney = (ViewHolderPayMoney) baseViewHolder;
                    // The order listener keeps the whole bean and builds the balance record only
                    // when the row is clicked.
                    viewHolderPayMoney.ly_root.setOnClickListener(new OnOrderClickListener(chatCircuseeBean));
                    viewHolderPayMoney.text_title.setText(chatCircuseeBean.getData().getTitle());
                    viewHolderPayMoney.text_balance.setText(chatCircuseeBean.getData().getBalance() + "");
                    viewHolderPayMoney.text_one_content.setText(chatCircuseeBean.getData().getShopInfo());
                    viewHolderPayMoney.text_three_content.setText(chatCircuseeBean.getData().getPayType());
                    viewHolderPayMoney.text_two_content.setText(chatCircuseeBean.getData().getDateTime());
                    break;
                case "takeBalance":
                    ViewHolderTakeMoney viewHolderTakeMoney = (ViewHolderTakeMoney) baseViewHolder;
                    // Type 4 is sent to BalanceListActivity as balance_list_type; both take-money
                    // tags use it.
                    viewHolderTakeMoney.ly_root.setOnClickListener(new OnBalanceListClick(4));
                    viewHolderTakeMoney.text_title.setText(chatCircuseeBean.getData().getTitle());
                    viewHolderTakeMoney.text_balance.setText(chatCircuseeBean.getData().getBalance() + "");
                    viewHolderTakeMoney.text_one_content.setText(chatCircuseeBean.getData().getGetType());
                    viewHolderTakeMoney.text_two_content.setText(chatCircuseeBean.getData().getDateTime());
                    // The description is joined to the "备注：" prefix by string concatenation, so a
                    // null description would show as "备注：null".
                    viewHolderTakeMoney.text_tips.setText("备注：" + chatCircuseeBean.getData().getDesc());
                    break;
                case "getBalanceForTakeBalance":
                    ViewHolderTakeMoneyFail viewHolderTakeMoneyFail = (ViewHolderTakeMoneyFail) baseViewHolder;
                    viewHolderTakeMoneyFail.ly_root.setOnClickListener(new OnBalanceListClick(4));
                    viewHolderTakeMoneyFail.text_title.setText(chatCircuseeBean.getData().getTitle());
                    viewHolderTakeMoneyFail.text_balance.setText(chatCircuseeBean.getData().getBalance() + "");
                    viewHolderTakeMoneyFail.text_one_content.setText(chatCircuseeBean.getData().getGetWhy());
                    viewHolderTakeMoneyFail.text_two_content.setText(chatCircuseeBean.getData().getDateTime());
                    // tipsStatus 1 shows the re-bind note with a 15 dp bottom padding, converted
                    // to pixels by DisplayUtil.dip2px; any other value resets padding to 0 and
                    // hides the note, undoing a recycled row's earlier state.
                    if (chatCircuseeBean.getData().getTipsStatus() == 1) {
                        viewHolderTakeMoneyFail.ly_root.setPadding(0, 0, 0, DisplayUtil.dip2px(activity, 15));
                        viewHolderTakeMoneyFail.view_hour.setVisibility(View.VISIBLE);
                        viewHolderTakeMoneyFail.text_tips.setVisibility(View.VISIBLE);
                        StringBuilder stringBuilder = new StringBuilder("备注：");
                        stringBuilder.append("需要重新绑定微信，点击重新绑定微信");
                        viewHolderTakeMoneyFail.text_tips.setText(stringBuilder);
                    } else {
                        viewHolderTakeMoneyFail.ly_root.setPadding(0, 0, 0, 0);
                        viewHolderTakeMoneyFail.view_hour.setVisibility(View.GONE);
                        viewHolderTakeMoneyFail.text_tips.setVisibility(View.GONE);
                    }
                    break;
                case "lotteryGet":
                    ViewHolderOtteryGet viewHolderOtteryGet = (ViewHolderOtteryGet) baseViewHolder;
                    // Type 0 makes OnBalanceListClick start BalanceListActivity with an empty
                    // bundle, with no balance_list_type in it.
                    viewHolderOtteryGet.ly_root.setOnClickListener(new OnBalanceListClick(0));
                    viewHolderOtteryGet.text_title.setText(chatCircuseeBean.getData().getTitle());
                    viewHolderOtteryGet.text_balance.setText(chatCircuseeBean.getData().getBalance() + "");
                    viewHolderOtteryGet.text_one_content.setText(chatCircuseeBean.getData().getGetWhy());
                    viewHolderOtteryGet.text_two_content.setText(chatCircuseeBean.getData().getDateTime());
                    break;
                case "getBalanceFenQian":
                    ViewHolderGoalSuccess viewHolderGoalSuccess = (ViewHolderGoalSuccess) baseViewHolder;
                    // Rows with this tag and getBalance rows both open the goal page for the
                    // message's challenge id.
                    viewHolderGoalSuccess.ly_root.setOnClickListener(new OnGoalClickListener(chatCircuseeBean.getData().getChallengeId()));
                    viewHolderGoalSuccess.text_title.setText(chatCircuseeBean.getData().getTitle());
                    viewHolderGoalSuccess.text_balance.setText(chatCircuseeBean.getData().getBalance() + "");
                    viewHolderGoalSuccess.text_one_content.setText(chatCircuseeBean.getData().getGetWhy());
                    viewHolderGoalSuccess.text_two_content.setText(chatCircuseeBean.getData().getDateTime());
                    // Same tip handling as the getBalanceForTakeBalance branch, with the same
                    // padding and visibility reset.
                    if (chatCircuseeBean.getData().getTipsStatus() == 1) {
                        viewHolderGoalSuccess.ly_root.setPadding(0, 0, 0, DisplayUtil.dip2px(activity, 15));
                        viewHolderGoalSuccess.view_hour.setVisibility(View.VISIBLE);
                        viewHolderGoalSuccess.text_tips.setVisibility(View.VISIBLE);
                        StringBuilder stringBuilder = new StringBuilder("备注：");
                        stringBuilder.append("需要重新绑定微信，点击重新绑定微信");
                        viewHolderGoalSuccess.text_tips.setText(stringBuilder);
                    } else {
                        viewHolderGoalSuccess.ly_root.setPadding(0, 0, 0, 0);
                        viewHolderGoalSuccess.view_hour.setVisibility(View.GONE);
                        viewHolderGoalSuccess.text_tips.setVisibility(View.GONE);
                    }

                    break;
                case "rewardGetMoney":
                    ViewHolderHongbao viewHolderHongbao = (ViewHolderHongbao) baseViewHolder;
                    // Red-packet rows open HongbaoIndexActivity and carry no message data with
                    // them.
                    viewHolderHongbao.ly_root.setOnClickListener(new OnHongbaoClicklistener());
                    viewHolderHongbao.text_title.setText(chatCircuseeBean.getData().getTitle());
                    viewHolderHongbao.text_balance.setText(chatCircuseeBean.getData().getBalance() + "");
                    viewHolderHongbao.text_one_content.setText(chatCircuseeBean.getData().getGetWhy());
                    viewHolderHongbao.text_two_content.setText(chatCircuseeBean.getData().getDateTime());
                    break;
                default:
                    // Any tag not listed falls here; getItemViewType gave it -1, so the holder is
                    // ViewHolderDefault and this cast holds. Only its root is hidden.
                    ViewHolderDefault viewHolderDefault = (ViewHolderDefault) baseViewHolder;
                    viewHolderDefault.ly_root.setVisibility(View.GONE);
                    break;
            }
        } else {
            // A message for which no bean could be built gets its whole item view hidden.
            baseViewHolder.getItemView().setVisibility(View.GONE);
        }
    }

    /**
     * Holder for payBalance rows; each findViewById result is cast to the declared class, so the
     * layout's views must be of those classes.
     */
    private class ViewHolderPayMoney extends BaseViewHolder {
        private LinearLayout ly_root;
        private TextView text_title;
        private TextView text_balance;
        private TextView text_one_content;
        private TextView text_two_content;
        private TextView text_three_content;
        private LinearLayout ly_other;

        private ViewHolderPayMoney(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_balance = (TextView) view.findViewById(R.id.text_balance);
            text_one_content = (TextView) view.findViewById(R.id.text_one_content);
            text_two_content = (TextView) view.findViewById(R.id.text_two_content);
            text_three_content = (TextView) view.findViewById(R.id.text_three_content);
            ly_other = (LinearLayout) view.findViewById(R.id.ly_other);
        }
    }

    //提现成功
    private class ViewHolderTakeMoney extends BaseViewHolder {
        private LinearLayout ly_root;
        private TextView text_title;
        private TextView text_balance;
        private TextView text_one_content;
        private TextView text_two_content;
        /**
         * Looked up as an EditText, so the layout must declare text_tips as an EditText or a
         * subclass.
         */
        private EditText text_tips;

        private ViewHolderTakeMoney(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_balance = (TextView) view.findViewById(R.id.text_balance);
            text_one_content = (TextView) view.findViewById(R.id.text_one_content);
            text_two_content = (TextView) view.findViewById(R.id.text_two_content);
            text_tips = (EditText) view.findViewById(R.id.text_tips);
        }
    }

    /**
     * Holder for getBalanceForTakeBalance rows; view_hour and text_tips are toggled together with
     * the root padding in getItemData.
     */
    private class ViewHolderTakeMoneyFail extends BaseViewHolder {
        private LinearLayout ly_root;
        private TextView text_title;
        private TextView text_balance;
        private TextView text_one_content;
        private TextView text_two_content;
        private EditText text_tips;
        private View view_hour;

        private ViewHolderTakeMoneyFail(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_balance = (TextView) view.findViewById(R.id.text_balance);
            text_one_content = (TextView) view.findViewById(R.id.text_one_content);
            text_two_content = (TextView) view.findViewById(R.id.text_two_content);
            text_tips = (EditText) view.findViewById(R.id.text_tips);
            view_hour = view.findViewById(R.id.view_hour);
        }
    }

    /**
     * Holder for lotteryGet rows.
     */
    private class ViewHolderOtteryGet extends BaseViewHolder {
        private LinearLayout ly_root;
        private TextView text_title;
        private TextView text_balance;
        private TextView text_one_content;
        private TextView text_two_content;

        private ViewHolderOtteryGet(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_balance = (TextView) view.findViewById(R.id.text_balance);
            text_one_content = (TextView) view.findViewById(R.id.text_one_content);
            text_two_content = (TextView) view.findViewById(R.id.text_two_content);
        }
    }

    /**
     * Holder for getBalance rows; btn_chat and text_in_money_tips are shown or hidden by
     * getItemData according to mark and the challenge user.
     */
    private class ViewHolderOnLookerIn extends BaseViewHolder {
        private LinearLayout ly_root;
        private TextView text_title;
        private TextView text_balance;
        private EditText text_in_money_content;
        private EditText text_in_money_tips;
        private TextView text_time;
        private TextView btn_chat;

        private ViewHolderOnLookerIn(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_balance = (TextView) view.findViewById(R.id.text_balance);
            text_in_money_content = (EditText) view.findViewById(R.id.text_in_money_content);
            text_in_money_tips = (EditText) view.findViewById(R.id.text_in_money_tips);
            text_time = (TextView) view.findViewById(R.id.text_time);
            btn_chat = (TextView) view.findViewById(R.id.btn_chat);
        }
    }

    //分钱成功
    private class ViewHolderGoalSuccess extends BaseViewHolder {
        private LinearLayout ly_root;
        private TextView text_title;
        private TextView text_balance;
        private TextView text_one_content;
        private TextView text_two_content;
        private EditText text_tips;
        /**
         * Toggled by getItemData together with text_tips and the root's bottom padding when
         * tipsStatus is 1.
         */
        private View view_hour;

        private ViewHolderGoalSuccess(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_balance = (TextView) view.findViewById(R.id.text_balance);
            text_one_content = (TextView) view.findViewById(R.id.text_one_content);
            text_two_content = (TextView) view.findViewById(R.id.text_two_content);
            text_tips = (EditText) view.findViewById(R.id.text_tips);
            view_hour = view.findViewById(R.id.view_hour);
        }
    }

    //红包
    private class ViewHolderHongbao extends BaseViewHolder {
        /**
         * Holder for rewardGetMoney rows.
         */
        private LinearLayout ly_root;
        private TextView text_title;
        private TextView text_balance;
        private TextView text_one_content;
        private TextView text_two_content;

        private ViewHolderHongbao(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_balance = (TextView) view.findViewById(R.id.text_balance);
            text_one_content = (TextView) view.findViewById(R.id.text_one_content);
            text_two_content = (TextView) view.findViewById(R.id.text_two_content);
        }
    }


    /**
     * Holder for type -1 rows; only the root is looked up, and getItemData hides it.
     */
    private class ViewHolderDefault extends BaseViewHolder {
        private LinearLayout ly_root;

        private ViewHolderDefault(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {
            ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
        }
    }


    //跳到对应的余额详情
    private class OnOrderClickListener extends NoDoubleClickListener {
        private ChatCircuseeBean chatCircuseeBean;

        private OnOrderClickListener(ChatCircuseeBean chatCircuseeBean) {
            this.chatCircuseeBean = chatCircuseeBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // Builds a BalanceInfoBean from the message's time, pay number, shop info and amount,
            // and passes it as the Parcelable under "balanceInfoBean".
            Bundle bundle = new Bundle();
            BalanceInfoBean balanceInfoBean = new BalanceInfoBean();
            balanceInfoBean.setCreateTime(chatCircuseeBean.getData().getDateTime());
            balanceInfoBean.setBusinessNo(chatCircuseeBean.getData().getPayNo());
            balanceInfoBean.setRecordDesc(chatCircuseeBean.getData().getShopInfo());
            balanceInfoBean.setRecordMoney(chatCircuseeBean.getData().getBalance());
            bundle.putParcelable("balanceInfoBean", balanceInfoBean);
            startActivity(BalanceContentActivity.class, bundle);
        }
    }

    private class OnBalanceListClick extends NoDoubleClickListener {
        private int type;

        private OnBalanceListClick(int type) {
            this.type = type;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            // Zero means no filter: nothing is put in the bundle, so BalanceListActivity gets an
            // empty one.
            if (type != 0) {
                bundle.putInt("balance_list_type", type);
            }
            startActivity(BalanceListActivity.class, bundle);
        }
    }

    private class OnGoalClickListener extends NoDoubleClickListener {
        private int id;

        private OnGoalClickListener(int id) {
            this.id = id;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // Passes the challenge id through the shared GoalContentSession under "challengeId"
            // instead of an Intent extra; it is put before the activity starts, so it is already
            // there when the screen opens.
            GoalContentSession.getSession().put("challengeId", id);
            startActivity(GoalOtherContentActivity.class);
        }
    }

    private class OnFenqianClickListener extends NoDoubleClickListener {

        private ChatCircuseeBean chatCircuseeBean;

        private OnFenqianClickListener(ChatCircuseeBean chatCircuseeBean) {
            this.chatCircuseeBean = chatCircuseeBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // mark is checked again here, so the click does nothing unless mark is 1, the only
            // case in which getItemData attaches this listener.
            if (chatCircuseeBean.getData().getMark() == 1) {
                ChangeChallengeBean changeChallengeBean = new ChangeChallengeBean();
                Bundle bundle = new Bundle();
                changeChallengeBean.setChallengeId(chatCircuseeBean.getData().getChallengeId());
                bundle.putParcelable("changeChallengeBean", changeChallengeBean);
                // Started for a result with fenqian_code so that onActivityResult can show the
                // success toast when the split screen returns RESULT_OK.
                startActivityForResult(GoalFenqianActivity.class, bundle, fenqian_code);
            }
        }

    }

    private class OnHongbaoClicklistener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // Opens the red-packet page without any extras.
            startActivity(HongbaoIndexActivity.class);
        }
    }


    private class OnEaseChatClickListener extends NoDoubleClickListener {

        private ChatCircuseeBean chatCircuseeBean;

        private OnEaseChatClickListener(ChatCircuseeBean chatCircuseeBean) {
            this.chatCircuseeBean = chatCircuseeBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // Returns without action when there is no challenge user, a case in which getItemData
            // still shows the comfort button.
            if (chatCircuseeBean.getData().getChallengeUser() == null) {
                return;
            }
            // Copies id, chat user name, nickname and avatar into a new UserInfoBeanNew and puts
            // it in MessageSession under "UserInfoBean" before starting EaseChatActivity with no
            // extras.
            UserInfoBeanNew userInfoBean = new UserInfoBeanNew();
            userInfoBean.setUserId(chatCircuseeBean.getData().getChallengeUser().getUserId());
            userInfoBean.setHxUserName(chatCircuseeBean.getData().getChallengeUser().getHxUserName());
            userInfoBean.setUserNick(chatCircuseeBean.getData().getChallengeUser().getUserNick());
            userInfoBean.setUserAvatar(chatCircuseeBean.getData().getChallengeUser().getUserAvatar());
            MessageSession.getSession().put("UserInfoBean", userInfoBean);
            startActivity(EaseChatActivity.class);
        }
    }


    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Returning true consumes the long press, so the list does not also deliver a normal item
     * click for it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        EMMessage emMessage = (EMMessage) data.get(position);
        easemobWindow.showAtLocation(view, emMessage, baseListAdapter);
        return true;
    }


    /**
     * Here data is the returned Intent, which shadows the list field of the same name; only the
     * result and request codes are used. A cancelled split, or any other request code, shows
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == fenqian_code) {
                ToastUtils.INSTANCE.showSuccessToast(getContext(), "分钱成功");
            }
        }
    }
}
