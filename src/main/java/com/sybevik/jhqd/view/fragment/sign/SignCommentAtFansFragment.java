/*
 * Shows the current user's fans as a paged list, lets the user follow a fan from the row's button,
 * and returns one picked fan to the calling activity. refresh and loadMore set pageNum and send
 * the fans request, and on success page 1 clears the list before the page is appended. A follow
 * tap records the row position in attentionMap and sends the follow request; its success marks
 * that row followed and redraws it. A row click rejects fans already in the atUserList argument
 * and otherwise finishes with RESULT_OK and a one-element atUserList extra.
 */
package com.sybevik.jhqd.view.fragment.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserContactsPresenter;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.user.IUserContactsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignCommentAtFansFragment extends BaseListFragment<UserContactsPresenter> implements IUserContactsView {

    /**
     * Rows with a follow request in flight, keyed by list position; the success handler finds the
     * entry by user id, updates data at that key and removes the entry.
     */
    private Map<Integer, UserInfoBeanNew> attentionMap = new HashMap<>();

    private LoadingDialog loadingDialog;

    /**
     * Mentioned users from the "atUserList" argument, used only for the duplicate check on click.
     */
    private ArrayList<UserInfoBeanNew> atUserList = new ArrayList<>();

    @Override
    protected UserContactsPresenter initPresenter() {
        return new UserContactsPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.layout_default_no_title_list_view;
    }

    @Override
    public int getItemView(int postion, int itemType) {
        return R.layout.item_attention;
    }

    @Override
    protected void refresh() {
        // Page numbering starts at 1, and the success handler clears the list only when pageNum is
        // 1.
        pageNum = 1;
        selectFansOperation();
    }

    @Override
    public void loadMore() {
        // Incremented before the request; onRequestFinal steps it back on failure so that the same
        // page is asked for again next time.
        pageNum++;
        selectFansOperation();
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int postion, int itemType) {
        return new ViewHolder(view);
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        loadingDialog = new LoadingDialog(activity);
        baseListView.listView.setDividerHeight(0);
        atUserList = (ArrayList<UserInfoBeanNew>) getParcelableList("atUserList");
    }

    @Override
    protected void initData() {
        showLoading();
        selectFansOperation();
    }

    private void selectFansOperation() {
        Map<String, Object> params = SignUtils.getParametersToken();
        // pageNum is read when the request is built, so refresh and loadMore set it first.
        params.put("pageNum", pageNum);
        RequestAction.selectFollowedMeUsers.setParams(params);
        sendRequest(RequestAction.selectFollowedMeUsers);
    }

    @Override
    public void getItemData(int poistion, final BaseViewHolder baseViewHolder, int itemType) {
        UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get(poistion);
        ViewHolder holder = (ViewHolder)baseViewHolder;

        /**
         * 是否显示标头
         */
        holder.text_attention_title.setVisibility(View.GONE);


        UserInfoUtils.showUserItem(userInfoBeanNew, holder.text_attention_name, holder.text_attention_sign, holder.text_nick);

        // VIP rows show the badge and a VIP name colour; the else branch resets both, since a row
        // view may be reused for a non-VIP user.
        if(VipUtils.isVip(userInfoBeanNew.getVipExpireTime())){
            holder.ly_vip.setVisibility(View.VISIBLE);
            holder.text_attention_name.setTextColor(ContextCompat.getColor(getContext(), R.color.user_vip_color));
        }else{
            holder.ly_vip.setVisibility(View.GONE);
            holder.text_attention_name.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }
        holder.text_attention_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(activity, userInfoBeanNew.getUserSex()),null);

        GlideUtils.showCircleImage(holder.img_attention_icon, userInfoBeanNew.getUserAvatar());

        // The user's own row gets a blank, transparent button with no listener.
        if(userInfoBeanNew.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()){
            holder.text_attention_more.setBackgroundResource(R.color.transparent);
            holder.text_attention_more.setText("");
            holder.text_attention_more.setTextColor(getResources().getColor(R.color.text_gray));
            holder.text_attention_more.setOnClickListener(null);
        }else{
            // Only isFollowed 0 gets a clickable follow button (isFollow 0). Any other value shows
            // the followed label and clears the listener, so a reused view keeps no old handler.
            if(userInfoBeanNew.getIsFollowed() == 0){
                holder.text_attention_more.setBackgroundResource(R.drawable.bg_fans_click);
                holder.text_attention_more.setTextColor(getResources().getColor(R.color.white));
                holder.text_attention_more.setText("关注");
                holder.text_attention_more.setOnClickListener(new OnAttentionClicks(poistion, userInfoBeanNew, 0));
            }else{
                holder.text_attention_more.setBackgroundResource(R.color.transparent);
                holder.text_attention_more.setText("已关注");
                holder.text_attention_more.setTextColor(getResources().getColor(R.color.text_gray));
                holder.text_attention_more.setOnClickListener(null);
            }
        }


    }

    /**
     * Holds the views of the item_attention layout, looked up once in initItemView.
     */
    private class ViewHolder extends BaseViewHolder{
        private TextView text_attention_title;
        private ImageView img_attention_icon;
        private LinearLayout ly_vip;
        private TextView text_attention_name;
        private TextView text_attention_sign;
        private TextView text_attention_more;
        private TextView text_nick;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            text_attention_title = (TextView) view.findViewById(R.id.text_attention_title);
            img_attention_icon = (ImageView) view.findViewById(R.id.img_attention_icon);
            ly_vip = (LinearLayout) view.findViewById(R.id.ly_vip);
            text_attention_name = (TextView) view.findViewById(R.id.text_attention_name);
            text_attention_sign = (TextView) view.findViewById(R.id.text_attention_sign);
            text_attention_more = (TextView) view.findViewById(R.id.text_attention_more);
            text_nick = (TextView) view.findViewById(R.id.text_nick);
        }
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> adapterView, View view, int i, long l) {
        // Same result path as the followed-users picker: the duplicate check compares user ids,
        // and the activity finishes with a new one-element list.
        final UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get(i);


        /**
         * 先判断是否已经@过了
         */
        for(UserInfoBeanNew userInfoBean:atUserList){
            if(userInfoBean.getUserId() == userInfoBeanNew.getUserId()){
                ToastUtils.INSTANCE.showErrorToast(getContext(),"已经@过了");
                return;
            }
        }


        ArrayList<UserInfoBeanNew> atUserList = new ArrayList<>();

        atUserList.add(userInfoBeanNew);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("atUserList", atUserList);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }


    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        // The dialog is dismissed for every request before the action is checked.
        loadingDialog.dismissLoadingDialog();
        switch (success.getRequestAction()){
            case selectFollowedMeUsers://我的粉丝列表
                // For example, refresh sets pageNum to 1, so old rows are cleared, while a
                // loadMore to page 2 appends to them.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll((List<UserInfoBeanNew>) success.getHttpBean().getObject());
                loadSuccess();
                break;
            case userFollowAnOther://关注用户
                // The response object is the id of the user just followed, and the locally kept
                // follow count goes up by one.
                int userid = (Integer) success.getHttpBean().getObject();
                MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum()+1);
                // Matches by user id, not by key. If the row already shows followed, the list is
                // not redrawn, but the entry is still removed.
                for(Map.Entry<Integer, UserInfoBeanNew> entry:attentionMap.entrySet()){
                    if(entry.getValue().getUserId() == userid){
                        if(entry.getValue().getIsFollowed() != 1){
                            entry.getValue().setIsFollowed(1);
                            data.set(entry.getKey(), entry.getValue());
                            notifyDataChange();
                        }
                        // 键是列表位置，不是用户id
                        attentionMap.remove(entry.getKey());
                        // Leaving the loop right after the removal means the entry set is not
                        // iterated further once the map has changed.
                        break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        loadingDialog.dismissLoadingDialog();
        switch (finals.getRequestAction()){
            case selectFollowedMeUsers://我的粉丝列表
                // On failures other than 205, pageNum is stepped back unless it is 1. For example,
                // a failed load of page 3 leaves it at 2, so the next loadMore asks for 3 again. A
                // 205 keeps the page number.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showLongToast(finals.getHttpBean().getMessage());
                }
                showErrorLoadingFinals(finals);
                break;
            case userFollowAnOther://关注用户
                showLongToast(finals.getHttpBean().getMessage());
                break;
        }
    }

    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {
        // The empty-state view appears only for 205 on the first page; a 205 on a later page shows
        // nothing extra here.
        if(finals.getHttpBean().getStatusCode() == 205 && pageNum == 1){
            showErrorLoadingByNoClick(finals.getHttpBean().getMessage());

        }
    }

    /**
     * Captures the row position, user and follow flag when the row is bound; isFollow 0 sends a
     * follow request and any other value sends an unfollow.
     */
    private class OnAttentionClicks extends NoDoubleClickListener {
        int position;
        UserInfoBeanNew userInfoBeanNew;
        int isFollow;//0关注，1取消关注
        private OnAttentionClicks(int position, UserInfoBeanNew userInfoBeanNew, int isFollow){
            this.position = position;
            this.userInfoBeanNew = userInfoBeanNew;
            this.isFollow = isFollow;
        }
        @Override
        public void onNoDoubleClick(View v) {
            // The map entry must be in place before the request is sent, so that the success
            // handler can find the row.
            attentionMap.put(position, userInfoBeanNew);
            userFollowAnOther(userInfoBeanNew.getUserId(), isFollow);
        }
    }

    /**
     * Both actions take the token parameters plus followUserId; only the request action differs.
     */
    private void userFollowAnOther(int followUserId, int isFollow){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("followUserId", followUserId);
        if(isFollow == 0){
            RequestAction.userFollowAnOther.setParams(params);
            sendRequest(RequestAction.userFollowAnOther);
        }else{
            RequestAction.userUnFollowAnOther.setParams(params);
            sendRequest(RequestAction.userUnFollowAnOther);
        }
    }

}
