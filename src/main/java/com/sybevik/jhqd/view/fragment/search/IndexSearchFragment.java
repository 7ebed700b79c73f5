/*
 * Runs a keyword search and shows users and challenges in one list. A new keyword starts a
 * combined request whose reply fills the list with at most three users and then the challenges.
 * Each further page asks only for challenges. The rows are typed by the class of each item in the
 * shared `data` list: users use one layout and challenges another. `pageNum`, `searchType` and
 * `searchIndexBean` are shared between the request callbacks and the row binding. They decide when
 * section headers and the "more users" row appear.
 */
package com.sybevik.jhqd.view.fragment.search;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseSignListViewHolder;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.search.SearchIndexBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.interfaces.OnItemSignClickListener;
import com.sybevik.jhqd.interfaces.OnUserContentClickListener;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.search.IndexViewPagerSearchActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.List;
import java.util.Map;

public class IndexSearchFragment extends BaseListFragment<DefaultPresenter> implements IBaseView {

    /**
     * Last reply from the combined request. Row binding reads it to decide which headers to show;
     * it stays null until the first combined search succeeds.
     */
    private SearchIndexBean searchIndexBean;

    /**
     * Shows the search hint as a non-clickable error state in place of the list.
     */
    public void isEmpty() {
        showErrorLoadingByNoClick("搜索用户昵称、个性签名；挑战名称、签到内容");
    }

    /**
     * Keyword of the current search. `loadMore` reuses it to fetch later pages.
     */
    private String content;
    /**
     * Zero means the combined view, where section headers and the "more users" row may appear. The
     * "more users" click sets it to 1, which hides them all.
     */
    protected int searchType;

    /**
     * An empty keyword or one equal to the current search is ignored, so repeating the same text
     * sends no request. Otherwise paging and mode are reset and the list is cleared before the
     * combined request, so its reply starts from an empty list on page 1.
     */
    public void updateContent(String conttext){
        if (TextUtils.isEmpty(conttext)||conttext.equals(content)) {
            return;
        } else {
            this.content= conttext;
            pageNum=1;
            searchType=0;
            clearAll();
            showLoading();
            insexSearchChallengeAdnUser(conttext);
        }
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        if(itemType==1){
            return new ViewHolder(itemView);
        }else{
            return new ViewHolderTow(itemView);
        }

    }

    @Override
    public int getItemView(int position, int itemType) {
        if(itemType==1) {
            return R.layout.item_blacklist;
        }
        return R.layout.item_search_goal;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(data.get(position) instanceof UserInfoBeanNew){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.layout_default_no_title_list_view;
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    public void loadMore() {
        pageNum++;
        indexSearchChallengeList(content);
    }

    @Override
    protected void initData() {
        baseListView.listView.setDividerHeight(0);
        hiddenLoading();
    }

    @Override
    public void getItemData(final int position, BaseViewHolder baseViewHolder, int itemType) {
        if(itemType==1){
            ViewHolder viewHolder= (ViewHolder) baseViewHolder;
            final UserInfoBeanNew infoBeanNew= (UserInfoBeanNew) data.get(position);

            // The "用户" header goes on the first row only in combined mode, and only when the last
            // reply had a challenge list.
            if (searchType==0&&searchIndexBean!=null&&searchIndexBean.getResultChallengeList()!=null&&position==0) {
                viewHolder.text_user.setVisibility(View.VISIBLE);
                viewHolder.text_user.setText("用户");
            } else {
                viewHolder.text_user.setVisibility(View.GONE);
            }

            viewHolder.ly_user_more.setVisibility(View.GONE);
            viewHolder.view_hour.setVisibility(View.GONE);
            // Only the first three users are ever added, at positions 0 to 2. When the server
            // returned more than three, the "more" row and divider are shown under the third user
            // (position 2). For example, with five users, row 2 carries the "more" link.
            if (searchType==0&&searchIndexBean!=null&&searchIndexBean.getResultUserList()!=null&&searchIndexBean.getResultUserList().size()>3&&position==2) {
                viewHolder.ly_user_more.setVisibility(View.VISIBLE);
                viewHolder.view_hour.setVisibility(View.VISIBLE);

                // Switches to user-only mode and restarts paging. The new search is left to the
                // hosting activity, so this fragment must sit inside
                // `IndexViewPagerSearchActivity` or the cast fails.
                viewHolder.ly_user_more.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        searchType=1;
                        pageNum=1;
                        ((IndexViewPagerSearchActivity)activity).setPageNumber(1);
                        ((IndexViewPagerSearchActivity)activity).searchContent();
                    }
                });
            }

            if(VipUtils.isVip(infoBeanNew.getVipExpireTime())){
                viewHolder.ly_vip.setVisibility(View.VISIBLE);
                viewHolder.text_blacklist_name.setTextColor(ContextCompat.getColor(getContext(), R.color.user_vip_color));
            }else{
                viewHolder.ly_vip.setVisibility(View.GONE);
                viewHolder.text_blacklist_name.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
            }
            viewHolder.text_blacklist_name.setText(UserInfoUtils.getUserName(infoBeanNew));
            viewHolder.text_blacklist_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(activity, infoBeanNew.getUserSex()), null);
            GlideUtils.showCircleImage(viewHolder.img_blacklist_icon, infoBeanNew.getUserAvatar());
            // The second line shows the field picked by `keyWhat`: 0 shows the self description, 2
            // the email, 3 the phone and 4 the user name. Any other value clears the line so a
            // recycled row keeps no old text.
            if (infoBeanNew.getKeyWhat() == 0) {
                viewHolder.text_blacklist_sign.setText(infoBeanNew.getSelfDesc());
            } else if (infoBeanNew.getKeyWhat() == 2) {
                viewHolder.text_blacklist_sign.setText(infoBeanNew.getEmail());
            } else if (infoBeanNew.getKeyWhat() == 3) {
                viewHolder.text_blacklist_sign.setText(infoBeanNew.getPhone());
            } else if (infoBeanNew.getKeyWhat() == 4) {
                viewHolder.text_blacklist_sign.setText(infoBeanNew.getUserName());
            } else {
                viewHolder.text_blacklist_sign.setText("");
            }

            // Only followed users get the grey "已关注" label; otherwise the label is hidden.
            if (infoBeanNew.getIsFollowed() == 1) {
                viewHolder.text_blacklist.setVisibility(View.VISIBLE);
                viewHolder.text_blacklist.setBackgroundResource(R.color.transparent);
                viewHolder.text_blacklist.setTextColor(getResources().getColor(R.color.text_gray));
                viewHolder.text_blacklist.setText("已关注");
            } else {
                viewHolder.text_blacklist.setVisibility(View.GONE);
            }
        }else if(itemType==0){
            ViewHolderTow viewHolderTow= (ViewHolderTow) baseViewHolder;
            GoalInfoBean goalInfoBean= (GoalInfoBean) data.get(position);
            viewHolderTow.ly_goal_more.setVisibility(View.GONE);
            // The challenge header appears on the first challenge that directly follows a user
            // row. If no users came back, the first challenge is at position 0 and gets no header.
            if(position>0&&searchType==0&&searchIndexBean!=null&&searchIndexBean.getResultChallengeList()!=null&&data.get(position-1) instanceof UserInfoBeanNew){
                viewHolderTow.text_goal.setVisibility(View.VISIBLE);
            }else{
                viewHolderTow.text_goal.setVisibility(View.GONE);
            }

           GlideUtils.showCircleImage(viewHolderTow.img_icon,goalInfoBean.getUserAvatar());
            if (null==goalInfoBean.getLastSignInfo()) {
                viewHolderTow.text_time.setVisibility(View.GONE);
            } else {
                viewHolderTow.text_time.setVisibility(View.VISIBLE);
                String s="";
                // The suffix depends on the sign type: 0 gives "签到", 2 gives "休假", and 3 or any
                // other value gives none. For example, a sign type of 0 on day 5 gives the
                // relative time followed by "(第5天签到)".
                switch (goalInfoBean.getLastSignInfo().getSignType()){
                    case 0:
                        s="签到";
                        break;
                    case 2:
                        s="休假";
                        break;
                    case 3:
                        s="";
                        break;
                }
                viewHolderTow.text_time.setText(DateUtils.getTimeReduction(goalInfoBean.getLastSignInfo().getCreateTime()) + "(第" + goalInfoBean.getLastSignInfo().getSignDays() + "天"+s+")");
            }
            if(VipUtils.isVip(goalInfoBean.getVipExpireTime())){
                viewHolderTow.ly_vip.setVisibility(View.VISIBLE);
                viewHolderTow.text_name.setTextColor(ContextCompat.getColor(getContext(), R.color.user_vip_color));
            }else{
                viewHolderTow.ly_vip.setVisibility(View.GONE);
                viewHolderTow.text_name.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
            }
            viewHolderTow.text_name.setText(UserInfoUtils.getUserName(goalInfoBean));
            GlideUtils.showCircleImage(viewHolderTow.img_icon,goalInfoBean.getUserAvatar());
            viewHolderTow.img_icon.setOnClickListener(new OnUserContentClickListener(activity,goalInfoBean.getUserId()));
            viewHolderTow.itemGoalSignView.showSignContent(goalInfoBean);
            viewHolderTow.itemGoalCommentView.HomeByGoalItemOther(position, goalInfoBean);
            SignInfoBean signInfoBean=goalInfoBean.getLastSignInfo();
            // Media is shown only when a last sign exists and is not closed (`isClose` other than
            // 1). A video is shown when one exists, otherwise the attached images; every other
            // case shows the empty state.
            if(null!=signInfoBean&&(!(signInfoBean.getIsClose()==1))){
                if(null!=signInfoBean.getVodInfo()){
                    viewHolderTow.itemGoalSignView.showSignVideo(signInfoBean.getSignId(),signInfoBean.getVodInfo());
                }else{
                    viewHolderTow.itemGoalSignView.showSignImage(null,this, signInfoBean.getSignAttachInfoList());
                }
            }else{
                viewHolderTow.itemGoalSignView.showSignEmpty();
            }
        }

    }

    /**
     * Challenge row holder. The base holder gets the window width, the activity and a fresh
     * listener that writes sign actions back into `data`.
     */
    private class ViewHolderTow extends BaseSignListViewHolder {
        private TextView text_goal;
        private ImageView img_icon;
        private TextView text_name;
        private TextView text_time;
        private LinearLayout ly_goal_more;
        private LinearLayout ly_vip;

        ViewHolderTow(View itemView) {
            super(itemView, getWindowWidth(), activity, new OnItemSignOperationListener());
        }

        @Override
        public void initItemView(View itemView) {
            text_goal=itemView.findViewById(R.id.text_goal);
            img_icon=itemView.findViewById(R.id.img_icon);
            text_name=itemView.findViewById(R.id.text_name);
            text_time=itemView.findViewById(R.id.text_time);
            ly_goal_more=itemView.findViewById(R.id.ly_goal_more);
            ly_vip=itemView.findViewById(R.id.ly_vip);
        }
    }

    /**
     * Updates the item in `data` after a like or follow action succeeds, so later rebinds show the
     * new counts. Each callback changes the bean in place and stores the same object back at its
     * position.
     */
    private class OnItemSignOperationListener implements OnItemSignClickListener {

        @Override
        public void onZanSuccess(int position) {
            // Casts without a type check, so it must only be called for challenge positions.
            GoalInfoBean model = (GoalInfoBean) data.get(position);
            if (null != model) {
                // Without a last sign there is nothing to like, so the item is left unchanged.
                if (null != model.getLastSignInfo()) {
                    SignInfoBean signInfoBean = model.getLastSignInfo();
                    signInfoBean.setIsZan(1);
                    signInfoBean.setSignZanNum(signInfoBean.getSignZanNum() + 1);
                    data.set(position, model);
                }
            }
        }

        @Override
        public void onOnLookerSuccess(int position) {
            GoalInfoBean model = (GoalInfoBean) data.get(position);
            if (model != null) {
                model.setIsOnLooker(1);
                model.setOnLookerCount(model.getOnLookerCount() + 1);
                data.set(position, model);
            }
        }

        @Override
        public void onOnClearLookerSuccess(int position) {
            GoalInfoBean model = (GoalInfoBean) data.get(position);
            if (model != null) {
                model.setIsOnLooker(0);
                // The count is only decremented, with no floor. It relies on the server having
                // accepted the earlier increment.
                model.setOnLookerCount(model.getOnLookerCount() - 1);
                data.set(position, model);
            }
        }
    }

    private class ViewHolder extends BaseViewHolder{
        private TextView text_blacklist_name;
        private ImageView img_blacklist_icon;
        private TextView text_blacklist;
        private TextView text_blacklist_sign;
        private TextView text_user;
        private LinearLayout ly_user_more;
        private View view_hour;
        private LinearLayout ly_vip;

        public ViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void initItemView(View itemView) {
            text_blacklist_name=itemView.findViewById(R.id.text_blacklist_name);
            img_blacklist_icon=itemView.findViewById(R.id.img_blacklist_icon);
            text_blacklist=itemView.findViewById(R.id.text_blacklist);
            text_blacklist_sign=itemView.findViewById(R.id.text_blacklist_sign);
            text_user=itemView.findViewById(R.id.text_user);
            ly_user_more=itemView.findViewById(R.id.ly_user_more);
            view_hour=itemView.findViewById(R.id.view_hour);
            ly_vip=itemView.findViewById(R.id.ly_vip);
        }
    }


//----------------------------------------------------------------------------------请求

    private void insexSearchChallengeAdnUser(String text){
        if (TextUtils.isEmpty(text)){
            showErrorLoadingByNoClick("搜索用户昵称、个性签名；挑战名称、签到内容。");
        }else{
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("keyword",text);
            // Parameters are stored on the shared request constant, so they must be set right
            // before `sendRequest`.
            RequestAction.insexSearchChallengeAdnUser.setParams(params);
            sendRequest(RequestAction.insexSearchChallengeAdnUser);
        }
    }

    private void indexSearchChallengeList(String text){
        // An empty keyword sends nothing, so `loadMore` with no current search only moves
        // `pageNum`.
        if (!TextUtils.isEmpty(text)){
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("keyword",text);
            params.put("pageNum",pageNum);
            RequestAction.indexSearchChallengeList.setParams(params);
            sendRequest(RequestAction.indexSearchChallengeList);
        }
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, final int position, long id) {
        Bundle bundle = new Bundle();
        if(data.get((int) id) instanceof UserInfoBeanNew){
            bundle.putInt("userId",((UserInfoBeanNew) data.get((int) id)).getUserId());
            startActivity(OthersContentActivity.class,bundle);
        }else{
            GoalInfoBean goalInfoBean= (GoalInfoBean) data.get((int)id);
            GoalContentSession.getSession().put("challengeId",goalInfoBean.getChallengeId());
            startActivity(GoalOtherContentActivity.class);
        }
    }



//----------------------------------------------------------------------------------请求

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case insexSearchChallengeAdnUser:
                // The reply holds two lists. Users are capped at three, and the rest can be
                // reached through the "more" row. Challenges are appended after the users, which
                // keeps the user-then-challenge order the header logic relies on.
                searchIndexBean= (SearchIndexBean) success.getHttpBean().getObject();

                // Page 1 clears the list so rows from an earlier keyword do not stay.
                if(pageNum==1){
                    clearAll();
                }

                if (searchIndexBean.getResultUserList()!=null&&searchIndexBean.getResultUserList().size()>3) {
                    addAll(searchIndexBean.getResultUserList().subList(0, 3));
                }else  {
                    addAll(searchIndexBean.getResultUserList());
                }

                addAll(searchIndexBean.getResultChallengeList());
                loadSuccess();

                break;
            case indexSearchChallengeList:
                List<GoalInfoBean> goalInfoBeanList = (List<GoalInfoBean>) success.getHttpBean().getObject();
                // Page 1 replaces the list; later pages append to it.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(goalInfoBeanList);
                loadSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case insexSearchChallengeAdnUser:
                clearAll();
                showErrorLoadingByNoClick("没有搜索到您要的结果");
                ToastUtils.INSTANCE.showErrorToast(activity, "没有搜索到您要的结果");
                break;
            case indexSearchChallengeList:
                // After a failed later page, `pageNum` is stepped back so the next `loadMore` asks
                // for the same page again. Status 205 keeps the page as counted. For example, if
                // page 3 fails with another status, `pageNum` returns to 2. The footer is then set
                // to its "all loaded" state either way.
                if (pageNum > 1 && finals.getHttpBean().getStatusCode() != 205) {
                    pageNum--;
                }
                baseListView.footView.onFootViewAll();
            default:
                break;
        }
    }

}
