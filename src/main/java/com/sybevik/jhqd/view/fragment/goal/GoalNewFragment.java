/*
 * Shows the latest goals as a paged list, loading each page through the presenter's indexHomeNew
 * call. refresh restarts at page 1 and loadMore asks for the next page. The success callback
 * replaces the list for page 1 and appends for later pages, and the final callback rolls the page
 * counter back when a later page fails.
 */
package com.sybevik.jhqd.view.fragment.goal;

import android.view.View;
import android.widget.AdapterView;

import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;

import java.util.List;

public class GoalNewFragment extends BaseHomeGoalFragment {

    @Override
    protected void refresh() {
        pageNum = 1;
        presenter.indexHomeNew(pageNum, data);
    }

    @Override
    public void loadMore() {
        pageNum++;
        presenter.indexHomeNew(pageNum, data);
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        // Casts the holder and the item at position, fills the shared goal fields, then lets the
        // comment view add its latest-goal content.
        BaseHomeGoalFragment.GoalViewHolder goalViewHolder = (BaseHomeGoalFragment.GoalViewHolder) baseViewHolder;
        GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);
        getItemDataByGoal(position, goalViewHolder, goalInfoBean);
        goalViewHolder.itemGoalCommentView.HomeByGoalNew(position, goalInfoBean);
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case indexHomeNew:
                List<GoalInfoBean> list = (List<GoalInfoBean>) success.getHttpBean().getObject();
                // Page 1 replaces the whole list, and later pages append; a refresh therefore
                // drops the rows loaded before it.
                if (pageNum == 1)
                    clearAll();
                addAll(list);
                notifyDataChange();
                closeLoading();

                if (isRefresh())
                    baseListView.closeRefreshView();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case indexHomeNew:
                // Apart from a 205 status, any outcome past page 1 steps pageNum back by one. For
                // example, a loadMore from 2 to 3 that ends with status 500 leaves pageNum at 2,
                // so the next loadMore asks for page 3 again.
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                showErrorLoadingFinals(finals);
                break;
        }
    }

    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {
        // 205: no more data, only shown on the first page
        if (finals.getHttpBean().getStatusCode() == 205) {
            if (pageNum == 1)
                loadBtnFinal(finals.getHttpBean().getMessage(), "刷新");
        } else
            loadBtnFinal(finals.getHttpBean().getMessage(), "刷新");
    }
}
