/*
 * Shows the users the current user follows whose names match a search term, sorted with a side
 * letter index, and lets the user invite one of them as supervisor for a challenge. At start, and
 * whenever the search box is cleared, searchFans runs with an empty term. The search button runs
 * it with the typed text. Each search response replaces sourceDataList, gets a sort letter per
 * user, is sorted and is pushed to the adapter. A row's invite button sends superviseInvit, and a
 * successful invite closes the screen.
 */
package com.sybevik.jhqd.view.activity.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.SupervisionAdapter;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.function.AttentionPinyinComparator;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.attention.AttentionPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.baseview.BaseListView;
import com.sybevik.jhqd.view.baseview.HeaderView;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.elseview.sortlist.CharacterParser;
import com.sybevik.jhqd.view.elseview.sortlist.SideBar;
import com.sybevik.jhqd.view.interfaces.attention.IAttentionView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SupervisionAttentionSearchActivity extends BaseActivity<AttentionPresenter> implements IAttentionView, AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView img_back;
    private EditText et_content;
    private TextView text_search;
    private BaseListView default_list_view;
    private SideBar side_bar;
    private TextView sort_dialog;
    /**
     * Search term sent as userName. It is set to an empty string at start and when the box is
     * cleared, and to the typed text on the search button.
     */
    private String shareContent;
    /**
     * Read from the extras with a default of 0. It is sent with both requests and given to the
     * adapter.
     */
    private int challengeId;
    /**
     * Each search response replaces this reference rather than filling it. updateListView is how
     * the adapter receives the new list.
     */
    private List<UserInfoBeanNew> sourceDataList = new ArrayList<>();
    private SupervisionAdapter adapter;
    private LoadingDialog loadingDialog;
    private CharacterParser characterParser;
    private AttentionPinyinComparator pinyinComparator;

    @Override
    protected AttentionPresenter initPresenter() {
        return new AttentionPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_supervision_attention;
    }

    @Override
    protected String setTitleText() {
        return "搜索我的关注";
    }

    @Override
    public boolean isRestricted() {
        return false;
    }

    @Override
    public void initView() {
        // Read before the adapter is built further down, because the adapter constructor takes it.
        challengeId=getInt("challengeId",0);
        characterParser=CharacterParser.getInstance();
        pinyinComparator=new AttentionPinyinComparator();
        img_back = (ImageView) findViewById(R.id.img_back);
        et_content = (EditText) findViewById(R.id.et_content);
        text_search = (TextView) findViewById(R.id.text_search);
        default_list_view = (BaseListView) findViewById(R.id.default_list_view);
        side_bar = (SideBar) findViewById(R.id.side_bar);
        sort_dialog = (TextView) findViewById(R.id.sort_dialog);
        side_bar.setTextView(sort_dialog);
        text_search.setOnClickListener(this);
        img_back.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box triggers a request, which reloads with no term. Typing text
                // sends nothing until the search button is tapped.
                if (TextUtils.isEmpty(s)){
                    shareContent="";
                    searchFans();
                }
            }
        });
        side_bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // The adapter returns -1 when no entry starts with the touched letter, and then
                // the list is left where it is.
                if (position != -1) {
                    default_list_view.listView.setSelection(position);
                }
            }
        });
        // Pull-to-refresh and load-more are switched off, so the refresh listener below only
        // matters if the list view starts a refresh itself.
        default_list_view.setRefresh(false);
        default_list_view.setLoadMore(false);
        default_list_view.setRefreshListener(new HeaderView.RefreshListener() {
            @Override
            public void onRefreshPrepare(boolean autoRefresh, PtrFrameLayout content) {

            }

            @Override
            public void onRefreshBegin(boolean autoRefresh, PtrFrameLayout content) {
                refresh();
            }

            @Override
            public void onRefreshComplete(boolean autoRefresh, PtrFrameLayout content) {

            }
        });

        adapter = new SupervisionAdapter(this, challengeId, sourceDataList, new SupervisionAdapter.OnSupervisionClick() {
            @Override
            public void onAttentionClick(UserInfoBeanNew userInfoBean, View v, int i) {
                // The row's button invites that row's user by id.
                superviseInvit(userInfoBean.getUserId());
            }
        });
        default_list_view.listView.setAdapter(adapter);
        default_list_view.listView.setOnItemClickListener(this);

    }

    @Override
    protected void initData() {
        // The loading overlay is shown here and again inside searchFans. Both are closed together
        // in onRequestSuccess.
        showLoading();
        shareContent="";
        searchFans();
        default_list_view.listView.setDividerHeight(0);
    }

    /**
     * Sends the invite with the token parameters, the challenge id, applyType 1, a fixed
     * description and the target user id. The dialog shown here is dismissed in onRequestFinal,
     * and a success finishes the activity.
     */
    private void superviseInvit(int id) {
        loadingDialog.showLoadingDialog();
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("applyType", 1);
        params.put("applyDesc", "邀请你成为我的监督人");
        params.put("applyUserId", id);
        RequestAction.superviseInvit.setParams(params);
        sendRequest(RequestAction.superviseInvit);

    }

    /**
     * 为ListView填充数据
     */
    private void filledData(){
        // Converts each display name to pinyin and takes its first character in upper case. A to Z
        // becomes the sort letter and anything else becomes "#". For example, a name whose pinyin
        // starts with "z" gets "Z", and one starting with a digit gets "#". This runs before the
        // sort and the adapter update.
        for (int i=0; i<sourceDataList.size();i++){
            String pinyin = characterParser.getSelling(UserInfoUtils.getUserName(sourceDataList.get(i)));
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                sourceDataList.get(i).setSortLetters(sortString);
            }else{
                sourceDataList.get(i).setSortLetters("#");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        // The user is read from the adapter's list at the clicked position, and their profile
        // opens with that userId.
        int userid = adapter.list.get(position).getUserId();
        bundle.putInt("userId",userid);
        startActivity(OthersContentActivity.class,bundle);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case fuzzySearchFromMyFollowedUsers:
                // The response list becomes the new source list. Sort letters, sorting and the
                // adapter update follow in that order.
                sourceDataList= (List<UserInfoBeanNew>) success.getHttpBean().getObject();
                filledData();
                Collections.sort(sourceDataList, pinyinComparator);
                adapter.updateListView(sourceDataList);
                closeLoading();
                // Closes both the loading overlay and any pull-refresh header that may be showing.
                default_list_view.closeRefreshView();
                break;
            case superviseInvit:
                ToastUtils.INSTANCE.showSuccessToast(this,success.getHttpBean().getMessage());
                finish();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case fuzzySearchFromMyFollowedUsers:
                // A failed search replaces the list with an error page carrying the server
                // message, with no click-to-retry.
                showErrorLoadingByNoClick(finals.getHttpBean().getMessage());
                break;
            case superviseInvit:
                loadingDialog.dismissLoadingDialog();
                // The dialog always closes. Status 205 shows no toast, and any other failure shows
                // the server message.
                if (finals.getHttpBean().getStatusCode()!= 205){
                    ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.text_search:
                // An empty box only prompts for a term and sends no request.
                if (TextUtils.isEmpty(et_content.getText())){
                    showShortToast("请输入搜索条件");
                }else {
                    shareContent=et_content.getText().toString();
                    searchFans();
                }
                break;
        }
    }

    private void searchFans() {
        showLoading();
        Map<String, Object> params = SignUtils.getParametersToken();
        // The page is always 1, so only the first page of matches is loaded here.
        params.put("pageNum", 1);
        params.put("userName", shareContent);
        params.put("challengeId",challengeId);
        RequestAction.fuzzySearchFromMyFollowedUsers.setParams(params);
        sendRequest(RequestAction.fuzzySearchFromMyFollowedUsers);
    }
}
