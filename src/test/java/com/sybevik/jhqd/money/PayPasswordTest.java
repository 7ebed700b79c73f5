/*
 * Covers the payment password. A wallet user with none is led from withdrawing to the settings
 * page, then through an SMS code to setting a new password. A user who has one sees a wrong
 * password refused, follows the forgotten-password link, and finds that a change only succeeds
 * with the right old password. The SMS code is read from the backend's outbox, and stored
 * passwords are compared as lower-cased MD5 hashes.
 */
package com.sybevik.jhqd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.server.Backend;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.view.activity.balance.BalanceIndexActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.activity.settings.PayPwdUpdateActivity;
import com.sybevik.jhqd.view.activity.user.UserPayPwdActivity;
import com.sybevik.jhqd.view.activity.user.UserPayPwdAddCodeActivity;

import org.junit.Test;

/** P3: set the payment password by SMS code; change it with the old one; wrong ones are refused. */
public class PayPasswordTest extends MoneyTestBase {

    @Test
    public void walletWithoutPasswordLeadsToSettingOneByCode() {
        // null leaves the user with no pay password, which makes withdrawing ask for one.
        State.User u = loggedIn(20, null, 0);
        BalanceIndexActivity w = start(BalanceIndexActivity.class, new Intent());
        click(w, R.id.btn_extract);
        // Without a password, the withdraw button opens a dialog that offers to go to the
        // settings.
        clickText(dialog().getWindow().getDecorView(), "前往设置");
        Intent next = nextStarted(w);
        assertEquals(PayPwdSettingsActvity.class.getName(), next.getComponent().getClassName());

        PayPwdSettingsActvity s = start(PayPwdSettingsActvity.class, next);
        click(s, R.id.rl_paypwd_setting);
        // A one-element array lets the wait lambda keep the intent it found.
        Intent[] code = new Intent[1];
        waitFor(() -> (code[0] = nextStarted(s)) != null);
        UserPayPwdAddCodeActivity c = start(UserPayPwdAddCodeActivity.class, code[0]);
        String sent;
        synchronized (backend.state) {
            // The newest outbox message carries the code, and it must have gone to this user's
            // phone.
            sent = backend.outbox.get(backend.outbox.size() - 1).code;
            assertEquals(u.phone, backend.outbox.get(backend.outbox.size() - 1).to);
        }
        ((EditText) c.findViewById(R.id.et_code)).setText(sent);
        click(c, R.id.btn_binding);
        Intent[] pwd = new Intent[1];
        waitFor(() -> (pwd[0] = nextStarted(c)) != null);
        assertEquals(UserPayPwdActivity.class.getName(), pwd[0].getComponent().getClassName());

        UserPayPwdActivity p = start(UserPayPwdActivity.class, pwd[0]);
        ((EditText) p.findViewById(R.id.et_pwd)).setText("654321");
        ((EditText) p.findViewById(R.id.et_pwd_too)).setText("654321");
        click(p, R.id.btn_complete);
        // The app's cached user info switches isPayPwd to 1 only after the server has accepted the
        // password.
        waitFor(() -> MvpAppliaction.getInstance().getUserInfo().getIsPayPwd() == 1);
        synchronized (backend.state) {
                // The stored hash is lower-cased first so that it compares equal to Backend.md5
                // whatever its letter case.
                assertEquals(Backend.md5("654321"), u.payPwd.toLowerCase());
        }
        // Completing closes the whole chain of three screens opened for the password.
        assertTrue(p.isFinishing() && c.isFinishing() && s.isFinishing());
    }

    @Test
    public void wrongPasswordsAreRefusedAndTheOldOneChangesIt() {
        State.User u = loggedIn(30, "111111", 0);
        synchronized (backend.state) {
            u.zfbUserId = "2088002";
        }
        // The bound Alipay account is set in the backend and in the app's cached user, so the
        // withdraw popup offers 支付宝.
        MvpAppliaction.getInstance().userInfoBean.setZfbUserId("2088002");
        BalanceIndexActivity w = start(BalanceIndexActivity.class, new Intent());
        click(w, R.id.btn_extract);
        clickText(popup(), "支付宝");
        dialog().findViewById(R.id.btn_determine).performClick();
        typePwd("222222");
        // A wrong password shows 支付密码错误 in the dialog and leaves the 30 untouched.
        waitFor(() -> find(dialog().getWindow().getDecorView(), "支付密码错误") != null);
        synchronized (backend.state) {
            assertEquals(30, u.balance, 0);
        }
        idle(600);
        clickText(dialog().getWindow().getDecorView(), "忘记密码");
        // The forgotten-password link marks pay status type 2 and opens the settings page.
        assertEquals(2, PasswordSession.getSession().getPayStatusType());
        assertEquals(PayPwdSettingsActvity.class.getName(), nextStarted(w).getComponent().getClassName());

        PayPwdUpdateActivity a = start(PayPwdUpdateActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.edit_pwd_one)).setText("222222");
        ((EditText) a.findViewById(R.id.edit_pwd_two)).setText("333333");
        click(a, R.id.btn_update_pwd);
        // The button reads 修改 again once the request has come back; the wrong old password 222222
        // leaves the hash at 111111.
        waitFor(() -> text(a, R.id.btn_update_pwd).equals("修改"));
        synchronized (backend.state) {
            assertEquals(Backend.md5("111111"), u.payPwd.toLowerCase());
        }
        ((EditText) a.findViewById(R.id.edit_pwd_one)).setText("111111");
        idle(600);
        click(a, R.id.btn_update_pwd);
        waitFor(a::isFinishing);
        synchronized (backend.state) {
            assertEquals(Backend.md5("333333"), u.payPwd.toLowerCase());
        }
    }
}
