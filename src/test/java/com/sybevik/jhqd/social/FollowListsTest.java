/*
 * Sets up a mutual follow between two users and checks the following and fans lists that are
 * reached from my own page. It then logs in as a third user who follows nobody and opens the other
 * user's profile. That profile must show one fan, and his fans list must contain me. Each list
 * screen is started from the intent that the tap on the page recorded.
 */
package com.sybevik.jhqd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.attention.AttentionListActivity;
import com.sybevik.jhqd.view.activity.attention.FansListActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.user.UserContentActivity;

import org.junit.Test;

/** C3 who I follow and who follows me, reached from my page; another user's lists from his profile. */
public class FollowListsTest extends SocialTestBase {

    @Test
    public void myFollowingAndFansListsAndAThirdSeesThem() {
        State.User me = newUser("123456");
        State.User him = newUser("123456");
        State.User third = newUser("123456");
        // Each follows the other, so he must appear in both my following list and my fans list.
        startFollowing(me, him);
        startFollowing(him, me);
        loginApp(me);

        UserContentActivity page = start(UserContentActivity.class, new Intent());
        // The page's goals request marks that it has loaded before its header is tapped.
        waitFor(() -> requested("myChallengesListForIng"));
        tap(page, R.id.text_user_attention);
        Intent i = nextStarted(page);
        assertEquals(AttentionListActivity.class.getName(), i.getComponent().getClassName());
        Activity following = start(AttentionListActivity.class, i);
        waitFor(() -> shows(following, him.nick));

        // The page activity stays alive after the first list is started, so its fans entry can be
        // tapped next.
        tap(page, R.id.text_user_fans);
        i = nextStarted(page);
        assertEquals(FansListActivity.class.getName(), i.getComponent().getClassName());
        Activity fans = start(FansListActivity.class, i);
        waitFor(() -> shows(fans, him.nick));

        loginApp(third);
        OthersContentActivity profile = start(OthersContentActivity.class, new Intent().putExtra("userId", him.id));
        // Only me follows him, so his profile shows exactly "1 粉丝".
        waitFor(() -> shows(profile, "1 粉丝"));
        tap(profile, R.id.text_user_fans);
        Activity hisFans = start(FansListActivity.class, nextStarted(profile));
        waitFor(() -> shows(hisFans, me.nick));
    }
}
