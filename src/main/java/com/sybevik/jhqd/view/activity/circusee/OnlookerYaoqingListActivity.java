/*
 * Shows a list of users whom the current user can invite to watch, and when the current user owns
 * it, supervise, the goal passed in as "GoalInfoBean". initData first asks the presenter for the
 * goal's supervision info, then loads the first page of invitable users; pressing Enter on the
 * search box switches paging to a user search. Each row's buttons depend on per-challenge daily
 * counts read from the application's goalYaoqingDao and goalJianduDao. An invite first runs a
 * blacklist check, then sends an instant message and records the invite locally. A supervise
 * invite runs the same check and then posts a superviseInvit request.
 */
package com.sybevik.jhqd.view.activity.circusee;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.helper.MessageSendHelper;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.user.GoalOnlookerSupervisionInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.circusee.OnlookerPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.goal.GoalJianduSettingsActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.vip.VipIndexActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.WeiguanSharePopupwondow;
import com.sybevik.jhqd.view.interfaces.circusee.IOnlookerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The base list class supplies data, pageNum, root and the list helpers; its request callbacks are
 * routed through onRequestSuccess and onRequestFinal by RequestAction.
 */
public class OnlookerYaoqingListActivity extends BaseListActivity<OnlookerPresenter> implements IOnlookerView {

    private ImageView img_back;
    private EditText et_content;
    private TextView text_search;
    /**
     * Last query submitted with Enter. refresh and loadMore read this field, not the live
     * EditText, so paging follows the submitted query; empty or null means the default invite
     * list.
     */
    private String content;
    private TextView btn_yaoqing;
    /**
     * Read from the launching intent in initData. Its isSupervise and commissionRate are
     * overwritten once the supervision info arrives. Almost every method dereferences it, so it
     * must be present.
     */
    private GoalInfoBean goalInfoBean;
    /**
     * Set only in onWindowFocusChanged, and once set it stops that check from running again.
     */
    private boolean isShowActivity;

    /**
     * One dialog shared by the list, search and invite requests; each response path dismisses it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Created lazily on the first share prompt and reused afterwards.
     */
    private WeiguanSharePopupwondow weiguanSharePopupwondow;

    @Override
    public BaseViewHolder getViewHolder(View view, int postion, int itemType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemView(int postion, int itemType) {
        return R.layout.item_yaoqing_onlooker;
    }


    @Override
    protected OnlookerPresenter initPresenter() {
        return new OnlookerPresenter(this);
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_intive_circusee_list;
    }


    @Override
    protected String setTitleText() {
        return null;
    }


    @Override
    public void initView() {
        super.initView();
        img_back = (ImageView) findViewById(R.id.img_back);
        et_content = (EditText) findViewById(R.id.et_content);
        text_search = (TextView) findViewById(R.id.text_search);
        btn_yaoqing = (TextView) findViewById(R.id.btn_yaoqing);
        text_search.setVisibility(View.GONE);

        img_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // The search button is hidden, so the Enter key in dispatchKeyEvent is the only way to
        // submit this field.
        et_content.setHint("查找用户来围观目标");
        loadingDialog=new LoadingDialog(OnlookerYaoqingListActivity.this);

    }

    @Override
    protected void initData() {
        // No null check follows: a missing extra fails on the getChallengeId call just below.
        goalInfoBean = (GoalInfoBean) getParcelable("GoalInfoBean");
        showLoading();
        // Supervision info is fetched before any list page, because isShowJiandu and the banner
        // read the stored result.
        presenter.selectChallengeSupervise(goalInfoBean.getChallengeId());
    }

    /**
     * Builds the bottom banner from the remaining daily counts for this challengeId. The supervise
     * count is appended only while isShowJiandu holds. It is called again after every recorded
     * invite so the numbers stay current.
     */
    public void showYaoqing() {
        if (isShowJiandu()) {
            btn_yaoqing.setText("今天还可以邀请" + MvpAppliaction.getInstance().goalYaoqingDao.queryGoalYaoqingNumber(goalInfoBean.getChallengeId())
                    + "人围观," +
                    MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId())
                    + "人监督");
        } else {
            btn_yaoqing.setText("今天还可以邀请" + MvpAppliaction.getInstance().goalYaoqingDao.queryGoalYaoqingNumber(goalInfoBean.getChallengeId())
                    + "人围观");
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time focus returns until the invite quota for this challenge is seen at 0;
        // then the flag locks it off.
        if (hasFocus && !isShowActivity) {
            if (MvpAppliaction.getInstance().goalYaoqingDao.queryGoalYaoqingNumber(goalInfoBean.getChallengeId()) == 0) {
                isShowActivity = true;
            }
        }

    }

    /**
     * Null until selectChallengeSupervise succeeds; while null, isShowJiandu returns false and no
     * supervise buttons appear.
     */
    private GoalOnlookerSupervisionInfoBean goalOnlookerSupervisionInfoBean;

    /**
     * Enter key down is consumed here: it hides the keyboard, submits the query from page 1, and
     * returns true so the key goes no further. Every other key goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        //先隐藏键盘
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }

            // An empty box stores "", which selects the default invite list below rather than a
            // search.
            content = TextUtils.isEmpty(et_content.getText()) ? "" : et_content.getText().toString();
            loadingDialog.showLoadingDialog();
            // A new query always restarts at page 1, so the success handler clears the old rows
            // before adding the results.
            pageNum = 1;
            if (TextUtils.isEmpty(content)) {
                presenter.inviteOnLooker(pageNum);
            } else {
                presenter.indexSearchUserList(content, pageNum);
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }

    }

    @Override
    protected void refresh() {
        pageNum = 1;
        if (TextUtils.isEmpty(content)) {
            presenter.inviteOnLooker(pageNum);
        } else {
            presenter.indexSearchUserList(content, pageNum);
        }

    }

    /**
     * The page is advanced before the request; if the request fails, onRequestFinal steps it back.
     */
    @Override
    public void loadMore() {
        pageNum++;
        if (TextUtils.isEmpty(content)) {
            presenter.inviteOnLooker(pageNum);
        } else {
            presenter.indexSearchUserList(content, pageNum);
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectChallengeSupervise:
                // The supervision flag and commission rate are copied into goalInfoBean, so later
                // screens that receive that bean see the server values.
                goalOnlookerSupervisionInfoBean = (GoalOnlookerSupervisionInfoBean) success.getHttpBean().getObject();
                goalInfoBean.setIsSupervise(goalOnlookerSupervisionInfoBean.getIsSupervise());
                goalInfoBean.setCommissionRate(goalOnlookerSupervisionInfoBean.getCommissionRate());
                showYaoqing();
                // The first list page is requested only after the supervision info has been
                // handled, so the rows bind with the right supervise state.
                presenter.inviteOnLooker(pageNum);
                break;
            case inviteOnLooker:
                List<UserInfoBeanNew> list = (List<UserInfoBeanNew>) success.getHttpBean().getObject();
                // Page 1 replaces the rows and later pages append to them. Example: pageNum 2 with
                // 20 rows already shown and 20 returned gives 40.
                if (pageNum == 1) {
                    data.clear();
                }
                data.addAll(list);
                loadSuccess();
                loadingDialog.dismissLoadingDialog();


                break;
            case indexSearchUserList:
                loadingDialog.dismissLoadingDialog();
                List<UserInfoBeanNew> searchList = (List<UserInfoBeanNew>) success.getHttpBean().getObject();
                // Search results reset through the base helpers clearAll and addAll, not through
                // data directly.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(searchList);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);

        switch (finals.getRequestAction()) {
            case selectChallengeSupervise:
                showYaoqing();
                presenter.inviteOnLooker(pageNum);
                break;
            case inviteOnLooker:
                // For any status other than 205, a failed page after the first undoes the
                // increment from loadMore. Example: loadMore raises pageNum from 2 to 3, page 3
                // fails with another status, and pageNum returns to 2 so the next loadMore asks
                // for page 3 again. Page 1 is never lowered.
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                loadingDialog.dismissLoadingDialog();
                break;
            case indexSearchUserList:
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                loadingDialog.dismissLoadingDialog();
                break;
        }
    }

    /**
     * Binds one row. Each visibility, text, background and listener is set on every pass, because
     * the row view can come back holding state from another user.
     */
    @Override
    public void getItemData(int position, BaseViewHolder viewHolder, int itemType) {
        ViewHolder holder = (ViewHolder) viewHolder;

        UserInfoBeanNew bean = (UserInfoBeanNew) data.get(position);
        GlideUtils.showCircleImage(holder.img_icon, bean.getUserAvatar());
        holder.text_name.setText(bean.getUserNick());

        // Visibility is restored first so that a recycled row whose tip was hidden shows it again.
        holder.text_tips.setVisibility(View.VISIBLE);
        // A non-empty self description wins. Otherwise the job is used, then the degree. With all
        // three empty the tip is hidden. Example: empty description, job "Teacher", degree
        // "Master" shows "Teacher".
        if (TextUtils.isEmpty(bean.getSelfDesc())) {
            String job = bean.getJob();
            String xueli = bean.getDegree();
            ArrayList<String> lists = new ArrayList<>();
            if (TextUtils.isEmpty(job)) {
                if (TextUtils.isEmpty(xueli)) {
                    holder.text_tips.setVisibility(View.GONE);
                } else {
                    lists.add(xueli);
                }
            } else {
                lists.add(job);
            }
            if (lists.size() > 1) {
                Random r = new Random();
                holder.text_tips.setText(lists.get(r.nextInt(lists.size() - 1)));
            } else if (lists.size() > 0) {
                holder.text_tips.setText(lists.get(0));

            }
        } else {
            holder.text_tips.setText(bean.getSelfDesc());

        }


        // With the invite quota at 0, every row hides its invite button. The click handler still
        // checks the quota, because the count can reach 0 after the row was bound.
        if (MvpAppliaction.getInstance().goalYaoqingDao.queryGoalYaoqingNumber(goalInfoBean.getChallengeId()) == 0) {
            holder.btn_yaoqing.setVisibility(View.GONE);
        } else {
            holder.btn_yaoqing.setVisibility(View.VISIBLE);
            holder.btn_yaoqing.setOnClickListener(new OnItemViewClicklistener(bean));
            // isYaoqing is set to 1 by sendYaoqingMessage, so a rebound row stays disabled as
            // already invited.
            if (bean.getIsYaoqing() == 1) {
                holder.btn_yaoqing.setText("已邀请");
                holder.btn_yaoqing.setBackgroundResource(R.color.main_gray);
                holder.btn_yaoqing.setEnabled(false);
            } else {
                holder.btn_yaoqing.setText("邀请围观");
                holder.btn_yaoqing.setEnabled(true);
                holder.btn_yaoqing.setBackgroundResource(R.drawable.bg_default_one_btn);
            }

        }

        // Supervise buttons appear only for the goal's owner, only when isShowJiandu holds, and
        // only while the supervise quota read from goalJianduDao is above 0.
        if (MvpAppliaction.getInstance().getUserInfo().getUserId() == goalInfoBean.getUserId()) {
            if (isShowJiandu()) {
                if (MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId()) > 0) {
                    //可以向他们进行邀请监督
                    holder.btn_jiandu.setVisibility(View.VISIBLE);
                    if (bean.getIsInvited() == 1) {
                        holder.btn_jiandu.setText("已邀请");
                        holder.btn_jiandu.setBackgroundResource(R.color.transparent);
                        holder.btn_jiandu.setTextColor(getResources().getColor(R.color.text_gray));
                        // The listener is cleared so a recycled view cannot keep an
                        // OnSupervisionClick for another user.
                        holder.btn_jiandu.setOnClickListener(null);
                    } else {
                        holder.btn_jiandu.setText("邀请监督");
                        holder.btn_jiandu.setBackgroundResource(R.drawable.bg_yaoqing_click);
                        holder.btn_jiandu.setTextColor(getResources().getColor(R.color.white));
                        holder.btn_jiandu.setOnClickListener(new OnSupervisionClick(bean));
                    }
                } else {
                    holder.btn_jiandu.setVisibility(View.GONE);

                }
            } else {
                holder.btn_jiandu.setVisibility(View.GONE);

            }
        } else {
            holder.btn_jiandu.setVisibility(View.GONE);
        }

    }

    /**
     * True only when all hold: the current user owns the goal, supervision info has loaded, it has
     * no supervise user, and isSupervise is not 0.
     */
    private boolean isShowJiandu() {
        if (MvpAppliaction.getInstance().getUserInfo().getUserId() == goalInfoBean.getUserId()) {
            if (goalOnlookerSupervisionInfoBean != null) {
                if (goalOnlookerSupervisionInfoBean.getSuperviseUser() == null) {
                    if (goalOnlookerSupervisionInfoBean.getIsSupervise() != 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Looks up the row's five views once in initItemView, which getItemData then fills per
     * position.
     */
    private class ViewHolder extends BaseViewHolder {

        private ImageView img_icon;
        private TextView text_name;
        private TextView text_tips;
        private TextView btn_yaoqing;
        private TextView btn_jiandu;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {

            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_tips = (TextView) view.findViewById(R.id.text_tips);
            btn_yaoqing = (TextView) view.findViewById(R.id.btn_yaoqing);
            btn_jiandu = (TextView) view.findViewById(R.id.btn_jiandu);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        v.getId();

    }

    /**
     * Holds the row's user at bind time. The clicked button is captured in btn_yaoqing so the
     * async blacklist callback can mark that exact view as invited.
     */
    private class OnItemViewClicklistener extends NoDoubleClickListener {

        UserInfoBeanNew userInfoBeanNew;
        TextView btn_yaoqing;

        OnItemViewClicklistener(UserInfoBeanNew userInfoBeanNew) {
            this.userInfoBeanNew = userInfoBeanNew;
        }


        @Override
        public void onNoDoubleClick(View v) {
            btn_yaoqing = (TextView) v;
            if (userInfoBeanNew.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                ToastUtils.INSTANCE.showErrorToast(OnlookerYaoqingListActivity.this, "不能邀请自己");
                return;
            }
            // Quota exhausted: VIP users get a limit toast, and other users get a prompt that
            // opens VipIndexActivity. In both cases no request is sent.
            if (MvpAppliaction.getInstance().goalYaoqingDao.queryGoalYaoqingNumber(goalInfoBean.getChallengeId()) == 0) {
                //判断是不是会员 不是会员和会员弹出的框不一样
                if (VipUtils.isVip()) {
                    ToastUtils.INSTANCE.showErrorToast(OnlookerYaoqingListActivity.this, "邀请围观人数已达今日上限");

                } else {
                    PromptDialog dialog = new PromptDialog(OnlookerYaoqingListActivity.this);
                    dialog.showPromptDialog(false, false, false, "提示",
                            "开通会员可以获得更多邀请围观机会", "去开通", "取消", new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    startActivity(VipIndexActivity.class);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                return;
            }
            loadingDialog.showLoadingDialog();
            // Each click builds a new callback bound to this listener's user and button.
            presenter.selectUserRelationIsBlack(
                    userInfoBeanNew.getUserId(), new onBlackListOnHttpResponse());


        }

        /**
         * Both outcomes here can lead to sending the invite. On a plain success it goes straight
         * out; in httpFinal, a 207 status whose object is 1 blocks it with a toast, and a 207 with
         * any other object sends it just like success. Any other status shows the server message.
         */
        private class onBlackListOnHttpResponse implements RetrofitManage.OnHttpResponse {
            @Override
            public void httpSuccess(ResponseSuccessAction success) {
                loadingDialog.dismissLoadingDialog();

                sendYaoqingMessage(userInfoBeanNew);
                btn_yaoqing.setText("已邀请");
                btn_yaoqing.setBackgroundResource(R.color.main_gray);
                btn_yaoqing.setEnabled(false);
                // The share popup is considered only when the value returned by
                // addYaoqingWeiguanNum equals exactly 10, and AppUtils must still allow it.
                // setShowYaoqingTime then records that it was shown.
                if (AppUtils.addYaoqingWeiguanNum() == 10) {
                    if (AppUtils.isShowYaoqingWeiguan()) {
                        if (weiguanSharePopupwondow == null) {
                            weiguanSharePopupwondow = new WeiguanSharePopupwondow(OnlookerYaoqingListActivity.this);
                        }
                        weiguanSharePopupwondow.show(root, 2);
                        AppUtils.setShowYaoqingTime();

                    }
                }
            }

            @Override
            public void httpFinal(ResponseFinalAction finalAction) {
                loadingDialog.dismissLoadingDialog();
                if (finalAction.getHttpBean().getStatusCode() == 207) {

                    // The cast to Integer assumes a 207 response always carries a numeric object.
                    if ((Integer) finalAction.getHttpBean().getObject() == 1) {


                        ToastUtils.INSTANCE.showErrorToast(OnlookerYaoqingListActivity.this, "你在对方的黑名单中，不能邀请他来围观");
                    } else {
                        sendYaoqingMessage(userInfoBeanNew);

                        btn_yaoqing.setText("已邀请");
                        btn_yaoqing.setBackgroundResource(R.color.main_gray);
                        btn_yaoqing.setEnabled(false);
                        if (AppUtils.addYaoqingWeiguanNum() == 10) {
                            if (AppUtils.isShowYaoqingWeiguan()) {
                                if (weiguanSharePopupwondow == null) {
                                    weiguanSharePopupwondow = new WeiguanSharePopupwondow(OnlookerYaoqingListActivity.this);
                                }
                                weiguanSharePopupwondow.show(root, 2);
                                AppUtils.setShowYaoqingTime();

                            }
                        }
                    }
                    return;
                }
                ToastUtils.INSTANCE.showErrorToast(OnlookerYaoqingListActivity.this, finalAction.getHttpBean().getMessage());
            }
        }


    }


    /**
     * Supervise invite flow. It checks self-invite and quota, may redirect to the settings screen,
     * and otherwise goes through the blacklist check to superviseInvit.
     */
    private class OnSupervisionClick extends NoDoubleClickListener {

        UserInfoBeanNew userInfoBeanNew;

        OnSupervisionClick(UserInfoBeanNew userInfoBeanNew) {
            this.userInfoBeanNew = userInfoBeanNew;
        }


        @Override
        public void onNoDoubleClick(View v) {
            if (userInfoBeanNew.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                ToastUtils.INSTANCE.showErrorToast(OnlookerYaoqingListActivity.this, "不能邀请自己");
                return;
            }
            if (MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId()) == 0) {
                ToastUtils.INSTANCE.showErrorToast(OnlookerYaoqingListActivity.this, "邀请监督人数已达今日上限");
                return;
            }
            // When AppUtils reports a supervise invite already set up for this challenge, the goal
            // settings screen opens with isChange 1 and no invite is sent.
            if (AppUtils.isYaoqingJiandu(goalInfoBean.getChallengeId())) {

                Bundle bundle = new Bundle();
                bundle.putParcelable("GoalInfoBean", goalInfoBean);
                bundle.putInt("isChange", 1);
                startActivity(GoalJianduSettingsActivity.class, bundle);

                return;

            }
            loadingDialog.showLoadingDialog();
            // This resolves to the onBlackListOnHttpResponse nested in OnSupervisionClick, not the
            // one with the same name in OnItemViewClicklistener. So the callback leads to
            // superviseInvit, not sendYaoqingMessage.
            presenter.selectUserRelationIsBlack(
                    userInfoBeanNew.getUserId(), new onBlackListOnHttpResponse());


        }

        /**
         * The quota is checked again because time has passed during the blacklist request.
         */
        private void superviseInvit(final UserInfoBeanNew userInfoBeanNew) {
            if (MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId()) == 0) {
                ToastUtils.INSTANCE.showErrorToast(OnlookerYaoqingListActivity.this, "邀请监督人人数已达今日上限");
                return;
            }
            loadingDialog.showLoadingDialog();
            // Starts from the signed token parameters and adds the challenge, apply type 1, a
            // fixed description and the invitee's id.
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("challengeId", goalInfoBean.getChallengeId());
            params.put("applyType", 1);
            params.put("applyDesc", "邀请你成为我的监督人");
            params.put("applyUserId",
                    userInfoBeanNew.getUserId());

            // The params are stored on the shared superviseInvit enum constant, so they must be
            // set right before sendRequest reads them.
            RequestAction.superviseInvit.setParams(params);
            RetrofitManage.getInstance().sendRequest(
                    RequestAction.superviseInvit,
                    new RetrofitManage.OnHttpResponse() {
                        @Override
                        public void httpSuccess(ResponseSuccessAction success) {
                            loadingDialog.dismissLoadingDialog();
                            ToastUtils.INSTANCE.showSuccessToast(OnlookerYaoqingListActivity.this, success.getHttpBean().getMessage());
                            // After recording this invite, all rows are rebound, so the row shows
                            // as invited and, once the remaining count reads 0, every supervise
                            // button hides at once.
                            MvpAppliaction.getInstance().goalJianduDao.addGoalJianduNumber(goalInfoBean.getChallengeId(), 1);
                            userInfoBeanNew.setIsInvited(1);
                            notifyDataChange();

                            showYaoqing();

                        }

                        @Override
                        public void httpFinal(ResponseFinalAction finalAction) {
                            loadingDialog.dismissLoadingDialog();
                            // A 205 status ends silently, and any other failure shows the server
                            // message. The row stays uninvited either way.
                            if (finalAction.getHttpBean().getStatusCode() != 205) {
                                ToastUtils.INSTANCE.showErrorToast(OnlookerYaoqingListActivity.this, finalAction.getHttpBean().getMessage());
                            }


                        }
                    });


        }

        private class onBlackListOnHttpResponse implements RetrofitManage.OnHttpResponse {
            @Override
            public void httpSuccess(ResponseSuccessAction success) {
                loadingDialog.dismissLoadingDialog();
                // The row shows as invited only once superviseInvit's request is accepted.
                superviseInvit(userInfoBeanNew);
            }

            @Override
            public void httpFinal(ResponseFinalAction finalAction) {
                loadingDialog.dismissLoadingDialog();
                // Same 207 rule as the invite check: object 1 means blocked, and any other value
                // goes on to superviseInvit.
                if (finalAction.getHttpBean().getStatusCode() == 207) {

                    if ((Integer) finalAction.getHttpBean().getObject() == 1) {


                        ToastUtils.INSTANCE.showErrorToast(OnlookerYaoqingListActivity.this, "你在对方的黑名单中，不能邀请他来围观");
                    } else {
                        superviseInvit(userInfoBeanNew);
                    }
                    return;
                }
                ToastUtils.INSTANCE.showErrorToast(OnlookerYaoqingListActivity.this, finalAction.getHttpBean().getMessage());
            }
        }


    }

    /**
     * Sends the invite as a text message to the invitee's hx user name. The map carries the
     * sender, the recipient, and a share card: title, content, challenge id and goal avatar. The
     * card text differs when the sender owns the goal, and that version also asks the recipient to
     * supervise.
     */
    private void sendYaoqingMessage(UserInfoBeanNew userInfoBeanNew) {
        //发送一条信息
        Map<String, Object> map = new HashMap<>();
        map.put("userId", MvpAppliaction.getInstance().getUserInfo().getUserId());
        map.put("userAvatar", MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        map.put("userNick", UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));
        map.put("friendId", userInfoBeanNew.getUserId());
        map.put("friendAvatar", userInfoBeanNew.getUserAvatar());
        map.put("friendNick", userInfoBeanNew.getUserNick());
        map.put("umengShareBean_type", 1);
        String yaoqing_str = "我发现了一个目标【" + goalInfoBean.getTitle() + "】挺有意思，希望你也来围观(〃'▽'〃)";
        String yaoqing_content_str = "内容有趣值得点赞，还可以坐等分钱哦ヾ(◍°∇°◍)ﾉﾞ！";
        if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
            yaoqing_str = "我诚挚的邀请你来围观和监督我的目标【" + goalInfoBean.getTitle() + "】";
            yaoqing_content_str = "希望你能严格监督我\u0669(\u0e51\u275b\u1d17\u275b\u0e51)\u06f6。\n 如果完成不了，我的挑战金就给你啦( \u2022 \u0300\u03c9\u2022\u0301 )\u2727。";

        }

        map.put("umengShareBean_content", yaoqing_content_str);
        map.put("umengShareBean_id", goalInfoBean.getChallengeId());
        map.put("umengShareBean_img", goalInfoBean.getUserAvatar());
        map.put("umengShareBean_title", yaoqing_str);

        MessageSendHelper.getInstance().createTxtSendMessage("!()[来自分享的消息]",
                userInfoBeanNew.getHxUserName(), 1, map);

        // Marks the bean so later binds show the row as invited, reports the invite to the server
        // through yaoqingBack, and records one more invite for this challenge in the local DAO.
        // showYaoqing then refreshes the banner.
        userInfoBeanNew.setIsYaoqing(1);
        presenter.yaoqingBack(goalInfoBean.getChallengeId());
        loadingDialog.dismissLoadingDialog();
        MvpAppliaction.getInstance().goalYaoqingDao.addGoalYaoqingNumber(goalInfoBean.getChallengeId(), 1);
        showYaoqing();
    }

    /**
     * Opens the tapped user's profile with their userId. The row is looked up by the adapter id
     * cast to int, not by position.
     */
    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get((int) id);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userInfoBeanNew.getUserId());
        startActivity(OthersContentActivity.class, bundle);
    }
}
