/*
 * Passes onlooker-list and share-callback calls unchanged to a CircuseeModel, which the
 * constructor creates right after handing the view to the base presenter.
 */
package com.sybevik.jhqd.presenter.circusee;

import com.sybevik.jhqd.model.circusee.CircuseeModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.circusee.ICircuseeView;

/**
 * 一群围观者
 */
public class CircuseePresenter extends BasePresenter<ICircuseeView, CircuseeModel> {

    public CircuseePresenter(ICircuseeView mView) {
        super(mView);
        // Both methods below call through mModel, and it is only assigned here.
        mModel = new CircuseeModel();
    }

    /**
     * 加载围观者列表
     */
    public void selectCircuseeList(int challengeId, int groupChallengeId, int pageNum, int type) {
        mModel.selectCircuseeList(challengeId, groupChallengeId, pageNum, type);
    }

    /**
     * 分享成功回调
     */
    public void challengeShareBack(int challengeId) {
        mModel.challengeShareBack(challengeId);
    }

}
