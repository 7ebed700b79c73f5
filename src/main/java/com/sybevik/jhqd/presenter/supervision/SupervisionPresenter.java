/*
 * Validates the text a user enters when supervising a challenge and forwards it to
 * SupervisionModel, or reports the first broken rule to the view through checkError. Failing a
 * challenge and applying to supervise both need a reason of 1 to 50 characters. Giving up
 * supervision takes an optional message of at most 50 characters.
 */
package com.sybevik.jhqd.presenter.supervision;

import android.text.TextUtils;

import com.sybevik.jhqd.model.supervision.SupervisionModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.supervision.ISupervisionView;

/**
 * 监督
 */
public class SupervisionPresenter extends BasePresenter<ISupervisionView,SupervisionModel> {
    public SupervisionPresenter(ISupervisionView mView){
        super(mView);
        // mModel is inherited and is set here, after super, so every method below reaches this
        // model instance.
        mModel = new SupervisionModel();
    }

    /**
     * 判定挑战失败，需填写原因
     */
    public void superviseActionChallengeFail(int challengeId,String remarks){
        // TextUtils.isEmpty treats null and "" alike, so a missing reason stops here before its
        // length is read.
        if(TextUtils.isEmpty(remarks)){
            mView.checkError("请填写判定失败的原因");
        }else if (remarks.length() > 50){
            mView.checkError("填写原因最多50个字");
        }else{
            mModel.superviseActionChallengeFail(challengeId,remarks);
        }
    }
    /**
     * 申请监督人
     */
    public void superviseApply(int challengeId,String remarks){
        if(TextUtils.isEmpty(remarks)){
            mView.checkError("请填写申请监督人的原因");
        }else if (remarks.length() > 50){
            mView.checkError("填写申请最多50个字");
        }else{
            mModel.superviseApply(challengeId,remarks);
        }
    }
    /**
     * 主动放弃监督   可附加留言，说明放弃的原因
     */
    public void deleteChallengeSupervise(int userid,int challengeId,String message){
        // Null becomes an empty message, so the message is optional and the length check below
        // never dereferences null.
        if(message == null){
            message = "";
        }
        if (message.length() > 50){
            mView.checkError("留言最多50字");
        }else{
            mModel.deleteChallengeSupervise(userid,challengeId,message);
        }
    }
}
