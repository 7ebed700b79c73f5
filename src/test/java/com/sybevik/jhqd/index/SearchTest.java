/*
 * Opens the search screen from the home goal tab and checks that a word from a user's nick and
 * goal titles finds them. openSearch signs in a new user, taps the search bar, and starts the
 * search activity from the intent home sent. search types a word and taps the search button. Each
 * test builds its word from the user id so that only its own seeded rows match.
 */
package com.sybevik.jhqd.index;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.MediaSigns;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.search.IndexViewPagerSearchActivity;

import org.junit.Test;

/** H5: search goals and users from the home goal tab. */
public class SearchTest extends AppTestBase {

    /**
     * The searching user is a new user, not the owner of the goals it looks for.
     */
    private static IndexViewPagerSearchActivity openSearch() {
        SignedIn.as(backend, newUser("123456"));
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        click(home, R.id.rl_searth);
        Intent i;
        // Skips any other intents home started until the search screen's intent turns up; the loop
        // has no body.
        while ((i = nextStarted(home)) != null && !IndexViewPagerSearchActivity.class.getName().equals(i.getComponent().getClassName()))
            ;
        // If the loop ran out of intents, i is null and the search screen never opened.
        assertTrue("search opens from the goal tab", i != null);
        return start(IndexViewPagerSearchActivity.class, i);
    }

    private static void search(IndexViewPagerSearchActivity s, String word) {
        ((EditText) s.findViewById(R.id.et_content)).setText(word);
        click(s, R.id.text_search);
    }

    /** Also: a found check-in with one photo and one with a video show, and open. */
    @Test
    public void searchFindsAUserAndAGoalByAWordOfTheirName() throws Exception {
        State.User u = newUser("123456");
        String word = "海豚" + u.id;
        u.nick = "爱游泳的" + word;
        // The photo value returned here is what photoOpens later expects the opened photo to show.
        String photo = MediaSigns.withPhoto(backend.state.lastSign(Seed.goalWithSign(backend, u, "每天游泳" + word + "米", "游完了" + word).id));
        MediaSigns.withVideo(backend.state.lastSign(Seed.goalWithSign(backend, u, "每天潜水" + word, "潜完了" + word).id));
        IndexViewPagerSearchActivity s = openSearch();
        search(s, word);
        waitFor(() -> Seed.texts(s.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(u.nick)));
        // The photo row is found by its goal title, and the video row by its check-in text.
        MediaSigns.photoOpens(MediaSigns.row(s.getWindow().getDecorView(), "每天游泳" + word + "米"), photo);
        MediaSigns.videoOpens(MediaSigns.row(s.getWindow().getDecorView(), "潜完了" + word));
    }

    @Test
    public void userAndGoalTabsSearchTheirOwnLists() {
        State.User u = newUser("123456");
        String word = "松鼠" + u.id;
        u.nick = "小" + word;
        Seed.goalWithSign(backend, u, "存钱" + word, "存了十块");
        IndexViewPagerSearchActivity s = openSearch();
        Seed.clickText(s.getWindow().getDecorView(), "用户");
        idle(300);
        search(s, word);
        waitFor(() -> Seed.texts(s.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(u.nick)));
        // The user tab sent its own search request carrying the word.
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("indexSearchUserList ") && l.contains(word)));

        idle(600); // the screen ignores a second click within 500 ms
        Seed.clickText(s.getWindow().getDecorView(), "目标");
        idle(300);
        search(s, word);
        waitFor(() -> Seed.texts(s.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("存钱" + word)));
        // After switching tabs, the same word went to the goal search request instead.
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("indexSearchChallengeList ") && l.contains(word)));
    }
}
