/*
 * Plays both of an applicant's steps on the supervision form screen, which is started twice with
 * different applyStatus extras: 0 sends an application for another user's goal, and 3 files a
 * failure declaration. Between the two steps, the applicant is promoted to supervisor directly in
 * backend state rather than by the owner agreeing. Each step is checked by finding the matching
 * record in backend state.
 */
package com.sybevik.jhqd.social;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.supervision.SupervisionApplyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** C9 apply to supervise a goal; as its supervisor, declare it failed. */
public class SupervisionApplyTest extends SocialTestBase {

    @Test
    public void applyToSuperviseThenAsSupervisorDeclareFailed() {
        State.User me = newUser("123456");
        State.User him = newUser("123456");
        State.Goal g = goalOf(him, "每天练琴");
        loginApp(me);

        GoalInfoBean bean = new GoalInfoBean();
        bean.setChallengeId(g.id);
        bean.setPayMoney(g.payMoney);
        SupervisionApplyActivity a = start(SupervisionApplyActivity.class,
                new Intent().putExtra("applyStatus", 0).putExtra("GoalInfoBean", bean));
        ((EditText) a.findViewById(R.id.et_supervision_apply_content)).setText("我来督促你");
        clickText(a.getWindow().getDecorView(), "发送");
        // The application must be stored with applyType 0, status 0 and the typed text.
        waitFor(() -> inState(() -> backend.state.supervises.stream().anyMatch(s -> s.challengeId == g.id
                && s.userId == me.id && s.applyType == 0 && s.status == 0 && "我来督促你".equals(s.applyDesc))));
        waitFor(a::isFinishing);

        synchronized (backend.state) {
            // Setting status 1 on every request from me, under the state lock, makes me the
            // supervisor without going through the owner's answer.
            backend.state.supervises.forEach(s -> s.status = s.userId == me.id ? 1 : s.status);
        }
        SupervisionApplyActivity f = start(SupervisionApplyActivity.class,
                new Intent().putExtra("applyStatus", 3).putExtra("challengeId", g.id));
        ((EditText) f.findViewById(R.id.et_supervision_apply_content)).setText("三天没签到");
        clickText(f.getWindow().getDecorView(), "提交");
        // The submit shows a confirm dialog, and its btn_determine is clicked at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_determine).performClick();
        waitFor(() -> inState(() -> backend.state.failRequests.stream().anyMatch(x -> x.challengeId == g.id
                && x.actionUserId == me.id && "三天没签到".equals(x.desc))));
    }
}
