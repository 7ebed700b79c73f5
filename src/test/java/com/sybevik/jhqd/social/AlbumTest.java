/*
 * Seeds two album photos on the backend for a new user, then logs in and opens the album from the
 * profile's 高级功能 tab. It climbs from the tab to the profile's list and scrolls past the header
 * rows so that the function row with "视频 0" and "相册 2" is laid out. In the album screen it picks
 * the first photo in delete mode and confirms. It then checks that exactly one photo remains on
 * the backend and that it is not the one picked.
 */
package com.sybevik.jhqd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.user.UserAlbumBean;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.user.UserPhotoActivity;

import org.junit.Test;

/** C12 my photo album, from 我的 → 高级功能 → 相册: see the photos the server holds, pick one and delete it. */
public class AlbumTest extends SocialTestBase {

    @Test
    public void albumShowsMyPhotosAndDeletesThePickedOne() {
        State.User me = newUser("123456");
        synchronized (backend.state) {
            // Two photos, with index 1 and 2, so the label reads "相册 2". uniqueIndex uses the form
            // id_index, which the screen exposes as getImgOnlyIndex.
            for (int i = 1; i <= 2; i++) {
                State.Album a = new State.Album();
                a.userId = me.id;
                a.imgIndex = i;
                a.imgPath = "files/p" + i + ".png";
                a.uniqueIndex = me.id + "_" + i;
                backend.state.albums.add(a);
            }
        }
        // Login comes after seeding, so the first load already sees both photos.
        loginApp(me);

        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        click(home, R.id.ly_user);
        tap(home, R.id.ly_check_three);
        View root = home.getWindow().getDecorView();
        View tab = home.findViewById(R.id.ly_check_three);
        while (!(tab instanceof ListView))
            tab = (View) tab.getParent(); // the tabs head the profile's list
        ListView rows = (ListView) tab;
        waitFor(() -> listHolds(rows, o -> o instanceof java.util.List)); // 高级功能 lists its one function row
        // Scrolling to the first non-header position brings the function row into view, so find
        // and clickText can reach its texts.
        rows.setSelection(rows.getHeaderViewsCount());
        idle(100);
        assertNotNull(find(root, "视频 0"));
        clickText(root, "相册 2");
        Intent album = nextStarted(home);
        assertEquals(UserPhotoActivity.class.getName(), album.getComponent().getClassName());
        Activity a = start(UserPhotoActivity.class, album);
        // Waiting for the index-2 photo makes sure the grid holds the seeded data before delete
        // mode is entered.
        waitFor(() -> listHolds(a.getWindow().getDecorView(), o -> o instanceof UserAlbumBean
                && (me.id + "_2").equals(((UserAlbumBean) o).getImgOnlyIndex())));
        clickText(a.getWindow().getDecorView(), "删除");
        AbsListView grid = firstList(a.getWindow().getDecorView());
        idle(100);
        // The first item is captured before the click so the final assertion can tell which photo
        // should be gone.
        UserAlbumBean first = (UserAlbumBean) grid.getItemAtPosition(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tap(a, R.id.btn_upload_photo);
        // Waits until this user's photo count on the backend has dropped to one.
        waitFor(() -> inState(() -> backend.state.albums.stream().filter(x -> x.userId == me.id).count()) == 1);
        assertEquals(1, inState(() -> backend.state.albums.stream()
                .filter(x -> x.userId == me.id && !x.uniqueIndex.equals(first.getImgOnlyIndex())).count()).intValue());
    }
}
