/*
 * Checks profile edits before handing them to UserDataModel. Changing the username and setting a
 * referrer share code silently skip empty input. Checking a username reports an empty or malformed
 * name to the view through checkData, using localized strings from the application resources.
 */
package com.sybevik.jhqd.presenter.user;

import android.text.TextUtils;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.model.user.UserDataModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.utils.ValidateUtil;
import com.sybevik.jhqd.view.interfaces.user.IUserDataView;

/**
 * 个人资料编辑
 */

public class UserDataPresenter extends BasePresenter<IUserDataView,UserDataModel> {

    public UserDataPresenter(IUserDataView mView){
        super(mView);
        mModel = new UserDataModel();
    }

    /**
     * 修改用户名
     */
    public void setUserName(String username){
        // An empty or null username is ignored without feedback, and its format is not validated
        // here, unlike in checkUserName.
        if(!TextUtils.isEmpty(username)){
            mModel.setUserName(username);
        }
    }
    /**
     * 检查用户名
     */
    public void checkUserName(String username){
        if(TextUtils.isEmpty(username)){
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_username_empty));
        }else if(!ValidateUtil.isUsername(username)){
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_username_error));
        }else{
            mModel.checkUserName(username);
        }
    }
    /**
     * 填写推荐人
     */
    public void userRefereeSetting(String sharecode){
        // An empty share code is dropped without telling the view; any non-empty code goes to the
        // model unchecked.
        if(!TextUtils.isEmpty(sharecode)){
            mModel.userRefereeSetting(sharecode);
        }
    }
}
