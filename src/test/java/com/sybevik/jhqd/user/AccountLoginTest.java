/*
 * Drives the login screen's account flows through real screens against the test backend. Each
 * screen is started by hand from the intent its predecessor fired, as found by follow.
 * Verification codes are read from backend state, and each flow ends by waiting for the home
 * screen to start and for the stored login row to name the expected user. Before each test, the
 * stored user and the application's user are cleared so the login screen does not log anyone in.
 * After each test, the system properties that feed the third-party sign-in are cleared. Error
 * paths are checked by their toasts before valid input is entered.
 */
package com.sybevik.jhqd.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserLoginBean;
import com.sybevik.jhqd.db.dao.UserInfoDao;
import com.sybevik.jhqd.server.Backend;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.user.UserLoginActivity;
import com.sybevik.jhqd.view.activity.user.register.UserPhoneLoginAccountActivity;
import com.sybevik.jhqd.view.activity.user.register.UserPhoneLoginCodeActivity;
import com.sybevik.jhqd.view.activity.user.register.UserPhoneLoginPwdActivity;
import com.sybevik.jhqd.view.activity.user.register.UserRegisterPwdActivity;
import com.sybevik.jhqd.view.activity.user.register.UserRegisterWxTypeActivity;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A1–A5 from the login screen: phone + password, phone + code, register, WeChat/QQ, forgotten password. */
public class AccountLoginTest extends AppTestBase {

    /** Nobody logged in on this device (else the login screen logs the stored user in by itself). */
    @Before
    public void noStoredUser() {
        // The local login row, the user row and the in-memory user are all cleared, so no earlier
        // test's login carries over.
        new UserInfoDao().deleteUserLoginInfo();
        new UserInfoDao().deleteUserInfo();
        MvpAppliaction.getInstance().clearUserInfo();
    }

    @After
    public void noThirdPartyAccount() {
        // a4 sets these to give the third-party sign-in an account; without them a tap is
        // cancelled, as a4's first tap shows.
        System.clearProperty("umeng.openid");
        System.clearProperty("umeng.unionid");
        System.clearProperty("umeng.name");
    }

    /** Waits until the screen starts the given activity, then starts it with that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // A one-element array lets the lambda record the match.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains started intents until one matches, stopping once found; intents for other
            // screens started before it are dropped, so a later follow on the same screen sees
            // only later ones.
            for (Intent i = nextStarted(from); i != null && found[0] == null; i = nextStarted(from)) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        // The activity is started outside the wait, with the exact intent the screen fired, so its
        // extras reach the new activity.
        return start(cls, found[0]);
    }

    static void waitForStart(Activity from, Class<?> cls) {
        boolean[] seen = new boolean[1];
        waitFor(() -> {
            // Unlike follow, this drains the whole queue on every poll and only records whether
            // cls appeared; nothing is started.
            for (Intent i = nextStarted(from); i != null; i = nextStarted(from)) {
                seen[0] |= i.getComponent().getClassName().equals(cls.getName());
            }
            return seen[0];
        });
    }

    /** Clicks after the screen's double-click guard (500 ms of wall time) has passed. */
    static void tap(Activity a, int id) {
        // 510 ms is just past the 500 ms guard, so two taps in a row on one screen both count.
        idle(510);
        click(a, id);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static int storedUserId() {
        UserLoginBean b = new UserInfoDao().queryUserLoginInfo();
        // Returns 0 when no login row is stored, as after a logout.
        return b == null ? 0 : b.getUserId();
    }

    /** Clicks item n of the ListPopupWindow the screen keeps in the named field. */
    static void pickListItem(Activity a, String field, int n) throws Exception {
        // The popup is read from a declared field through reflection, so renaming that field
        // breaks this helper.
        java.lang.reflect.Field f = a.getClass().getDeclaredField(field);
        f.setAccessible(true);
        ((ListPopupWindow) f.get(a)).getLy_list().getChildAt(n).performClick();
        idle(100);
    }

    private static String code(String to) {
        synchronized (backend.state) {
            // Returns the last code the backend sent to that number, or null before one is sent,
            // read under the state lock.
            return backend.state.lastCode(to);
        }
    }

    static String freshPhone() {
        // Takes microseconds modulo 10^8 and zero-pads them to 8 digits after 137, so a remainder
        // of 1234 gives 13700001234; two calls within one microsecond give the same number.
        return String.format("137%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /** Taps the control showing word (an icon-only one: "") and asks for the code of phone. */
    private static UserPhoneLoginAccountActivity phoneScreen(UserLoginActivity login, int button, String word, String phone) {
        // a1 and a2 pass an empty word because the code button is an icon.
        tapShown(login, button, word);
        UserPhoneLoginAccountActivity a = follow(login, UserPhoneLoginAccountActivity.class);
        type(a, R.id.et_phone, phone);
        tap(a, R.id.btn_go);
        return a;
    }

    @Test
    public void a1_phoneAndPasswordLogsIn() {
        State.User u = newUser("abc123");
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        // An empty phone is submitted first to trigger the missing-number toast before the real
        // number is typed.
        UserPhoneLoginAccountActivity account = phoneScreen(login, R.id.img_code, "", "");
        waitForToast("请输入手机号");
        type(account, R.id.et_phone, u.phone);
        tap(account, R.id.btn_go);
        UserPhoneLoginPwdActivity pwd = follow(account, UserPhoneLoginPwdActivity.class);
        type(pwd, R.id.et_pwd, "abc123");
        tap(pwd, R.id.btn_go);
        waitForStart(pwd, HomeActivityByJhqd.class);
        waitFor(() -> storedUserId() == u.id); // the login row is written on a background thread
        // The stored password must equal Backend.md5 of the typed one.
        assertEquals(Backend.md5("abc123"), new UserInfoDao().queryUserLoginInfo().getPassword());
    }

    @Test
    public void a2_phoneCodeLogsInAKnownNumberAndRegistersANewOne() {
        State.User u = newUser("abc123");
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        // A known number leads from the account screen to the password screen, and the code path
        // is reached from there.
        UserPhoneLoginPwdActivity pwd = follow(phoneScreen(login, R.id.img_code, "", u.phone), UserPhoneLoginPwdActivity.class);
        tap(pwd, R.id.text_go_code);
        UserPhoneLoginCodeActivity codeScreen = follow(pwd, UserPhoneLoginCodeActivity.class);
        // Waits until the backend holds a code for the number before anything is typed.
        waitFor(() -> code(u.phone) != null);
        // A five-digit entry must be refused with the format toast.
        type(codeScreen, R.id.et_code, "12345");
        tap(codeScreen, R.id.btn_go);
        waitForToast("验证码格式不正确");
        type(codeScreen, R.id.et_code, code(u.phone));
        tap(codeScreen, R.id.btn_go);
        waitForStart(codeScreen, HomeActivityByJhqd.class);
        waitFor(() -> storedUserId() == u.id); // the login row is written on a background thread

        String phone = freshPhone(); // a number nobody holds is registered by its code
        pwd = follow(phoneScreen(start(UserLoginActivity.class, new Intent()), R.id.img_code, "", phone),
                UserPhoneLoginPwdActivity.class);
        tap(pwd, R.id.text_go_code);
        UserPhoneLoginCodeActivity fresh = follow(pwd, UserPhoneLoginCodeActivity.class);
        waitFor(() -> code(phone) != null);
        type(fresh, R.id.et_code, code(phone));
        tap(fresh, R.id.btn_go);
        waitForStart(fresh, HomeActivityByJhqd.class);
        State.User made;
        synchronized (backend.state) {
            // The new user is looked up by phone under the state lock, and assertNotNull proves
            // the code registered it.
            made = backend.state.byPhone(phone);
        }
        assertNotNull(made);
        waitFor(() -> storedUserId() == made.id); // the login row is written on a background thread
    }

    @Test
    public void a3_registerWithPhoneAndCode() {
        String phone = freshPhone();
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        // The register control leads to the same account screen, but here the next screen is the
        // code screen.
        UserPhoneLoginAccountActivity account = phoneScreen(login, R.id.text_register, "注册", phone);
        UserPhoneLoginCodeActivity codeScreen = follow(account, UserPhoneLoginCodeActivity.class);
        waitFor(() -> code(phone) != null);
        // Submitting with an empty code must show the enter-code toast.
        tap(codeScreen, R.id.btn_go);
        waitForToast("请输入验证码");
        type(codeScreen, R.id.et_code, code(phone));
        tap(codeScreen, R.id.btn_go);
        waitForStart(codeScreen, HomeActivityByJhqd.class);
        State.User made;
        synchronized (backend.state) {
            made = backend.state.byPhone(phone);
            // A phone registration must store nation code 86.
            assertEquals("86", made.nationCode);
        }
        waitFor(() -> storedUserId() == made.id); // the login row is written on a background thread
    }

    @Test
    public void a4_wechatFirstUseRegistersThenLogsInAndCancelDoesNothing() {
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        tap(login, R.id.img_wx); // no account given: the sign-in is cancelled
        // No third-party login request may reach the backend after the cancelled tap.
        assertTrue(!requested("userLoginForThird"));

        // nanoTime gives each run a fresh open id, so byOpenId below finds the account this
        // registration made.
        String openId = "wx-open-" + System.nanoTime();
        System.setProperty("umeng.openid", openId);
        System.setProperty("umeng.unionid", "wx-union-" + openId);
        System.setProperty("umeng.name", "微信小明");
        tap(login, R.id.img_wx);
        UserRegisterWxTypeActivity type = follow(login, UserRegisterWxTypeActivity.class);
        tap(type, R.id.btn_register);
        waitForStart(type, HomeActivityByJhqd.class);
        State.User made;
        synchronized (backend.state) {
            made = backend.state.byOpenId(openId);
            assertEquals("微信小明", made.nick);
            assertEquals("wx-union-" + openId, made.unionId);
        }
        waitFor(() -> storedUserId() == made.id); // the login row is written on a background thread

        // Clearing the stored user again makes the second WeChat tap a fresh sign-in, which must
        // log in the account just made.
        noStoredUser();
        UserLoginActivity again = start(UserLoginActivity.class, new Intent());
        tap(again, R.id.img_wx);
        waitForStart(again, HomeActivityByJhqd.class);
        waitFor(() -> storedUserId() == made.id); // the login row is written on a background thread
    }

    @Test
    public void a5_forgottenPasswordIsResetByPhoneCode() throws Exception {
        State.User u = newUser("old123");
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        tapShown(login, R.id.text_forget_pwd, "忘记密码");
        pickListItem(login, "listPopupWindow", 1); // row 0 is the title
        UserPhoneLoginAccountActivity account = follow(login, UserPhoneLoginAccountActivity.class);
        type(account, R.id.et_phone, u.phone);
        tap(account, R.id.btn_go);
        UserPhoneLoginCodeActivity codeScreen = follow(account, UserPhoneLoginCodeActivity.class);
        waitFor(() -> code(u.phone) != null);
        type(codeScreen, R.id.et_code, code(u.phone));
        tap(codeScreen, R.id.btn_go);
        UserRegisterPwdActivity pwd = follow(codeScreen, UserRegisterPwdActivity.class);
        type(pwd, R.id.et_pwd, "new456");
        // Mismatched passwords are entered first to check the mismatch toast.
        type(pwd, R.id.et_pwd_too, "new457");
        tap(pwd, R.id.btn_complete);
        waitForToast("两次输入的密码不一致");
        type(pwd, R.id.et_pwd_too, "new456");
        tap(pwd, R.id.btn_complete);
        // After the reset, the login screen is started again; the new password's MD5 is then
        // checked on the backend user under the lock.
        waitForStart(pwd, UserLoginActivity.class);
        synchronized (backend.state) {
            assertEquals(Backend.md5("new456"), u.password);
        }
    }
}
