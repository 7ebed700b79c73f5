/*
 * Lets the user search the users who follow them and invite one of them as supervisor for the
 * challenge whose id arrives in the bundle. Pressing the keyboard's search action stores the query
 * and requests page 1 of fuzzySearchFromFollowedMeUsers. loadMore requests the following pages
 * with the same query, and the base list is replaced on page 1 and appended to after that. Each
 * row not yet invited gets an invite button that sends superviseInvit for that row's user, and a
 * success shows a toast and closes the screen. pageNum is shared by the search, success and
 * failure paths, and the failure path steps it back. When the screen opens, the search box grows
 * from zero to its laid-out width.
 */
package com.sybevik.jhqd.view.activity.search;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.supervision.SupervisionPresenter;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.supervision.ISupervisionView;

import java.util.List;
import java.util.Map;

public class SupervisonSearchActivity extends BaseListActivity<SupervisionPresenter> implements ISupervisionView, TextView.OnEditorActionListener, TextWatcher {
    private EditText et_searth;
    private ImageView img_back;
    /**
     * Query text from the last search action. It is sent as userName on every page, so load-more
     * keeps filtering by the same text.
     */
    private String shareContent;
    /**
     * Created while the activity is constructed, so the runnables posted to it run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Laid-out width of the search box, read before the box is collapsed. It is the end value of
     * the grow animation.
     */
    private int heanderViewShowWidth;
    private ValueAnimator valueAnimatorDown;
    /**
     * Overlay shown while there are no results. It is hidden once a search returns or reports 205,
     * and tapping it closes the screen.
     */
    private LinearLayout ly_loading;
    /**
     * Challenge the invitations are for. It is read from the bundle, is 0 when absent, and is sent
     * with both requests.
     */
    private int challengeId;
    private LoadingDialog loadingDialog;

    @Override
    public void checkError(String srror) {

    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_search_supervision;
    }

    @Override
    protected SupervisionPresenter initPresenter() {
        return new SupervisionPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.popupwindow_supervision_search;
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
    public void loadMore() {
        pageNum++;
        searchFans();
    }

    /**
     * Builds, but does not start, an animator from 0 to heanderViewShowWidth over one second. It
     * must be built after the width is read, otherwise the end value is 0 and the box stays
     * collapsed.
     */
    private void initHeanderAnim() {
        int animTime = 1000;
        valueAnimatorDown = ValueAnimator.ofInt(0, heanderViewShowWidth);
        valueAnimatorDown.setDuration(animTime);

        valueAnimatorDown.addUpdateListener(new OnAnimatorUpdateListener());
    }


    private class OnAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Writing the width into the existing layout params does not relayout the view by
            // itself, so requestLayout is called on every frame.
            Integer value = (Integer) animation.getAnimatedValue();
            et_searth.getLayoutParams().width = value;
            et_searth.requestLayout();
        }
    }

    @Override
    public void initView() {
        super.initView();
        ly_loading = (LinearLayout) findViewById(R.id.ly_loading);

        et_searth = (EditText) findViewById(R.id.et_searth);
        img_back = (ImageView) findViewById(R.id.img_back);
        loadingDialog = new LoadingDialog(this);

        et_searth.setOnEditorActionListener(this);
        et_searth.addTextChangedListener(this);
        ly_loading.setOnClickListener(this);
        img_back.setOnClickListener(this);

        // Deferred by 20 ms because getWidth reports 0 until the view has been laid out. The width
        // is read first, then the box is set to 0 and grown back to that width.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                heanderViewShowWidth = et_searth.getWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) et_searth.getLayoutParams();
                params.width = 0;
                et_searth.setLayoutParams(params);

                initHeanderAnim();
                valueAnimatorDown.start();

            }
        }, 20);
    }

    @Override
    protected void initData() {

        challengeId = getInt("challengeId", 0);
        // Starts with an empty query, so nothing from an earlier screen is sent before the first
        // search action.
        shareContent = "";
    }


    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://退出
                finish();
                break;
            case R.id.ly_loading: //退出
                finish();
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the empty case is handled: clearing the box brings the overlay back. Typing alone
        // sends no request, because searching waits for the keyboard action.
        if (TextUtils.isEmpty(s)) {
            ly_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        // Visibilities and the button state are set on every bind, so a reused row view shows this
        // item's state and not the state of an earlier one.
        UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get(position);
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        UserInfoUtils.showUserItem(userInfoBeanNew, viewHolder.text_nick_name, viewHolder.text_account, viewHolder.text_nick);

        viewHolder.text_nick_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(this, userInfoBeanNew.getUserSex()), null);

        GlideUtils.showCircleImage(viewHolder.img_icon, userInfoBeanNew.getUserAvatar());
        viewHolder.btn_invite.setVisibility(View.VISIBLE);
        viewHolder.text_search_title.setVisibility(View.GONE);
        viewHolder.ly_search_content.setVisibility(View.VISIBLE);
        // When getIsInvited is 1, the row shows a greyed label that cannot be clicked, and the
        // null listener removes one this button may have got when bound to a user not yet invited.
        // Any other value shows the invite button, wired to this row's user.
        if (userInfoBeanNew.getIsInvited() == 1) {
            viewHolder.btn_invite.setText("已邀请");
            viewHolder.btn_invite.setBackgroundResource(R.color.transparent);
            viewHolder.btn_invite.setTextColor(getResources().getColor(R.color.text_gray));
            viewHolder.btn_invite.setOnClickListener(null);
        } else {
            viewHolder.btn_invite.setText("邀请");
            viewHolder.btn_invite.setBackgroundResource(R.drawable.bg_invite_click);
            viewHolder.btn_invite.setTextColor(getResources().getColor(R.color.white));

            viewHolder.btn_invite.setOnClickListener(new OnSupervisionClick(userInfoBeanNew));
        }

        viewHolder.text_search_title.setVisibility(View.GONE);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is consumed and returns true. Other actions return false, so
        // default handling goes on.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(et_searth.getText())) {
                ly_loading.setVisibility(View.VISIBLE);
            } else {
                shareContent = et_searth.getText().toString();
                // A new query restarts at page 1, which makes the success handler clear the old
                // results before adding the new ones.
                pageNum = 1;
                searchFans();
            }
            handled = true;
        }
        return handled;
    }

    private class ViewHolder extends BaseViewHolder {


        private TextView text_nick;
        private LinearLayout ly_search_content;
        private TextView text_search_title;
        private ImageView img_icon;
        private TextView text_nick_name;
        private TextView text_account;
        private TextView btn_invite;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {

            ly_search_content = (LinearLayout) itemView.findViewById(R.id.ly_search_content);
            text_search_title = (TextView) itemView.findViewById(R.id.text_search_title);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            text_nick_name = (TextView) itemView.findViewById(R.id.text_nick_name);

            text_account = (TextView) itemView.findViewById(R.id.text_account);
            // The invite button uses the btn_weiguan id in the item layout.
            btn_invite = (TextView) itemView.findViewById(R.id.btn_weiguan);
            text_nick = (TextView) itemView.findViewById(R.id.text_nick);
        }
    }

    /**
     * Keeps the bean of the row it was created for, so each button invites its own user and not
     * whichever row was bound last.
     */
    private class OnSupervisionClick extends NoDoubleClickListener {
        private UserInfoBeanNew userInfoBeanNew;

        private OnSupervisionClick(UserInfoBeanNew userInfoBeanNew) {
            this.userInfoBeanNew = userInfoBeanNew;

        }

        @Override
        public void onNoDoubleClick(View v) {
            superviseInvit(userInfoBeanNew.getUserId());
        }
    }

    private void superviseInvit(int id) {
        // Shows the blocking dialog before sending, and onRequestFinal dismisses it for this
        // action. applyType 1 and the fixed description are sent along with the target user id and
        // challengeId.
        loadingDialog.showLoadingDialog();
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("applyType", 1);
        params.put("applyDesc", "邀请你成为我的监督人");
        params.put("applyUserId", id);
        RequestAction.superviseInvit.setParams(params);
        sendRequest(RequestAction.superviseInvit);
    }


    private void searchFans() {
        // Sends the current page, query and challenge. The response comes back by its action to
        // onRequestSuccess or onRequestFinal.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        params.put("userName", shareContent);
        params.put("challengeId", challengeId);
        RequestAction.fuzzySearchFromFollowedMeUsers.setParams(params);
        sendRequest(RequestAction.fuzzySearchFromFollowedMeUsers);
    }


    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case fuzzySearchFromFollowedMeUsers:
                @SuppressWarnings("unchecked")
                List<UserInfoBeanNew> list = (List<UserInfoBeanNew>) success.getHttpBean().getObject();
                // Page 1 replaces the list, and later pages append. For example, the results for
                // pageNum 2 are added after those of page 1.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(list);
                ly_loading.setVisibility(View.GONE);
                loadSuccess();
                break;
            case superviseInvit:
                ToastUtils.INSTANCE.showSuccessToast(this, success.getHttpBean().getMessage());
                // A successful invitation ends the screen, so the user goes back to the caller.
                finish();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        switch (finals.getRequestAction()) {
            case superviseInvit:
                loadingDialog.dismissLoadingDialog();
                // An error toast is shown for any status other than 205.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }
                break;
            case fuzzySearchFromFollowedMeUsers:
                // On 205 the footer switches to its all-loaded state and the overlay is hidden. On
                // page 1, an error view with the server message also replaces the list.
                if (finals.getHttpBean().getStatusCode() == 205) {
                    baseListView.footView.onFootViewAll();
                    ly_loading.setVisibility(View.GONE);
                    if (pageNum == 1) {
                        showErrorLoadingByNoClick(finals.getHttpBean().getMessage());
                    }

                } else {
                    // A failed later page steps pageNum back, so the next loadMore asks for the
                    // same page again. For example, loadMore moves 2 to 3, the failure returns it
                    // to 2, and the retry requests 3 once more.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showLongToast(finals.getHttpBean().getMessage());
                }

                break;
        }
    }
}
