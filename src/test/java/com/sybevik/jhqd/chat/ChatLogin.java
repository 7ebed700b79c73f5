package com.sybevik.jhqd.chat;

import com.easemob.helper.EasemobHelper;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.db.dao.UserInfoDao;
import com.sybevik.jhqd.server.Backend;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.utils.SharedPreferencesUtils;

/** Signs the app in as a backend user the way a stored session does (the previous user's chat login ends first). */
final class ChatLogin {
    private ChatLogin() {
    }

    static void signIn(Backend backend, State.User u) {
        String token;
        synchronized (backend.state) {
            token = backend.state.issueToken(u);
        }
        EasemobHelper.logout();
        AppConstant.IS_EASE_SUCCESS = false;
        new SharedPreferencesUtils().saveString("token", token);
        MvpAppliaction.getInstance().token = token;
        UserInfoBeanNew user = new UserInfoBeanNew();
        user.setUserId(u.id);
        user.setPhone(u.phone);
        user.setPassword(u.password);
        user.setUserNick(u.nick);
        user.setHxUserName(u.hxUserName);
        UserInfoDao dao = new UserInfoDao();
        dao.insertUserLoginInfo(user);
        dao.insertUserInfo(user);
        MvpAppliaction.getInstance().userInfoBean = user;
    }
}
