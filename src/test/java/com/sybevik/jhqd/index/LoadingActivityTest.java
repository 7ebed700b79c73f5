/*
 * Starts the launcher activity and checks which screen it hands over to, depending on whether a
 * stored login exists. The shared helper polls the activity's started intents until one appears
 * and returns its class name. One test clears the stored login and user rows; the other issues a
 * backend token and stores both the token and a login row before starting.
 */
package com.sybevik.jhqd.index;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.db.dao.UserInfoDao;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.utils.SharedPreferencesUtils;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.index.LoadingActivity;
import com.sybevik.jhqd.view.activity.user.UserLoginActivity;

import org.junit.Test;

/** H1: the launcher activates the app, asks the server's time, then restores the session or asks for a login. */
public class LoadingActivityTest extends AppTestBase {

    /**
     * Blocks until LoadingActivity starts another activity. The one-element array lets the lambda
     * hand back the class name it saw.
     */
    private static String startedAfterLoading() {
        LoadingActivity a = start(LoadingActivity.class, new Intent());
        String[] next = new String[1];
        waitFor(() -> {
            Intent i = nextStarted(a);
            if (i != null) {
                next[0] = i.getComponent().getClassName();
            }
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void firstStartActivatesAndShowsTheLoginScreen() {
        // Clears both stored rows so there is no session to restore.
        UserInfoDao dao = new UserInfoDao();
        dao.deleteUserLoginInfo();
        dao.deleteUserInfo();
        assertTrue(UserLoginActivity.class.getName().equals(startedAfterLoading()));
        assertTrue(requested("appActivation"));
        assertTrue(requested("selectCurrentTimeStamp"));
    }

    @Test
    public void storedUserWithAKnownTokenGoesHome() {
        State.User u = newUser("123456");
        String token;
        synchronized (backend.state) {
            // The token is issued by the backend under its lock, so the backend accepts it as a
            // known token.
            token = backend.state.issueToken(u);
        }
        // Stores the token and login row as an earlier sign-in would leave them.
        new SharedPreferencesUtils().saveString("token", token);
        UserInfoBeanNew user = new UserInfoBeanNew();
        user.setUserId(u.id);
        user.setPhone(u.phone);
        user.setPassword(u.password);
        new UserInfoDao().insertUserLoginInfo(user);

        assertTrue(HomeActivityByJhqd.class.getName().equals(startedAfterLoading()));
        synchronized (backend.state) {
            // The restored session's user-info request carries the stored token.
            assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("myUserInfo ") && l.contains("token=" + token)));
        }
    }
}
