/*
 * Shows the users the current user follows, sorted by the first letter of each name's pinyin, with
 * a side letter bar that jumps to the first row of a letter. initData and pull-to-refresh both
 * send the selectMyFollowedUsers request. On success the response list replaces sourceDataList,
 * gets its sort letters from filledData, is sorted and handed to the adapter, and the title shows
 * the count. A row tap, throttled by a minimum delay, opens that user's profile. The adapter is
 * built in initView, so initView has to run before any response or side-bar touch arrives.
 */
package com.sybevik.jhqd.view.activity.attention;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.AttentionAdapter;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.function.AttentionPinyinComparator;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.attention.AttentionPresenter;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.ValidateUtil;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.baseview.BaseListView;
import com.sybevik.jhqd.view.baseview.HeaderView;
import com.sybevik.jhqd.view.elseview.sortlist.CharacterParser;
import com.sybevik.jhqd.view.elseview.sortlist.SideBar;
import com.sybevik.jhqd.view.interfaces.attention.IAttentionView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttentionListActivity extends BaseActivity<AttentionPresenter> implements IAttentionView, AdapterView.OnItemClickListener{
    /**
     * Built in initView with the first, empty sourceDataList; each success then hands it the
     * freshly sorted list through updateListView.
     */
    private AttentionAdapter adapter;
    private TextView sort_dialog;
    private SideBar side_bar;
    private CharacterParser characterParser;
    private AttentionPinyinComparator pinyinCAomparator;
    /**
     * Reassigned to the response list on every successful load, so it holds the latest result
     * rather than a list that grows.
     */
    private List<UserInfoBeanNew> sourceDataList = new ArrayList<>();
    private BaseListView default_list_view;
    @Override
    protected AttentionPresenter initPresenter() {
        return new AttentionPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_attention;
    }

    @Override
    protected String setTitleText() {
        return "关注";
    }

    @Override
    protected void refresh() {
        selectAttentionByType();
    }

    @Override
    public void initView() {
        characterParser = CharacterParser.getInstance();
        // 根据a-z进行排序源数据
        pinyinCAomparator = new AttentionPinyinComparator();
        default_list_view=(BaseListView) findViewById(R.id.default_list_view);
        side_bar = (SideBar) findViewById(R.id.side_bar);
        sort_dialog = (TextView) findViewById(R.id.sort_dialog);
        side_bar.setTextView(sort_dialog);
        //设置右侧触摸监听
        side_bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    default_list_view.listView.setSelection(position);
                }
            }
        });
        // Every user arrives in one response, so load-more is turned off and only pull-to-refresh
        // reloads.
        default_list_view.listView.setDividerHeight(0);
        default_list_view.setLoadMore(false);
        default_list_view.setRefreshListener(new HeaderView.RefreshListener() {
            @Override
            public void onRefreshPrepare(boolean b, PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onRefreshBegin(boolean b, PtrFrameLayout ptrFrameLayout) {
                refresh();
            }

            @Override
            public void onRefreshComplete(boolean b, PtrFrameLayout ptrFrameLayout) {

            }
        });
        adapter = new AttentionAdapter(this, sourceDataList);
        default_list_view.listView.setAdapter(adapter);
        default_list_view.listView.setOnItemClickListener(this);
    }

    /**
     * Sets each user's sort letter before the list is sorted: the name's pinyin is upper-cased to
     * its first letter, or an empty string when there is no pinyin, and that is passed through
     * ValidateUtil.getHead.
     */
    private  void  filledData(){
        for (int i=0;i<sourceDataList.size();i++){
            String pinyin = characterParser.getSelling(UserInfoUtils.getUserName(sourceDataList.get(i)));
            String sortString = TextUtils.isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();
            sourceDataList.get(i).setSortLetters(ValidateUtil.getHead(sortString));
        }
    }
    @Override
    protected void initData() {
        showLoading();
        selectAttentionByType();
    }

    private void selectAttentionByType() {
        // The request carries only the signed token parameters, with no paging, so the whole
        // followed list comes back at once.
        RequestAction.selectMyFollowedUsers.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.selectMyFollowedUsers);
    }
    private long lastClickTime = 0;
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        // Only a tap more than MIN_CLICK_DELAY_TIME after the last accepted one goes through, and
        // only accepted taps move lastClickTime. Because lastClickTime starts at 0, the first tap
        // always passes.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > AppConstant.MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleItemCLick(parent,view,position,id);
        }
    }

    public void onNoDoubleItemCLick(final AdapterView<?> parent, final View view, final int position, long id) {
        Bundle bundle = new Bundle();
        // Reads from the adapter's list, which after updateListView is the sorted list on screen,
        // so the position matches the row that was tapped.
        int userid=adapter.list.get(position).getUserId();
        bundle.putInt("userId",userid);
        startActivity(OthersContentActivity.class,bundle);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction responseSuccessAction) {
        super.onRequestSuccess(responseSuccessAction);
        switch (responseSuccessAction.getRequestAction()) {
            case selectMyFollowedUsers:
                sourceDataList = (List) responseSuccessAction.getHttpBean().getObject();
                // An empty result shows the plain title without a count, so no earlier count
                // stays on screen.
                if(sourceDataList.size()>0){
                    mTitleView.setTitleText("关注("+sourceDataList.size()+")");
                }else{
                    mTitleView.setTitleText("关注");
                }
                filledData();
                // Sorting happens after filledData, so every item already has its sort letter when
                // the list is ordered and given to the adapter.
                Collections.sort(sourceDataList, pinyinCAomparator);
                adapter.updateListView(sourceDataList);
                // Both the first-load spinner and the pull-to-refresh header are closed, because
                // either one may have started this request.
                closeLoading();
                default_list_view.closeRefreshView();
                break;
            case userFollowAnOther:
                // Adds one to the follow count cached for the logged-in user in the application
                // object.
                MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum()+1);
                break;
            default:break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction responseFinalAction) {
        super.onRequestFinal(responseFinalAction);
        switch (responseFinalAction.getRequestAction()) {
            case selectMyFollowedUsers:
                // The spinner and refresh header are closed whatever the status, so a failed load
                // never leaves either one showing.
                closeLoading();
                default_list_view.closeRefreshView();
                // 205 is the empty list, so no earlier count stays in the title.
                if(responseFinalAction.getHttpBean().getStatusCode()==205){
                    mTitleView.setTitleText("关注");
                }
                // The server's message is shown as the error state for every failed load,
                // including the empty-list status.
                showErrorLoadingByNoClick(responseFinalAction.getHttpBean().getMessage());
                break;
            case userFollowAnOther:
                // A failed follow request only shows the server's message; the cached follow count
                // stays as it was.
                showLongToast(responseFinalAction.getHttpBean().getMessage());
                break;
            default:break;
        }
    }
}
