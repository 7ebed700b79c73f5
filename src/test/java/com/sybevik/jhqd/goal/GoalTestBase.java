package com.sybevik.jhqd.goal;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.db.dao.UserInfoDao;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.utils.SharedPreferencesUtils;

/** The goal tests: the app logged in as a backend user, and the next screen a screen starts. */
abstract class GoalTestBase extends AppTestBase {

    static void login(State.User u) {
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
        user.setIsPayPwd(u.payPwd != null ? 1 : 0);
        new UserInfoDao().insertUserLoginInfo(user);
        MvpAppliaction.getInstance().userInfoBean = user;
    }

    /** The first activity of the given class that a has started since the last look. */
    static Intent next(Activity a, Class<?> expected) {
        Intent i;
        do {
            i = nextStarted(a);
            assertTrue(expected.getSimpleName() + " not started from " + a, i != null);
        } while (!expected.getName().equals(i.getComponent().getClassName()));
        return i;
    }
}
