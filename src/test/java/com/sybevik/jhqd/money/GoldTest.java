/*
 * Exercises the gold screens against the test backend. It covers earning gold through the rating
 * task, spending it on an onlooker coupon, a VIP month and a holiday, being sent to VIP when a
 * non-VIP already converted a holiday, and the lottery web page with its JavaScript bridge. Each
 * test seeds backend state under its lock, starts the screen, waits for the server values to show
 * and then checks both the views and the backend fields. http sends the form posts the lottery
 * page would send, and the bridge methods are then called by reflection to finish the draw on the
 * app side.
 */
package com.sybevik.jhqd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.gold.GoldIndexActivity;
import com.sybevik.jhqd.view.activity.gold.GoldJiaqiActivity;
import com.sybevik.jhqd.view.activity.gold.GoldListActivity;
import com.sybevik.jhqd.view.activity.gold.GoldVipActivity;
import com.sybevik.jhqd.view.activity.gold.GoldWeiguanActivity;
import com.sybevik.jhqd.view.activity.loterry.LoterryGoldActivity;
import com.sybevik.jhqd.view.activity.vip.VipFunctionActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** P5 earn gold (rating task, records), P6 spend it (onlooker coupon, VIP month, holiday; a second holiday a goal needs VIP) and the lottery page. */
public class GoldTest extends MoneyTestBase {

    @Test
    public void ratingTheAppEarnsGoldAndTheRecordsShowIt() {
        State.User u = loggedIn(0, "123456", 0);
        synchronized (backend.state) {
            // Seeds 300 gold together with its record, so the record list later holds two entries.
            backend.state.addGold(u, 300, 1, "签到奖励");
        }
        // Built through a controller rather than start() so the test can drive pause, stop and
        // restart itself.
        ActivityController<GoldIndexActivity> c = Robolectric.buildActivity(GoldIndexActivity.class, new Intent()).setup();
        GoldIndexActivity a = c.get();
        // Both the gold count and the task button come from the server, so the test waits for both
        // before it clicks.
        waitFor(() -> text(a, R.id.text_jinbi_number).equals("300") && text(a, R.id.btn_shangdian).equals("去完成"));
        assertReachable(a, R.id.btn_shangdian, "去完成");
        click(a, R.id.btn_shangdian);
        // Leaves the app for the rating: the activity is paused and stopped, sixteen one-second
        // idles pass, and it is then restarted, after which the button must read 已完成.
        c.pause().stop();
        for (int i = 0; i < 16; i++)
            idle(1000);
        c.restart().start().resume();
        waitFor(() -> text(a, R.id.btn_shangdian).equals("已完成"));
        // The rating task adds 200 to the 300 seeded: 300 + 200 = 500.
        assertEquals("500", text(a, R.id.text_jinbi_number));
        synchronized (backend.state) {
            assertEquals(500, u.goldNum);
        }

        click(a, R.id.text_title_right_menu);
        GoldListActivity l = start(GoldListActivity.class, nextStarted(a));
        ListView rows = l.findViewById(R.id.base_list_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
        // One record for each gain: +200 from the task and +300 from the seed.
        assertTrue(find(rows, "+200") != null && find(rows, "+300") != null);
    }

    @Test
    public void goldBuysAnOnlookerCouponAVipMonthAndAHoliday() {
        State.User u = loggedIn(0, "123456", 5200);
        // Built by hand with startDay set to now, whereas goal() starts the goal at yesterday's
        // day start.
        State.Goal g = new State.Goal();
        synchronized (backend.state) {
            g.id = backend.state.nextId();
            g.userId = u.id;
            g.title = "早起";
            g.targetDays = 21;
            g.paid = true;
            g.startDay = backend.state.now();
            backend.state.goals.put(g.id, g);
        }
        GoldIndexActivity a = start(GoldIndexActivity.class, new Intent());
        waitFor(() -> text(a, R.id.text_jinbi_number).equals("5200"));

        click(a, R.id.ly_weiguan);
        GoldWeiguanActivity w = start(GoldWeiguanActivity.class, nextStarted(a));
        click(w, R.id.btn_duihuan);
        waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.user_account_pwd_text) != null);
        typePwd("123456");
        // The coupon raises the onlooker limit to 11 and costs 50 gold: 5200 − 50 = 5150.
        waitFor(() -> text(w, R.id.text_weiguan_max).equals("当前永久围观上限：11"));
        synchronized (backend.state) {
            assertEquals(11, u.maxOnLookerCount);
            assertEquals(5150, u.goldNum);
        }

        click(a, R.id.ly_vip);
        GoldVipActivity v = start(GoldVipActivity.class, nextStarted(a));
        click(v, R.id.btn_open_vip);
        waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.user_account_pwd_text) != null);
        typePwd("123456");
        // Waits for the expiry line to be filled in after the purchase.
        waitFor(() -> text(v, R.id.text_vip_time).startsWith("会员到期时间：2"));
        synchronized (backend.state) {
            // The VIP month costs 5000 gold: 5150 − 5000 = 150.
            assertEquals(150, u.goldNum);
            assertTrue(u.vipExpire > backend.state.now());
        }

        Intent holiday = new Intent().putExtra("challengeId", g.id).putExtra("goal_title", g.title);
        GoldJiaqiActivity j = start(GoldJiaqiActivity.class, holiday);
        waitFor(() -> requested("selectHolidayConvertCondition"));
        // The convert condition request must have been answered before the button is clicked,
        // hence the short idle after it is sent.
        idle(300);
        click(j, R.id.btn_duihuan_xiujia);
        waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.user_account_pwd_text) != null);
        typePwd("123456");
        waitFor(() -> {
            synchronized (backend.state) {
                return g.surplusHolidays == 1;
            }
        });
        synchronized (backend.state) {
            // The holiday costs 100 gold: 150 − 100 = 50.
            assertEquals(50, u.goldNum);
        }
    }

    @Test
    public void aNonVipWhoConvertedAHolidayIsSentToVip() {
        State.User u = loggedIn(0, "123456", 300);
        State.Goal g = goal(u, 10);
        synchronized (backend.state) {
            // A paid (status 1) holiday ticket order already exists for the goal, so the next
            // conversion would be the second one.
            backend.state.newOrder(u, "holidayTicket", g.id, backend.state.holidayTicketGold, 4).status = 1;
        }
        GoldJiaqiActivity j = start(GoldJiaqiActivity.class, new Intent().putExtra("challengeId", g.id));
        waitFor(() -> text(j, R.id.text_goal_tips).contains("剩下"));
        int m = mark();
        click(j, R.id.btn_duihuan_xiujia);
        // The click opens VipFunctionActivity straight away instead of a password dialog.
        assertEquals(VipFunctionActivity.class.getName(), nextStarted(j).getComponent().getClassName());
        idle(300);
        // No createHolidayOrder was sent after the mark, so nothing was bought.
        assertFalse(requestedSince(m, "createHolidayOrder"));
    }

    @Test
    public void lotteryPageGetsTheTokenAndDrawsThroughTheBridge() throws Exception {
        // No pay password is set, and 150 gold is enough for exactly one draw.
        State.User u = loggedIn(0, null, 150);
        LoterryGoldActivity a = start(LoterryGoldActivity.class, new Intent());
        WebView wv = a.findViewById(R.id.wv_default);
        ShadowWebView sw = shadowOf(wv);
        String page = backend.url() + "v1/lotter/initLottery";
        assertEquals(page, sw.getLastLoadedUrl());

        // Reporting full progress makes the app hand the token to the page.
        sw.getWebChromeClient().onProgressChanged(wv, 100);
        String token = MvpAppliaction.getInstance().token;
        // The token reaches the page as a javascript:resUsToken('…') URL, which becomes the last
        // loaded URL.
        waitFor(() -> ("javascript:resUsToken('" + token + "')").equals(sw.getLastLoadedUrl()));

        // What the page's draw() does: post the token, then call the bridge with the answer.
        Object bridge = sw.getJavascriptInterface("appnative");
        // First draw, sent as the page's own form post with the token.
        http(backend.url() + "v1/lotter/draw", "token=" + token);
        // The bridge is only known as Object, so its methods are found by reflection, and
        // setAccessible lets the call through whatever the class's access.
        java.lang.reflect.Method refresh = bridge.getClass().getMethod("refreshVipDays", int.class);
        refresh.setAccessible(true);
        refresh.invoke(bridge, 1);
        assertTrue(com.sybevik.jhqd.utils.VipUtils.isVip());
        synchronized (backend.state) {
            // The draw took 100 gold: 150 − 100 = 50, and refreshVipDays(1) made the app treat the
            // user as VIP.
            assertEquals(50, u.goldNum);
        }
        int m = mark();
        // The second draw is sent with only 50 gold left, after which the page would call
        // goldLack.
        http(backend.url() + "v1/lotter/draw", "token=" + token);
        java.lang.reflect.Method goldLack = bridge.getClass().getMethod("goldLack");
        goldLack.setAccessible(true);
        goldLack.invoke(bridge);
        // goldLack makes the app fetch the gold progress records and then show a popup that names
        // 200 gold.
        waitFor(() -> requestedSince(m, "selectUserGoldRecordForProgress"));
        idle(200);
        assertTrue(text(popup(), R.id.text_title_content_one).contains("200金币"));
    }

    /**
     * Posts the form as URL-encoded UTF-8 when one is given, otherwise does a plain GET, and
     * returns the body as UTF-8; getInputStream throws on an HTTP error status.
     */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // Output and method must be set before getOutputStream, which commits the request.
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
