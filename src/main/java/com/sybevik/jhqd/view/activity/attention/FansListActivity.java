/*
 * Lists users page by page in one of three modes chosen by the attentionType extra: the current
 * user's fans, or another user's follows or fans. refresh and loadMore set pageNum,
 * selectFollowedMeUsers sends the matching request, and the response handlers clear and append
 * rows or roll the page back. A row's follow button records its position in attentionMap before
 * sending the request, and the success handler uses that map to mark the row as followed. Tapping
 * a row opens the user's profile or, when a share bean was passed in, hands the user to the chat
 * screen. The setUserToBlackList responses drive lahei, which walks data from index and refreshes
 * when it reaches the end.
 */
package com.sybevik.jhqd.view.activity.attention;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.sybevik.jhqd.presenter.attention.AttentionPresenter;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.search.ContantsSearchFansActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.interfaces.attention.IAttentionView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 关注我的人  我的关注  的人页面
 */
public class FansListActivity extends BaseListActivity<AttentionPresenter> implements IAttentionView {
    /**
     * The default is 0 when the extra is missing; then the base title stays and
     * selectFollowedMeUsers sends no request, because no case matches.
     */
    private int attentionType;//1 粉丝   2 他的关注   3 他的粉丝
    /**
     * The user whose follows or fans are listed in modes 2 and 3, sent as the userId parameter.
     */
    private int userid;
    /**
     * Position in data of the next row lahei checks; it only ever increases, through blacklist
     * responses and skipped rows.
     */
    private int index;
    /**
     * When present, a row tap sends the user into chat instead of the profile page, and the search
     * screen receives it too.
     */
    private UmengShareBean umengShareBean;
    /**
     * Key is the list position of a row whose follow button was tapped, and the value is that
     * row's user; the entry is removed once a follow success names that user.
     */
    private Map<Integer,UserInfoBeanNew> attentionMap = new HashMap<>();
    /**
     * How many rows from the top are drawn with the highlighted background for new fans.
     */
    private int newFansNum;
    @Override
    protected AttentionPresenter initPresenter() {
        return new AttentionPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_attention_me;
    }

    @Override
    protected String setTitleText() {
        return "粉丝";
    }

    @Override
    public BaseViewHolder getViewHolder(View convertView, int position, int itemType) {
        return new ViewHolder(convertView);
    }
    private class ViewHolder extends BaseViewHolder {
        private TextView text_attention_title;
        private ImageView img_attention_icon;
        private TextView text_attention_name;
        private TextView text_attention_sign;
        private TextView text_attention_more;
        private RelativeLayout rl_item_root;
        private TextView text_nick;
        private LinearLayout ly_vip;
        public ViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void initItemView(View convertView) {
            rl_item_root = (RelativeLayout) convertView.findViewById(R.id.rl_item_root);
            text_attention_title = (TextView) convertView.findViewById(R.id.text_attention_title);
            img_attention_icon = (ImageView) convertView.findViewById(R.id.img_attention_icon);
            text_attention_name = (TextView) convertView.findViewById(R.id.text_attention_name);
            text_attention_sign = (TextView) convertView.findViewById(R.id.text_attention_sign);
            text_attention_more = (TextView) convertView.findViewById(R.id.text_attention_more);
            text_nick = (TextView) convertView.findViewById(R.id.text_nick);
            ly_vip = (LinearLayout) convertView.findViewById(R.id.ly_vip);
        }
    }
    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_attention;
    }

    @Override
    protected void refresh() {
        // Going back to page 1 makes the success handler clear the list before adding, so a
        // refresh replaces the rows instead of appending.
        pageNum=1;
        selectFollowedMeUsers();
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request; if that page fails with any status other than
        // 205, onRequestFinal steps it back.
        pageNum++;
        selectFollowedMeUsers();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);
        mTitleView.setRightImageResource(R.drawable.selector_search_title);
        // The search icon opens the fans search with shareType 0 and the current share bean, which
        // is null when none was passed in.
        mTitleView.setRightImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("shareType",0);
                bundle.putParcelable("umengShareBean",umengShareBean);
                startActivity(ContantsSearchFansActivity.class,bundle);
                overridePendingTransition(R.anim.search_int_anim, R.anim.search_out_anim);
            }
        });
        baseListView.listView.setDividerHeight(0);
    }

    @Override
    protected void initData() {
        newFansNum = getInt("newFansNum",0);
        // The type sets the title: 1 gives a fixed title, while 2 and 3 prefix the userSex extra,
        // so a missing extra gives "TA的关注" or "TA的粉丝".
        attentionType=getInt("attentionType",0);
        umengShareBean = (UmengShareBean) getParcelable("umengShareBean");
        userid=getInt("userId",0);
        switch (attentionType){
            case 1:mTitleView.setTitleText("粉丝");
                break;
            case 2:mTitleView.setTitleText(getString("userSex","TA")+"的关注");
                break;
            case 3:mTitleView.setTitleText(getString("userSex","TA")+"的粉丝");
                break;
        }
        showLoading();
        selectFollowedMeUsers();
    }


    /**
     * 根据类型查询粉丝或关注列表
     */
    protected void selectFollowedMeUsers() {
        // Signed token parameters plus pageNum; modes 2 and 3 also add userId. For example, mode 3
        // on page 2 with user 42 sends pageNum 2 and userId 42 to selectFollowedUsers.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        switch (attentionType){
            case 1:
                RequestAction.selectFollowedMeUsers.setParams(params);
                sendRequest(RequestAction.selectFollowedMeUsers);
                break;
            case 2:params.put("userId", userid);
                RequestAction.selectUserFollows.setParams(params);
                sendRequest(RequestAction.selectUserFollows);
                break;
            case 3:params.put("userId", userid);
                RequestAction.selectFollowedUsers.setParams(params);
                sendRequest(RequestAction.selectFollowedUsers);
                break;
        }
    }

    @Override
    public void getItemData(final int position, BaseViewHolder itemHolder, int itemType) {
        final UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get(position);
        ViewHolder holder = (ViewHolder) itemHolder;
        //粉丝网新粉丝增加背景
        if(position<newFansNum){
            holder.rl_item_root.setBackgroundResource(R.drawable.bg_circusee_item_click);
        }else{
            holder.rl_item_root.setBackgroundResource(R.drawable.bg_onlooker_item_click_two);
        }
        holder.text_attention_title.setVisibility(View.GONE);
        UserInfoUtils.showUserItem(userInfoBeanNew,holder.text_attention_name,holder.text_attention_sign,holder.text_nick);
        // The VIP badge and name colour are set in both branches, so a reused row never keeps
        // another user's VIP styling.
        if(VipUtils.isVip(userInfoBeanNew.getVipExpireTime())){
            holder.ly_vip.setVisibility(View.VISIBLE);
            holder.text_attention_name.setTextColor(ContextCompat.getColor(FansListActivity.this,R.color.user_vip_color));
        }else{
            holder.ly_vip.setVisibility(View.GONE);
            holder.text_attention_name.setTextColor(ContextCompat.getColor(FansListActivity.this,R.color.black));
        }
        holder.text_attention_name.setCompoundDrawables(null,null,UserInfoUtils.getUserSex(FansListActivity.this,userInfoBeanNew.getUserSex()),null);
        GlideUtils.showCircleImage(holder.img_attention_icon,userInfoBeanNew.getUserAvatar());
        // The logged-in user's own row gets a blank, click-free button, since a user cannot follow
        // themselves.
        if(userInfoBeanNew.getUserId()==MvpAppliaction.getInstance().getUserInfo().getUserId()){
            holder.text_attention_more.setBackgroundResource(R.color.transparent);
            holder.text_attention_more.setText("");
            holder.text_attention_more.setTextColor(getResources().getColor(R.color.text_gray));
            holder.text_attention_more.setOnClickListener(null);
        }else{
            //当1时  已关注
            if(userInfoBeanNew.getIsFollowed() == 0){
                holder.text_attention_more.setBackgroundResource(R.drawable.bg_fans_click);
                holder.text_attention_more.setTextColor(getResources().getColor(R.color.white));
                holder.text_attention_more.setText("关注");
                holder.text_attention_more.setOnClickListener(new OnAttentionClicks(position,userInfoBeanNew,0));
            }else{
                holder.text_attention_more.setBackgroundResource(R.color.transparent);
                holder.text_attention_more.setText("已关注");
                holder.text_attention_more.setTextColor(getResources().getColor(R.color.text_gray));
                holder.text_attention_more.setOnClickListener(null);
            }
        }
    }

    /**
     * Captures the row position and user at bind time, so the click still refers to the right row
     * after the list redraws; isFollow 0 picks the follow request and any other value picks
     * unfollow.
     */
    private class OnAttentionClicks extends NoDoubleClickListener {
        int position;
        UserInfoBeanNew userInfoBeanNew;
        int isFollow;
        private OnAttentionClicks(int position,UserInfoBeanNew userInfoBeanNew,int isFollow) {
            this.position=position;
            this.userInfoBeanNew=userInfoBeanNew;
            this.isFollow=isFollow;
        }
        @Override
        public void onNoDoubleClick(View view) {
            // The row is recorded before the request is sent, so the success handler can find it
            // by the user id the server returns.
            attentionMap.put(position,userInfoBeanNew);
            userFollowAnOther(userInfoBeanNew.getUserId(),isFollow);
        }
        /**
         * 关注他人
         *
         * @param followUserId 关注用户id
         */
        private void userFollowAnOther(int followUserId, int isFollow) {
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("followUserId", followUserId);
            // Only 0 sends userFollowAnOther; any other value sends userUnFollowAnOther with the
            // same followUserId parameter.
            if(isFollow==0) {
                RequestAction.userFollowAnOther.setParams(params);
                sendRequest(RequestAction.userFollowAnOther);
            }else{
                RequestAction.userUnFollowAnOther.setParams(params);
                sendRequest(RequestAction.userUnFollowAnOther);
            }
        }
    }


    @Override
    public void onNoDoubleItemCLick(final AdapterView<?> parent, final View view, final int position, long id) {
        final UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get(position);
        // With no share bean the tap just opens the tapped user's profile page by id.
        if(umengShareBean==null){
            Bundle bundle = new Bundle();
            bundle.putInt("userId",userInfoBeanNew.getUserId());
            startActivity(OthersContentActivity.class,bundle);
        }else{
            // The user and share bean travel to the chat screen through the session store. An open
            // chat screen is brought back rather than opened again, and then the contacts screen
            // and this one are closed.
            MessageSession.getSession().put("UserInfoBean",userInfoBeanNew);
            MessageSession.getSession().put("umengShareBean",umengShareBean);
            if(ActivityCollector.isContain(EaseChatActivity.class)){
                ActivityCollector.startBackActivity(EaseChatActivity.class);
            }else{
                startActivity(EaseChatActivity.class);
            }
            ActivityCollector.finishByActivity(UserContactsActivity.class);
            finish();
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction responseSuccessAction) {
        super.onRequestSuccess(responseSuccessAction);
        switch (responseSuccessAction.getRequestAction()) {
            case selectFollowedMeUsers:
            case selectUserFollows:
            case selectFollowedUsers:
                // Only page 1 clears the list, so later pages add to the rows already shown.
                if(pageNum==1) {
                    clearAll();
                }
                addAll((List)responseSuccessAction.getHttpBean().getObject());
                loadSuccess();
                break;
            case userFollowAnOther:
                // On follow success the response object is the followed user's id.
                int userid = (Integer) responseSuccessAction.getHttpBean().getObject();
                MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum()+1);
                // The search stops after the first match. This break also keeps the loop from
                // going on after the map has been changed by remove, which would make the iterator
                // throw.
                Iterator<Map.Entry<Integer, UserInfoBeanNew>> iterator = attentionMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, UserInfoBeanNew> entry = iterator.next();
                    if(entry.getValue().getUserId()==userid){
                        // The row is rewritten and redrawn only if it is not already marked as
                        // followed. The map entry is dropped either way.
                        if(entry.getValue().getIsFollowed()!=1){
                            entry.getValue().setIsFollowed(1);
                            data.set(entry.getKey(),entry.getValue());
                            notifyDataChange();
                        }
                        // 键为列表位置
                        attentionMap.remove(entry.getKey());
                        break;
                    }
                }
                break;
            case setUserToBlackList:
                // Each blacklist success moves to the next row and continues the chain.
                index++;
                lahei();
                break;
            default:break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction responseFinalAction) {
        super.onRequestFinal(responseFinalAction);
        switch (responseFinalAction.getRequestAction()) {
            case selectFollowedMeUsers:
            case selectUserFollows:
            case selectFollowedUsers:
                // Status 205 on a later page is treated as the end of the list, and its message
                // goes in the footer. Any other failure on a later page undoes loadMore's step: if
                // page 3 fails with 500, pageNum goes back to 2 and the next loadMore asks for 3
                // again. Failures on page 1 leave pageNum unchanged.
                if(responseFinalAction.getHttpBean().getStatusCode()==205&&pageNum>1){
                    baseListView.footView.onFootViewAll(responseFinalAction.getHttpBean().getMessage());
                }else if(responseFinalAction.getHttpBean().getStatusCode()!=205&&pageNum>1){
                    pageNum--;
                }
                break;
            case userFollowAnOther:
            case userUnFollowAnOther:
                // Follow and unfollow failures both just show the server's message; the row and
                // attentionMap stay as they were.
                showLongToast(responseFinalAction.getHttpBean().getMessage());
                break;
            case setUserToBlackList:
                // A failed blacklist request also advances, so one failure does not stop the walk
                // over the remaining rows.
                index++;
                lahei();
                break;
            default:break;
        }
    }

    /**
     * Rows with isFollowed 1 are skipped by recursing, and any other row gets one blacklist
     * request, with its response continuing the chain. Once index passes the end, refresh reloads
     * page 1. For example, with 3 rows flagged [1,0,0] and index 0: skip row 0, then request row
     * 1, then request row 2, then reach index 3 and refresh.
     */
    private void lahei(){
        if(data.size()>index){
            UserInfoBeanNew userInfoBeanNew=(UserInfoBeanNew)data.get(index);
            if(userInfoBeanNew.getIsFollowed()!=1){
                final Map<String, Object> params = SignUtils.getParametersToken();
                params.put("userId",(userInfoBeanNew).getUserId());
                RequestAction.setUserToBlackList.setParams(params);
                sendRequest(RequestAction.setUserToBlackList);
            }else{
                index++;
                lahei();
            }
        }else{
            refresh();
        }
    }
    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {
        if(finals.getHttpBean().getStatusCode()==205&&pageNum==1){
            showErrorLoadingByNoClick(finals.getHttpBean().getMessage());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
