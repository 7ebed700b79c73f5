/*
 * A presenter for the attention screen. It builds an AttentionModel in its constructor and passes
 * like and followed-user feed requests straight to it, adding no logic of its own.
 */
package com.sybevik.jhqd.presenter.attention;

import com.sybevik.jhqd.model.attention.AttentionModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.attention.IAttentionView;

public class AttentionPresenter extends BasePresenter<IAttentionView, AttentionModel> {
    public AttentionPresenter(IAttentionView mView) {
        super(mView);
        // mModel has to be assigned here because every method in this class calls it directly.
        this.mModel = new AttentionModel();
    }

    /**
     * 给打卡点赞
     * @param goalId
     * @param signId
     */
    public void signZan(int goalId,  int signId){
        mModel.signZan(goalId,signId);

    }

    /**
     * 获取我的关注(动态)
     * @param pageNum 当前页
     */
    public void selectFollowedUserDynamic(int pageNum) {
        mModel.selectFollowedUserDynamic(pageNum);
    }

}
