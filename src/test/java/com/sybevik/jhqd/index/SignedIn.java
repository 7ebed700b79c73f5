package com.sybevik.jhqd.index;

import com.hyphenate.chat.EMClient;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.db.dao.UserInfoDao;
import com.sybevik.jhqd.server.Backend;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.utils.SharedPreferencesUtils;

/** Gives a backend user a token and stores it in the app as the signed-in user (as H1 leaves it). */
final class SignedIn {

    private SignedIn() {
    }

    static String as(Backend backend, State.User u) {
        // the chat client of an earlier test's user signs out, as the app's logout does
        EMClient.getInstance().logout(true);
        String token;
        synchronized (backend.state) {
            token = backend.state.issueToken(u);
        }
        new SharedPreferencesUtils().saveString("token", token);
        MvpAppliaction.getInstance().token = token;
        UserInfoBeanNew user = new UserInfoBeanNew();
        user.setUserId(u.id);
        user.setPhone(u.phone);
        user.setPassword(u.password);
        user.setUserNick(u.nick);
        user.setHxUserName(u.hxUserName);
        user.setLoginTimes(u.loginTimes);
        UserInfoDao dao = new UserInfoDao();
        dao.insertUserLoginInfo(user);
        dao.insertUserInfo(user);
        MvpAppliaction.getInstance().userInfoBean = user;
        return token;
    }
}
