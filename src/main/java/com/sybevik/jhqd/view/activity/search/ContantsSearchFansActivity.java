/*
 * Searches users from a search bar and acts on the chosen result in one of three ways. shareType
 * from the extras picks the request. 0 sends selectFollowedMeUsers with userName, 1 and 3 send
 * indexSearchUserList with keyword, and 2 sends selectUserFromMyContactBook with userName. A
 * search starts only from the keyboard's search action, which clears the list, resets pageNum to 1
 * and fixes the query in shareContent; loadMore reuses that query for later pages. A tap returns
 * the user as an @ pick when shareType is 3, opens chat carrying umengShareBean when one was
 * passed, or else opens the user's profile.
 */
package com.sybevik.jhqd.view.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.bean.UmengShareBean;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 邀请粉丝
 */

public class ContantsSearchFansActivity extends BaseListActivity<DefaultPresenter> implements IBaseView {

    private LinearLayout ly_search_root;
    private ImageView img_back;
    private EditText et_content;
    private LinearLayout ly_search_title_root;

    /**
     * Passed in as the "umengShareBean" extra; when present and shareType is not 3, a tapped user
     * opens chat with it.
     */
    private UmengShareBean umengShareBean;
    /**
     * The trimmed query of the last search action. It starts as "" and stays fixed while later
     * pages load, so editing the box without searching again does not change them.
     */
    private String shareContent;
    /**
     * From the "shareType" extra, 0 when absent; it selects the request in searchFans and the tap
     * action in onNoDoubleItemCLick. Values other than 0 to 3 send no request.
     */
    private int shareType;
    /**
     * Users already picked, replaced in initData by the "atUserList" extra and used only to reject
     * a duplicate pick.
     */
    private ArrayList<UserInfoBeanNew> atUserList = new ArrayList<>();

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_search_supervision;
    }

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search_tontants_fans;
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
        // Uses the stored shareContent, so the next page always belongs to the last submitted
        // search.
        pageNum++;
        searchFans();
    }

    @Override
    public void initView() {
        super.initView();
        ly_search_root = findViewById(R.id.ly_search_root);
        img_back = findViewById(R.id.img_back);
        et_content = findViewById(R.id.et_content);
        ly_search_title_root = findViewById(R.id.ly_search_title_root);

        // The search bar is pushed down by titleBarHeight from the application object; the params
        // object is changed in place.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ly_search_title_root.getLayoutParams();
        layoutParams.topMargin = MvpAppliaction.getInstance().titleBarHeight;

        img_back.setOnClickListener(this);
        ly_search_root.setOnClickListener(this);

        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search key is handled and consumed; other editor actions return false
                // and keep their default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInputFromWindow(et_content);
                    // Old rows are cleared and the page reset before the query is read, so
                    // searchFans sends page 1 of the new text. The list is made visible because it
                    // starts hidden and an empty box hides it.
                    clearAll();
                    pageNum = 1;
                    shareContent = et_content.getText().toString().trim();
                    baseListView.setVisibility(View.VISIBLE);
                    showLoading();
                    searchFans();
                    return true;
                }
                return false;
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box only hides the list; it shows again with the next search
                // action, not on typing.
                if (TextUtils.isEmpty(editable)) {
                    baseListView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        shareType = getInt("shareType", 0);
        umengShareBean = (UmengShareBean) getParcelable("umengShareBean");
        // Replaces the empty list set at field initialisation with the caller's list.
        atUserList = (ArrayList<UserInfoBeanNew>) getParcelableList("atUserList");
        shareContent = "";
        pageNum = 1;
        // The list stays hidden until the first search.
        baseListView.setVisibility(View.INVISIBLE);
        baseListView.setMoreTextBackground(getResources().getColor(R.color.white));
        // The keyboard is opened 20 ms later through a Handler on this thread, not at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showSoftInputFromWindow(et_content);
            }

        }, 20);
    }



    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get(position);
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        UserInfoUtils.showUserItem(userInfoBeanNew, viewHolder.text_nick_name, viewHolder.text_account, viewHolder.text_nick);
        viewHolder.text_nick_name.setCompoundDrawables(null,null,UserInfoUtils.getUserSex(this, userInfoBeanNew.getUserSex()),null);
        GlideUtils.showCircleImage(viewHolder.img_icon, userInfoBeanNew.getUserAvatar());
        viewHolder.btn_invite.setVisibility(View.VISIBLE);
        viewHolder.text_search_title.setVisibility(View.GONE);
        viewHolder.ly_search_content.setVisibility(View.VISIBLE);

        // Followed users get a gray "已关注" label on a transparent background. For the others the
        // button is INVISIBLE, which hides it but keeps its space in the row.
        if (userInfoBeanNew.getIsFollowed() == 1) {
            //已经关注
            viewHolder.btn_invite.setVisibility(View.VISIBLE);
            viewHolder.btn_invite.setText("已关注");
            viewHolder.btn_invite.setBackgroundResource(R.color.transparent);
            viewHolder.btn_invite.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            viewHolder.btn_invite.setVisibility(View.INVISIBLE);
        }

        // Rows whose selfDesc equals one of these marker strings carry a section heading titled
        // 关注, 粉丝 or 全部; any other selfDesc hides the heading.
        String share_fans = "!()[粉丝&fans]";
        String share_attention = "!()[关注&attention]";
        String share_all = "!()[全局&all]";

        if (share_attention.equals(userInfoBeanNew.getSelfDesc())){
            viewHolder.text_search_title.setVisibility(View.VISIBLE);
            viewHolder.text_search_title.setText("关注");
        } else if (share_fans.equals(userInfoBeanNew.getSelfDesc())) {
            viewHolder.text_search_title.setVisibility(View.VISIBLE);
            viewHolder.text_search_title.setText("粉丝");
        } else if (share_all.equals(userInfoBeanNew.getSelfDesc())) {
            viewHolder.text_search_title.setVisibility(View.VISIBLE);
            viewHolder.text_search_title.setText("全部");
        } else {
            viewHolder.text_search_title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            // The back button and a tap on the root area both close the screen with the same
            // search animation as onBackPressed.
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.search_int_anim, R.anim.search_out_anim);
                break;
            case R.id.ly_search_root:
                finish();
                overridePendingTransition(R.anim.search_int_anim, R.anim.search_out_anim);
                break;
        }
    }

    private void searchFans() {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        // Each branch sets params on its own RequestAction constant right before sending it.
        if (shareType == 0) {
            params.put("userName",shareContent);
            RequestAction.selectFollowedMeUsers.setParams(params);
            sendRequest(RequestAction.selectFollowedMeUsers);
        } else if (shareType == 1 || shareType == 3) {
            params.put("keyword",shareContent);
            RequestAction.indexSearchUserList.setParams(params);
            sendRequest(RequestAction.indexSearchUserList);
        } else if (shareType == 2) {
            //走查询联系人通讯录接口
            params.put("userName", shareContent);
            RequestAction.selectUserFromMyContactBook.setParams(params);
            sendRequest(RequestAction.selectUserFromMyContactBook);
        }
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get((int) id);
        if (shareType == 3) {
            //点击选中某一个@，已经有这一个@就提示，没有就添加
            for (UserInfoBeanNew userInfoBeanNew1 : this.atUserList) {
                if (userInfoBeanNew1.getUserId() == userInfoBeanNew.getUserId()) {
                    ToastUtils.INSTANCE.showErrorToast(this,"已经@过了");
                    return;
                }
            }
            // The result carries a new list with just the chosen user, not the list passed in.
            ArrayList<UserInfoBeanNew> atUserList = new ArrayList<>();
            atUserList.add(userInfoBeanNew);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("atUserList", atUserList);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (umengShareBean != null) {
            //进入会话界面
            MessageSession.getSession().put("UserInfoBean", userInfoBeanNew);
            MessageSession.getSession().put("umengShareBean", umengShareBean);
            // An EaseChatActivity that is already open is brought back. Otherwise a new one is
            // started, and UserContactsActivity and this screen are closed.
            if (ActivityCollector.isContain(EaseChatActivity.class)) {
                ActivityCollector.startBackActivity(EaseChatActivity.class);
            } else {
                startActivity(EaseChatActivity.class);
                ActivityCollector.finishByActivity(UserContactsActivity.class);
                finish();
            }
        } else {
            // Without a share bean, the tap only opens the user's profile.
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userInfoBeanNew.getUserId());
            startActivity(OthersContentActivity.class, bundle);
        }

    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case indexSearchUserList:
            case selectFollowedMeUsers:
                List<UserInfoBeanNew> dataList = (List<UserInfoBeanNew>) success.getHttpBean().getObject();
                // The follower search and the general search clear on page 1, then append.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(dataList);
                loadSuccess();
                break;
            case selectUserFromMyContactBook:
                List<UserInfoBeanNew> dataList1 = (List<UserInfoBeanNew>) success.getHttpBean().getObject();
                // Contact-book results are appended without the page-1 clear, since the search
                // action has already emptied the list before page 1.
                addAll(dataList1);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        switch (finals.getRequestAction()) {
            case indexSearchUserList:
            case selectFollowedMeUsers:
            case selectUserFromMyContactBook:
                // Status 205 means no data. It always hides the "more" text, but the message and
                // the end of loading happen only on page 1. Any other status lowers a raised page
                // again and shows the message, and does not call loadSuccess.
                if (finals.getHttpBean().getStatusCode() == 205) {
                    //数据为0
                    baseListView.showMoreText(false);
                    if (pageNum == 1) {
                        ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                        loadSuccess();
                    }
                } else {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }
                break;
        }
    }

    /**
     * Skips super and closes with the same animation as img_back.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.search_int_anim, R.anim.search_out_anim);
    }

    private class ViewHolder extends BaseViewHolder {

        private LinearLayout ly_search_content;
        private TextView text_search_title;
        private ImageView img_icon;
        private TextView text_nick_name;
        private TextView text_account;
        private TextView btn_invite;
        private TextView text_nick;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ly_search_content = itemView.findViewById(R.id.ly_search_content);
            text_search_title = itemView.findViewById(R.id.text_search_title);
            img_icon = itemView.findViewById(R.id.img_icon);
            text_nick_name = itemView.findViewById(R.id.text_nick_name);
            text_account = itemView.findViewById(R.id.text_account);
            // btn_invite is bound to the view with id btn_weiguan.
            btn_invite = itemView.findViewById(R.id.btn_weiguan);
            text_nick = itemView.findViewById(R.id.text_nick);
        }
    }
}
