/*
 * Shows a user's like notifications as a list, newest first, built from chat messages held by
 * MessageReceiveHelper. loadChatData asks for num messages for the conversation in username,
 * loadMore and loadMoreData fetch older batches keyed on the last row, and onZanMessageReceived
 * pushes live messages onto the top. getItemData renders only rows sent by system_mytarget with
 * tag getZan or replyGetZan, parsed through EaseReceiveHelper, and collapses all others.
 * new_message_num and readMsgIds together decide the unread highlight. A row click clears the
 * highlight and opens the challenge or sign page, and a long click opens the EasemobWindow popup.
 */
package com.sybevik.jhqd.view.fragment.message;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 回复点赞
 */

public class MessageUserZanFragment extends BaseListFragment<MessagePresenter> implements IMessageView,AdapterView.OnItemLongClickListener {

    /**
     * Created in initData; onItemLongClick uses it directly, so long clicks rely on initData
     * having run.
     */
    private EasemobWindow easemobWindow;
    /**
     * Batch size for both the first load and each load-more; loadMoreData also compares a returned
     * batch against it to decide whether to fetch again.
     */
    private int num = 30;
    /**
     * Rows whose position is below this count get the unread background, e.g. 3 highlights rows
     * 0–2, except rows whose id is in readMsgIds, which a click on a system row adds to.
     */
    private int new_message_num;
    /**
     * Ids of system rows clicked in this fragment instance; kept only in memory, so a new instance
     * highlights them again.
     */
    private final Set<String> readMsgIds = new HashSet<>();

    public void setNew_message_num(int new_message_num) {
        this.new_message_num = new_message_num;
    }

    /**
     * Conversation name passed to getMoreMessage; it must be set before initView, because initView
     * triggers the first load.
     */
    private String username;

    public void setUserName(String username) {
        this.username = username;
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    public BaseViewHolder getViewHolder(View views, int postion, int itemType) {
        return new ViewHolder(views);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_notice_no_border;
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
        // pageNum is advanced, but the query below is keyed on the last row and num, not on
        // pageNum.
        pageNum++;
        if(data.size()>0) {
            List<EMMessage> emMessageList = MessageReceiveHelper.getInstance().loadMoreMsgFromDB((EMMessage) data.get(data.size() - 1), num);
            // An empty or null batch ends paging: the footer switches to its all-loaded state, and
            // any recursion started by loadMoreData stops here.
            if (emMessageList == null || emMessageList.size() == 0) {
                closeLoading();
                baseListView.footView.onFootViewAll();
                notifyDataChange();
                return;
            }
            // Flips the helper's order so the batch runs the same way as the rows already shown,
            // where index 0 holds the newest.
            Collections.reverse(emMessageList);
            addAll(emMessageList);
            notifyDataChange();
            closeLoading();
            loadMoreData(emMessageList.size());
        }else{
            closeLoading();
            baseListView.footView.onFootViewAll();
            notifyDataChange();
        }
    }
    /**
     * Resets the footer after a batch and, when the batch came back short, fetches again at once.
     * Example with num 30: a batch of 12 calls loadMore, which repeats until a batch is empty and
     * the footer shows all-loaded; a full batch of 30 stops here.
     */
    private void loadMoreData(int lengthRecord) {
        baseListView.setOnExecuteScollSuccess();
        baseListView.footView.onFootPrepare(baseListView.isLoadComplete());
        notifyDataChange();
        closeLoading();
        if (lengthRecord < num)
            loadMore();
    }
    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        baseListView.listView.setDividerHeight(0);
        // initData is called here, after the super call, because it uses baseListView.
        initData();
    }
    @Override
    protected void initData() {
        baseListView.listView.setOnItemLongClickListener(this);
        // The popup is built once against the hosting activity and reused for every long click.
        easemobWindow = new EasemobWindow(activity);
        showLoading();
        // The helper returns its list directly, so the first rows are in data before initData
        // returns.
        loadChatData();
    }

    // 接收到 点赞消息
    public void onZanMessageReceived(EMMessage emMessage) {
        // Newest messages go to the top and are marked read on arrival; new_message_num grows by
        // one while rows are highlighted, as they all move down one place.
        data.add(0, emMessage);
        if (new_message_num > 0) new_message_num++;
        // The message is marked read through the helper as soon as it is inserted here.
        MessageReceiveHelper.getInstance().markMessageAsRead(emMessage);
        notifyDataChange();
    }
    public void loadChatData() {
        // Existing rows are cleared first; on an empty result only the placeholder is shown.
        pageNum = 1;
        List<EMMessage> emMessageList = MessageReceiveHelper.getInstance().getMoreMessage(username,num);
        // Clearing happens after the fetch, so the old rows stay in data until the new batch is in
        // hand.
        clearAll();
        if(emMessageList==null || emMessageList.size()==0){
            notifyDataChange();
            showErrorLoadingByNoClick("暂无消息");
            return;
        }
        Collections.reverse(emMessageList);
        addAll(emMessageList);
        loadSuccess();
    }


    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        EMMessage emMessage = (EMMessage) data.get(position);
        // A null result collapses the row with GONE instead of binding partial data.
        ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        if(chatCircuseeBean==null){
            viewHolder.ly_root.setVisibility(View.GONE);
            return;
        }
        // Rows are recycled, so every branch below sets visibility and background explicitly; a
        // view hidden for one message would otherwise stay hidden for the next.
        viewHolder.text_name_one.setVisibility(View.VISIBLE);
        // The position test alone would re-highlight a clicked row on its next bind, which is why
        // readMsgIds is checked as well.
        if(position<new_message_num && !readMsgIds.contains(emMessage.getMsgId())){
            viewHolder.ly_root.setBackgroundResource(R.drawable.bg_circusee_item_click);
        }else{
            viewHolder.ly_root.setBackgroundResource(R.drawable.bg_onlooker_item_click_two);
        }

        // tag: getZan 挑战点赞消息    replyGetZan 回复点赞消息
        if(emMessage.getUserName().equals("system_mytarget")&&(chatCircuseeBean.getTag().equals("getZan")||chatCircuseeBean.getTag().equals("replyGetZan"))){
            viewHolder.ly_root.setVisibility(View.VISIBLE);
            viewHolder.img_user_icon.setOnClickListener(new OnItemRootClick(1,chatCircuseeBean.getData().getZanUserId()));
            GlideUtils.showCircleImage(viewHolder.img_user_icon,chatCircuseeBean.getData().getZanUserAvatar());
            // Example: nick "Ann" and description "liked your sign" give "Ann liked your sign"
            // with a clickable span over characters 0 to 3; an empty nick leaves only the
            // description and no span.
            String content = "";
            if(TextUtils.isEmpty(chatCircuseeBean.getData().getZanUserNick())){
                content = chatCircuseeBean.getData().getZanDesc();
            }else {
                content = chatCircuseeBean.getData().getZanUserNick() + " " + chatCircuseeBean.getData().getZanDesc();
            }
            SpannableString spannableString = new SpannableString(content);
            if(!TextUtils.isEmpty(chatCircuseeBean.getData().getZanUserNick())) {
                // The nick span opens the liker's user page through OnItemRootClick type 1, the
                // same target as the avatar.
                spannableString.setSpan(new Clickable(new OnItemRootClick(1, chatCircuseeBean.getData().getZanUserId()), getResources().getColor(R.color.main_color)), 0, chatCircuseeBean.getData().getZanUserNick().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod is needed for the ClickableSpan to receive touches; without it
            // the nick is colored but does nothing.
            viewHolder.text_title.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.text_title.setText(spannableString);
            // getZan rows show the sign text and replyGetZan rows the reply text; the tag was
            // already limited to these two by the check above.
            switch (chatCircuseeBean.getTag()){
                case "getZan":
                    viewHolder.text_name_one.setText(chatCircuseeBean.getData().getSignContent());
                    break;
                case "replyGetZan":
                    viewHolder.text_name_one.setText(chatCircuseeBean.getData().getReplyContent());
                    break;
            }
            viewHolder.text_name_two.setText(chatCircuseeBean.getData().getDateTime());
        }else{
            viewHolder.ly_root.setVisibility(View.GONE);
        }


    }




    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        EMMessage emMessage = (EMMessage) data.get(position);
        if(emMessage.getUserName().equals("system_mytarget")){
            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
            // Recorded before navigating so the highlight stays off when the row is bound again
            // after returning.
            readMsgIds.add(emMessage.getMsgId());
            // Repaints the clicked row at once through the holder kept in the view's tag, so no
            // full refresh is needed.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.ly_root.setBackgroundResource(R.drawable.bg_onlooker_item_click_two);
            Bundle bundle;
            if(chatCircuseeBean!=null){
                switch (chatCircuseeBean.getTag()){
                    case "getZan":
                        // A missing sign text or the fixed text 休假中 sends the user to the
                        // challenge page, with challengeId handed over through GoalContentSession
                        // rather than the intent; any other text opens that sign by sign_id.
                        if(TextUtils.isEmpty(chatCircuseeBean.getData().getSignContent())||"休假中".equals(chatCircuseeBean.getData().getSignContent())){
                            GoalContentSession.getSession().put("challengeId",chatCircuseeBean.getData().getChallengeId());
                            startActivity(GoalOtherContentActivity.class);
                        }else {
                            bundle = new Bundle();
                            bundle.putInt("sign_id", chatCircuseeBean.getData().getSignId());
                            startActivity(SignViewPagerActivity.class, bundle);
                        }
                        break;
                    case "replyGetZan":
                        // Passes isComment 1 and replyId along with sign_id, so the sign page
                        // receives which reply the notification is about.
                        bundle = new Bundle();
                        bundle.putInt("isComment", 1);
                        bundle.putInt("sign_id",chatCircuseeBean.getData().getSignId());
                        bundle.putInt("replyId",chatCircuseeBean.getData().getReplyId());
                        startActivity(SignViewPagerActivity.class, bundle);
                        break;
                }
            }

        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so the normal item click does not also fire for
        // the same touch.
        EMMessage emMessage = (EMMessage) data.get(position);
        easemobWindow.showAtLocation(view, emMessage,baseListAdapter);
        return true;
    }


    /**
     * Caches the row widgets looked up by id in initItemView so each bind reuses them.
     */
    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ly_root;

        private ImageView img_user_icon;
        private TextView text_title;

        private TextView text_name_one,text_content_one;
        private TextView text_name_two,text_content_two;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ly_root = (LinearLayout)itemView.findViewById(com.sybevik.jhqd.R.id.ly_root);
            img_user_icon = (ImageView)itemView.findViewById(com.sybevik.jhqd.R.id.img_user_icon);

            text_title = (TextView)itemView.findViewById(com.sybevik.jhqd.R.id.text_title);
            text_name_one = (TextView)itemView.findViewById(com.sybevik.jhqd.R.id.text_name_one);
            text_content_one = (TextView)itemView.findViewById(com.sybevik.jhqd.R.id.text_content_one);
            text_name_two = (TextView)itemView.findViewById(com.sybevik.jhqd.R.id.text_name_two);
            text_content_two = (TextView)itemView.findViewById(com.sybevik.jhqd.R.id.text_content_two);
        }
    }

    /**
     * Click target built per bind: type 1 opens a user page with id as userId, type 2 opens a sign
     * page with id as sign_id and isComment 1, and other types do nothing.
     */
    private class OnItemRootClick extends NoDoubleClickListener {
        int id,type;
        OnItemRootClick(int type,int id){
            this.id = id;
            this.type = type;
        }
        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            switch (type){
                case 1:
                    bundle.putInt("userId",id);
                    MessageUserZanFragment.this.startActivity(OthersContentActivity.class,bundle);
                    break;
                case 2:
                    bundle.putInt("sign_id",id);
                    bundle.putInt("isComment",1);
                    MessageUserZanFragment.this.startActivity(SignViewPagerActivity.class,bundle);
                    break;
            }
        }
    }

    /**
     * Span that forwards clicks to a listener and draws its text in the given color without the
     * default link underline; super.updateDrawState runs first so these two settings override it.
     */
    private class Clickable extends ClickableSpan {
        private int color;
        private View.OnClickListener mListener;
        Clickable(View.OnClickListener listener,int color) {
            mListener = listener;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }
}
