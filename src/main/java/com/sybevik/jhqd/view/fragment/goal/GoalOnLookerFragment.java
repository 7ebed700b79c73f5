/*
 * Lists the goal challenges the user supervises and, once the supervise request reaches its final
 * callback, switches to the user's onlooker challenges. selectType records which source is active,
 * 0 for supervise and 1 for onlooker, so loadMore pages the right request; pageNum is shared by
 * both sources. Supervise rows get isSupervision set to 1 when they arrive, and getItemData uses
 * that flag to show the supervision label. Status 205 on the first page shows a button that moves
 * the parent goalFragment to page 0.
 */
package com.sybevik.jhqd.view.fragment.goal;

import android.view.View;
import android.widget.AdapterView;

import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import java.util.List;

/**
 * Describe: 监督者
 */
public class GoalOnLookerFragment extends BaseHomeGoalFragment implements IGoalView {

    /**
     * Parent fragment whose page the empty-state button switches; it may be null, and that is
     * checked before use.
     */
    private GoalFragment goalFragment;
    private GoalFragmentByJsdk goalFragmentByJsdk;

    protected void setGoalFragment(GoalFragment goalFragment){
        this.goalFragment = goalFragment;
    }

    protected void setGoalFragmentByJsdk(GoalFragmentByJsdk goalFragmentByJsdk){
        this.goalFragmentByJsdk = goalFragmentByJsdk;
    }

    /**
     * 0 while paging supervised challenges and 1 after falling back to onlooker challenges;
     * refresh always resets it to 0.
     */
    private int selectType;

    @Override
    protected void refresh() {
        pageNum = 1;
        selectType = 0;
        presenter.selectMySuperviseChallengesIndex(pageNum);
    }

    @Override
    public void loadMore() {
        pageNum++;
        if(selectType==1){
            presenter.myOnlookerChallenges(pageNum);
        } else {
            presenter.selectMySuperviseChallengesIndex(pageNum);
        }
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        GoalInfoBean bean = (GoalInfoBean) data.get(position);
        GoalViewHolder viewHolder = (GoalViewHolder) baseViewHolder;

        super.getItemDataByGoal(position,viewHolder,bean);
        viewHolder.itemGoalCommentView.HomeByGoalOnLooker(position,bean);

        // Rows from the supervise request are forced to 1 when they arrive; other rows show the
        // label only if their own value is 1.
        if(bean.getIsSupervision()==1){
            viewHolder.text_supervision.setVisibility(View.VISIBLE);
        } else {
            viewHolder.text_supervision.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction action) {
        super.onRequestSuccess(action);
        switch (action.getRequestAction()) {
            case selectMySuperviseChallengesIndex:{
                List<GoalInfoBean> list = (List<GoalInfoBean>) action.getHttpBean().getObject();
                // Clears only on the first page, so later pages append to what is already shown.
                if (pageNum == 1) {
                    clearAll();
                }
                for (GoalInfoBean bean : list){
                    bean.setIsSupervision(1);
                }
                addAll(list);
                loadSuccess();
                break;
            }
            case myOnlookerChallenges: {
                List<GoalInfoBean> list = (List<GoalInfoBean>) action.getHttpBean().getObject();
                // There is no clear here: the list was already cleared when the fallback started
                // from page 1. A fallback from a later supervise page appends onlooker page 1
                // after the supervise rows.
                addAll(list);
                loadSuccess();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction action) {
        super.onRequestFinal(action);
        switch (action.getRequestAction()) {

            case selectMySuperviseChallengesIndex:
                // fall back to the onlooker list
                if (pageNum == 1) {
                    clearAll();
                }
                selectType = 1;
                pageNum = 1;
                presenter.myOnlookerChallenges(pageNum);
                break;
            case myOnlookerChallenges:
                // A non-205 failure on page 3 steps pageNum back to 2, so the next loadMore
                // retries page 3; a 205 result keeps the page number.
                if (action.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                showErrorLoadingFinals(action);
                break;
            default:
                break;
        }
    }

    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction action) {
        // A 205 result on a later page shows nothing and leaves the rows already loaded.
        if (action.getHttpBean().getStatusCode() == 205) {
            if(pageNum==1){
                loadBtnFinal(action.getHttpBean().getMessage(),"去围观", new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (goalFragment != null) {
                            goalFragment.setPageNumber(0);
                        }
                    }
                });
            }
        } else {
            loadBtnFinal(action.getHttpBean().getMessage(),"刷新");
        }
    }

}
