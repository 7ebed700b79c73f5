/*
 * Buys VIP from the VIP page. A wallet payment with the pay password extends the membership and
 * relabels the button. An Alipay order, and a wallet payment from a balance of 5, leave the user
 * without VIP, with the balance unchanged and every order of theirs unpaid.
 */
package com.sybevik.jhqd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.vip.VipIndexActivity;

import org.junit.Test;

/** P4: buy VIP from the wallet with the payment password; Alipay answers unpaid and buys nothing. */
public class VipTest extends MoneyTestBase {

    @Test
    public void buyAMonthOfVipFromTheWallet() {
        State.User u = loggedIn(20, "123456", 0);
        VipIndexActivity a = start(VipIndexActivity.class, new Intent());
        assertEquals("开通VIP会员", text(a, R.id.btn_open_vip));
        // tapShown checks the label before tapping, so package two is chosen first and then
        // replaced.
        tapShown(a, R.id.ly_vip_two, "套餐二");
        tapShown(a, R.id.ly_vip_one, "套餐一"); // the last package tapped is the one paid
        tapShown(a, R.id.btn_open_vip, "开通VIP会员");
        popup().findViewById(R.id.ly_balance).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.user_account_pwd_text) != null);
        // Package one costs 12, the price the password dialog shows.
        assertEquals("￥12.0", text(dialog().getWindow().getDecorView(), R.id.text_money));
        typePwd("123456");
        waitFor(() -> a.findViewById(R.id.text_vip_time).getVisibility() == View.VISIBLE);
        assertEquals("续费VIP会员", text(a, R.id.btn_open_vip));
        synchronized (backend.state) {
            // 20 − 12 = 8 is left, and the expiry lies at least 29 days ahead.
            assertEquals(8, u.balance, 0);
            assertTrue(u.vipExpire > backend.state.now() + 29 * State.DAY);
            // The label ends with the backend expiry as State.fmt formats it, so the app and the
            // server agree.
            assertTrue(text(a, R.id.text_vip_time).endsWith(State.fmt(u.vipExpire)));
        }
    }

    @Test
    public void alipayStaysUnpaidAndAWalletTooSmallIsRefused() {
        State.User u = loggedIn(5, "123456", 0);
        VipIndexActivity a = start(VipIndexActivity.class, new Intent());
        int m = mark();
        click(a, R.id.btn_open_vip);
        popup().findViewById(R.id.ly_zfb).performClick();
        // Alipay only creates the order; the test waits for createVipOrder and pays nothing.
        waitFor(() -> requestedSince(m, "createVipOrder"));
        idle(500);
        click(a, R.id.btn_open_vip);
        popup().findViewById(R.id.ly_balance).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.user_account_pwd_text) != null && dialog().isShowing());
        typePwd("123456");
        // The wallet payment is sent as userPayForBalance, and the backend must refuse it for the
        // balance of 5.
        waitFor(() -> requestedSince(m, "userPayForBalance"));
        idle(300);
        synchronized (backend.state) {
            assertEquals(0, u.vipExpire);
            assertEquals(5, u.balance, 0);
            // Every order of this user, the Alipay one included, still has status 0.
            assertTrue(backend.state.orders.values().stream().filter(o -> o.userId == u.id).allMatch(o -> o.status == 0));
        }
        assertEquals("开通VIP会员", text(a, R.id.btn_open_vip));
    }
}
