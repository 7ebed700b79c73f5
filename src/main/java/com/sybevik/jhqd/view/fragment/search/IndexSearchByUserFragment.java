/*
 * Searches users by a keyword and lists the matches page by page. updateContent starts a new
 * search at page 1, and loadMore asks for the next page; both go through indexSearchUserList,
 * which sends a signed request carrying the keyword and pageNum. onRequestSuccess replaces the
 * rows on page 1 and appends them on later pages. onRequestFinal lowers pageNum after a later page
 * fails, marks the footer as done and shows a no-result message when pageNum is 1. The content and
 * pageNum fields are shared by all of these calls.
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
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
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

//用户
public class IndexSearchByUserFragment extends BaseListFragment<DefaultPresenter> implements IBaseView {

    /**
     * The last keyword searched. It stays null until updateContent receives a non-empty keyword,
     * and loadMore reuses it for later pages.
     */
    private String content;

    public void isEmpty() {
        showErrorLoadingByNoClick("搜索用户昵称、个性签名");
    }

    /**
     * An empty keyword or a repeat of the current one does nothing, so typing the same text twice
     * does not restart the search. Otherwise paging goes back to 1 and the old rows are cleared
     * before the request is sent, so results from two keywords never mix.
     */
    public void updateContent(String content) {
        if (!TextUtils.isEmpty(content) && !content.equals(this.content)) {
            this.content = content;
            pageNum = 1;
            clearAll();
            showLoading();
            indexSearchUserList(content);
        }
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int position, int type) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemView(int position, int type) {
        return R.layout.item_blacklist;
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

    /**
     * pageNum goes up before the request is sent. If that page fails, onRequestFinal lowers it
     * again, so the next loadMore asks for the same page: for example, 2 becomes 3, the request
     * fails with status 500, and pageNum returns to 2.
     */
    @Override
    public void loadMore() {
        pageNum++;
        indexSearchUserList(content);
    }

    /**
     * Only hides the loading view, so no request is sent until updateContent gets a keyword.
     */
    @Override
    protected void initData() {
        hiddenLoading();
    }

    /**
     * Rows reuse the blacklist item layout, and the three views hidden first are parts of that
     * layout this list does not use. Each branch below sets visibility and colour both ways
     * because holders are recycled between rows.
     */
    @Override
    public void getItemData(int position, BaseViewHolder viewHolder, int type) {
        ViewHolder holder = (ViewHolder) viewHolder;
        UserInfoBeanNew userInfoBean = (UserInfoBeanNew) data.get(position);
        holder.text_user.setVisibility(View.GONE);
        holder.ly_user_more.setVisibility(View.GONE);
        holder.view_hour.setVisibility(View.GONE);
        if (VipUtils.isVip(userInfoBean.getVipExpireTime())) {
            holder.ly_vip.setVisibility(View.VISIBLE);
            holder.text_blacklist_name.setTextColor(ContextCompat.getColor(getContext(), R.color.user_vip_color));
        } else {
            holder.ly_vip.setVisibility(View.GONE);
            holder.text_blacklist_name.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        }
        holder.text_blacklist_name.setText(UserInfoUtils.getUserName(userInfoBean) + " ");
        holder.text_blacklist_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(activity, userInfoBean.getUserSex()), null);
        GlideUtils.showCircleImage(holder.img_blacklist_icon, userInfoBean.getUserAvatar());
        holder.text_blacklist_sign.setVisibility(View.VISIBLE);
        // keyWhat picks the line shown under the name: 0 shows the self description, 2 the email,
        // 3 the phone and 4 the user name. Any other value, such as 1, hides the line.
        if (userInfoBean.getKeyWhat() == 0) {
            holder.text_blacklist_sign.setText(userInfoBean.getSelfDesc());
        } else if (userInfoBean.getKeyWhat() == 2) {
            holder.text_blacklist_sign.setText(userInfoBean.getEmail());
        } else if (userInfoBean.getKeyWhat() == 3) {
            holder.text_blacklist_sign.setText(userInfoBean.getPhone());
        } else if (userInfoBean.getKeyWhat() == 4) {
            holder.text_blacklist_sign.setText(userInfoBean.getUserName());
        } else {
            holder.text_blacklist_sign.setVisibility(View.GONE);
        }
        // The text_blacklist view is reused here as a plain grey "followed" label, and it is shown
        // only when isFollowed is 1.
        if (userInfoBean.getIsFollowed() == 1) {
            holder.text_blacklist.setVisibility(View.VISIBLE);
            holder.text_blacklist.setBackgroundResource(R.color.transparent);
            holder.text_blacklist.setTextColor(getResources().getColor(R.color.text_gray));
            holder.text_blacklist.setText("已关注");
        } else {
            holder.text_blacklist.setVisibility(View.GONE);
        }


    }


    //搜索用户列表
    private void indexSearchUserList(String content) {
        if (TextUtils.isEmpty(content)) {
            showErrorLoadingByNoClick("搜索 用户昵称、个性签名");
        } else {
            // The token parameter map gets the keyword and page number added. It is then set on
            // the shared indexSearchUserList action before that action is sent.
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("keyword", content);
            params.put("pageNum", pageNum);
            RequestAction.indexSearchUserList.setParams(params);
            sendRequest(RequestAction.indexSearchUserList);
        }
    }

    /**
     * The id is cast to int and used as an index into data. A user row opens that user's page with
     * userId in the bundle. Any other item is cast to GoalInfoBean, and its challengeId is put in
     * GoalContentSession before the goal page opens.
     */
    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        if (data.get((int) id) instanceof UserInfoBeanNew) {
            bundle.putInt("userId", ((UserInfoBeanNew) data.get((int) id)).getUserId());
            startActivity(OthersContentActivity.class, bundle);
        } else {
            GoalInfoBean goalInfoBean = (GoalInfoBean) data.get((int) id);
            GoalContentSession.getSession().put("challengeId", goalInfoBean.getChallengeId());
            startActivity(GoalOtherContentActivity.class);
        }
    }


    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case indexSearchUserList:
                // The response object is cast unchecked to a list of users.
                List<UserInfoBeanNew> userInfoBeanNews = (List<UserInfoBeanNew>) success.getHttpBean().getObject();
                // On the first page the rows are cleared again, so the results for this keyword
                // replace anything still shown.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(userInfoBeanNews);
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
            case indexSearchUserList:
                // Rolls back the page counter only for pages after the first, and not when the
                // status code is 205. For example, page 3 failing with any other code sets pageNum
                // back to 2.
                if (pageNum > 1 && finals.getHttpBean().getStatusCode() != 205) {
                    pageNum--;
                }
                // Marks the footer as showing everything and closes the loading view.
                baseListView.footView.onFootViewAll();
                closeLoading();
                // When the counter is 1 at this point, a toast and the error view both show the
                // no-result message.
                if (pageNum == 1) {
                    ToastUtils.INSTANCE.showErrorToast(activity, "没有搜索到您要的结果");
                    showErrorLoadingByNoClick("没有搜索到您要的结果");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Holds the row's views, which initItemView looks up once from the item layout.
     */
    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ly_vip;
        private TextView text_blacklist_name;
        private ImageView img_blacklist_icon;
        private TextView text_blacklist;
        private TextView text_blacklist_sign;
        private TextView text_user;
        private LinearLayout ly_user_more;
        private View view_hour;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ly_vip = itemView.findViewById(R.id.ly_vip);
            text_blacklist_name = itemView.findViewById(R.id.text_blacklist_name);
            img_blacklist_icon = itemView.findViewById(R.id.img_blacklist_icon);
            text_blacklist = itemView.findViewById(R.id.text_blacklist);
            text_blacklist_sign = itemView.findViewById(R.id.text_blacklist_sign);
            text_user = itemView.findViewById(R.id.text_user);
            ly_user_more = itemView.findViewById(R.id.ly_user_more);
            view_hour = itemView.findViewById(R.id.view_hour);
        }
    }
}
