/*
 * Serves the personal center page by forwarding each request unchanged to UserContentModel. The
 * requests are gold record progress and its callback, the version update, login reminders for
 * challenges, and the newest activity. None of its methods checks input or touches the view, and
 * all return void, so no result passes back through this class.
 */
package com.sybevik.jhqd.presenter.user;

import com.sybevik.jhqd.model.user.UserContentModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.user.IUserContentView;

/**
 * 个人中心的主页面
 */

public class UserContentPresenter extends BasePresenter<IUserContentView,UserContentModel> {

    public UserContentPresenter(IUserContentView mView){
        super(mView);
        mModel = new UserContentModel();
    }

    /**
     * 查询金币记录进度
     */
    public void selectUserGoldRecordForProgress(){
        mModel.selectUserGoldRecordForProgress();
    }
    /**
     * 金币记录回调
     */
    public void insertUserGoldRecordCallBack(){
        mModel.insertUserGoldRecordCallBack();
    }
    /**
     * 原生更新
     */
    public void androidVersionUp(){
        mModel.androidVersionUp();
    }
    /**
     * 查询登录时需提醒的挑战
     */
    public void selectChallengeListForLoginWarn(){
        mModel.selectChallengeListForLoginWarn();
    }
    /**
     * 最新的活动提示
     */
    public void selectNewActivity(){
        mModel.selectNewActivity();
    }
}
