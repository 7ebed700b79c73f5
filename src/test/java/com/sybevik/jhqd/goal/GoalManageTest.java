package com.sybevik.jhqd.goal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.fenqian.GoalFenqianActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.goal.GoalStartActivity;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** G3 + G5: tab 1 lists my goals in progress; a row opens the goal's detail page, which lists its check-ins. Ended goals stay on tab 1 until removed. */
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
        View row = row(home.getWindow().getDecorView(), "每天早起六点");
        ListView list = (ListView) row.getParent();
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

    @Test
    public void endedGoalsStayOnTabOneUntilRemoved() {
        State.User u = newUser("123456");
        login(u);
        State.Goal failed = paidGoal(u, "每天练字", 0);
        State.Goal won = paidGoal(u, "每天跳绳", 0);
        State.User looker = newUser("123456");
        synchronized (backend.state) {
            backend.state.failGoal(failed, 1, backend.state.now());
            backend.state.succeedGoal(won);
            State.Onlook o = new State.Onlook();
            o.challengeId = won.id;
            o.userId = looker.id;
            backend.state.onlooks.add(o);
        }
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        click(home, R.id.ly_change);
        View root = home.getWindow().getDecorView();
        waitFor(() -> shown(root, "每天跳绳") != null);
        // the successful goal with an onlooker: the red packet opens the share-out
        View hongbao = row(root, "每天跳绳").findViewById(R.id.img_hongbao);
        assertEquals(View.VISIBLE, hongbao.getVisibility());
        hongbao.performClick();
        idle(100);
        next(home, GoalFenqianActivity.class);
        // removing it: two confirmations, then the row goes, also from the reloaded list
        row(root, "每天跳绳").findViewById(R.id.img_close_success_final).performClick();
        for (int i = 0; i < 2; i++) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_determine).performClick();
            idle(600); // the dialog's button takes one click in 500 ms
        }
        waitFor(() -> won.isAction == 1 && shown(root, "每天跳绳") == null);
        idle(500);
        // the failed goal stays: 再来一次 opens its next stage
        waitFor(() -> shown(root, "每天练字") != null);
        assertNull(shown(root, "每天跳绳"));
        TextView again = row(root, "每天练字").findViewById(R.id.btn_change);
        assertEquals("再来一次", again.getText().toString());
        again.performClick();
        Intent restart = next(home, GoalStartActivity.class);
        assertEquals(failed.id, restart.getIntExtra("challengeId", 0));
        assertEquals(1, restart.getIntExtra("goal_Type", 0));
    }

    /** The list row that shows the text. */
    private static View row(View root, String text) {
        View v = shown(root, text);
        while (!(v.getParent() instanceof ListView))
            v = (View) v.getParent();
        return v;
    }
}
