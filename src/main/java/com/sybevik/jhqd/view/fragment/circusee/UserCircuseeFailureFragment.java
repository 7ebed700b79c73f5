/*
 * Shows the same challenge list as UserCircuseeIngFragment, but for status -1. initData requests
 * page 1 with goalType -1, which selectMyLookChallenges maps to the ByFinal look or supervise
 * request. These handlers act only on those two actions.
 */
package com.sybevik.jhqd.view.fragment.circusee;

import com.sybevik.jhqd.bean.circusee.CircuseeOtherBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;

import java.util.List;

public class UserCircuseeFailureFragment extends UserCircuseeIngFragment {

    @Override
    protected void initData() {
        showLoading();

        pageNum = 1;
        // goalType stays -1 from here on, so the inherited refresh and loadMore keep asking for
        // the same status.
        goalType = -1;
        selectMyLookChallenges(goalType);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectMyLookChallengesByFinal:
            case selectMySuperviseChallengesByFinal:
                List<CircuseeOtherBean> circuseeOtherBeanList = (List<CircuseeOtherBean>) success.getHttpBean().getObject();
                // Page 1 replaces the rows and later pages append. When a later page fails,
                // pageNum is moved back unless the status code is 205.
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
            case selectMyLookChallengesByFinal:
            case selectMySuperviseChallengesByFinal:
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                showErrorLoadingFinals(finals);
                break;
        }
    }
}
