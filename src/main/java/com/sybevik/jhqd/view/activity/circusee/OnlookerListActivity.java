/*
 * Shows a paged list of users linked to one challengeId, with an optional supervisor row placed
 * first. Loading runs as a chain: initData asks for challenge info and calls refresh; refresh asks
 * for supervision info; both success and failure of that request then ask for page 1 of the user
 * list, and loadMore asks for later pages. Responses come back through onRequestSuccess and
 * onRequestFinal, keyed by request action. Page 1 clears the shared data list and re-inserts the
 * supervisor row before users are appended. Rows are UserInfoBeanNew when challengeType is 1 and
 * UserInfoList otherwise, so every reader of data casts by that field.
 */
package com.sybevik.jhqd.view.activity.circusee;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.goal.GoalWeiguanListBean;
import com.sybevik.jhqd.bean.goal.SelectOnLookerTime;
import com.sybevik.jhqd.bean.goal.UserInfoList;
import com.sybevik.jhqd.bean.user.GoalOnlookerSupervisionInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.circusee.OnlookerPresenter;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.baseview.AlwaysMarqueeTextView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.circusee.IOnlookerView;

import java.util.List;

/**
 * BaseListActivity supplies the list, the data list and the page counter. This class plugs in row
 * layout, holder and binding through getViewHolder, getItemView and getItemData.
 */
public class OnlookerListActivity extends BaseListActivity<OnlookerPresenter> implements IOnlookerView, AdapterView.OnItemLongClickListener {

    private LinearLayout ly_user_ranking;
    private TextView text_ranking;
    private ImageView img_user_icon;
    private TextView text_user_name;
    private TextView text_heat;
    private TextView btn_yaoqing;
    private RelativeLayout rl_search;
    private EditText text_heat_tips;

    /**
     * These four values are read once from the launch extras in initData and then passed to every
     * list request.
     */
    private int challengeId;
    /**
     * A value of 1 selects UserInfoBeanNew rows; any other value selects UserInfoList rows, in
     * both binding and click handling.
     */
    private int challengeType;
    private int userId;
    private int groupChallengeId;

    private LoadingDialog loadingDialog;
    private PromptDialog promptDialog;
    /**
     * Holds the last non-null value from a list response. Only the highlight check for
     * UserInfoList rows reads it.
     */
    private SelectOnLookerTime selectOnLookerTime;
    /**
     * Stays null until selectChallengeInfo succeeds. While it is null, the invite button and
     * supervisor removal only show an error toast.
     */
    private GoalInfoBean goalInfoBean;
    /**
     * Stays null until selectChallengeSupervise succeeds, and is reset to null after a supervisor
     * is removed, so later page-1 loads stop re-adding that row.
     */
    private GoalOnlookerSupervisionInfoBean goalOnlookerSupervisionInfoBean;
    /**
     * Makes sure appendMoney is added into payMoney only once per loaded goalInfoBean. Example:
     * payMoney 10 and appendMoney 5 become 15 on the first invite tap and stay 15 on later taps.
     */
    private boolean payMoneyAppended;

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int postion, int itemType) {
        return R.layout.item_onlooker_list;
    }

    @Override
    protected OnlookerPresenter initPresenter() {
        return new OnlookerPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_onlooker_list;
    }

    @Override
    protected String setTitleText() {
        return "围观列表";
    }

    @Override
    protected void refresh() {
        // A refresh starts from the supervision request, not the list, so the supervisor bean is
        // in place when page 1 arrives and addJianduUser runs.
        pageNum = 1;
        presenter.selectChallengeSupervise(challengeId);
    }

    @Override
    public void loadMore() {
        // The counter moves forward before the request. The non-205 failure path in onRequestFinal
        // moves it back so the same page is asked for again.
        pageNum++;
        presenter.selectUserListForOnLookerByChangeIndex(challengeId, groupChallengeId, pageNum, challengeType);
    }

    @Override
    public void initView() {
        super.initView();
        rl_search = findViewById(R.id.rl_search);
        btn_yaoqing = findViewById(R.id.btn_yaoqing);
        text_heat_tips = findViewById(R.id.text_heat_tips);
        ly_user_ranking = findViewById(R.id.ly_user_ranking);
        text_ranking = findViewById(R.id.text_ranking);
        img_user_icon = findViewById(R.id.img_user_icon);
        text_user_name = findViewById(R.id.text_user_name);
        text_heat = findViewById(R.id.text_heat);
        btn_yaoqing.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // goalStatus only controls the invite button. challenge_type falls back to 1 when the
        // extra is absent.
        int goalstatus = getInt("goalStatus", 0);
        challengeId = getInt("challengeId", 0);
        challengeType = getInt("challenge_type", 1);
        userId = getInt("userId", 0);
        groupChallengeId = getInt("groupChallengeId", 0);
        // This request runs apart from the list chain; its result is only used by the invite and
        // supervisor-removal actions.
        presenter.selectChallengeInfo(challengeId);

        // The invite button is shown only when goalStatus is exactly 0.
        btn_yaoqing.setVisibility(goalstatus != 0 ? View.GONE : View.VISIBLE);
        ly_user_ranking.setVisibility(View.GONE);

        // The tip text depends on whether the list belongs to the logged-in user. The search area
        // is hidden in both branches.
        if (isUserOnlooker()) {
            rl_search.setVisibility(View.GONE);
            text_heat_tips.setText("按围观者和你互动（监督、鼓励、帮助）产生的亲密关系排序");
        } else {
            StringBuilder conent = new StringBuilder("围观者和Ta互动（监督、鼓励、帮助）产生的亲密度排序；亲密度越高奖励越多。");
            String tipsStr = "点击查看亲密度详细介绍";
            conent.append(tipsStr);

            SpannableString spannable = new SpannableString(conent);
            // The span starts at the total length minus tipsStr's length, so only the trailing
            // appended phrase is clickable.
            spannable.setSpan(new OnGainMoneySpan(), spannable.length() - tipsStr.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_heat_tips.setText(spannable);
            // A ClickableSpan gets no taps unless the TextView uses LinkMovementMethod.
            text_heat_tips.setMovementMethod(LinkMovementMethod.getInstance());
            rl_search.setVisibility(View.GONE);
        }
        showLoading("正在加载围观人列表，请稍候……");
        refresh();

    }

    /**
     * Compares the viewed userId with the logged-in user held by the application singleton. Row
     * binding calls it again for each row.
     */
    private boolean isUserOnlooker() {
        return userId == MvpAppliaction.getInstance().getUserInfo().getUserId();
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectChallengeSupervise:
                // Once the supervisor bean is stored, page 1 of the list is requested. The failure
                // branch in onRequestFinal issues the same request, so the list loads either way.
                goalOnlookerSupervisionInfoBean = (GoalOnlookerSupervisionInfoBean) success.getHttpBean().getObject();
                pageNum = 1;
                if (presenter != null) {
                    presenter.selectUserListForOnLookerByChangeIndex(challengeId, groupChallengeId, pageNum, challengeType);
                }
                break;
            case deleteChallengeSupervise:
                // 取消监督单成功
                loadingDialog.dismissLoadingDialog();
                notifyDataChange();
                break;
            case selectChallengeInfo:
                goalInfoBean = (GoalInfoBean) success.getHttpBean().getObject();
                // A fresh bean has not yet had appendMoney added, so the guard is reset.
                payMoneyAppended = false;
                break;
            case selectUserListForOnLooker:
                List<UserInfoBeanNew> userInfoBeanNews = (List<UserInfoBeanNew>) success.getHttpBean().getObject();
                // Page 1 replaces the whole list, with the supervisor row, if any, added before
                // the users.
                if (pageNum == 1) {
                    clearAll();
                    addJianduUser();
                }
                addAll(userInfoBeanNews);
                loadSuccess();
                break;
            case selectUserListForOnLookerByChangeIndex:
                GoalWeiguanListBean goalWeiguanListBeans = (GoalWeiguanListBean) success.getHttpBean().getObject();
                // A response without this value keeps the one kept earlier instead of clearing it.
                if (goalWeiguanListBeans.getSelectOnLookerTime() != null) {
                    selectOnLookerTime = goalWeiguanListBeans.getSelectOnLookerTime();
                }
                if (pageNum == 1) {
                    clearAll();
                    addJianduUser();
                }
                // A null or empty user list adds nothing, but loadSuccess still runs to end the
                // loading state.
                if (goalWeiguanListBeans.getUserInfoList() != null && goalWeiguanListBeans.getUserInfoList().size() > 0) {
                    addAll(goalWeiguanListBeans.getUserInfoList());
                }

                loadSuccess();
                break;

        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectChallengeSupervise:
                pageNum = 1;
                if (presenter != null) {
                    presenter.selectUserListForOnLookerByChangeIndex(challengeId, groupChallengeId, pageNum, challengeType);
                }
                break;
            case deleteChallengeSupervise:
                loadingDialog.dismissLoadingDialog();
                notifyDataChange();
                break;
            case selectUserListForOnLooker:
            case selectUserListForOnLookerByChangeIndex:
                // Status 205 means no rows for this page. On page 1 the list is rebuilt with only
                // the supervisor row: with no supervisor the empty text is shown; otherwise that
                // row is displayed and the loading and refresh indicators close. On later pages
                // the footer shows the server message.
                if (finals.getHttpBean().getStatusCode() == 205) {
                    if (pageNum == 1) {
                        clearAll();
                        addJianduUser();
                        if (data.size() == 0) {
                            loadTextFinal("暂无围观人员");
                        } else {
                            notifyDataChange();
                            closeLoading();
                            if (isRefresh()) {
                                baseListView.closeRefreshView();
                            }
                        }
                    } else {
                        baseListView.footView.onFootViewAll(finals.getHttpBean().getMessage());
                    }
                } else {
                    // For any other failure the page counter rolls back, but never below 1, so the
                    // next loadMore asks for the same page.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }
                break;
        }

    }

    /**
     * Builds a supervisor row from the supervision bean's superviseUser, flagged with isJiandu 1,
     * with onLookerTime set to the supervision creation time, in the bean type that matches
     * challengeType. It does nothing when the bean or its superviseUser is null.
     */
    private void addJianduUser() {
        if (goalOnlookerSupervisionInfoBean != null && goalOnlookerSupervisionInfoBean.getSuperviseUser() != null) {
            if (challengeType == 1) {
                UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew();
                userInfoBeanNew.setUserNick(goalOnlookerSupervisionInfoBean.getSuperviseUser().getUserNick());
                userInfoBeanNew.setUserAvatar(goalOnlookerSupervisionInfoBean.getSuperviseUser().getUserAvatar());
                userInfoBeanNew.setSelfDesc(goalOnlookerSupervisionInfoBean.getSuperviseUser().getSelfDesc());
                userInfoBeanNew.setIsJiandu(1);
                userInfoBeanNew.setUserId(goalOnlookerSupervisionInfoBean.getSuperviseUser().getUserId());
                userInfoBeanNew.setVipExpireTime(goalOnlookerSupervisionInfoBean.getSuperviseUser().getVipExpireTime());
                userInfoBeanNew.setOnLookerTime(goalOnlookerSupervisionInfoBean.getSuperviceCreateTime());
                // If data already holds items, element 0 is dropped and the new row is appended at
                // the end.
                if (data.size() > 0) {
                    data.remove(0);
                }
                data.add(userInfoBeanNew);
            } else {
                UserInfoList userInfoList = new UserInfoList();
                userInfoList.setUserNick(goalOnlookerSupervisionInfoBean.getSuperviseUser().getUserNick());
                userInfoList.setUserAvatar(goalOnlookerSupervisionInfoBean.getSuperviseUser().getUserAvatar());
                userInfoList.setSelfDesc(goalOnlookerSupervisionInfoBean.getSuperviseUser().getSelfDesc());
                userInfoList.setIsJiandu(1);
                userInfoList.setUserId(goalOnlookerSupervisionInfoBean.getSuperviseUser().getUserId());
                userInfoList.setVipExpireTime(goalOnlookerSupervisionInfoBean.getSuperviseUser().getVipExpireTime());
                userInfoList.setOnLookerTime(goalOnlookerSupervisionInfoBean.getSuperviceCreateTime());
                if (data.size() > 0) {
                    data.remove(0);
                }
                data.add(userInfoList);
            }

        }

    }

    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {

    }

    @Override
    public void getItemData(int postion, BaseViewHolder baseViewHolder, int itemType) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        // Reads the shared fields from whichever bean type challengeType says the row holds, then
        // styles the row the same way for both types.
        String userIcon = null;
        String username = null;
        int isSupervision;
        int userid;
        boolean isNewOnlooker;

        if (challengeType == 1) {
            UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get(postion);
            userIcon = userInfoBeanNew.getUserAvatar();
            username = userInfoBeanNew.getUserNick();
            isSupervision = userInfoBeanNew.getIsJiandu();
            userid = userInfoBeanNew.getUserId();
            // The new-onlooker highlight needs the user's own list, a non-supervisor row, and
            // DateUtils.checkTimeOut on the row's own selectOnLookerTime and onLookerTime.
            isNewOnlooker = isUserOnlooker() && isSupervision != 1 && DateUtils.checkTimeOut(userInfoBeanNew.getSelectOnLookerTime(), userInfoBeanNew.getOnLookerTime());
        } else {
            UserInfoList userInfoList = (UserInfoList) data.get(postion);
            userIcon = userInfoList.getUserAvatar();
            username = userInfoList.getUserNick();
            isSupervision = userInfoList.getIsJiandu();
            userid = userInfoList.getUserId();
            // UserInfoList rows use the activity-wide selectOnLookerTime instead, and only when
            // its challengeId matches the row's challengeId.
            isNewOnlooker = isUserOnlooker() && isSupervision != 1 && selectOnLookerTime != null && selectOnLookerTime.getChallengeId() == userInfoList.getChallengeId() && DateUtils.checkTimeOut(selectOnLookerTime.getSelectOnLookerTime(), userInfoList.getOnLookerTime());
        }

        viewHolder.text_user_name.setText(username);
        GlideUtils.showCircleImage(viewHolder.img_user_icon, userIcon);
        // A supervisor row gets a tag appended to the name, a fixed background colour and a button
        // that removes the supervision. Other rows get a background chosen by isNewOnlooker and a
        // button that removes the onlooker.
        if (isSupervision == 1) {
            viewHolder.text_user_name.append(new StringBuilder("(监督人)"));
            viewHolder.ly_onlooker_root.setBackgroundColor(ContextCompat.getColor(this, R.color.change_fragment_color));
            viewHolder.btn_del.setText("取消监督");
            viewHolder.btn_del.setOnClickListener(new OnRemoveJianduClicklistener(userid, postion));
        } else {

            if (isNewOnlooker) {
                viewHolder.ly_onlooker_root.setBackgroundResource(R.drawable.bg_circusee_item_click);
            } else {
                viewHolder.ly_onlooker_root.setBackgroundResource(R.drawable.bg_onlooker_item_click_two);
            }
            viewHolder.btn_del.setOnClickListener(new OnLookerDelClickListener(userid, postion));
            viewHolder.btn_del.setText("取消围观");
        }

        // Ranking and heat views are always hidden here. The remove button shows only on the
        // logged-in user's own list.
        viewHolder.text_heat.setVisibility(View.GONE);
        viewHolder.text_ranking.setVisibility(View.GONE);
        viewHolder.img_heat_status.setVisibility(View.GONE);
        viewHolder.btn_del.setVisibility(isUserOnlooker() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (isUserOnlooker()) {

        }
        // Returning true marks the long press as consumed by this listener.
        return true;
    }

    private class OnGainMoneySpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putInt("balance_list_type", 2);
        }

        /**
         * Keeps the default link styling from super, then forces an underline and a fixed colour
         * and removes any shadow.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(Color.parseColor("#f6a20e"));
            ds.clearShadowLayer();
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yaoqing:
                // Inviting needs the challenge info loaded first.
                if (goalInfoBean == null) {
                    ToastUtils.INSTANCE.showErrorToast(this, "暂时无法邀请，请稍后再试");
                } else {
                    Bundle bundle = new Bundle();
                    // The bean's userId is overwritten with the viewed user before it is passed
                    // on.
                    goalInfoBean.setUserId(userId);
                    if (!payMoneyAppended) {
                        goalInfoBean.setPayMoney(goalInfoBean.getPayMoney() + goalInfoBean.getAppendMoney());
                        payMoneyAppended = true;
                    }
                    // The bean is passed as a Parcelable to OnlookerYaoqingListActivity.
                    bundle.putParcelable("GoalInfoBean", goalInfoBean);
                    startActivity(OnlookerYaoqingListActivity.class, bundle);
                }
                break;
        }

    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        // This relies on the row view's tag holding this class's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Bundle bundle = new Bundle();
        // The userId is read with the cast that matches challengeType, as in getItemData.
        if (challengeType == 1) {
            bundle.putInt("userId", ((UserInfoBeanNew) data.get(position)).getUserId());
        } else {
            bundle.putInt("userId", ((UserInfoList) data.get(position)).getUserId());
        }
        startActivity(OthersContentActivity.class, bundle);
        // After opening the user's page, the tapped row switches to the non-highlighted
        // background, which clears any new-onlooker highlight on that view.
        viewHolder.ly_onlooker_root.setBackgroundResource(R.drawable.bg_onlooker_item_click_two);
    }

    /**
     * Holds the row's views so getItemData can fill them without repeated lookups.
     */
    private class ViewHolder extends BaseViewHolder {

        private LinearLayout ly_onlooker_root;
        private TextView text_ranking;
        private ImageView img_user_icon;
        private AlwaysMarqueeTextView text_user_name;
        private ImageView img_heat_status;
        private TextView text_heat;
        private TextView btn_del;

        private ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ly_onlooker_root = itemView.findViewById(R.id.ly_onlooker_root);
            text_ranking = itemView.findViewById(R.id.text_ranking);
            img_user_icon = itemView.findViewById(R.id.img_user_icon);
            text_user_name = itemView.findViewById(R.id.text_user_name);
            img_heat_status = itemView.findViewById(R.id.img_heat_status);
            text_heat = itemView.findViewById(R.id.text_heat);
            btn_del = itemView.findViewById(R.id.btn_del);
        }
    }

    /**
     * Captures the row's userId and adapter position at bind time. On confirmation it asks the
     * presenter to remove the onlooker and, on success, removes that index from data locally
     * instead of reloading.
     */
    private class OnLookerDelClickListener extends NoDoubleClickListener {

        private int userid;
        private int position;

        private OnLookerDelClickListener(int userId, int position) {
            this.userid = userId;
            this.position = position;
        }


        @Override
        public void onNoDoubleClick(View v) {
            // The prompt and loading dialogs are created lazily and shared by all rows and both
            // remove listeners.
            if (promptDialog == null) {
                promptDialog = new PromptDialog(OnlookerListActivity.this);
            }

            promptDialog.showPromptDialog(true, false, false, "", "一旦移除，对方将无法围观你本阶段的目标，确定移除该用户吗？", "移除", "取消", new PromptDialog.OnPromptClickListener() {
                @Override
                public void onDetermine() {
                    // 移除围观人
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(OnlookerListActivity.this);
                    }
                    loadingDialog.showLoadingDialog();
                    // This call passes its own response callback, so the result is handled here
                    // rather than in onRequestSuccess.
                    presenter.removeChallengeOnLooker(userid, new RetrofitManage.OnHttpResponse() {
                        @Override
                        public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                            loadingDialog.dismissLoadingDialog();
                            // The row is removed by the position captured when the row was bound.
                            data.remove(position);
                            notifyDataChange();
                        }

                        @Override
                        public void httpFinal(ResponseFinalAction responseFinalAction) {
                            loadingDialog.dismissLoadingDialog();
                            ToastUtils.INSTANCE.showErrorToast(OnlookerListActivity.this, responseFinalAction.getHttpBean().getMessage());
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Same flow as onlooker removal, but for the supervisor row. It also refuses with a toast
     * while goalInfoBean is still null.
     */
    private class OnRemoveJianduClicklistener extends NoDoubleClickListener {
        private int userid;
        private int position;

        private OnRemoveJianduClicklistener(int userId, int position) {
            this.userid = userId;
            this.position = position;
        }

        @Override
        public void onNoDoubleClick(View view) {
            if (goalInfoBean == null) {
                ToastUtils.INSTANCE.showErrorToast(OnlookerListActivity.this, "移除失败，请稍后重试");
            } else {
                if (promptDialog == null) {
                    promptDialog = new PromptDialog(OnlookerListActivity.this);
                }
                promptDialog.showPromptDialog(true, false, false, "", "一旦移除，对方将不再是该目标的监督人了，确定移除吗？", "移除", "取消", new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(OnlookerListActivity.this);
                        }
                        loadingDialog.showLoadingDialog();
                        // The qualified this.userid selects the listener's field inside the
                        // anonymous callback classes.
                        presenter.deleteChallengeSupervise(OnRemoveJianduClicklistener.this.userid, challengeId, new RetrofitManage.OnHttpResponse() {
                            @Override
                            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                                loadingDialog.dismissLoadingDialog();
                                // Clearing the supervision bean stops addJianduUser from adding
                                // the removed supervisor back on the next page-1 load.
                                goalOnlookerSupervisionInfoBean = null;
                                data.remove(position);
                                notifyDataChange();
                            }

                            @Override
                            public void httpFinal(ResponseFinalAction responseFinalAction) {
                                loadingDialog.dismissLoadingDialog();
                                ToastUtils.INSTANCE.showErrorToast(OnlookerListActivity.this, responseFinalAction.getHttpBean().getMessage());
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }
}
