/*
 * Shows the users the current user follows as a list ordered by the first pinyin letter of each
 * name, with a letter side bar for jumping, and returns one picked user to the calling activity.
 * initData starts the followed-users request. On success the response list replaces
 * sourceDataList, each entry gets a sort letter, and the list is sorted and handed to the adapter.
 * A click, after debouncing, rejects users already in the atUserList read from the fragment
 * arguments. Otherwise it finishes the activity with RESULT_OK and a one-element atUserList extra.
 */
package com.sybevik.jhqd.view.fragment.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.AtAttentionAdapter;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.function.AttentionPinyinComparator;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserContactsPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.ValidateUtil;
import com.sybevik.jhqd.view.baseview.BaseListView;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.elseview.sortlist.CharacterParser;
import com.sybevik.jhqd.view.elseview.sortlist.SideBar;
import com.sybevik.jhqd.view.fragment.base.BaseFragment;
import com.sybevik.jhqd.view.interfaces.user.IUserContactsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignCommentAtAttentionFragment extends BaseFragment<UserContactsPresenter> implements IUserContactsView, AdapterView.OnItemClickListener{

    /**
     * 显示当前索引字母的view
     */
    private TextView sort_dialog;
    /**
     * 字母排序控件
     */
    private SideBar side_bar;
    private BaseListView default_list_view;

    private AtAttentionAdapter adapter;

    private CharacterParser characterParser;
    private AttentionPinyinComparator pinyinCAomparator;
    /**
     * Users already mentioned, read from the "atUserList" argument in initView; it is only read
     * for the duplicate check and never changed here.
     */
    private ArrayList<UserInfoBeanNew> atUserList = new ArrayList<>();

    private LoadingDialog loadingDialog;

    /**
     * Starts empty and is replaced by the response list on success, so the adapter, built with the
     * first list, only sees new data through updateListView.
     */
    private List<UserInfoBeanNew> sourceDataList = new ArrayList<>();

    /**
     * Clears the side bar's highlighted letter; -1 is the value this method restores, so a second
     * call does nothing. Otherwise the background is made fully transparent, the bar is redrawn
     * and the letter popup is hidden.
     */
    public void hindBar(){
        if(side_bar.choose != -1){
            side_bar.setBackgroundDrawable(new ColorDrawable(0x00000000));
            side_bar.choose = -1;
            side_bar.invalidate();
            if(side_bar.mTextDialog != null){
                side_bar.mTextDialog.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected UserContactsPresenter initPresenter() {
        return new UserContactsPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.fragment_user_sort;
    }

    @Override
    protected void initView(View parentView) {
        loadingDialog = new LoadingDialog(getContext());
        characterParser = CharacterParser.getInstance();
        pinyinCAomparator = new AttentionPinyinComparator();

        default_list_view = (BaseListView) parentView.findViewById(R.id.default_list_view);
        side_bar = (SideBar) parentView.findViewById(R.id.side_bar);
        sort_dialog = (TextView) parentView.findViewById(R.id.sort_dialog);
        side_bar.setTextView(sort_dialog);
        side_bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no row starts with the touched letter, and
                // in that case the list keeps its place.
                if(position != -1){
                    default_list_view.listView.setSelection(position);
                }
            }
        });

        default_list_view.listView.setDividerHeight(0);
        default_list_view.setLoadMore(false);
        adapter = new AtAttentionAdapter(activity,sourceDataList);
        default_list_view.listView.setAdapter(adapter);
        default_list_view.setRefresh(false);
        default_list_view.listView.setOnItemClickListener(this);
        // Read after the adapter is set up; only the click handler uses this list.
        atUserList = (ArrayList<UserInfoBeanNew>) getParcelableList("atUserList");
    }

    /**
     * Gives each user a sort letter from the first pinyin character of the name, upper-cased
     * before ValidateUtil.getHead is applied. For example, a name whose pinyin is "zhangsan"
     * yields "Z", and an empty pinyin yields an empty string. This must run before the list is
     * sorted.
     */
    private void filledData() {
        for (int i = 0; i < sourceDataList.size(); i++) {
            //将用户名转换为拼音
            String pinyin = characterParser.getSelling(UserInfoUtils.getUserName(sourceDataList.get(i)));
            String sortString;
            if(TextUtils.isEmpty(pinyin)){
                sortString = "";
            }else{
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            sourceDataList.get(i).setSortLetters(ValidateUtil.getHead(sortString));
        }
    }

    @Override
    protected void initData() {
        loadingDialog.showLoadingDialog();
        selectUserFromMyContactBook();
    }

    private void selectUserFromMyContactBook(){
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.selectMyFollowedUsers.setParams(params);
        sendRequest(RequestAction.selectMyFollowedUsers);
    }

    /**
     * Time of the last accepted click; rejected clicks do not move it, so a burst of taps within
     * MIN_CLICK_DELAY_TIME of the first one counts once.
     */
    private long lastClickTime = 0;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > AppConstant.MIN_CLICK_DELAY_TIME) {
            lastClickTime = time;
            onNoDoubleItemCLick(adapterView, view, i, l);
        }
    }

    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up by the id argument, not by the position.
        final UserInfoBeanNew userInfoBeanNew = sourceDataList.get((int)id);


        /**
         * 先判断是否已经@过了
         */
        for(UserInfoBeanNew userInfoBean:atUserList){
            if(userInfoBean.getUserId() == userInfoBeanNew.getUserId()){
                ToastUtils.INSTANCE.showErrorToast(getContext(),"已经@过了");
                return;
            }
        }


        // A fresh list holding only the picked user, separate from the field of the same name, is
        // what the caller receives.
        ArrayList<UserInfoBeanNew> atUserList = new ArrayList<>();

        atUserList.add(userInfoBeanNew);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("atUserList", atUserList);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The result must be set before finish so that the calling activity receives it with
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()){
            case selectMyFollowedUsers://查询我的关注用户列表
                // Letters are filled and the list is sorted before updateListView, so the adapter
                // gets the new, ordered list in one step.
                sourceDataList = (List<UserInfoBeanNew>)success.getHttpBean().getObject();
                filledData();
                Collections.sort(sourceDataList, pinyinCAomparator);
                adapter.updateListView(sourceDataList);
                loadingDialog.dismissLoadingDialog();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()){
            case selectMyFollowedUsers://查询我的关注用户列表
                loadingDialog.dismissLoadingDialog();
                // Status 205 is treated as an empty follow list and gets a fixed message; any
                // other failure shows the server's message.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    showShortToast(finals.getHttpBean().getMessage());
                } else {
                    ToastUtils.INSTANCE.showErrorToast(activity,"你还没有关注任何人");
                }
                break;
        }
    }
}
