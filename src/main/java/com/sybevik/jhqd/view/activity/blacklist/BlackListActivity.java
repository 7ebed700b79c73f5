/*
 * Shows the user's block list as a paged list and lets them remove an entry. Each load sends the
 * selectMyBlackUserList request with the inherited pageNum. On success, page 1 clears the list
 * before the new rows are appended, and the final handler steps the page back after a later page
 * unless the status code is 205. Row binding fills in the avatar, nickname and user name. It also
 * attaches a click listener that sends the removal request and drops that row locally at once.
 */
package com.sybevik.jhqd.view.activity.blacklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.List;
import java.util.Map;

public class BlackListActivity extends BaseListActivity<DefaultPresenter> implements IBaseView {
    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    /**
     * Holds the four views of one item_blacklist row, looked up once in initItemView and reused on
     * every bind.
     */
    private class ViewHolder extends BaseViewHolder {
        private ImageView img_blacklist_icon;
        private TextView text_blacklist_name;
        private TextView text_blacklist_sign;
        private TextView text_blacklist;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            img_blacklist_icon = (ImageView) itemView.findViewById(R.id.img_blacklist_icon);
            text_blacklist_name = (TextView) itemView.findViewById(R.id.text_blacklist_name);
            text_blacklist_sign = (TextView) itemView.findViewById(R.id.text_blacklist_sign);
            text_blacklist = (TextView) itemView.findViewById(R.id.text_blacklist);
        }
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_blacklist;
    }

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_list_view;
    }

    @Override
    protected String setTitleText() {
        return "黑名单";
    }

    @Override
    protected void refresh() {
        // Going back to page 1 makes onRequestSuccess clear the old rows before it adds the fresh
        // ones.
        pageNum = 1;
        selectMyBlackUserList();
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request is sent, so onRequestFinal can step it back if
        // this page must be asked for again.
        pageNum++;
        selectMyBlackUserList();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        showLoading();
        selectMyBlackUserList();
    }

    /**
     * 获取黑名单列表
     */
    private void selectMyBlackUserList() {
        // Starts from the token-bearing parameter map and adds the page. The shared RequestAction
        // constant carries the params, so they are set just before each send.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        RequestAction.selectMyBlackUserList.setParams(params);
        sendRequest(RequestAction.selectMyBlackUserList);
    }

    /**
     * 移出黑名单
     */
    private void moveUserOutFromBlackList(int userid) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("userId", userid);
        RequestAction.moveUserOutFromBlackList.setParams(params);
        sendRequest(RequestAction.moveUserOutFromBlackList);
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        // data is the inherited list, and its rows are the UserInfoBeanNew objects that addAll put
        // there on success.
        UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get(position);
        GlideUtils.showCircleImage(viewHolder.img_blacklist_icon, userInfoBeanNew.getUserAvatar());
        viewHolder.text_blacklist_name.setText(userInfoBeanNew.getUserNick());
        // The second text line shows getUserName(), not a signature.
        viewHolder.text_blacklist_sign.setText(userInfoBeanNew.getUserName());
        // Each bind builds a new listener that captures this row's bean, so a recycled view acts
        // on the user it currently shows.
        viewHolder.text_blacklist.setOnClickListener(new OnBlackListClick(userInfoBeanNew));
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectMyBlackUserList:
                List<UserInfoBeanNew> list = (List<UserInfoBeanNew>) success.getHttpBean().getObject();
                // Page 1 replaces the whole list, while later pages are appended after the rows
                // already shown.
                if(pageNum == 1){
                    clearAll();
                }
                addAll(list);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectMyBlackUserList:
                // For example, if loadMore took pageNum from 2 to 3 and the final status is
                // anything but 205, pageNum drops back to 2. Page 1 is never decremented.
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                break;
        }
    }

    private class OnBlackListClick extends NoDoubleClickListener {

        /**
         * Despite its name, userid holds the whole bean; the numeric id is read from it only at
         * click time.
         */
        UserInfoBeanNew userid;

        OnBlackListClick(UserInfoBeanNew userid) {
            this.userid = userid;
        }

        @Override
        public void onNoDoubleClick(View v) {
            moveUserOutFromBlackList(userid.getUserId());
            // The row is dropped right after the request is sent, without waiting for its reply.
            // remove(Object) matches the bean through its equals method, and notifyDataChange then
            // redraws the list.
            data.remove(userid);
            notifyDataChange();
        }
    }
}
