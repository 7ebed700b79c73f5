package com.sybevik.jhqd.social;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.server.State;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Social jobs: users held by the backend, one of them logged in on the app, goals seeded in backend state. */
abstract class SocialTestBase extends AppTestBase {

    /** Makes u the app's logged-in user (stored token, user and login row), as a restored session. */
    static void loginApp(State.User u) {
        signIn(u);
    }

    /** A going, paid, public goal of u (the goals wizard is another job). */
    static State.Goal goalOf(State.User u, String title) {
        synchronized (backend.state) {
            State.Goal g = new State.Goal();
            g.id = backend.state.nextId();
            g.groupId = g.id;
            g.repeatNum = 1;
            g.userId = u.id;
            g.title = title;
            g.targetDays = 21;
            g.payMoney = 10;
            g.token = "t" + g.id;
            g.payNo = "P" + g.id;
            backend.state.goals.put(g.id, g);
            backend.state.startGoal(g);
            return g;
        }
    }

    /** A check-in of the goal's owner on its first day. */
    static State.Sign signOf(State.Goal g, String content) {
        synchronized (backend.state) {
            State.Sign s = new State.Sign();
            s.id = backend.state.nextId();
            s.challengeId = g.id;
            s.userId = g.userId;
            s.day = 1;
            s.title = g.title;
            s.content = content;
            s.token = "s" + s.id;
            s.createTime = backend.state.now();
            g.doneDays.add(1);
            backend.state.signs.put(s.id, s);
            return s;
        }
    }

    static <T> T inState(java.util.function.Supplier<T> s) {
        synchronized (backend.state) {
            return s.get();
        }
    }

    /** Whether any visible TextView under the activity's window shows text containing s. */
    static boolean shows(Activity a, String s) {
        return shows(a.getWindow().getDecorView(), s);
    }

    static boolean shows(View v, String s) {
        if (v.getVisibility() != View.VISIBLE)
            return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), s))
                    return true;
        return false;
    }

    /** A click after the app's double-click guard (500 ms) has passed. */
    static void tap(Activity a, int id) {
        idle(550);
        click(a, id);
    }

    /** Clicks the shown view whose text contains s, or its nearest clickable parent (a list row). */
    static void clickText(View root, String s) {
        idle(550);
        View v = find(root, s);
        if (v == null)
            throw new AssertionError("no view shows " + s + ": " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                idle(100);
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        idle(100);
    }

    static View find(View v, String s) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), s);
                if (f != null)
                    return f;
            }
        return null;
    }

    /** The last view with this id in the tree (a screen whose title bar copies ids of its body). */
    static View lastById(View v, int id) {
        View found = v.getId() == id ? v : null;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = lastById(((ViewGroup) v).getChildAt(i), id);
                if (f != null)
                    found = f;
            }
        return found;
    }

    /** Whether a list on the screen holds an item matching p (rows below a tall header are not laid out). */
    static boolean listHolds(View v, java.util.function.Predicate<Object> p) {
        if (v instanceof android.widget.AbsListView) {
            android.widget.AbsListView l = (android.widget.AbsListView) v;
            for (int i = 0; i < l.getCount(); i++)
                if (p.test(l.getItemAtPosition(i)))
                    return true;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (listHolds(((ViewGroup) v).getChildAt(i), p))
                    return true;
        return false;
    }

    static android.widget.AbsListView firstList(View v) {
        if (v instanceof android.widget.AbsListView)
            return (android.widget.AbsListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.AbsListView l = firstList(((ViewGroup) v).getChildAt(i));
                if (l != null)
                    return l;
            }
        return null;
    }
}
