/*
 * Shows a paged list of the users who liked one sign, chosen by the sign_id extra, using the list
 * handling of BaseListActivity. initData reads the id and calls refresh, which asks
 * GoalZanPresenter for page 1, and loadMore asks for the next page with the same id. Replies come
 * back through onRequestSuccess, which fills the shared data list and calls loadSuccess, and
 * onRequestFinal, which may step pageNum back. Tapping a row opens OthersContentActivity with that
 * row's user id.
 */
package com.sybevik.jhqd.view.activity.zan;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.zan.GoalZanBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.zan.GoalZanPresenter;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.interfaces.zan.IGoalZanView;

import java.util.List;

/**
 * 完成点赞列表控制器
 */
public class GoalZanListActivity extends BaseListActivity<GoalZanPresenter> implements IGoalZanView {

    /**
     * Sign whose likes are listed. The value 0 means the extra was missing, and initData then
     * closes the screen.
     */
    private int signId ;

    @Override
    public BaseViewHolder getViewHolder(View view, int position, int itemType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_goal_zan;
    }

    @Override
    protected GoalZanPresenter initPresenter() {
        return new GoalZanPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_list_view;
    }

    @Override
    protected String setTitleText() {
        return "点赞列表";
    }

    @Override protected void refresh() {
        // A refresh always restarts at page 1, so onRequestSuccess clears the old rows before
        // adding the new ones.
        pageNum=1;
        presenter.selectSignZanList(signId,pageNum);
    }

    @Override public void loadMore() {
        // The page is raised before the request is sent, and onRequestFinal may lower it again.
        pageNum++;
        presenter.selectSignZanList(signId,pageNum);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        // getInt falls back to 0 when sign_id is absent, so 0 counts as no sign: a toast is shown
        // and the activity finishes without sending any request.
        signId=getInt("sign_id",0);
        if(signId==0) {
            Toast.makeText(this, "围观列表查询失败", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            // The loading indicator is shown only on this first load, not on later refresh or
            // loadMore calls.
            showLoading();
            refresh();
        }
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        ViewHolder viewHolder=(ViewHolder) baseViewHolder;
        GoalZanBean circuseeBean=(GoalZanBean) data.get(position);
        GlideUtils.showCircleImage(viewHolder.img_circusee_icon,circuseeBean.getUserAvatar());
        viewHolder.text_circusee_name.setText(circuseeBean.getUserNick());
        viewHolder.text_circusee_sign.setText(circuseeBean.getSelfDesc());
        //vip显示
        if (VipUtils.isVip(circuseeBean.getVipExpireTime())){
            viewHolder.ly_vip.setVisibility(View.VISIBLE);
            viewHolder.text_circusee_name.setTextColor(ContextCompat.getColor(this,R.color.user_vip_color));
        }else{
            viewHolder.ly_vip.setVisibility(View.GONE);
            viewHolder.text_circusee_name.setTextColor(ContextCompat.getColor(this,R.color.text_gray));
        }
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row is looked up by the id argument rather than position, and that user's id is
        // passed on as userId.
        GoalZanBean circuseeBean=(GoalZanBean) data.get((int) id);
        Bundle bundle=new Bundle();
        bundle.putInt("userId",circuseeBean.getUserId());
        startActivity(OthersContentActivity.class,bundle);
    }


    @Override protected void onRequestSuccess(ResponseSuccessAction action) {
        super.onRequestSuccess(action);
        switch (action.getRequestAction()){
            case selectSignZanList:
                List<GoalZanBean> lists= (List<GoalZanBean>) action.getHttpBean().getObject();
                // Page 1 replaces the list and later pages append to it. For example, a refresh
                // that returns 10 rows followed by a loadMore that returns 10 more leaves 20 rows;
                // the next refresh drops back to that page's rows only.
                if(pageNum==1){
                    data.clear();
                }
                data.addAll(lists);
                loadSuccess();
                break;
        }
    }

    @Override protected void onRequestFinal(ResponseFinalAction action) {
        super.onRequestFinal(action);
        switch (action.getRequestAction()){
            case selectSignZanList:
                // When a page past the first ends with any status other than 205, pageNum is
                // stepped back so the next loadMore asks for the same page. For example, page 3
                // ending with another status sets pageNum to 2, and loadMore then requests 3
                // again; page 1 is never lowered.
                if(action.getHttpBean().getStatusCode()!=205 && pageNum>1){
                    pageNum--;
                }
                break;
        }
    }

    /**
     * 列表项控件
     */
    private class ViewHolder extends BaseViewHolder{

        /**
         * Set in initItemView from item_goal_zan, then written by getItemData for each row.
         */
        private ImageView img_circusee_icon;
        private TextView text_circusee_name;
        private TextView text_circusee_sign;
        private LinearLayout ly_vip;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            img_circusee_icon=(ImageView) view.findViewById(R.id.img_circusee_icon);
            text_circusee_name=(TextView) view.findViewById(R.id.text_circusee_name);
            text_circusee_sign=(TextView) view.findViewById(R.id.text_circusee_sign);
            ly_vip=(LinearLayout) view.findViewById(R.id.ly_vip);
        }
    }
}
