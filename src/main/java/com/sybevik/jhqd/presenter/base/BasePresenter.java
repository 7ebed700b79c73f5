/*
 * Base for presenters that sit between an IBaseView and a BaseModel. The view is stored at
 * construction and each subclass builds its own model, after which almost every method forwards to
 * that model, some only after a null, emptiness or zero check. Lifecycle calls bracket its use:
 * onResume registers for ResponseAction events on RxBus, onPause unsubscribes, and onDestory also
 * clears RetrofitManage and drops both references. It also maps share platforms to numeric codes
 * and logs into the Easemob chat service on a background thread, keeping the result in a shared
 * flag.
 */
package com.sybevik.jhqd.presenter.base;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.helper.EasemobHelper;
import com.hyphenate.EMCallBack;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.oss.OssBean;
import com.sybevik.jhqd.bean.user.UserEditBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseAction;
import com.sybevik.jhqd.model.base.BaseModel;
import com.sybevik.jhqd.utils.MD5Util;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import rx.Observable;
import rx.Subscription;

/**
 * <pre>
 *     desc  : 公共基础层
 * </pre>
 */

public abstract class BasePresenter<T extends IBaseView,E extends BaseModel>{
    /**
     * View that results and errors go back to; set by the constructor and nulled by onDestory.
     */
    public T mView;
    /**
     * Left null here and assigned by each subclass constructor, so methods that reach it without a
     * check fail once onDestory has cleared it.
     */
    public E mModel;
    /**
     * Holds the RxBus stream of ResponseAction events obtained in onResume.
     */
    public Observable observable;
	/**
	 * Checked by onResume and unsubscride; while it is null, onResume registers again on every
	 * call.
	 */
	private Subscription subscription;

    /**
     * Nothing happens if either the model or the listener is null, so call this after the subclass
     * constructor has set mModel.
     */
    public void setOnHttpResponse(RetrofitManage.OnHttpResponse onHttpResponse) {
        if(mModel!=null&&onHttpResponse!=null){
            mModel.setOnHttpResponse(onHttpResponse);
        }
    }

    public BasePresenter(T mView) {
        this.mView = mView;
    }

    /**
     * 注册RXBus
     */
    public void onResume() {
        // Registers only when there is no live subscription, so a presenter resumed after a pause
        // gets a fresh stream.
        if (subscription == null || subscription.isUnsubscribed()) {
            observable = RxBus.getDefault().register(ResponseAction.class);
        }
    }

    /**
     * 取消注册RXBus
     */
    public void onPause() {
        unsubscride();
    }

    public void unsubscride(){
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 销毁
     */
    public void onDestory(){
        // The shared RetrofitManage instance is cleared first and the view and model are nulled
        // last, so no forwarding method may be called afterwards.
        RetrofitManage.getInstance().clear();
        unsubscride();
        mView = null;
        mModel = null;
    }

    /**
     * 将userinfo添加到Application Map集合
     * @param userInfo  用户当前信息
     */
    public void insertAppliactionUserInfo(UserInfoBeanNew userInfo) {
        if(userInfo!=null){
            mModel.insertAppliactionUserInfo(userInfo);
        }
    }

    /**
     * 插入数据库
     * @param userBean  userinfoBean
     */
    public void insertUserInfo(UserInfoBeanNew userBean) {
        if(userBean!=null){
            mModel.insertUserInfo(userBean);
        }
    }

    /**
     * 查询userinfo
     */
    public UserInfoBeanNew queryUserInfo() {
        return mModel.queryUserInfo();
    }

    /**
     * 删除数据库中的userinfo数据
     */
    public void deleteUserInfo() {
        mModel.deleteuserInfo();
    }

    /**
     * 首次注册OSS
     * @param ossBeanNew Oss的Key和Value数据实体类
     */
    public void registerOss(OssBean ossBeanNew) {
        if(ossBeanNew!=null){
            mModel.registerOss(ossBeanNew);
        }
    }

    /**
     * 更新OSS
     */
    public void updateOss(Context context, OssBean mOssBean) {
        if(mOssBean!=null){
            mModel.updateOss(context, mOssBean);
        }
    }

    /**
     * 查询OSS
     */
    public void selectOss() {
        mModel.selectOss();
    }

    /**
     * 查询提示信息
     */
    public void selectCommentTips() {
        mModel.selectCommentTips();
    }

    /**
     * 检测更新OSS
     */
    public void updateOss() {
        mModel.updateOss();
    }

    /**
     * 查询当前时间戳
     */
    public void selectCurrentTimeStamp() {
        mModel.selectCurrentTimeStamp();
    }

    /**
     * app启动日志
     */
    public void appActivation() {
        mModel.appActivation();
    }

    /**
     * 用户一些基本信息
     */
    public void myUserInfo() {
        mModel.myUserInfo();
    }

    /**
     * Turns a share platform into the numeric code the model records; for example
     * SHARE_MEDIA.QZONE gives 3 and SHARE_MEDIA.SMS gives 6.
     */
    public void shareRecord(int shareid, SHARE_MEDIA platform) {
        int plateformNum;
        if(platform== SHARE_MEDIA.WEIXIN){
            plateformNum=4;
        }else if(platform== SHARE_MEDIA.WEIXIN_CIRCLE){
            plateformNum=5;
        }else if(platform== SHARE_MEDIA.QQ){
            plateformNum=2;
        }else if(platform== SHARE_MEDIA.QZONE){
            plateformNum=3;
        }else if(platform== SHARE_MEDIA.SINA){
            plateformNum=1;
        }else if(platform== SHARE_MEDIA.SMS){
            plateformNum=6;
        }else{
            // Any other platform is not recorded at all.
            return;
        }
        shareRecord(shareid, plateformNum);
    }
    /**
     * 分享记录
     * @param shareid
     * @param plateForm  1新浪 2QQ 3QQ空间 4微信 5微信朋友圈 6短信
     */
    public void shareRecord(int shareid, int plateForm) {
        mModel.shareRecord(shareid, plateForm);
    }

    /**
     * 更新token级用户狀態
     * @param userBean 用户Userbean
     */
    public void updateToken(UserInfoBeanNew userBean) {
        if(userBean!=null){
            mModel.updateToken(userBean);
        }
    }

    /**
     * 登出环信
     */
    public void loginOutEasemob() {
        try{
            EasemobHelper.logout();
        }catch (Exception e){

        }
    }
    /**
     * 登录环信，无回调
     * @param userName
     */
    public void loginEasemob(String userName) {
        // Unlike the two-argument form, an empty name does nothing here, with no fallback to the
        // token.
        if (!TextUtils.isEmpty(userName)) {
            loginEasemob(userName, null);
        }
    }
    /**
     * 登录环信，有回调；用户名为空时根据Token获取环信信息
     * @param userName
     * @param emCallBack
     */
    public synchronized void loginEasemob(String userName, final EMCallBack emCallBack) {
        // A non-empty name logs in directly; an empty one falls back to fetching chat details by
        // the stored token, and only when that token is not empty.
        if (!TextUtils.isEmpty(userName)) {
            // Login runs on a new thread, so synchronized only covers starting it, not the login
            // itself.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Wraps the caller's callback so the shared success flag and the model hook
                    // are updated before the caller hears of success or failure.
                    EasemobHelper.login(userName, MD5Util.MD5(userName + "_abc"), new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // The connection listener is added only when the flag shows no earlier
                            // success, so repeated successes do not add it again; an error clears
                            // the flag, and the next success adds it once more.
                            if(!AppConstant.IS_EASE_SUCCESS){
                                MvpAppliaction.getInstance().addConnectionListener();
                            }
                            AppConstant.IS_EASE_SUCCESS = true;
                            loginEasemobSuccess();
                            if (emCallBack != null) {
                                emCallBack.onSuccess();
                            }
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                            if (emCallBack != null) {
                                emCallBack.onProgress(progress, status);
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            AppConstant.IS_EASE_SUCCESS = false;
                            if (emCallBack != null) {
                                emCallBack.onError(code, message);
                            }
                        }
                    });
                }
            }).start();
        } else {
            if(!TextUtils.isEmpty(MvpAppliaction.getInstance().token)){
                regHuanxinByToken();
            }
        }
    }

    /**
     * 登录环信成功，Model拦截处理
     */
    public void loginEasemobSuccess() {
        // Guards a login that finishes on its background thread after onDestory has already
        // cleared mModel.
        if(mModel!=null){
            mModel.loginEasemobSuccess();
        }
    }

    /**
     * 根据Token获取环信信息
     */
    public void regHuanxinByToken() {
        mModel.regHuanxinByToken();
    }

    public void userInfoForEdit(UserEditBean mInfo) {
        mModel.userInfoForEdit(mInfo);
    }
    /**
     * 分享回调
     * @param challengeId
     */
    public void challengeShareBack(int challengeId) {
        mModel.challengeShareBack(challengeId);
    }
    public void signZanCallBack(int signId, int from) {
        // A from value of 0 skips the call; for example signZanCallBack(12, 0) sends nothing to
        // the model.
        if(from!=0){
            mModel.signZanCallBack(signId, from);
        }
    }
    public void signReplyCallBack(int signId, int from,int toUserId) {
        // Same rule as signZanCallBack: a from value of 0 sends nothing.
        if(from!=0){
            mModel.signReplyCallBack(signId, from,toUserId);
        }
    }

    public void createChallengeForHotMarkCallBack(String payNo, int markId) {
        mModel.createChallengeForHotMarkCallBack(payNo, markId);
    }

    public void signInfoCallBack(int signId, int from) {
        mModel.signInfoCallBack(signId, from);
    }

    public void challengeInfoCallBack(int challengeId, int from) {
        mModel.challengeInfoCallBack(challengeId, from);
    }

    public void appPlusActionLog(int type) {
        mModel.appPlusActionLog(type);
    }

}
