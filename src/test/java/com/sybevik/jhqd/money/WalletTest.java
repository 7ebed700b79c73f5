/*
 * Checks the wallet reached from the "me" tab. The balance screen loads its tips and service
 * number, withdraws all of the money to the bound Alipay account with the pay password, and lists
 * the record with its detail. A second test seeds five records of different types and checks that
 * each filter shows only its own record. shown reads the descriptions from the adapter's beans,
 * not from views, so it sees every row whether laid out or not.
 */
package com.sybevik.jhqd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.balance.BalanceInfoBean;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.balance.BalanceContentActivity;
import com.sybevik.jhqd.view.activity.balance.BalanceIndexActivity;
import com.sybevik.jhqd.view.activity.balance.BalanceListActivity;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** P1: from the "me" tab, the wallet shows the balance, withdraws it to the bound Alipay account and lists the records. */
public class WalletTest extends MoneyTestBase {

    @Test
    public void withdrawTheBalanceToAlipayThenSeeTheRecordAndItsDetail() {
        State.User u = loggedIn(50, "123456", 0);
        synchronized (backend.state) {
            u.zfbUserId = "2088001";
        }
        // The bound account is set in the backend and in the app's cached user, so the withdraw
        // popup offers 支付宝.
        MvpAppliaction.getInstance().userInfoBean.setZfbUserId("2088001");
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        click(home, R.id.ly_user);
        idle(500);
        home.findViewById(R.id.text_header_balance).performClick();
        Intent wallet;
        // Other activities may start from the tab, so intents are taken until the wallet's.
        do {
            wallet = nextStarted(home);
        } while (!wallet.getComponent().getClassName().equals(BalanceIndexActivity.class.getName()));
        BalanceIndexActivity a = start(BalanceIndexActivity.class, wallet);
        // The tips and the service number come from separate data, so both must be loaded before
        // the balance is read.
        waitFor(() -> requested("withdraw_tips") && text(a, R.id.text_call).contains(backend.state.kefuNumber));
        assertEquals("￥50.0", text(a, R.id.text_balance));

        click(a, R.id.btn_extract);
        clickText(popup(), "支付宝");
        dialog().findViewById(R.id.btn_determine).performClick();
        idle(100);
        typePwd("123456");
        // After the withdrawal the balance label is refreshed in another format, with a trailing
        // 元, unlike the first "￥50.0".
        waitFor(() -> text(a, R.id.text_balance).equals("￥0.0元"));
        synchronized (backend.state) {
            assertEquals(0, u.balance, 0);
            // The newest withdrawal went to alipay.
            assertEquals("alipay", backend.state.withdraws.get(backend.state.withdraws.size() - 1).to);
        }

        a.findViewById(R.id.title_right_text).performClick();
        Intent list = nextStarted(a);
        assertEquals(BalanceListActivity.class.getName(), list.getComponent().getClassName());
        BalanceListActivity l = start(BalanceListActivity.class, list);
        ListView rows = l.findViewById(R.id.base_list_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertTrue(find(rows, "-50.0") != null);
        // The first row is clicked with its child view and position 0, which starts the detail
        // screen.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent detail = nextStarted(l);
        BalanceContentActivity c = start(BalanceContentActivity.class, detail);
        assertEquals("￥50.0", text(c, R.id.text_money));
        assertTrue(text(c, R.id.text_type).contains("支付宝"));
    }

    /** The record descriptions the list holds. */
    private static List<String> shown(ListView rows) {
        List<String> out = new ArrayList<>();
        // The loop stops at once when the adapter is null, and items that are not BalanceInfoBean
        // are left out.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++)
            if (rows.getAdapter().getItem(i) instanceof BalanceInfoBean)
                out.add(((BalanceInfoBean) rows.getAdapter().getItem(i)).getRecordDesc());
        return out;
    }

    @Test
    public void recordsAreFilteredByType() {
        State.User u = loggedIn(0, "123456", 0);
        synchronized (backend.state) {
            // Five records with type codes 1, 2, 4, 5 and 11, one for each filter below.
            backend.state.addBalance(u, 30, 1, 0, "挑战金退回", null);
            backend.state.addBalance(u, 4, 2, 0, "围观分钱", null);
            backend.state.addBalance(u, -20, 4, 0, "提现到微信", null);
            backend.state.addBalance(u, -10, 5, 0, "挑战金支付", null);
            backend.state.addBalance(u, -2, 11, 0, "开通会员", null);
        }
        BalanceListActivity l = start(BalanceListActivity.class, new Intent());
        ListView rows = l.findViewById(R.id.base_list_view);
        waitFor(() -> rows.getAdapter() != null && find(rows, "开通会员") != null);
        assertEquals("全部", text(l, R.id.text_balance_type));

        // Each row holds the popup item's id name, the label the filter shows, and the single
        // description the list must then hold.
        String[][] picks = {{"text_item_out", "提现", "提现到微信"}, {"text_item_onlooker", "围观分钱", "围观分钱"},
                {"text_item_pay", "挑战金支付", "挑战金支付"}, {"text_item_other", "其他", "开通会员"},
                {"text_item_back", "挑战金退回", "挑战金退回"}};
        for (String[] p : picks) {
            // Waits before reopening the type popup on each round.
            idle(600);
            click(l, R.id.ly_balance_type);
            // The ids are looked up by name at run time, so the table can hold them as strings.
            popup().findViewById(l.getResources().getIdentifier(p[0], "id", l.getPackageName())).performClick();
            // The label and the list must both change, and the list must hold exactly one record;
            // for example 其他 leaves only 开通会员, the type 11 record.
            waitFor(() -> text(l, R.id.text_balance_type).equals(p[1]) && shown(rows).equals(List.of(p[2])));
        }
    }
}
