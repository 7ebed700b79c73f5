/*
 * Home-screen version of the follow feed. It keeps all the loading and binding from
 * AttentionFragment but inflates a different layout and adds a scroll-to-top entry point. It also
 * sends the empty view's first button to whichever goal fragment was set through the setters.
 */
package com.sybevik.jhqd.view.fragment.attention;

import android.view.View;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.goal.GoalFragmentByJhqd;
import com.sybevik.jhqd.view.fragment.goal.GoalFragmentByJsdk;
import com.sybevik.jhqd.view.fragment.goal.GoalFragmentByXgdk;

public class AttentionFragmentByHome extends AttentionFragment {

    private GoalFragmentByJhqd goalFragmentByJhqd;
    private GoalFragmentByXgdk goalFragmentByXgdk;
    private GoalFragmentByJsdk goalFragmentByJsdk;

    /**
     * A value of 1 makes shoudongRefresh also trigger pull-to-refresh; any other value, including
     * the default 0, only scrolls to the top.
     */
    protected int scrollStatus;

    public void setGoalFragmentByJhqd(GoalFragmentByJhqd goalFragmentByJhqd) {
        this.goalFragmentByJhqd = goalFragmentByJhqd;
    }

    public void setGoalFragmentByXgdk(GoalFragmentByXgdk goalFragmentByXgdk) {
        this.goalFragmentByXgdk = goalFragmentByXgdk;
    }

    public void setGoalFragmentByJsdk(GoalFragmentByJsdk goalFragmentByJsdk) {
        this.goalFragmentByJsdk = goalFragmentByJsdk;
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.fragment_goal_all;
    }

    @Override
    protected String setTitleText() {
        return "关注";
    }

    /**
     * Does nothing until the list view exists, so it is safe to call before initView.
     */
    public void shoudongRefresh() {
        if (baseListView != null && baseListView.listView != null) {
            if (scrollStatus == 1) {
                baseListView.listView.setSelection(0);
                baseListView.getPtrFrameLayout().autoRefresh();
            } else {
                baseListView.listView.setSelection(0);
            }
        }
    }

    @Override
    protected void showErrorDialog() {
        getLoadingView().showEmptyAttentionView(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the first non-null goal fragment gets a page number, checked in the order
                // Xgdk, Jhqd, Jsdk. Jsdk gets 1 where the other two get 0, and with none set the
                // click does nothing.
                if (goalFragmentByXgdk != null) {
                    goalFragmentByXgdk.setPageNumber(0);
                } else if (goalFragmentByJhqd != null) {
                    goalFragmentByJhqd.setPageNumber(0);
                } else if (goalFragmentByJsdk != null) {
                    goalFragmentByJsdk.setPageNumber(1);
                }
            }
        }, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                refresh();
            }
        });
    }
}
