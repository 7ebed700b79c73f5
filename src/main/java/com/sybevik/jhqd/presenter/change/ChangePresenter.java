/*
 * Presenter for IChangeView that builds a ChangeModel and forwards one call, which passes a
 * challenge id together with a response listener, so each caller supplies the listener for its own
 * outcome.
 */
package com.sybevik.jhqd.presenter.change;

import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.model.change.ChangeModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.change.IChangeView;

public class ChangePresenter extends BasePresenter<IChangeView,ChangeModel> {
    public ChangePresenter(IChangeView mView) {
        super(mView);
        mModel=new ChangeModel();
    }

    public void updateChallengeEndForIsAction(int challengeid, RetrofitManage.OnHttpResponse onHttpResponse) {
        mModel.updateChallengeEndForIsAction(challengeid,onHttpResponse);
    }
}
