/*
 * Shows one user's challenges of a chosen status as a paged list. initData, refresh and loadMore
 * set pageNum and call selectUserChallengesByStatus, which picks the request action for goalType
 * and sends it through the base list fragment. Results arrive in onRequestSuccess, which clears
 * the rows for page 1 and appends otherwise. Failures arrive in onRequestFinal, which rolls
 * pageNum back. getItemData binds each GoalInfoBean to the ViewHolder, and a tap stores the
 * challenge id in GoalContentSession before the detail screen opens. Subclasses override initData,
 * both handlers and the binding to show another status.
 */
package com.sybevik.jhqd.view.fragment.circusee;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.circusee.OnlookerPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.circusee.IOnlookerView;

import java.util.List;
import java.util.Map;

public class OtherGoalIngFragment extends BaseListFragment<OnlookerPresenter> implements IOnlookerView {
    /**
     * Read from the fragment arguments under "userId" in initView, with 0 as the default. Every
     * request sends it as the userId parameter, so a request sent before initView sends 0.
     */
    protected int userid;
    /**
     * 0=进行中；1=成功；-1=失败
     */
    protected int goalType=0;

    @Override
    public BaseViewHolder getViewHolder(View view, int postion,int itemType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemView(int postion,int itemType) {
        return R.layout.item_goal_status;
    }

    @Override
    protected OnlookerPresenter initPresenter() {
        return new OnlookerPresenter(this);
    }
    protected int setFragmentViewContent() {
        return R.layout.layout_default_no_title_list_view;
    }


    @Override
    protected void initView(View viewParent) {
        super.initView(viewParent);
        // Rows are drawn with no divider between them.
        baseListView.listView.setDividerHeight(0);
        userid=getInt("userId",0);
    }

    @Override
    protected void initData() {
        showLoading();
        pageNum=1;
        goalType=0;
        selectUserChallengesByStatus(goalType);
    }

    @Override
    protected void refresh() {
        // Restarting at page 1 makes the success handler clear the old rows before adding the new
        // ones.
        pageNum=1;
        selectUserChallengesByStatus(goalType);
    }

    @Override
    public void loadMore() {
        // The page is advanced before sending. If the request fails with any code but 205,
        // onRequestFinal steps it back. For example, 2 becomes 3 and returns to 2, so the next
        // loadMore asks for page 3 again.
        pageNum++;
        selectUserChallengesByStatus(goalType);
    }
    /**
     * Each status has its own RequestAction constant, and the handlers tell the three lists apart
     * by that constant. Any status other than 0, 1 or -1 sends nothing. The constants are enum
     * values shared by every instance, so the params are set on the constant right before
     * sendRequest reads it.
     */
    protected void selectUserChallengesByStatus( int status) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("status", status);
        params.put("pageNum", pageNum);
        params.put("userId", userid);
        switch (status){
            case 0:
                RequestAction.selectUserChallengesByStatusByIng.setParams(params);
                sendRequest(RequestAction.selectUserChallengesByStatusByIng);
                break;
            case 1:
                RequestAction.selectUserChallengesByStatusBySuccess.setParams(params);
                sendRequest(RequestAction.selectUserChallengesByStatusBySuccess);
                break;
            case -1:
                RequestAction.selectUserChallengesByStatusByFinal.setParams(params);
                sendRequest(RequestAction.selectUserChallengesByStatusByFinal);
                break;
        }
    }

    @Override
    public void getItemData(int postion,final BaseViewHolder baseViewHolder,int itemType) {
        final ViewHolder viewHolder=(ViewHolder)baseViewHolder;
        // data holds the rows added through addAll, and the adapter position indexes it directly.
        GoalInfoBean info= (GoalInfoBean) data.get(postion);
        // Blue is the default colour. Subclasses call this method first and then set their own
        // drawable.
        viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_blue));
        viewHolder.text_name.setText(info.getTitle());
        viewHolder.text_time.setText("进度："+info.getSignDays()+"/"+info.getTargetDays());
        // The bar's max is the target day count and its progress is the number of signed days. So
        // 3 of 10 days fills 30% of the bar, and the label reads 3/10.
        viewHolder.pb_bar.setMax(info.getTargetDays());
        viewHolder.pb_bar.setProgress(info.getSignDays());
        // The finish text and the action button are hidden, and only the reward, onlooker and like
        // counts are shown.
        viewHolder.text_over.setVisibility(View.GONE);
        viewHolder.btn_change.setVisibility(View.GONE);
        viewHolder.ly_other_content.setVisibility(View.VISIBLE);
        viewHolder.text_money.setText("打赏("+info.getRewardMoney()+")");
        viewHolder.text_circusee.setText("围观("+UserInfoUtils.getOptimizeNum(info.getOnLookerCount())+")");
        viewHolder.text_comment.setText("点赞("+UserInfoUtils.getOptimizeNum(info.getZanCount())+")");
    }



    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int postion, long id) {
        GoalInfoBean info=(GoalInfoBean)data.get((int)id);
        // The activity is started with no extras, so the challenge id reaches the detail screen
        // only through GoalContentSession.
        GoalContentSession.getSession().put("challengeId", info.getChallengeId());
        //传递挑战ID，跳转到目标详情
        startActivity(GoalOtherContentActivity.class);
    }







    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        // Subclasses call super first and then handle their own action, so this switch only fills
        // the list for the in-progress action.
        switch (success.getRequestAction()){
            case selectUserChallengesByStatusByIng:
                List<GoalInfoBean> list=(List<GoalInfoBean>)success.getHttpBean().getObject();
                if(pageNum==1){
                    clearAll();
                }
                addAll(list);
                loadSuccess();
                break;

            default:
                break;

        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()){
            case selectUserChallengesByStatusByIng:
                // This rolls back loadMore's increment so the failed page is requested again. Page
                // 1 is never decremented, and a 205 code leaves pageNum as it is.
                if(finals.getHttpBean().getStatusCode()!=205 && pageNum>1){
                    pageNum--;
                }
                showErrorLoadingFinals(finals);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the row views. The fields have package access, so the subclasses in this package can
     * restyle them after the parent has bound them.
     */
    protected class ViewHolder extends BaseViewHolder {
        ImageView img_change;
        TextView text_name,text_time,text_over;
        ProgressBar pb_bar;
        TextView btn_change;
        LinearLayout ly_other_content;
        LinearLayout ly_money,ly_circusee,ly_comment;
        TextView text_circusee,text_money,text_comment;
        public ViewHolder(View view) {
            super(view);
        }
        /**
         * text_name is looked up by R.id.text_title, text_circusee by R.id.text_zan and ly_comment
         * by R.id.ly_comment_root. Keep these ids in step with item_goal_status.
         */
        public void initItemView(View view){
            img_change=(ImageView)view.findViewById(R.id.img_change);
            text_name=(TextView)view.findViewById(R.id.text_title);
            btn_change=(TextView) view.findViewById(R.id.btn_change);
            pb_bar=(ProgressBar)view.findViewById(R.id.pb_bar);
            text_time=(TextView)view.findViewById(R.id.text_time);
            text_over=(TextView)view.findViewById(R.id.text_over);
            ly_other_content=(LinearLayout)view.findViewById(R.id.ly_other_content);
            ly_money=(LinearLayout)view.findViewById(R.id.ly_money);
            ly_circusee=(LinearLayout)view.findViewById(R.id.ly_circusee);
            ly_comment=(LinearLayout)view.findViewById(R.id.ly_comment_root);
            text_circusee=(TextView)view.findViewById(R.id.text_zan);
            text_money=(TextView)view.findViewById(R.id.text_money);
            text_comment=(TextView)view.findViewById(R.id.text_comment);
        }
    }





}
