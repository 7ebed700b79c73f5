package com.sybevik.jhqd.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.message.MessageUserTargetActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.Test;

/** M2: a like on a check-in reaches the owner as a system notice in the message tab and its notice screen. */
public class MessageCentreTest extends ChatTestBase {

    /** What another user's phone sends: a signed request with that user's token. */
    static int post(State.User u, String path, Map<String, Object> params) throws Exception {
        String token;
        synchronized (backend.state) {
            token = backend.state.issueToken(u);
        }
        params.put("token", token);
        params.remove("secret_key");
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path + SignUtils.getParams(params)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        int code = c.getResponseCode();
        c.getInputStream().close();
        return code;
    }

    static State.Sign signOf(State.User owner, String content) {
        synchronized (backend.state) {
            State.Goal g = new State.Goal();
            g.id = backend.state.nextId();
            g.userId = owner.id;
            g.title = "每天跑步";
            g.paid = true;
            g.targetDays = 21;
            backend.state.goals.put(g.id, g);
            State.Sign s = new State.Sign();
            s.id = backend.state.nextId();
            s.challengeId = g.id;
            s.userId = owner.id;
            s.day = 1;
            s.content = content;
            backend.state.signs.put(s.id, s);
            return s;
        }
    }

    @Test
    public void aLikeOnMyCheckInShowsAsANoticeInTheMessageTab() throws Exception {
        State.User owner = newUser("123456");
        State.User fan = newUser("123456");
        State.Sign sign = signOf(owner, "跑了五公里");
        HomeActivityByJhqd home = home(owner);
        click(home, R.id.ly_message);
        ListView list = EaseChatTest.messageTab(home).findViewById(R.id.base_list_view);

        Map<String, Object> params = SignUtils.getParameters();
        params.put("signId", sign.id);
        assertEquals(200, post(fan, "signZan", params));
        waitFor(() -> {
            for (int r = 0; r < EaseChatTest.rows(list); r++)
                if (EaseChatTest.rowText(list, r).contains("我的目标"))
                    return true;
            return false;
        });
        int i = EaseChatTest.rowOf(list, "我的目标");
        assertTrue(EaseChatTest.rowText(list, i), EaseChatTest.rowText(list, i).contains("赞了你的签到")
                && EaseChatTest.rowText(list, i).endsWith("|1|"));

        list.performItemClick(null, i + list.getHeaderViewsCount(), i);
        Intent open = nextStarted(home);
        assertEquals(MessageUserTargetActivity.class.getName(), open.getComponent().getClassName());
        MessageUserTargetActivity notices = open(MessageUserTargetActivity.class, open);
        ListView zans = notices.findViewById(R.id.base_list_view);
        waitFor(() -> EaseChatTest.rows(zans) == 1);
        String row = EaseChatTest.rowText(zans, 0);
        assertTrue(row, row.contains(fan.nick + " 赞了你的签到") && row.contains("跑了五公里"));
    }
}
