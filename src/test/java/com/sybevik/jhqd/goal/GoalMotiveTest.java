package com.sybevik.jhqd.goal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.goal.motive.GoalMotiveContentActivity;
import com.sybevik.jhqd.view.activity.goal.motive.GoalMotiveCreateActivity;

import org.junit.Test;

/** G7: after paying, the user writes the goal's declaration; the detail page shows it and opens it to read. */
public class GoalMotiveTest extends GoalTestBase {

    @Test
    public void writeTheMotiveAfterPayingAndReadItOnTheDetailPage() {
        State.User u = newUser("123456");
        login(u);
        State.Goal g = paidGoal(u, "每周游泳三次", 100);
        GoalMotiveCreateActivity c = start(GoalMotiveCreateActivity.class, new Intent().putExtra("payNo", g.payNo));
        ((EditText) c.findViewById(R.id.et_motive_content)).setText("为了更健康的身体");
        click(c, R.id.rb_motive_one);
        click(c, R.id.btn_motive_create);
        waitFor(c::isFinishing);
        assertEquals("为了更健康的身体", g.motive);
        assertEquals(1, g.isMotive);

        GoalOtherContentActivity d = start(GoalOtherContentActivity.class, next(c, GoalOtherContentActivity.class));
        waitFor(() -> shown(d.getWindow().getDecorView(), "为了更健康的身体") != null);
        clickField(d, "text_motive");
        GoalMotiveContentActivity m = start(GoalMotiveContentActivity.class, next(d, GoalMotiveContentActivity.class));
        waitFor(() -> shown(m.getWindow().getDecorView(), "为了更健康的身体") != null);
    }
}
