/*
 * Lists challenge search results for a keyword, paged through the indexSearchChallengeList
 * request. updateContent starts a new search at page 1, loadMore asks for the next page with the
 * stored keyword, onRequestSuccess adds each page, and onRequestFinal may roll the page back and
 * shows the all-loaded or not-found state. Each row shows the author with VIP coloring, the latest
 * sign's time and day count, and its media. OnItemSignOperationListener keeps the row beans in
 * step after like and onlooker actions, and a row click opens a user page or the challenge page.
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
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.List;
import java.util.Map;

public class IndexSearchByGoalFragment extends BaseListFragment<DefaultPresenter> implements IBaseView{
    /**
     * Current keyword; updateContent compares against it and loadMore reuses it for later pages.
     */
    private String content;

    /**
     * Shows the search hint as the empty-state placeholder.
     */
    public void isEmpty() {
        showErrorLoadingByNoClick("搜索 挑战名称、签到内容");
    }

    public void updateContent(String content){
        // Empty input or the same keyword as before is ignored, so repeating a search neither
        // reloads nor resets the list.
        if(TextUtils.isEmpty(content) || content.equals(this.content))
            return;
        this.content = content;
        // Resetting pageNum to 1 makes onRequestSuccess replace the rows and lets onRequestFinal
        // show the not-found state for this search.
        pageNum = 1;
        clearAll();
        showLoading();
        indexSearchChallengeList(content);
    }

    @Override
    public BaseViewHolder getViewHolder(View views, int postion, int itemType) {
        return new ViewHolderTow(views);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return com.sybevik.jhqd.R.layout.item_search_goal;
    }

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return com.sybevik.jhqd.R.layout.layout_default_no_title_list_view;
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    public void loadMore() {
        // Nothing checks content here: before any search it is null, and indexSearchChallengeList
        // then shows the hint instead of sending.
        pageNum++;
        indexSearchChallengeList(content);
    }


    @Override
    protected void initData() {
        // No search runs on setup; the list waits for updateContent, so the loading state is
        // hidden straight away.
        baseListView.listView.setDividerHeight(0);
        hiddenLoading();
    }

    @Override
    public void getItemData(int position, final BaseViewHolder baseViewHolder, int itemType) {
        ViewHolderTow viewHolderTow = (ViewHolderTow) baseViewHolder;
        final GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);

        // These two views are hidden on every bind; this list never fills them.
        viewHolderTow.ly_goal_more.setVisibility(View.GONE);
        viewHolderTow.text_goal.setVisibility(View.GONE);

        GlideUtils.showCircleImage(viewHolderTow.img_icon, goalInfoBean.getUserAvatar());
        if(goalInfoBean.getLastSignInfo()==null){
            viewHolderTow.text_time.setVisibility(View.GONE);
        }else{
            viewHolderTow.text_time.setVisibility(View.VISIBLE);
            // Example: signType 0 with signDays 5 gives the relative time followed by "(第5天签到)";
            // type 2 gives 休假, and type 3 or any other value leaves the status empty, as in
            // "(第5天)".
            String statusStr = "";
            switch (goalInfoBean.getLastSignInfo().getSignType()) {
                case 0:
                    statusStr = "签到";
                    break;
                case 2:
                    statusStr = "休假";
                    break;
                case 3:
                    break;
            }
            viewHolderTow.text_time.setText(DateUtils.getTimeReduction(goalInfoBean.getLastSignInfo().getCreateTime()) + "(第" + goalInfoBean.getLastSignInfo().getSignDays() + "天" + statusStr + ")");
        }

        // VIP status comes from the expiry time; the name color is set in both branches because
        // holders are recycled.
        if (VipUtils.isVip(goalInfoBean.getVipExpireTime())) {
            viewHolderTow.ly_vip.setVisibility(View.VISIBLE);
            viewHolderTow.text_name.setTextColor(ContextCompat.getColor(getContext(), com.sybevik.jhqd.R.color.user_vip_color));
        } else {
            viewHolderTow.ly_vip.setVisibility(View.GONE);
            viewHolderTow.text_name.setTextColor(ContextCompat.getColor(getContext(), com.sybevik.jhqd.R.color.text_gray));
        }
        viewHolderTow.text_name.setText(UserInfoUtils.getUserName(goalInfoBean));
        GlideUtils.showCircleImage(viewHolderTow.img_icon, goalInfoBean.getUserAvatar());
        viewHolderTow.img_icon.setOnClickListener(new OnUserContentClickListener(activity,goalInfoBean.getUserId()));

        // Sign text and the comment row are bound before the empty check below, so they are filled
        // even when the last sign is missing or closed.
        viewHolderTow.itemGoalSignView.showSignContent(goalInfoBean);
        viewHolderTow.itemGoalCommentView.HomeByGoalItemOther(position, goalInfoBean);

        SignInfoBean signInfoBean = goalInfoBean.getLastSignInfo();
        // No last sign, or one with isClose 1, shows the empty media state and stops; otherwise a
        // video takes precedence over image attachments.
        if(signInfoBean==null || signInfoBean.getIsClose()==1){
            viewHolderTow.itemGoalSignView.showSignEmpty();
            return;
        }
        if (signInfoBean.getVodInfo() != null)
            viewHolderTow.itemGoalSignView.showSignVideo(signInfoBean.getSignId(), signInfoBean.getVodInfo());
        else
            viewHolderTow.itemGoalSignView.showSignImage(null, this, signInfoBean.getSignAttachInfoList());
    }



    /*************************************************************************/
    /****************************** 请求数据、处理数据 ******************************/
    /*************************************************************************/

    private void indexSearchChallengeList(String content){
        if(TextUtils.isEmpty(content)){
            showErrorLoadingByNoClick("搜索 挑战名称、签到内容。");
            return;
        }
        // Token parameters come first, then keyword and the current pageNum. The params are stored
        // on the shared RequestAction constant, so they are set right before sendRequest to go out
        // with this call.
        Map<String,Object> map = SignUtils.getParametersToken();
        map.put("keyword",content);
        map.put("pageNum",pageNum);
        RequestAction.indexSearchChallengeList.setParams(map);
        sendRequest(RequestAction.indexSearchChallengeList);
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Indexes data by the row id, not the position. A UserInfoBeanNew opens a user page;
        // anything else is cast to GoalInfoBean, and its challengeId goes into GoalContentSession
        // before the challenge page opens.
        if(data.get((int) id) instanceof UserInfoBeanNew){
            bundle.putInt("userId",((UserInfoBeanNew)data.get((int) id)).getUserId());
            startActivity(OthersContentActivity.class,bundle);
        }else{
            GoalInfoBean goalInfoBean = (GoalInfoBean)data.get((int) id);
            GoalContentSession.getSession().put("challengeId", goalInfoBean.getChallengeId());
            startActivity(GoalOtherContentActivity.class);
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case indexSearchChallengeList:
                List<GoalInfoBean> list = (List)success.getHttpBean().getObject();
                // Page 1 replaces the current rows; later pages append.
                if(pageNum==1)
                    clearAll();
                addAll(list);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()){
            case indexSearchChallengeList:
                // A page above 1 undoes the pageNum++ from loadMore so the same page is asked for
                // again, unless the status is 205. Example: page 3 with another status drops to 2,
                // and with 205 it stays at 3. The footer then shows all-loaded, and the not-found
                // toast and placeholder appear when pageNum reads 1 after this step.
                if (pageNum > 1 && finals.getHttpBean().getStatusCode() != 205) {
                    pageNum--;
                }
                baseListView.footView.onFootViewAll();
                closeLoading();
                if(pageNum == 1){
                    ToastUtils.INSTANCE.showErrorToast(activity,"找不到您想要的结果");
                    showErrorLoadingByNoClick("找不到您想要的结果");
                }
                break;
        }
    }



    /*************************************************************************/
    /******************************视图初始化******************************/
    /*************************************************************************/


    private class ViewHolderTow extends BaseSignListViewHolder {
        private TextView text_goal;
        private ImageView img_icon;
        private TextView text_name;
        private TextView text_time;

        private LinearLayout ly_goal_more;
        private LinearLayout ly_vip;

        /**
         * The base holder gets the window width, the activity and a new listener for each holder;
         * the listener writes like and onlooker results back into this fragment's data.
         */
        ViewHolderTow(View itemView) {
            super(itemView,IndexSearchByGoalFragment.this.getWindowWidth(),IndexSearchByGoalFragment.this.activity,new OnItemSignOperationListener());
        }

        @Override
        public void initItemView(View itemView) {
            text_goal = (TextView)itemView.findViewById(com.sybevik.jhqd.R.id.text_goal);
            img_icon = (ImageView)itemView.findViewById(com.sybevik.jhqd.R.id.img_icon);
            text_name = (TextView)itemView.findViewById(com.sybevik.jhqd.R.id.text_name);
            text_time = (TextView)itemView.findViewById(com.sybevik.jhqd.R.id.text_time);

            ly_goal_more = (LinearLayout)itemView.findViewById(com.sybevik.jhqd.R.id.ly_goal_more);
            ly_vip = (LinearLayout)itemView.findViewById(com.sybevik.jhqd.R.id.ly_vip);
        }
    }

    /**
     * Updates the row bean in place after a sign action succeeds; it does not redraw, so new
     * counts appear on the row's next bind. data.set stores back the same object it read.
     */
    private class OnItemSignOperationListener implements OnItemSignClickListener {

        @Override
        public void onZanSuccess(int position) {
            // A row with no last sign has nothing to like and is left as is; otherwise the sign is
            // marked liked and its count rises by one.
            GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);
            if (goalInfoBean == null || goalInfoBean.getLastSignInfo() == null)
                return;

            SignInfoBean signInfoBean = goalInfoBean.getLastSignInfo();
            signInfoBean.setIsZan(1);
            signInfoBean.setSignZanNum(signInfoBean.getSignZanNum() + 1);
            data.set(position, goalInfoBean);
        }

        @Override
        public void onOnLookerSuccess(int position) {
            GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);
            if (goalInfoBean == null)
                return;

            goalInfoBean.setIsOnLooker(1);
            goalInfoBean.setOnLookerCount(goalInfoBean.getOnLookerCount() + 1);
            data.set(position, goalInfoBean);
        }

        @Override
        public void onOnClearLookerSuccess(int position) {
            GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);
            if (goalInfoBean == null)
                return;
            // Mirrors onOnLookerSuccess: the flag goes back to 0 and the count drops by one.
            goalInfoBean.setIsOnLooker(0);
            goalInfoBean.setOnLookerCount(goalInfoBean.getOnLookerCount() - 1);
            data.set(position, goalInfoBean);
        }
    }




}
