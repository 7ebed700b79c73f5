/*
 * Shows the gold-coin notices of one chat conversation, read from the local message store through
 * MessageReceiveHelper in pages of num messages. initView calls initData, which wires the
 * long-click popup, adds the message listener and loads the first page through loadChatData.
 * loadMore then pages older messages, anchored on the last element of data. Each fetched page is
 * reversed before it is appended, and a live gold message is inserted at index 0. getItemData
 * parses each message into a ChatCircuseeBean and draws only those tagged getGold, hiding every
 * other row.
 */
package com.sybevik.jhqd.view.fragment.message;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.helper.MessageReceiveHelper;
import com.easemob.utils.DisplayUtil;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.easemob.window.EasemobWindow;
import com.sybevik.jhqd.presenter.message.MessagePresenter;
import com.sybevik.jhqd.view.activity.gold.GoldIndexActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

import java.util.Collections;
import java.util.List;

public class MessageUserGoldFragment extends BaseListFragment<MessagePresenter> implements IMessageView, AdapterView.OnItemLongClickListener {
    private EasemobWindow easemobWindow;

    /**
     * Page size for both stored-message calls, and the threshold below which loadMoreData asks for
     * another page.
     */
    private int num = 10;

    /**
     * Conversation whose messages are loaded and whose incoming messages are accepted; set it
     * before the view is initialized, because the first load reads it.
     */
    private String username = "system_balance";

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public BaseViewHolder getViewHolder(View convertView, int position, int itemViewType) {
        return new GoldViewHolder(convertView);
    }

    @Override
    public int getItemView(int position, int itemViewType) {
        return R.layout.item_notice_gold;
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
        pageNum++;
        // Older messages are fetched relative to the last loaded message, so with nothing loaded
        // there is no anchor and the footer is simply marked complete.
        if (data.size() > 0) {
            List<EMMessage> list = MessageReceiveHelper.getInstance().loadMoreMsgFromDB((EMMessage) data.get(data.size() - 1), num);
            if (list == null || list.size() == 0) {
                closeLoading();
                baseListView.footView.onFootViewAll();
                notifyDataChange();
            } else {
                // Reversed the same way as the first page, so the appended block keeps the list's
                // order.
                Collections.reverse(list);
                addAll(list);
                notifyDataChange();
                closeLoading();
                loadMoreData(list.size());
            }
        } else {
            closeLoading();
            baseListView.footView.onFootViewAll();
            notifyDataChange();
        }
    }

    private void loadMoreData(int number){
        baseListView.setOnExecuteScollSuccess();
        baseListView.footView.onFootPrepare(baseListView.isLoadComplete());
        notifyDataChange();
        closeLoading();
        // A short page triggers another loadMore at once. For example, if 7 of 10 are returned it
        // fetches again, and paging stops once a call returns a full 10 or nothing.
        if (number< num) {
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

    @Override
    protected void initView(View view) {
        super.initView(view);
        baseListView.listView.setDividerHeight(0);
        baseListView.listView.setSelector(R.color.transparent);
        baseListView.listView.setBackgroundResource(R.color.main_color_tow);
        // initData needs baseListView, so it runs only after super.initView has built it.
        initData();
    }

    /**
     * 重载数据
     */
    public void loadChatData() {
        pageNum = 1;
        List<EMMessage> list = MessageReceiveHelper.getInstance().getMoreMessage(username, num);
        if (list == null || list.size() == 0) {
            // On an empty result the rows already in data are kept, and only the empty-message
            // state is shown.
            showErrorLoadingByNoClick("暂无消息");
        } else {
            clearAll();
            Collections.reverse(list);
            addAll(list);
            loadSuccess();
        }
    }

    @Override
    protected void initData() {
        baseListView.listView.setOnItemLongClickListener(this);
        easemobWindow = new EasemobWindow(getContext());
        addMessageListener();
        // The loading state shown here is closed by loadSuccess or replaced by the empty message
        // in loadChatData.
        showLoading();
        loadChatData();
    }

    /**
     * 收到新消息
     * @param message 消息
     */
    public void onGoldMessageReceived(EMMessage message) {
        if(message.getUserName().equals(username)){
            //收到新消息，判断是否为金币消息
            ChatCircuseeBean bean = EaseReceiveHelper.getInstance().getChatCircuseeBean(message);
            if(bean !=null){
                // Messages from this conversation with any other tag, or that do not parse into a
                // bean, are not added to the list.
                if (bean.getTag().equals("getGold")) {
                    // The new message is added to the start of data, where the newest rows are,
                    // and the list scrolls there.
                    data.add(0, message);
                    MessageReceiveHelper.getInstance().markMessageAsRead(message);
                    notifyDataChange();
                    baseListView.listView.smoothScrollToPosition(0);
                }
            }
        }
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        EMMessage message = (EMMessage) data.get(position);
        ChatCircuseeBean bean = EaseReceiveHelper.getInstance().getChatCircuseeBean(message);
        GoldViewHolder viewHolder = (GoldViewHolder) baseViewHolder;
        // Messages that are not gold notices stay in data and keep a position, but their row is
        // hidden.
        if(bean!=null && bean.getTag().equals("getGold")) {
            //金币消息
            viewHolder.ly_root.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.ly_root.getLayoutParams();
            // The row at the last index gets an 80dp bottom margin and all others get 10dp; the
            // margin is set on every bind so a reused row never keeps the other value.
            if(position == data.size()-1){
                //最新消息
                linearParams.bottomMargin = DisplayUtil.dip2px(getContext(), 80);
            } else {
                linearParams.bottomMargin = DisplayUtil.dip2px(getContext(), 10);
            }

            viewHolder.ly_root.setOnClickListener(new OnBtnGoldClickListener(bean));
            // Type 0 is income; any other value is shown as expense.
            if (bean.getData().getType() == 0) {
                //'0表示收入，1表示支出',
                viewHolder.text_plus.setText("+");
                viewHolder.text_title.setText("金币收入");
            } else {
                //'0表示收入，1表示支出',
                viewHolder.text_plus.setText("- ");
                viewHolder.text_title.setText("金币支出");
            }

            // The cast to int drops any fraction, so a balance of 12.9 shows as 12.
            viewHolder.text_balance.setText((int) bean.getData().getBalance() + "");
            viewHolder.text_one_content.setText(bean.getData().getGetWhy());
            viewHolder.text_two_content.setText(bean.getData().getDate());

            viewHolder.text_bottom_content.setText("金币可用于抽888元红包、兑换VIP会员……");
            // setFlags replaces the whole flag set with underline only, which is why anti-aliasing
            // is switched back on right after.
            viewHolder.text_bottom_other.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
            viewHolder.text_bottom_other.getPaint().setAntiAlias(true);
            viewHolder.text_bottom_other.setOnClickListener(new OnBtnGoldHelpClickListener());

        }  else {
            viewHolder.ly_root.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        EMMessage message = (EMMessage) data.get(position);
        easemobWindow.showAtLocation(view, message, baseListAdapter);
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }

    private class GoldViewHolder extends BaseViewHolder {

        private LinearLayout ly_root;
        private TextView text_plus;
        private TextView text_balance;
        private TextView text_title;
        private TextView text_one_content;
        private TextView text_two_content;
        private TextView text_bottom_content;
        private TextView text_bottom_other;

        private GoldViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void initItemView(View rootView) {
            ly_root = (LinearLayout) rootView.findViewById(R.id.ly_root);
            text_plus = (TextView) rootView.findViewById(R.id.text_plus);
            text_title = (TextView) rootView.findViewById(R.id.text_title);
            text_balance = (TextView) rootView.findViewById(R.id.text_balance);
            text_one_content = (TextView) rootView.findViewById(R.id.text_one_content);
            text_two_content = (TextView) rootView.findViewById(R.id.text_two_content);
            text_bottom_content = (TextView) rootView.findViewById(R.id.text_bottom_content);
            text_bottom_other = (TextView) rootView.findViewById(R.id.text_bottom_other);
        }
    }

    /**
     * Opens the gold index screen when a gold row is tapped.
     */
    private class OnBtnGoldClickListener extends NoDoubleClickListener {

        ChatCircuseeBean chatCircuseeBean;
        OnBtnGoldClickListener(ChatCircuseeBean chatCircuseeBean){
            this.chatCircuseeBean = chatCircuseeBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            startActivity(GoldIndexActivity.class);
        }
    }

    private class OnBtnGoldHelpClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            // The help page address is built from the api.base.url system property, falling back
            // to a built-in base when the property is unset, and is passed under the defaultUrl
            // key.
            bundle.putString("defaultUrl", System.getProperty("api.base.url", "https://apis.example/") + "v1/information/selectInformationInfo?infoId=888");
            startActivity(DefaultUrlActivity.class,bundle);
        }
    }
}
