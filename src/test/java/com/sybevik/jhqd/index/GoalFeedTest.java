/*
 * Tests the goal tab on the home screen and its three feed pages against seeded backend data.
 * Small helpers find the goal-tab fragment in the activity, a feed page among its child fragments,
 * and the ListView inside a page's BaseListView. Each test signs a user in, starts the home
 * screen, and reads rows back through the Seed and MediaSigns helpers. firstScreen draws the
 * window several times and then measures where the list, the tab labels and each expected row sit
 * on screen, and how many pictures each row shows.
 */
package com.sybevik.jhqd.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.MediaSigns;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.network.NetworkBean;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.baseview.BaseListView;
import com.sybevik.jhqd.view.fragment.attention.AttentionFragmentByHome;
import com.sybevik.jhqd.view.fragment.goal.GoalAllFragment;
import com.sybevik.jhqd.view.fragment.goal.GoalFragmentByJhqd;
import com.sybevik.jhqd.view.fragment.goal.GoalNewFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** H4: the goal feeds of the home tab (最新 / 推荐 / 关注) with paging, and the no-network banner. */
public class GoalFeedTest extends AppTestBase {

    /**
     * The method scans the activity's fragments and fails the test if the goal tab has not been
     * added.
     */
    private static GoalFragmentByJhqd goalTab(HomeActivityByJhqd a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof GoalFragmentByJhqd)
                return (GoalFragmentByJhqd) f;
        throw new AssertionError("no goal tab");
    }

    /**
     * It searches only the goal tab's child fragments, so a page is found only once the tab has
     * created it. The first fragment of the class wins.
     */
    private static <T extends Fragment> T page(HomeActivityByJhqd a, Class<T> cls) {
        for (Fragment f : goalTab(a).getChildFragmentManager().getFragments())
            if (cls.isInstance(f))
                return cls.cast(f);
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private static ListView list(Fragment f) {
        return ((BaseListView) f.getView().findViewById(R.id.default_list_view)).listView;
    }

    /**
     * The user is signed in before the activity starts, so the home screen's first requests are
     * made as that user.
     */
    private static HomeActivityByJhqd home(State.User u) {
        SignedIn.as(backend, u);
        return start(HomeActivityByJhqd.class, new Intent());
    }

    @Test
    public void latestFeedListsCheckedInGoalsPageByPage() {
        State.User other = newUser("123456");
        // The other user's id is put into every title, so these twelve titles differ from any
        // other user's goals.
        String word = "读书" + other.id + "第";
        for (int i = 1; i <= 12; i++)
            Seed.goalWithSign(backend, other, word + i + "章", "读完了第" + i + "章");
        HomeActivityByJhqd a = home(newUser("123456"));
        Seed.clickText(goalTab(a).getView(), "最新");
        GoalNewFragment latest = page(a, GoalNewFragment.class);
        ListView lv = list(latest);
        waitFor(() -> Seed.texts(lv).contains(word + "12章"));
        List<String> first = Seed.texts(latest.getView());
        // The first load shows the newest check-in, chapter 12, but not chapter 2, so the feed is
        // ordered newest first and split into pages.
        assertTrue(first.contains("读完了第12章"));
        assertFalse(first.contains(word + "2章"));

        // Scrolling to the end must trigger a second request, which shows up in the backend log as
        // an indexHomeNew line with pageNum=2.
        Seed.scrollToEnd(lv);
        waitFor(() -> backend.log.stream().anyMatch(l -> l.startsWith("indexHomeNew ") && l.contains("pageNum=2")));
        waitFor(() -> lv.getAdapter().getCount() >= 12);
        lv.setSelection(11);
        idle(300);
        // Once twelve rows are loaded and the list is scrolled to index 11, the test accepts
        // either chapter 1 or chapter 2 among the visible rows.
        assertTrue(Seed.texts(lv).toString(), Seed.texts(lv).contains(word + "1章") || Seed.texts(lv).contains(word + "2章"));
    }

    @Test
    public void recommendedShowsGoingGoalsAndFollowingShowsOnlyFollowedUsers() {
        State.User followed = newUser("123456");
        State.User stranger = newUser("123456");
        State.User me = newUser("123456");
        Seed.goalWithSign(backend, followed, "学吉他" + followed.id, "练了一小时");
        Seed.goalWithSign(backend, stranger, "学游泳" + stranger.id, "游了五百米");
        // Only me follows followed. The stranger's goal must show in 推荐, but the stranger's
        // check-in must not show in 关注.
        startFollowing(me, followed);
        HomeActivityByJhqd a = home(me);
        GoalAllFragment recommended = page(a, GoalAllFragment.class);
        waitFor(() -> Seed.texts(recommended.getView()).contains("学游泳" + stranger.id));

        Seed.clickText(goalTab(a).getView(), "关注");
        AttentionFragmentByHome following = page(a, AttentionFragmentByHome.class);
        waitFor(() -> Seed.texts(following.getView()).contains("练了一小时"));
        assertFalse(Seed.texts(following.getView()).contains("游了五百米"));
    }

    /** A check-in with one photo and one with a video show in 推荐, 最新 and 关注: the photo opens full screen, the video plays and opens the player. The first screen of each feed shows the text-only and the photo check-in whole, right under the tabs, the chosen tab in its own colour. */
    @Test
    public void onePhotoAndAVideoCheckInShowInEveryFeed() throws Exception {
        State.User followed = newUser("123456");
        State.User me = newUser("123456");
        // The video and the single photo are attached to the last sign of their goals. withPhoto
        // returns the value that photoOpens later expects to see opened.
        MediaSigns.withVideo(backend.state.lastSign(Seed.goalWithSign(backend, followed, "跳舞" + followed.id, "一段舞" + followed.id).id));
        String photo = MediaSigns.withPhoto(backend.state.lastSign(Seed.goalWithSign(backend, followed, "画画" + followed.id, "一张画" + followed.id).id), "900_600");
        Seed.goalWithSign(backend, followed, "跑步" + followed.id, "跑了五公里" + followed.id);
        startFollowing(me, followed);
        HomeActivityByJhqd a = home(me);
        for (Class<? extends Fragment> feed : List.of(GoalAllFragment.class, GoalNewFragment.class, AttentionFragmentByHome.class)) {
            String tab = feed == GoalAllFragment.class ? "推荐" : feed == GoalNewFragment.class ? "最新" : "关注";
            // 推荐 is the page shown at start, so only 最新 and 关注 need their tab clicked.
            if (feed != GoalAllFragment.class)
                Seed.clickText(goalTab(a).getView(), tab);
            View root = page(a, feed).getView();
            MediaSigns.row(root, "一段舞" + followed.id);
            // The rows are passed as pairs of text and expected picture count: the text-only
            // check-in with 0 and the photo check-in with 1.
            firstScreen(a, root, tab, "跑了五公里" + followed.id, 0, "一张画" + followed.id, 1);
            MediaSigns.photoOpens(MediaSigns.row(root, "一张画" + followed.id), photo);
            MediaSigns.videoOpens(MediaSigns.row(root, "一段舞" + followed.id));
        }
    }

    /** As drawn: the list starts right under the tabs, the chosen tab reads on white in a colour of its own, and each check-in (content, pictures) is a whole row on screen with its title, content, like/onlook/comment bar and, in 推荐/最新, its money, and no picture slot beyond its own photos. */
    private static void firstScreen(HomeActivityByJhqd a, View page, String tab, Object... rows) {
        View decor = a.getWindow().getDecorView();
        // The window is drawn ten times with 100 ms idles in between, so the slide-in has finished
        // before any position is measured.
        for (int frame = 0; frame < 10; frame++) {// the tab's page slides in frame by frame
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            idle(100);
        }
        Rect list = new Rect(), r = new Rect();
        ListView lv = ((BaseListView) page.findViewById(R.id.default_list_view)).listView;
        assertTrue(tab, lv.getGlobalVisibleRect(list) && page.getGlobalVisibleRect(r));
        // Equal top edges mean the list begins exactly at the page's top.
        assertEquals("nothing between the tabs and the list", r.top, list.top);
        for (View tv : views(goalTab(a).getView(), v -> v.getId() == R.id.text_home_goal_tiem, new ArrayList<>())) {
            TextView t = (TextView) tv;
            int c = t.getCurrentTextColor(), grey = ContextCompat.getColor(a, R.color.dark_gray);
            // A tab label must be non-grey exactly when it is the chosen tab, and every label's
            // red + green + blue must stay under 600. For example, white gives 255 * 3 = 765 and
            // would fail.
            assertTrue(tab + " " + t.getText(), t.getText().equals(tab) == (c != grey) && Color.red(c) + Color.green(c) + Color.blue(c) < 600);
        }
        // rows alternates text and expected count, so i steps by 2. When several children contain
        // the text, the last one found is used.
        for (int i = 0; i < rows.length; i += 2) {
            View row = null;
            for (int j = 0; j < lv.getChildCount(); j++)
                if (Seed.texts(lv.getChildAt(j)).contains(rows[i]))
                    row = lv.getChildAt(j);
            // A row counts as whole when its visible rect is as tall as the row and lies inside
            // the list's visible rect.
            assertTrue(tab + ": " + rows[i] + " whole on the first screen", row != null && row.getGlobalVisibleRect(r) && r.height() == row.getHeight() && list.contains(r));
            for (int id : new int[]{R.id.text_sign_title, R.id.text_sign_content, R.id.ly_zan, R.id.ly_onlooker, R.id.ly_comment, R.id.text_target_money})
                assertTrue(rows[i] + " shows " + a.getResources().getResourceEntryName(id), row.findViewById(id).isShown() || id == R.id.text_target_money && tab.equals("关注"));
            View shown = row;
            // Pictures are visible ImageViews, leaving out those directly under ly_zan or
            // ly_onlooker and any with id img_icon.
            List<View> pictures = views(row, v -> v.isShown() && v instanceof ImageView && v.getParent() != shown.findViewById(R.id.ly_zan)
                    && v.getParent() != shown.findViewById(R.id.ly_onlooker) && v.getId() != R.id.img_icon, new ArrayList<>());
            assertEquals(rows[i] + " pictures", rows[i + 1], pictures.size());
        }
    }

    /** The views under v (v included) that keep holds. */
    private static List<View> views(View v, java.util.function.Predicate<View> keep, List<View> out) {
        // The walk is depth-first, testing a parent before its children, and it appends to out and
        // returns that same list.
        if (keep.test(v))
            out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                views(((ViewGroup) v).getChildAt(i), keep, out);
        return out;
    }

    @Test
    public void noNetworkBannerFollowsTheConnection() {
        HomeActivityByJhqd a = home(newUser("123456"));
        View banner = goalTab(a).getView().findViewById(R.id.ly_no_network);
        assertEquals(View.GONE, banner.getVisibility());
        NetworkBean off = new NetworkBean();
        off.setNetWork(false);
        // Posting a NetworkBean on RxBus with the network off must show the banner, and posting
        // one with it on must hide it again. Each 200 ms idle lets the subscriber run before the
        // check.
        RxBus.getDefault().post(off);
        idle(200);
        assertEquals(View.VISIBLE, banner.getVisibility());
        NetworkBean on = new NetworkBean();
        on.setNetWork(true);
        RxBus.getDefault().post(on);
        idle(200);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
