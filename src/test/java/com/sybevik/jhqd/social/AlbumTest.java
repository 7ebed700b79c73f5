package com.sybevik.jhqd.social;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.user.UserAlbumBean;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.user.UserPhotoActivity;

import org.junit.Test;

/** C12 my photo album: see the photos the server holds, pick one and delete it. */
public class AlbumTest extends SocialTestBase {

    @Test
    public void albumShowsMyPhotosAndDeletesThePickedOne() {
        State.User me = newUser("123456");
        synchronized (backend.state) {
            for (int i = 1; i <= 2; i++) {
                State.Album a = new State.Album();
                a.userId = me.id;
                a.imgIndex = i;
                a.imgPath = "files/p" + i + ".png";
                a.uniqueIndex = me.id + "_" + i;
                backend.state.albums.add(a);
            }
        }
        loginApp(me);

        Activity a = start(UserPhotoActivity.class, new Intent().putExtra("userId", me.id));
        waitFor(() -> listHolds(a.getWindow().getDecorView(), o -> o instanceof UserAlbumBean
                && (me.id + "_2").equals(((UserAlbumBean) o).getImgOnlyIndex())));
        clickText(a.getWindow().getDecorView(), "删除");
        AbsListView grid = firstList(a.getWindow().getDecorView());
        idle(100);
        UserAlbumBean first = (UserAlbumBean) grid.getItemAtPosition(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tap(a, R.id.btn_upload_photo);
        waitFor(() -> inState(() -> backend.state.albums.stream().filter(x -> x.userId == me.id).count()) == 1);
        assertEquals(1, inState(() -> backend.state.albums.stream()
                .filter(x -> x.userId == me.id && !x.uniqueIndex.equals(first.getImgOnlyIndex())).count()).intValue());
    }
}
