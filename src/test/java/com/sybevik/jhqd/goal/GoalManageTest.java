package com.sybevik.jhqd.goal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;

import org.junit.Test;

/** G3 + G5: tab 1 lists my goals in progress; a row opens the goal's detail page, which lists its check-ins. */
public class GoalManageTest extends GoalTestBase {

    @Test
    public void tabOneListsMyGoalAndOpensItsDetail() {
        State.User u = newUser("123456");
        login(u);
        State.Goal g = paidGoal(u, "每天早起六点", 50);
        synchronized (backend.state) {
            State.Sign s = new State.Sign();
            s.id = backend.state.nextId();
            s.challengeId = g.id;
            s.userId = u.id;
            s.day = backend.state.dayNo(g, backend.state.now());
            s.title = g.title;
            s.content = "五点五十就起来了";
            s.createTime = backend.state.now();
            s.token = "s" + s.id;
            backend.state.signs.put(s.id, s);
            g.doneDays.add(s.day);
        }
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        click(home, R.id.ly_change);
        waitFor(() -> requested("myChallengesListForIng") && shown(home.getWindow().getDecorView(), "每天早起六点") != null);
        TextView row = shown(home.getWindow().getDecorView(), "每天早起六点");
        ListView list = null;
        for (android.view.View v = row; list == null; v = (android.view.View) v.getParent())
            if (v.getParent() instanceof ListView)
                list = (ListView) v.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        idle(100);
        GoalOtherContentActivity d = start(GoalOtherContentActivity.class, next(home, GoalOtherContentActivity.class));
        waitFor(() -> shown(d.getWindow().getDecorView(), "每天早起六点") != null);
        assertTrue(requested("selectChallengeInfo"));
        assertEquals(g.title, ((TextView) field(d, "text_title")).getText().toString());
        // the check-in row under the header and the stage title, laid out once the list is scrolled past the header
        ListView rows = (ListView) field(d, "listView");
        rows.setSelection(rows.getHeaderViewsCount());
        waitFor(() -> shown(d.getWindow().getDecorView(), "五点五十就起来了") != null);
        assertTrue(shown(d.getWindow().getDecorView(), "五点五十就起来了").getHeight() > 0);
    }
}
