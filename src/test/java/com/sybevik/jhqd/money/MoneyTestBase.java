package com.sybevik.jhqd.money;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.server.Backend;
import com.sybevik.jhqd.server.State;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Money screens: a logged-in user (as LoadingActivityTest stores one) and the dialogs and popups the screens open. */
abstract class MoneyTestBase extends AppTestBase {

    /** A backend user with balance, pay password and gold, logged in on the app. */
    static State.User loggedIn(double balance, String payPwd, int gold) {
        State.User u = newUser("123456");
        synchronized (backend.state) {
            u.balance = balance;
            u.payPwd = payPwd == null ? null : Backend.md5(payPwd);
            u.goldNum = u.totalGoldNum = gold;
        }
        signIn(u);
        return u;
    }

    /** A paid goal of the user, going since yesterday, pledged with money. */
    static State.Goal goal(State.User owner, double money) {
        State.Goal g = new State.Goal();
        synchronized (backend.state) {
            g.id = backend.state.nextId();
            g.groupId = g.id;
            g.repeatNum = 1;
            g.userId = owner.id;
            g.title = "每天跑步" + g.id;
            g.targetDays = 21;
            g.payMoney = money;
            g.paid = true;
            g.token = "t" + g.id;
            g.createTime = g.startDay = backend.state.dayStart(backend.state.now()) - State.DAY;
            g.endTime = g.startDay + g.targetDays * State.DAY - 1;
            g.doneDays.add(1);
            backend.state.goals.put(g.id, g);
        }
        return g;
    }

    static int mark() {
        synchronized (backend.state) {
            return backend.log.size();
        }
    }

    /** The app sent this path after the mark. */
    static boolean requestedSince(int mark, String path) {
        synchronized (backend.state) {
            return backend.log.subList(mark, backend.log.size()).stream().anyMatch(l -> l.startsWith(path + " "));
        }
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static View popup() {
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w == null ? null : w.getContentView();
    }

    /** Clicks the (clickable ancestor of the) first view under root that shows the text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null)
            throw new AssertionError("no view shows " + text);
        while (!v.isClickable() && v.getParent() instanceof View)
            v = (View) v.getParent();
        v.performClick();
        idle(100);
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null)
                    return v;
            }
        return null;
    }

    /** Types the six digits into the open PwdDialog. */
    static void typePwd(String pwd) {
        ((EditText) dialog().findViewById(com.sybevik.jhqd.R.id.user_account_pwd_text)).setText(pwd);
        idle(100);
    }

    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
