/*
 * Seeds one onlooker and one active supervisor for my goal, then opens the onlooker list as the
 * owner. The supervisor's name must carry the "(监督人)" suffix. The owner removes the onlooker
 * through the confirm dialog until the backend drops the record. The list is then reopened as the
 * supervisor, where it must no longer show the removed onlooker.
 */
package com.sybevik.jhqd.social;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.circusee.OnlookerListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** C6 the onlookers and supervisor of my goal; I remove an onlooker, and a third sees the list change. */
public class OnlookerListTest extends SocialTestBase {

    /**
     * listOf builds the intent the list screen reads: goal id, owner id and group id.
     */
    private static Intent listOf(State.Goal g) {
        return new Intent().putExtra("challengeId", g.id).putExtra("userId", g.userId)
                .putExtra("groupChallengeId", g.groupId);
    }

    @Test
    public void ownerSeesOnlookersAndSupervisorAndRemovesAnOnlooker() {
        State.User me = newUser("123456");
        State.User looker = newUser("123456");
        State.User boss = newUser("123456");
        State.Goal g = goalOf(me, "每天背单词");
        synchronized (backend.state) {
            State.Onlook o = new State.Onlook();
            o.id = backend.state.nextId();
            o.challengeId = g.id;
            o.userId = looker.id;
            o.time = backend.state.now();
            backend.state.onlooks.add(o);
            State.Supervise s = new State.Supervise();
            s.challengeId = g.id;
            s.userId = boss.id;
            s.status = 1;
            backend.state.supervises.add(s);
            // The supervise record has status 1 and the goal has isSupervise 1, which together are
            // the state this test gives a supervised goal.
            g.isSupervise = 1;
        }
        loginApp(me);

        Activity a = start(OnlookerListActivity.class, listOf(g));
        waitFor(() -> shows(a, looker.nick) && shows(a, boss.nick + "(监督人)"));
        clickText(a.getWindow().getDecorView(), "取消围观");
        // Removal only goes through after the confirm button in the dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_determine).performClick();
        waitFor(() -> inState(() -> backend.state.onlook(g.id, looker.id)) == null);

        // Reopening as the supervisor checks the change from another user's view, not from the
        // owner's cached screen.
        loginApp(boss);
        Activity b = start(OnlookerListActivity.class, listOf(g));
        waitFor(() -> shows(b, boss.nick));
        assertFalse(shows(b, looker.nick));
    }
}
