/*
 * Forwards video-screen actions to a VideoModel, acting as the presenter between an IVideoView and
 * that model; each public method passes its arguments unchanged to the model method of the same
 * name.
 */
package com.sybevik.jhqd.presenter.video;

import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.model.video.VideoModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.video.view.IVideoView;

public class VideoPresenter extends BasePresenter<IVideoView,VideoModel> {



    /**
     * The view goes to BasePresenter and the model is created here, so every forwarding method
     * below relies on this constructor having set mModel first.
     */
    public VideoPresenter(IVideoView mView) {
        super(mView);
        mModel = new VideoModel();
    }

    public void  selectBGMList(int pageNum){
        mModel.selectBGMList(pageNum);
    }
    public void selectSignInfo(int signid){
        mModel.selectSignInfo(signid);
    }
    public void signZan(int goalId,int signId){
        mModel.signZan(goalId, signId);
    }
    public void onLookerForChallenge(int challengeId,int isFlag){
        mModel.onLookerForChallenge(challengeId, isFlag);
    }
    public void selectSignReplyListForSignDetail(int signId,int pageNum){
        mModel.selectSignReplyListForSignDetail(signId, pageNum);
    }
    public void signReplyZan(int challengeId ,int signId,int replyid){
        mModel.signReplyZan(challengeId, signId, replyid);
    }
    /**
     * Only forwarding call that takes a caller-supplied callback, which is handed to the model
     * together with the reply id.
     */
    public void replyDel(int replyId, RetrofitManage.OnHttpResponse onHttpResponse){
        mModel.replyDel(replyId, onHttpResponse);
    }
    public void userFollowAnOther(int userid){
        mModel.userFollowAnOther(userid);
    }
}
