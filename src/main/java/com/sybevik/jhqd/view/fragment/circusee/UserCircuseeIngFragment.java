/*
 * Shows challenges in pages, using the look requests when circuseeType is 1 and the supervise
 * requests when it is 3. Subclasses reuse it for failed (status -1) and succeeded (status 1)
 * challenges. initView reads circuseeType and userId from the fragment arguments. initData,
 * refresh and loadMore set pageNum and call selectMyLookChallenges, which picks one of six
 * RequestAction constants from circuseeType and goalType. Results come back through
 * onRequestSuccess and onRequestFinal, where each class handles only the actions for its own
 * status. getItemData converts each CircuseeOtherBean into a GoalInfoBean so the shared
 * GoalItemView can draw the row.
 */
package com.sybevik.jhqd.view.fragment.circusee;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.circusee.CircuseeOtherBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.circusee.CircuseePresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.view.activity.evaluation.EditEvaluationActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.sign.SignListActivity;
import com.sybevik.jhqd.view.elseview.GoalItemView;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.circusee.ICircuseeView;

import java.util.List;
import java.util.Map;

/**
 *
 * 他人的围观 列表
 */

public class UserCircuseeIngFragment extends BaseListFragment<CircuseePresenter> implements ICircuseeView {
    /**
     * 默认为0 正在进行中的
     */
    protected int goalType = 0;
    /**
     * Read from the "userId" argument in initView, defaulting to 0.
     */
    protected int userid;
    /**
     * Chooses the request family in selectMyLookChallenges: 1 uses the look requests and 3 the
     * supervise requests. With 0 (the default when the argument is absent) or any other value,
     * neither case matches and nothing is sent.
     */
    protected int circuseeType;

    @Override
    public BaseViewHolder getViewHolder(View view, int position, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemView(int position, int viewType) {
        return R.layout.item_other_circusee;
    }

    @Override
    protected CircuseePresenter initPresenter() {
        return new CircuseePresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.layout_default_no_title_list_view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Removes dividers and the selection highlight and paints the list and footer with the
        // same colour, so rows sit on one background.
        baseListView.listView.setDividerHeight(0);
        baseListView.listView.setSelector(R.color.transparent);
        baseListView.listView.setBackgroundResource(R.color.main_color_tow);
        baseListView.setMoreBackground(R.color.main_color_tow);
        userid = getInt("userId", 0);
        circuseeType = getInt("circuseeType", 0);
    }

    @Override
    protected void initData() {
        // Shows the loading state, then asks for page 1 of status 0.
        showLoading();

        pageNum = 1;
        // goalType is set here instead of relying on the field's initial value. Subclasses
        // override initData to set -1 or 1, and refresh and loadMore reuse whatever value is set.
        goalType = 0;
        selectMyLookChallenges(goalType);

    }

    @Override
    protected void refresh() {
        // Restarting at page 1 makes the success handler clear the old rows before adding the new
        // ones.
        pageNum = 1;
        selectMyLookChallenges(goalType);
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request is sent. If it fails with a status code other
        // than 205, onRequestFinal steps it back. For example, page 2 goes to 3, the request
        // fails, pageNum returns to 2, and the next loadMore asks for page 3 again.
        pageNum++;
        selectMyLookChallenges(goalType);
    }

    /**
     * Starts from the token parameters, adds pageNum and status, and then sends by circuseeType
     * and status. For example, circuseeType 3 with status -1 sends
     * selectMySuperviseChallengesByFinal. A status other than -1, 0 or 1 sends nothing.
     */
    protected void selectMyLookChallenges(int status) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        params.put("status", status);
        switch (circuseeType) {
            case 1:
//                status = -1 已失败 status =0 进行中
                switch (status) {
                    case -1:
//                        failure
                        RequestAction.selectMyLookChallengesByFinal.setParams(params);
                        sendRequest(RequestAction.selectMyLookChallengesByFinal);
                        break;
                    case 0:
//                        ing
                        RequestAction.selectMyLookChallengesByIng.setParams(params);
                        sendRequest(RequestAction.selectMyLookChallengesByIng);
                        break;
                    case 1:
//                        success
                        RequestAction.selectMyLookChallengesBySuccess.setParams(params);
                        sendRequest(RequestAction.selectMyLookChallengesBySuccess);
                        break;
                }
                break;
            case 3:
                switch (status) {
                    case -1:
//                        failure
                        RequestAction.selectMySuperviseChallengesByFinal.setParams(params);
                        sendRequest(RequestAction.selectMySuperviseChallengesByFinal);
                        break;
                    case 0:
//                        ing
                        RequestAction.selectMySuperviseChallengesByIng.setParams(params);
                        sendRequest(RequestAction.selectMySuperviseChallengesByIng);
                        break;
                    case 1:
//                        success
                        RequestAction.selectMySuperviseChallengesBySuccess.setParams(params);
                        sendRequest(RequestAction.selectMySuperviseChallengesBySuccess);
                        break;
                }
                break;
        }
    }

    @Override
    public void getItemData(final int position, BaseViewHolder holder, int viewType) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final CircuseeOtherBean circuseeOtherBean = (CircuseeOtherBean) data.get(position);

        // The time fields are shown as the bean returns them, after fixed labels.
        viewHolder.text_start_goal_time.setText("开始时间：" + circuseeOtherBean.getCreateTime());
        viewHolder.text_end_goal_time.setText("结束时间：" + circuseeOtherBean.getTargetTime());
        // Builds a sentence from the two day counts. For example, targetDays 30 and signDays 12
        // give "目标需坚持30天，已坚持12天".
        viewHolder.text_goal_plan.setText("目标需坚持" + circuseeOtherBean.getTargetDays() + "天，已坚持" + circuseeOtherBean.getSignDays() + "天");
        viewHolder.text_goal_money.setText("￥" + circuseeOtherBean.getPayMoney());

        /**
         * 这里是为了 把该item 当作目标列表处理 所以这里把 CircuseeOtherBean 转换成 GoalInfoBean
         */
        GoalInfoBean goalInfoBean = new GoalInfoBean();
        // Only the title, the user id, nick and avatar, and the onlooker flag are copied, since
        // these are all that showGoalUserInfo is given.
        goalInfoBean.setTitle(circuseeOtherBean.getTitle());
        goalInfoBean.setUserId(circuseeOtherBean.getUserId());
        goalInfoBean.setUserNick(circuseeOtherBean.getUserNick());
        goalInfoBean.setUserAvatar(circuseeOtherBean.getUserAvatar());
        goalInfoBean.setIsOnLooker(circuseeOtherBean.getIsOnLooker());

        // The status label is the same fixed text for every goalType.
        viewHolder.text_goal_status.setText("挑战决心");

        viewHolder.goalItemView.showGoalUserInfo(goalInfoBean, new GoalItemView.OnGoalUserInfoClick() {
            @Override
            public void onUserClick(Bundle bundle) {
                startActivity(OthersContentActivity.class, bundle);
            }
        });
        viewHolder.goalItemView.showGoalSign(circuseeOtherBean.getLastSignInfo(), new GoalItemView.OnGoalPraiseClick() {
            @Override
            public void onPraiseClick(SignInfoBean signInfoBean) {
                // Stores the sign info returned by the praise click on the row's bean and in data,
                // so a later redraw of this row uses it. The praise request is then sent with that
                // sign's id.
                circuseeOtherBean.setLastSignInfo(signInfoBean);
                data.set(position, circuseeOtherBean);
                signZan(circuseeOtherBean.getChallengeId(), signInfoBean.getSignId());
            }

            @Override
            public void onCommentClick(Bundle bundle) {
                startActivity(SignListActivity.class, bundle);
            }

            @Override
            public void onCommentIconClick(Bundle bundle) {
                startActivity(EditEvaluationActivity.class, bundle);
            }
        });
        // The null check skips this text when the row's GoalItemView has no text_weiguan. For
        // example, a count of 8 reads " 8人围观".
        if (viewHolder.goalItemView.text_weiguan != null)
            viewHolder.goalItemView.text_weiguan.setText(" " + circuseeOtherBean.getOnLookerCount() + "人围观");

        // Passes the window width along with the last sign info to showGoalImages.
        viewHolder.goalItemView.showGoalImages(circuseeOtherBean.getLastSignInfo(), getWindowWidth(), new GoalItemView.OnGoalImagesClick() {
            @Override
            public void onImgClick(Bundle bundle) {
                startActivity(LookImageActivity.class, bundle);
                // The transition override follows startActivity so that it applies to the activity
                // just started.
                activity.overridePendingTransition(R.anim.image_in_anim, R.anim.image_out_anim);
            }
        });
        viewHolder.goalItemView.showGoalEvaluation(circuseeOtherBean.getLastSignInfo(), new GoalItemView.OnGoalCommentClick() {
            @Override
            public void onCommentIconClick(Bundle bundle) {
                startActivity(EditEvaluationActivity.class, bundle);
            }

            @Override
            public void onCommentClick(Bundle bundle) {
                startActivity(SignListActivity.class, bundle);
            }

            @Override
            public void onCommentContentClick(Bundle bundle) {
                startActivity(LookImageActivity.class, bundle);
                activity.overridePendingTransition(R.anim.image_in_anim, R.anim.image_out_anim);
            }
        });
        // The circusee icon is hidden on every row of this list.
        viewHolder.goalItemView.img_circusee.setVisibility(View.GONE);
    }

    /**
     * The second argument is sent under the key "signId". Callers pass a sign id, as in the praise
     * handler above.
     */
    protected void signZan(int challengeId, int listIndex) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("signId", listIndex);
        RequestAction.signZan.setParams(params);
        sendRequest(RequestAction.signZan);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up by the id cast to int, not by position.
        CircuseeOtherBean goalInfoBean = (CircuseeOtherBean) data.get((int) id);

        // The challenge id is passed through the GoalContentSession map, not as an extra. The
        // activity is started without a bundle.
        GoalContentSession.getSession().put("challengeId", goalInfoBean.getChallengeId());
        startActivity(GoalOtherContentActivity.class);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        // The parent's handling runs first. Only the two ByIng actions are handled here, so when a
        // subclass calls super, this switch matches nothing for that subclass's own actions.
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectMyLookChallengesByIng:
            case selectMySuperviseChallengesByIng:
                List<CircuseeOtherBean> circuseeOtherBeanList = (List<CircuseeOtherBean>) success.getHttpBean().getObject();
                // Page 1 clears the rows before appending, so a refresh replaces the list and a
                // load-more extends it.
                if (pageNum == 1) clearAll();
                addAll(circuseeOtherBeanList);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectMyLookChallengesByIng:
            case selectMySuperviseChallengesByIng:
                // The rollback applies only past page 1 and only when the status code is not 205.
                // The error state is shown in either case.
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                showErrorLoadingFinals(finals);
                break;
        }
    }

    /**
     * Holds one row's views, found once in initItemView and filled in getItemData.
     */
    protected class ViewHolder extends BaseViewHolder {
        GoalItemView goalItemView;
        LinearLayout rl_goal_operation;
        TextView text_goal_status;
        TextView text_start_goal_time, text_end_goal_time, text_goal_plan, text_goal_money;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            // GoalItemView wraps the same row view and holds the shared goal widgets that
            // getItemData fills.
            goalItemView = new GoalItemView(itemView);
            rl_goal_operation = (LinearLayout) itemView.findViewById(R.id.rl_goal_operation);
            text_goal_status = (TextView) itemView.findViewById(R.id.text_goal_status);
            text_start_goal_time = (TextView) itemView.findViewById(R.id.text_start_goal_time);
            text_end_goal_time = (TextView) itemView.findViewById(R.id.text_end_goal_time);
            text_goal_plan = (TextView) itemView.findViewById(R.id.text_goal_plan);
            text_goal_money = (TextView) itemView.findViewById(R.id.text_goal_money);
        }
    }

}
