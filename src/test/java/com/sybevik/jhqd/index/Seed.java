package com.sybevik.jhqd.index;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybevik.jhqd.server.Backend;
import com.sybevik.jhqd.server.State;

import java.util.ArrayList;
import java.util.List;

/** Goals and check-ins in the backend (as the goal and sign jobs leave them), and the texts a screen shows. */
final class Seed {

    private Seed() {
    }

    /** An open, started goal of the user with one check-in today. */
    static State.Goal goalWithSign(Backend backend, State.User u, String title, String content) {
        synchronized (backend.state) {
            State st = backend.state;
            State.Goal g = new State.Goal();
            g.id = st.nextId();
            g.userId = u.id;
            g.title = title;
            g.targetDays = 30;
            g.groupId = g.id;
            g.repeatNum = 1;
            g.token = "t" + g.id;
            st.goals.put(g.id, g);
            st.startGoal(g);
            State.Sign s = new State.Sign();
            s.id = st.nextId();
            s.challengeId = g.id;
            s.userId = u.id;
            s.day = 1;
            s.title = title;
            s.content = content;
            s.createTime = st.now();
            s.token = "s" + s.id;
            st.signs.put(s.id, s);
            g.doneDays.add(1);
            return g;
        }
    }

    /** The first shown view (itself or an ancestor) that takes clicks, above the TextView showing this text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null)
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!v.isClickable())
            v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    /** A finger drags the list to its last row and lets go (what starts the next page). */
    static void scrollToEnd(ListView lv) {
        AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        lv.setSelection(lv.getCount() - 1);
        l.onScroll(lv, lv.getCount() - 1, 1, lv.getCount());
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Texts of the shown TextViews under a view. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }
}
