/*
 * Reaches another user's settings through his profile's more menu and drives the relationship
 * actions to the backend. The first test saves a remark and turns on the hide-updates switch, both
 * checked on my follow record. It then blocks him through a confirm dialog and unblocks him from
 * the blacklist screen. The second test checks that a report demands content and then a type, and
 * that the submitted report reaches the backend with the chosen type.
 */
package com.sybevik.jhqd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.blacklist.BlackListActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.others.OthersSettingsActivity;
import com.sybevik.jhqd.view.activity.report.ReportContentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** C4 remark, hide updates, block and unblock, report; reached from the profile's more menu. */
public class RelationshipTest extends SocialTestBase {

    /**
     * settingsOf opens his profile, taps the more entry, checks the recorded intent targets the
     * settings screen and starts it.
     */
    private OthersSettingsActivity settingsOf(State.User him) {
        OthersContentActivity profile = start(OthersContentActivity.class, new Intent().putExtra("userId", him.id));
        waitFor(() -> shows(profile, him.nick));
        tap(profile, R.id.text_header_more);
        Intent i = nextStarted(profile);
        assertEquals(OthersSettingsActivity.class.getName(), i.getComponent().getClassName());
        return start(OthersSettingsActivity.class, i);
    }

    @Test
    public void remarkHideUpdatesBlockAndUnblock() {
        State.User me = newUser("123456");
        State.User him = newUser("123456");
        // The remark and the dynamic flag are read from the follow record, so the follow must
        // exist before they are checked.
        startFollowing(me, him);
        loginApp(me);
        OthersSettingsActivity s = settingsOf(him);

        ((EditText) s.findViewById(R.id.editedit_note)).setText("跑友老王");
        clickText(s.getWindow().getDecorView(), "保存");
        waitFor(() -> "跑友老王".equals(inState(() -> backend.state.follow(me.id, him.id).remark)));

        ((Switch) s.findViewById(R.id.cb_no_user)).setChecked(true);
        waitFor(() -> inState(() -> backend.state.follow(me.id, him.id).dynamic) == 1);

        tap(s, R.id.rl_shielding);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_determine).performClick();
        // Blocking only happens after the dialog's confirm button is pressed.
        waitFor(() -> inState(() -> backend.state.blocked(me.id, him.id)));

        BlackListActivity list = start(BlackListActivity.class, new Intent());
        waitFor(() -> shows(list, him.nick));
        clickText(list.getWindow().getDecorView(), "移出");
        waitFor(() -> !inState(() -> backend.state.blocked(me.id, him.id)));
        // After 移出 the row must also be gone from the list screen, not only from the backend.
        assertFalse(shows(list, him.nick));
    }

    @Test
    public void reportNeedsContentAndTypeThenReachesTheServer() {
        State.User me = newUser("123456");
        State.User him = newUser("123456");
        loginApp(me);
        OthersSettingsActivity s = settingsOf(him);
        tap(s, R.id.rl_report);
        ReportContentActivity r = start(ReportContentActivity.class, nextStarted(s));

        tap(r, R.id.btn_report_commit);
        // Validation checks content first: an empty report shows this toast, and a report with
        // text but no type shows the next one.
        assertEquals("请填写举报内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.edit_report_content)).setText("发广告骚扰我");
        tap(r, R.id.btn_report_commit);
        assertEquals("请选择举报类型", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        tap(r, R.id.img_report);
        // The type popup is used only once the type list request has run and the popup exists.
        waitFor(() -> requested("selectExposeTypeList") && ShadowPopupWindowLatest() != null);
        clickText(ShadowPopupWindowLatest().getContentView(), "广告骚扰");
        tap(r, R.id.btn_report_commit);
        // Choosing 广告骚扰 must store exposeType 2 together with both user ids and the typed content.
        waitFor(() -> inState(() -> backend.state.reports.stream().anyMatch(
                x -> x.userId == me.id && x.exposeUserId == him.id && x.exposeType == 2 && "发广告骚扰我".equals(x.content))));
        waitFor(r::isFinishing);
    }

    /**
     * Returns the most recent popup window Robolectric recorded for the application, or null
     * before one has been shown.
     */
    private static android.widget.PopupWindow ShadowPopupWindowLatest() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
