/*
 * Shows goals as a paged list with one row per GoalInfoBean, and turns each row's status into a
 * progress bar, labels and an action button. initData, refresh and loadMore all call
 * selectMyLookChallenges. That method picks a request from goalType and the inherited pageNum, and
 * onRequestSuccess and onRequestFinal then fill the list or step the page back. getItemData builds
 * each row's button listeners. OnChangeItemClick opens sign-in, restart or share flows.
 * OnGoalRemoveClick and OnGoalDelClick confirm through one shared PromptDialog, call the
 * presenter, and remove the row at the position captured when it was bound.
 */
package com.sybevik.jhqd.view.fragment.circusee;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.UmengShare;
import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.circusee.OnlookerPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.goal.GoalAllActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.goal.GoalStartActivity;
import com.sybevik.jhqd.view.activity.sign.SignIssueActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.circusee.IOnlookerView;

import java.util.List;
import java.util.Map;

public class UserGoalIngFragment extends BaseListFragment<OnlookerPresenter> implements IOnlookerView {

    /**
     * Created on the first remove or delete click and reused for every later prompt, including the
     * follow-up prompt opened from inside a confirmation callback.
     */
    private PromptDialog promptDialog;
    /**
     * Set by setUserId before the fragment is shown, then replaced in initView by the "userId"
     * lookup, which receives the current value as its second argument.
     */
    protected int userid;
    /**
     * Chooses the request in selectMyLookChallenges: -1 ended, 0 in progress, 1 succeeded.
     * initData resets it to 0, so a fresh load always asks for in-progress goals.
     */
    public int goalType = 0;

    public void setUserId(int userid) {
        this.userid = userid;
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_goal_status;
    }

    @Override
    protected OnlookerPresenter initPresenter() {
        return new OnlookerPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.layout_default_no_title_list_view;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // Zero divider height so the rows sit directly against each other.
        baseListView.listView.setDividerHeight(0);
        userid = getInt("userId", userid);
    }

    @Override
    protected void initData() {
        goalType = 0;
        initLoadData();
    }

    public void initLoadData() {
        // A full reload with the loading indicator. Resetting to page 1 makes onRequestSuccess
        // clear the old rows before adding the new ones.
        showLoading();
        pageNum = 1;
        selectMyLookChallenges(goalType);
    }

    @Override
    protected void refresh() {
        // Same reset as initLoadData but without the loading indicator.
        pageNum = 1;
        selectMyLookChallenges(goalType);

    }

    @Override
    public void loadMore() {
        // The page number is increased before the request. If the in-progress request fails,
        // onRequestFinal steps it back so the next loadMore asks for the same page again; for
        // example, if page 3 fails, pageNum returns to 2.
        pageNum++;
        selectMyLookChallenges(goalType);
    }

    /**
     * 按状态拿到目标列表
     *
     * @param status
     */
    protected void selectMyLookChallenges(int status) {
        // Starts from the token-signed base parameters plus pageNum. Only the ended and succeeded
        // cases add a status field, and both share one request action, so that field is what tells
        // them apart. A status outside -1, 0 and 1 sends no request at all.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        switch (status) {
            // 已结束
            case -1:
                params.put("status", -1);
                // setParams stores the map on the shared action constant, so it runs right before
                // sendRequest for that same action.
                RequestAction.selectMyChallengeListForEnd.setParams(params);
                sendRequest(RequestAction.selectMyChallengeListForEnd);
                break;
            // 进行中
            case 0:
                RequestAction.selectMyChallengesListForIng.setParams(params);
                sendRequest(RequestAction.selectMyChallengesListForIng);
                break;
            // 已成功
            case 1:
                params.put("status", 1);
                RequestAction.selectMyChallengeListForEnd.setParams(params);
                sendRequest(RequestAction.selectMyChallengeListForEnd);
                break;
        }
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        // data holds the GoalInfoBean objects added by onRequestSuccess.
        GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);
        //设置标题
        viewHolder.text_name.setText(goalInfoBean.getTitle());
        //设置进度条
        viewHolder.pb_bar.setMax(goalInfoBean.getTargetDays());
        // Progress is signDays out of targetDays; for example, 12 of 30 fills 40% of the bar.
        viewHolder.pb_bar.setProgress(goalInfoBean.getSignDays());
        // Row views are recycled, so the visibilities, text color and close icon that the branches
        // below may change are reset here before the status switch.
        viewHolder.text_over.setVisibility(View.GONE);
        viewHolder.btn_change.setVisibility(View.VISIBLE);
        viewHolder.ly_other_content.setVisibility(View.VISIBLE);
        //设置固定布局
        viewHolder.text_money.setText("打赏(" + goalInfoBean.getRewardMoney() + ")");
        viewHolder.text_circusee.setText("围观(" + UserInfoUtils.getOptimizeNum(goalInfoBean.getOnLookerCount()) + ")");
        viewHolder.text_comment.setText("点赞(" + UserInfoUtils.getOptimizeNum(goalInfoBean.getZanCount()) + ")");

        viewHolder.btn_change.setVisibility(View.VISIBLE);
        // The in-progress branches switch the text to a gray color, so white is restored for every
        // bind.
        viewHolder.btn_change.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        viewHolder.img_close_goal.setVisibility(View.GONE);
        // Status -1 (ended) and 1 (succeeded) show the delete button and a restart button. Status
        // 0 (in progress) hides delete and depends on isTomStart and isTodaySign. Any other value
        // keeps only the defaults set above.
        switch (goalInfoBean.getStatus()) {
            // 已结束
            case -1:
                viewHolder.btn_del.setVisibility(View.VISIBLE);
                viewHolder.btn_change.setEnabled(true);
                viewHolder.btn_change.setBackgroundResource(R.drawable.bg_change_item_btn_blue);
                viewHolder.btn_change.setTextColor(getResources().getColor(R.color.white));
                viewHolder.text_time.setText("本阶段已失败");
                viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_blue));
                viewHolder.btn_change.setText("再来一次");
                // Action mode 2 restarts an ended goal with goal_Type 1. The remove listener
                // captures this bind-time position for later removal.
                viewHolder.btn_change.setOnClickListener(new OnChangeItemClick(2, goalInfoBean));
                viewHolder.btn_del.setOnClickListener(new OnGoalRemoveClick(position, goalInfoBean));
                break;
            case 0:
                viewHolder.btn_del.setVisibility(View.GONE);
                // Shows signDays/targetDays followed by the remaining holiday count in days.
                viewHolder.text_time.setText("进度：" + goalInfoBean.getSignDays() + "/" + goalInfoBean.getTargetDays() + "       剩余休假" + goalInfoBean.getSurplusHolidays() + "天");
                // A goal that starts tomorrow gets a disabled, transparent button and returns at
                // once, skipping the isTodaySign switch.
                if (goalInfoBean.getIsTomStart() == 1) {
                    viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_green));
                    viewHolder.btn_change.setText("明天开始");
                    viewHolder.btn_change.setTextColor(getResources().getColor(R.color.item_change_color_one));
                    viewHolder.btn_change.setBackgroundResource(R.color.transparent);
                    // The listener is cleared as well as the button being disabled, so a recycled
                    // row does not keep a listener from an earlier bind.
                    viewHolder.btn_change.setOnClickListener(null);
                    viewHolder.btn_change.setEnabled(false);
                    return;
                }
                // A value of 1 means not yet signed today: the button turns red and opens sign-in
                // through action mode -1. Values 2 and 3 both render as done today with the button
                // disabled.
                switch (goalInfoBean.getIsTodaySign()) {
                    // 未打卡
                    case 1:
                        viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_red));
                        viewHolder.btn_change.setBackgroundResource(R.drawable.bg_change_item_btn_red);
                        viewHolder.btn_change.setEnabled(true);
                        viewHolder.btn_change.setOnClickListener(new OnChangeItemClick(-1, goalInfoBean));
                        viewHolder.btn_change.setText("签到");
                        break;
                    // 已完成
                    case 2:
                        viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_green));
                        viewHolder.btn_change.setText("今日已完成");
                        viewHolder.btn_change.setTextColor(getResources().getColor(R.color.item_change_color_one));
                        viewHolder.btn_change.setBackgroundResource(R.color.transparent);
                        viewHolder.btn_change.setOnClickListener(null);
                        viewHolder.btn_change.setEnabled(false);
                        break;
                    case 3:
                        viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_green));
                        viewHolder.btn_change.setText("今日已完成");
                        viewHolder.btn_change.setTextColor(getResources().getColor(R.color.item_change_color_one));
                        viewHolder.btn_change.setBackgroundResource(R.color.transparent);
                        viewHolder.btn_change.setOnClickListener(null);
                        viewHolder.btn_change.setEnabled(false);
                        break;
                }
                break;
            // 已成功
            case 1:
                viewHolder.btn_del.setVisibility(View.VISIBLE);
                viewHolder.btn_change.setEnabled(true);
                viewHolder.text_time.setText("本阶段已成功");
                viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.ic_bar_change_yellow));
                viewHolder.btn_change.setText("再来一次");
                viewHolder.btn_change.setBackgroundResource(R.drawable.bg_change_item_btn_yellow);
                viewHolder.btn_change.setTextColor(getResources().getColor(R.color.white));
                // Action mode 1 restarts a succeeded goal with goal_Type 2.
                viewHolder.btn_change.setOnClickListener(new OnChangeItemClick(1, goalInfoBean));
                viewHolder.btn_del.setOnClickListener(new OnGoalRemoveClick(position, goalInfoBean));
                break;
        }
    }

    /**
     * 分享目标
     *
     * @param goalInfoBean
     */
    private void shareGoal(GoalInfoBean goalInfoBean) {
        // A null goal shares nothing.
        if (goalInfoBean != null) {
            // The shared amount is the sum of pay, append and reward money; for example, 50 + 20 +
            // 5 gives 75.
            UmengUtils.getInstance(getActivity()).shareGoal(getActivity(),
                    goalInfoBean.getUserId(), goalInfoBean.getUserNick(),
                    goalInfoBean.getPayMoney() + goalInfoBean.getAppendMoney() + goalInfoBean.getRewardMoney(),
                    goalInfoBean.getUserAvatar(), goalInfoBean.getChallengeToken(), new UmengShare.OnUMShareListener() {
                        @Override
                        public void onEaseMessage(UmengShareBean umengShareBean) {
                            Bundle bundle = new Bundle();
                            // For an in-app message, the bean is marked message_type 1, given the
                            // challenge id and the current user's avatar, and handed to the
                            // contacts screen.
                            umengShareBean.setMessage_type(1);
                            umengShareBean.setId(goalInfoBean.getChallengeId());
                            umengShareBean.setImg(MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
                            bundle.putParcelable("umengShareBean", umengShareBean);
                            startActivity(UserContactsActivity.class, bundle);
                        }

                        @Override
                        public void onSMS(UmengShareBean umengShareBean) {
                            // The SMS share sends a fixed invitation text containing the app name
                            // and a download link, then records the share through the presenter.
                            AppUtils.sendSMS("我在" + AppUtils.getAppName() + "定了个目标，快来监督我，" + AppUtils.getAppName() + "下载地址http://a.app.qq.com/o/simple.jsp?pkgname=com.sybevik.jhqd");
                            presenter.shareRecord(6, 6);
                        }

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            // Every share start is recorded. onResult also reports the completed
                            // share for this challenge.
                            presenter.shareRecord(6, share_media);
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            showLongToast("分享成功");
                            presenter.challengeShareBack(goalInfoBean.getChallengeId());
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            // The share error's own message is shown to the user.
                            showLongToast(throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    });
        }
    }

    /**
     * 转换目标 所有操作都在这里进行
     */
    protected class OnChangeItemClick extends NoDoubleClickListener {
        /**
         * The bean captured when the row was bound. Later edits made here, such as the nickname,
         * change the object held in data.
         */
        private GoalInfoBean goalInfoBean;
        /**
         * An action mode, not the goal status: -2 shares, -1 and 3 open sign-in, and 1 and 2 open
         * the restart screen.
         */
        private int status;

        protected OnChangeItemClick(int status, GoalInfoBean goalInfoBean) {
            this.status = status;
            this.goalInfoBean = goalInfoBean;

        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            switch (status) {
                case -2:
                    // The share needs a nickname, so the current user's name is written into the
                    // bean before shareGoal reads it.
                    goalInfoBean.setUserNick(UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));
                    shareGoal(goalInfoBean);
                    break;
                case -1:
                    // sign_type is 0 while holidays remain and 1 otherwise; for example, 2
                    // holidays left gives 0, and none left gives 1.
                    if (goalInfoBean.getSurplusHolidays() > 0) {
                        bundle.putInt("sign_type", 0);
                    } else {
                        bundle.putInt("sign_type", 1);
                    }
                    // The sign-in screen receives the id, the whole bean, title, motive and
                    // holiday count as separate extras.
                    bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                    bundle.putParcelable("GoalInfoBean", goalInfoBean);
                    bundle.putString("SignTitle", goalInfoBean.getTitle());
                    bundle.putString("motiveContent", goalInfoBean.getMotive());
                    bundle.putInt("Surplus_Holidays", goalInfoBean.getSurplusHolidays());
                    startActivity(SignIssueActivity.class, bundle);
                    break;
                case 1:
                    // Both restart modes send the same extras except goal_Type: 2 here and 1 in
                    // mode 2.
                    bundle.putInt("goal_Type", 2);
                    bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                    bundle.putInt("repeatNum", goalInfoBean.getRepeatNum());
                    startActivity(GoalStartActivity.class, bundle);
                    break;
                case 2:
                    bundle.putInt("goal_Type", 1);
                    bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                    bundle.putInt("repeatNum", goalInfoBean.getRepeatNum());
                    startActivity(GoalStartActivity.class, bundle);
                    break;
                case 3:
                    // Same extras as mode -1, but sign_type is fixed at 2 whatever the holiday
                    // count.
                    bundle.putInt("sign_type", 2);
                    bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                    bundle.putParcelable("GoalInfoBean", goalInfoBean);
                    bundle.putString("SignTitle", goalInfoBean.getTitle());
                    bundle.putString("motiveContent", goalInfoBean.getMotive());
                    bundle.putInt("Surplus_Holidays", goalInfoBean.getSurplusHolidays());
                    startActivity(SignIssueActivity.class, bundle);
                    break;
            }
        }
    }

    /**
     * 暂时中止目标
     */
    private class OnGoalRemoveClick extends NoDoubleClickListener {
        /**
         * Row index captured at bind time, used to remove the row from data once the server
         * confirms.
         */
        int postions;
        GoalInfoBean goalInfoBean;

        private OnGoalRemoveClick(int postions, GoalInfoBean goalInfoBean) {
            this.postions = postions;
            this.goalInfoBean = goalInfoBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            if (promptDialog == null)
                promptDialog = new PromptDialog(activity);
            // The first prompt asks whether to pause the goal and shows the days signed so far.
            // Confirming replaces it with an information prompt, and only confirming that second
            // prompt sends the request.
            promptDialog.showPromptDialog(true, false, true,
                    "是否暂时中止该目标",
                    "已经累计坚持了" + goalInfoBean.getSignDays() + "天，确定要暂时中止吗？",
                    "暂时中止", "取消", R.drawable.bg_dialog_new_prompt_cancle_btn, R.drawable.bg_dialog_new_prompt_cancle_btn,
                    new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            promptDialog.showPromptDialog(true,true,false,"",
                                    "以后可以去个人中心->目标->成功/失败 中重新开启目标",
                                    "好的","", new PromptDialog.OnPromptClickListener() {
                                        @Override
                                        public void onDetermine() {
                                            showLoading();
                                            // On success the row is removed locally instead of
                                            // reloading the list. On failure the server message is
                                            // shown and the list stays as it was. Both paths close
                                            // the loading indicator opened just before the call.
                                            presenter.updateChallengeEndForIsAction(goalInfoBean.getChallengeId(), new RetrofitManage.OnHttpResponse() {
                                                @Override
                                                public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                                                    data.remove(postions);
                                                    notifyDataChange();
                                                    closeLoading();
                                                }

                                                @Override
                                                public void httpFinal(ResponseFinalAction responseFinalAction) {
                                                    ToastUtils.INSTANCE.showErrorToast(activity, responseFinalAction.getHttpBean().getMessage());
                                                    closeLoading();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel() {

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
     * 删除目标item
     */
    protected class OnGoalDelClick extends NoDoubleClickListener {
        /**
         * The row index and challenge id are fixed when the listener is built, not read again from
         * data at click time.
         */
        int postions;
        int challengeId;

        protected OnGoalDelClick(int postions, int challengeId) {
            this.postions = postions;
            this.challengeId = challengeId;
        }

        @Override
        public void onNoDoubleClick(View v) {
            if (promptDialog == null)
                promptDialog = new PromptDialog(activity);
            // A single confirmation, unlike the two-step pause flow, and then the delete request.
            promptDialog.showPromptDialog(true, false, false,
                    "",
                    "确定要彻底删除该目标吗？删除后将不再出现",
                    "删除", "取消", R.drawable.bg_dialog_new_prompt_cancle_btn, R.drawable.bg_dialog_new_prompt_cancle_btn,
                    new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            showLoading();
                            presenter.deleteMyEndChallenge(challengeId, new RetrofitManage.OnHttpResponse() {
                                @Override
                                public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                                    data.remove(postions);
                                    // Keeps the cached user's total goal count in step with the
                                    // deletion; for example, 5 becomes 4.
                                    MvpAppliaction.getInstance().getUserInfo().setTotalTarget(MvpAppliaction.getInstance().getUserInfo().getTotalTarget() - 1);
                                    notifyDataChange();
                                    closeLoading();
                                    ToastUtils.INSTANCE.showSuccessToast(activity, "删除成功");
                                }

                                @Override
                                public void httpFinal(ResponseFinalAction responseFinalAction) {
                                    ToastUtils.INSTANCE.showErrorToast(activity, responseFinalAction.getHttpBean().getMessage());
                                    closeLoading();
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
     * Looks up the row views once per inflated item. text_circusee holds the view with id
     * text_zan, and ly_comment holds the view with id ly_comment_root.
     */
    protected class ViewHolder extends BaseViewHolder {
        TextView text_name,
                btn_change;//目标标题 转换按钮
        ProgressBar pb_bar;
        TextView btn_del;
        TextView text_circusee, text_money, text_comment, text_time, text_over;
        LinearLayout ly_other_content, ly_circusee, ly_money, ly_comment;
        ImageView img_close_goal;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            img_close_goal = (ImageView) itemView.findViewById(R.id.img_close_goal);
            text_name = (TextView) itemView.findViewById(R.id.text_title);
            btn_change = (TextView) itemView.findViewById(R.id.btn_change);
            pb_bar = (ProgressBar) itemView.findViewById(R.id.pb_bar);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            text_over = (TextView) itemView.findViewById(R.id.text_over);
            ly_other_content = (LinearLayout) itemView.findViewById(R.id.ly_other_content);
            ly_money = (LinearLayout) itemView.findViewById(R.id.ly_money);
            ly_circusee = (LinearLayout) itemView.findViewById(R.id.ly_circusee);
            ly_comment = (LinearLayout) itemView.findViewById(R.id.ly_comment_root);
            text_circusee = (TextView) itemView.findViewById(R.id.text_zan);
            text_money = (TextView) itemView.findViewById(R.id.text_money);
            text_comment = (TextView) itemView.findViewById(R.id.text_comment);
            btn_del = (TextView) itemView.findViewById(R.id.btn_del);
        }
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        // The goal is read from data at the row id. In-progress goals open the content screen,
        // with the challenge id passed through GoalContentSession. Every other status opens the
        // all-goals screen, with the challenge and group ids passed in a Bundle.
        GoalInfoBean goalInfoBean = (GoalInfoBean) data.get((int) id);
        if (goalInfoBean.getStatus() == 0) {
            GoalContentSession.getSession().put("challengeId", goalInfoBean.getChallengeId());
            startActivity(GoalOtherContentActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("challengeId", goalInfoBean.getChallengeId());
            bundle.putInt("groupChallengeId", goalInfoBean.getGroupChallengeId());
            startActivity(GoalAllActivity.class, bundle);
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectMyChallengesListForIng:
                // Only the in-progress request is handled here. Page 1 replaces the rows and later
                // pages append to them.
                List<GoalInfoBean> list = (List<GoalInfoBean>) success.getHttpBean().getObject();
                if (pageNum == 1) clearAll();
                addAll(list);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectMyChallengesListForIng:
                // A failed later page steps pageNum back unless the status code is 205, in which
                // case the counter stays advanced. showErrorLoadingFinals then reports the
                // failure.
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                showErrorLoadingFinals(finals);
                break;
        }
    }

}
