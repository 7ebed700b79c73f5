/*
 * Presenter for check-ins (signs) on a challenge, forwarding to a SignModel it creates. The
 * insertHoliday and getSign families each have text, image and video variants. The variants differ
 * only in the attachment list and the last two model arguments. Each of them turns null or empty
 * text into "". Each also replaces a missing address with 0.0 coordinates and a null address
 * string. The edit family takes its challenge and sign ids from a SignInfoBean. The remaining
 * methods pass ids and page numbers to the model unchanged.
 */
package com.sybevik.jhqd.presenter.sign;

import android.text.TextUtils;

import com.sybevik.jhqd.bean.sign.SignAddressBean;
import com.sybevik.jhqd.bean.sign.SignAttachBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.model.sign.SignModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.sign.ISignView;

import java.util.List;

public class SignPresenter extends BasePresenter<ISignView,SignModel>
{

    public SignPresenter(ISignView mView)
    {
        super(mView);
        mModel = new SignModel();
    }

    /**
     * Overrides a method declared in BasePresenter and sends the challenge id to the model.
     */
    @Override
    public void challengeShareBack(int challengeId)
    {
        mModel.challengeShareBack(challengeId);
    }

    public void insertHoliday(String signEssay, String signContent, int challengeId, SignAddressBean signAddressBean, int holiday)
    {
        // isEmpty treats null and "" alike, so the model gets "" rather than null for essay and
        // content from these methods.
        signContent = TextUtils.isEmpty(signContent) ? "" : signContent;
        signEssay = TextUtils.isEmpty(signEssay) ? "" : signEssay;

        // Worked example: with no address and holiday 1, the model receives (essay, content, id,
        // null, 0.0, 0.0, null, 1, 0, 0).
        if (signAddressBean != null)
        {
            mModel.insertHoliday(signEssay, signContent, challengeId, null, signAddressBean.getLoc_long(),
                    signAddressBean.getLoc_lat(), signAddressBean.getSignAddress(),holiday,0,0);
        }
        else
        {
            mModel.insertHoliday(signEssay, signContent, challengeId, null, 0.0, 0.0,
                    null,holiday,0,0);
        }
    }

    /**
     * Works like insertHoliday, except that the attachment list is forwarded as given, even when
     * it is null.
     */
    public void insertHolidayByImg(String signEssay, String signContent, int challengeId, List<SignAttachBean> mSignAttachBeanList, SignAddressBean signAddressBean, int holiday)
    {
        signContent = TextUtils.isEmpty(signContent) ? "" : signContent;
        signEssay = TextUtils.isEmpty(signEssay) ? "" : signEssay;

        if (signAddressBean != null)
        {
            mModel.insertHoliday(signEssay, signContent, challengeId, mSignAttachBeanList, signAddressBean.getLoc_long(),
                    signAddressBean.getLoc_lat(), signAddressBean.getSignAddress(),holiday,0,0);
        }
        else
        {
            mModel.insertHoliday(signEssay, signContent, challengeId, mSignAttachBeanList, 0.0, 0.0,
                    null,holiday,0,0);
        }
    }

    /**
     * The video variant sends no attachment list. It passes 1 and musicId as the last two
     * arguments, where the text and image variants pass 0 and 0.
     */
    public void insertHolidayByVideo(String signEssay,String signContent, int challengeId, SignAddressBean signAddressBean, int holiday,int musicId)
    {
        signContent = TextUtils.isEmpty(signContent) ? "" : signContent;
        signEssay = TextUtils.isEmpty(signEssay) ? "" : signEssay;

        if (signAddressBean != null)
        {
            mModel.insertHoliday(signEssay, signContent, challengeId, null, signAddressBean.getLoc_long(),
                    signAddressBean.getLoc_lat(), signAddressBean.getSignAddress(),holiday,1,musicId);
        }
        else
        {
            mModel.insertHoliday(signEssay, signContent, challengeId, null, 0.0,0.0, null,holiday,1,musicId);
        }
    }

    /**
     * Mirrors the insertHoliday family without the holiday argument. getSignByImg and
     * getSignByVideo follow the same pattern for attachments and the trailing pair.
     */
    public void getSign(String signEssay, String signContent, int challengeId, SignAddressBean signAddressBean)
    {
        signContent = TextUtils.isEmpty(signContent) ? "" : signContent;
        signEssay = TextUtils.isEmpty(signEssay) ? "" : signEssay;
        if (signAddressBean != null)
        {
            mModel.getSign(signEssay, signContent, challengeId, null, signAddressBean.getLoc_long(),
                    signAddressBean.getLoc_lat(), signAddressBean.getSignAddress(),0,0);
        }
        else
        {
            mModel.getSign(signEssay, signContent, challengeId, null, 0.0, 0.0, null,0,0);
        }
    }

    public void getSignByImg(String signEssay, String signContent, int challengeId, List<SignAttachBean> mSignAttachBeanList, SignAddressBean signAddressBean)
    {
        signContent = TextUtils.isEmpty(signContent) ? "" : signContent;
        signEssay = TextUtils.isEmpty(signEssay) ? "" : signEssay;
        if (signAddressBean != null)
        {
            mModel.getSign(signEssay, signContent, challengeId, mSignAttachBeanList, signAddressBean.getLoc_long(),
                    signAddressBean.getLoc_lat(), signAddressBean.getSignAddress(),0,0);
        }
        else
        {
            mModel.getSign(signEssay, signContent, challengeId, mSignAttachBeanList, 0.0, 0.0, null,0,0);
        }
    }

    public void getSignByVideo(String signEssay, String signContent, int challengeId, SignAddressBean signAddressBean,int musicId)
    {
        signContent = TextUtils.isEmpty(signContent) ? "" : signContent;
        signEssay = TextUtils.isEmpty(signEssay) ? "" : signEssay;
        if (signAddressBean != null)
        {
            mModel.getSign(signEssay, signContent, challengeId, null, signAddressBean.getLoc_long(),
                    signAddressBean.getLoc_lat(), signAddressBean.getSignAddress(),1,musicId);
        }
        else
        {
            mModel.getSign(signEssay, signContent, challengeId, null, 0.0, 0.0, null,1,musicId);
        }
    }

    /**
     * mSignInfo is dereferenced without a null check, so it must not be null. This plain edit
     * resends the attachment list already held in mSignInfo. The image variant substitutes
     * attachBeanList, and the video variant sends null.
     */
    public void editSignContent(String essay, String content, SignInfoBean mSignInfo, SignAddressBean mSignAddressBean, String deletevods)
    {
        content = TextUtils.isEmpty(content) ? "" : content;
        essay = TextUtils.isEmpty(essay) ? "" : essay;
        mModel.editSignContent(essay, content, mSignInfo.getChallengeId(), mSignInfo.getSignId(), mSignAddressBean,
                mSignInfo.getSignAttachInfoList(), 0,0,deletevods);
    }

    public void editSignContentByImg(String essay, String content, SignInfoBean mSignInfo, SignAddressBean mSignAddressBean,
                                     List<SignAttachBean> attachBeanList, String deletevods)
    {
        content = TextUtils.isEmpty(content) ? "" : content;
        essay = TextUtils.isEmpty(essay) ? "" : essay;
        mModel.editSignContent(essay, content, mSignInfo.getChallengeId(), mSignInfo.getSignId(), mSignAddressBean,
                attachBeanList, 0,0,deletevods);
    }

    public void editSignContentByVideo(String essay, String content, SignInfoBean mSignInfo, SignAddressBean mSignAddressBean,
                                       int musicId, String deletevods)
    {
        content = TextUtils.isEmpty(content) ? "" : content;
        essay = TextUtils.isEmpty(essay) ? "" : essay;
        // Only the video edit checks the ids. A zero challenge or sign id sends an error message
        // through OnEditSignError and returns before the model is called.
        if (mSignInfo.getChallengeId() == 0 || mSignInfo.getSignId() == 0)
        {
            mView.OnEditSignError("\u7f3a\u4e4f\u7f16\u8f91\u7b7e\u5230\u5fc5\u8981\u53c2\u6570\uff0c\u65e0\u6cd5\u7f16\u8f91\u7b7e\u5230");
            return;
        }
        mModel.editSignContent(essay, content, mSignInfo.getChallengeId(), mSignInfo.getSignId(),
                mSignAddressBean, null, 1,musicId,deletevods);
    }

    public void selectSignReplyListForSignDetail(int signId, int pageNum, int replyId)
    {
        mModel.selectSignReplyListForSignDetail(signId,pageNum,replyId);
    }

    public void selectSignZanList(final int signId, int pageNum)
    {
        mModel.selectSignZanList(signId,pageNum);
    }

    public void selectSignInfo(int pageNum)
    {
        mModel.selectSignInfo(pageNum);
    }

    /**
     * All five ids are forwarded unchanged; none is checked here.
     */
    public void getEvaluationReplyList(int signId, int pageNum, int userId, int toUserId, int replyId)
    {
        mModel.getEvaluationReplyList(signId,pageNum,userId,toUserId,replyId);
    }

    public void signReplyZan(int challengeId, int signId, int frontpage_user_rank_sign_reply_id)
    {
        mModel.signReplyZan(challengeId,signId,frontpage_user_rank_sign_reply_id);
    }

    public void signZan(int challengeId, int signId)
    {
        mModel.signZan(challengeId,signId);
    }

    /**
     * Amounts under 1.0 are dropped without telling the view. For example, 0.5 makes no model
     * call, while 1.0 goes through.
     */
    public void insertChallengeReward(double money, int challengeId, int payType, String content)
    {
        if (money >= 1.0)
        {
            mModel.insertChallengeReward(money, challengeId, payType, content);
        }
    }

    /**
     * Type, pay number and password go to the model as given, with no checks in this presenter.
     */
    public void userPayForBalance(int type, String payNo, String password)
    {
        mModel.userPayForBalance(type,payNo,password);
    }

    public void onLookerForChallenge(int challengeId, int isFlag)
    {
        mModel.onLookerForChallenge(challengeId,isFlag);
    }

    /**
     * The caller's HTTP callback goes to the model together with the reply id.
     */
    public void replyDel(int replyid, RetrofitManage.OnHttpResponse response)
    {
        mModel.replyDel(replyid,response);
    }

    public void selectSignTips()
    {
        mModel.selectSignTips();
    }
}
