/*
 * Drives the login screen with a typed phone and password and checks both outcomes. After a
 * correct password, the token saved in shared preferences resolves to the same user in the backend
 * state, and that user's id reaches both the application's user info and the local login record.
 * The home activity is started next. After a wrong password, a toast carries the server's refusal,
 * this user's id is not stored and the login button stays enabled. Both tests share the login
 * helper, and storedUserId and nextStartedIs do the polling checks.
 */
package com.sybevik.jhqd.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.db.dao.UserInfoDao;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.utils.SharedPreferencesUtils;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.user.UserLoginActivity;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in from the login screen: UserLoginPresenter -> UserLoginModel -> RetrofitManage -> the backend. */
public class UserLoginTest extends AppTestBase {

    private UserLoginActivity login(String account, String password) {
        // Each call starts a fresh activity from an empty Intent, so nothing from an earlier
        // screen carries over.
        UserLoginActivity a = start(UserLoginActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_name)).setText(account);
        ((EditText) a.findViewById(R.id.et_pwd)).setText(password);
        // The activity is returned right after the click because the server's answer arrives later
        // and callers must wait for it.
        click(a, R.id.btn_login);
        return a;
    }

    @Test
    public void registeredUserLogsInStoresTokenAndUserAndGoesHome() {
        State.User u = newUser("123456");
        UserLoginActivity a = login(u.phone, "123456");
        // The test waits on the stored login record, and the token and user info are read only
        // after this point.
        waitFor(() -> storedUserId() == u.id);

        String token = new SharedPreferencesUtils().getString("token", null);
        // The backend state is read under its lock, as everywhere else in these tests, since the
        // backend works on it too.
        synchronized (backend.state) {
            assertEquals(u.id, backend.state.userForToken(token).id);
        }
        assertEquals(u.id, MvpAppliaction.getInstance().getUserInfo().getUserId());
        // The record keeps the backend's md5 of the password rather than the typed text, so the
        // expected value goes through the same hash.
        assertEquals(Backend_md5("123456"), new UserInfoDao().queryUserLoginInfo().getPassword());
        waitFor(() -> nextStartedIs(a, HomeActivityByJhqd.class));
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() {
        State.User u = newUser("123456");
        UserLoginActivity a = login(u.phone, "654321");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // If nothing was stored, storedUserId gives 0, which also passes as long as the user's id
        // differs from it.
        assertNotEquals(u.id, storedUserId());
        assertTrue(a.findViewById(R.id.btn_login).isEnabled());
    }

    private static int storedUserId() {
        com.sybevik.jhqd.bean.user.UserLoginBean b = new UserInfoDao().queryUserLoginInfo();
        // 0 stands for no login record, so a missing row never throws here.
        return b == null ? 0 : b.getUserId();
    }

    private static String Backend_md5(String s) {
        return com.sybevik.jhqd.server.Backend.md5(s);
    }

    private static boolean nextStartedIs(android.app.Activity a, Class<?> cls) {
        Intent i = nextStarted(a);
        // A null intent gives false rather than throwing, so a waitFor on this keeps polling until
        // an activity is started.
        return i != null && i.getComponent().getClassName().equals(cls.getName());
    }
}
