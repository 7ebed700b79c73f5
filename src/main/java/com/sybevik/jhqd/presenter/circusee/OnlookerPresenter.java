/*
 * Presenter for IOnlookerView that builds an OnlookerModel and forwards challenge and user
 * operations to it, with no checks and no change to the arguments. Calls that carry a
 * RetrofitManage.OnHttpResponse hand that listener to the model along with the request, so each
 * caller gets its own result; the other calls take no listener.
 */
package com.sybevik.jhqd.presenter.circusee;

import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.model.circusee.OnlookerModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.circusee.IOnlookerView;

public class OnlookerPresenter extends BasePresenter<IOnlookerView,OnlookerModel> {
    public OnlookerPresenter(IOnlookerView mView) {
        super(mView);
        mModel=new OnlookerModel();
    }

    /**
     * Both challenge ids, the page number and the type are passed through unchanged, so any paging
     * or type rules are the model's.
     */
    public void selectUserListForOnLookerByChangeIndex(int challengeId, int groupChallengeId, int pageNum, int type) {
        mModel.selectUserListForOnLookerByChangeIndex(challengeId,groupChallengeId,pageNum,type);
    }

    /**
     * Repeats the base forwarding, but the call is bound to OnlookerModel.
     */
    @Override
    public void challengeShareBack(int challengeId) {
        mModel.challengeShareBack(challengeId);
    }

    public void removeChallengeOnLooker(int userid, RetrofitManage.OnHttpResponse onHttpResponse) {
        mModel.removeChallengeOnLooker(userid,onHttpResponse);
    }

    public void deleteChallengeSupervise(int userid,int challengeId, RetrofitManage.OnHttpResponse onHttpResponse) {
        mModel.deleteChallengeSupervise(userid,challengeId,onHttpResponse);
    }

    public void updateChallengeEndForIsAction(int challengeId, RetrofitManage.OnHttpResponse onHttpResponse) {
        mModel.updateChallengeEndForIsAction(challengeId,onHttpResponse);
    }

    public void deleteMyEndChallenge(int challengeId, RetrofitManage.OnHttpResponse onHttpResponse) {
        mModel.deleteMyEndChallenge(challengeId,onHttpResponse);
    }

    /**
     * Only the page number is sent; there is no search text, unlike indexSearchUserList.
     */
    public void inviteOnLooker(int page) {
        mModel.inviteOnLooker(page);
    }

    public void indexSearchUserList(String content, int page) {
        mModel.indexSearchUserList(content,page);
    }

    public void yaoqingBack(int challengeId) {
        mModel.yaoqingBack(challengeId);
    }

    public void selectUserRelationIsBlack(int userid, RetrofitManage.OnHttpResponse onHttpResponse) {
        mModel.selectUserRelationIsBlack(userid,onHttpResponse);
    }

    public void selectChallengeSupervise(int challengeId) {
        mModel.selectChallengeSupervise(challengeId);
    }

    public void selectChallengeInfo(int challengeId) {
        mModel.selectChallengeInfo(challengeId);
    }
}
