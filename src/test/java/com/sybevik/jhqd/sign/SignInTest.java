/*
 * Covers checking in on a goal through SignIssueActivity and holds helpers the other sign tests
 * share. userWithGoal and signedToday write a user, a started goal and today's sign straight into
 * the backend's state under its lock. photo writes a solid-colour 300 by 200 JPEG to a temp
 * folder. tapRowButton, findText and waitStarted drive the home screen's challenges tab and watch
 * for the screens it starts. The tests check in with text, two photos and a picked place, and book
 * a holiday for tomorrow. A third test keeps a ticked photo across the picker's recreation, with
 * Gallery serving one photo as the media provider.
 */
package com.sybevik.jhqd.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.goal.GoalTestBase;
import com.sybevik.jhqd.server.Backend;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.map.SignAddressActivity;
import com.sybevik.jhqd.view.activity.photo.PhotoPickerActivity;
import com.sybevik.jhqd.view.activity.sign.SignIssueActivity;
import com.sybevik.jhqd.view.activity.sign.SignStatusActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** S1: from the "my challenges" tab a user checks in on a goal created through the app with text, two photos and a place picked near the device's location; the goal's page shows the place. */
public class SignInTest extends AppTestBase {

    /** Logs the app in as a fresh user with one started goal of the given length and holidays. */
    static State.Goal userWithGoal(int days, int holidays) {
        State.User u = newUser("123456");
        State.Goal g = new State.Goal();
        // The backend serves requests from another thread, so its maps are changed only while
        // holding its lock.
        synchronized (backend.state) {
            g.id = backend.state.nextId();
            g.userId = u.id;
            // Each seeded goal forms its own group, using the goal's id as the group id.
            g.groupId = g.id;
            g.repeatNum = 1;
            g.title = "每天读书" + g.id;
            g.targetDays = days;
            g.holidayDays = holidays;
            // Remaining holidays start at the full allowance; booking one lowers them by one, so 2
            // becomes 1 in the holiday test.
            g.surplusHolidays = holidays;
            g.token = "t" + g.id;
            backend.state.goals.put(g.id, g);
            backend.state.startGoal(g);
        }
        // Signs in only after the goal exists, so the app's first load already sees it.
        signIn(u);
        return g;
    }

    /** A sign the backend holds for today on the goal (as after a check-in). */
    static State.Sign signedToday(State.Goal g, String content) {
        synchronized (backend.state) {
            State.Sign s = new State.Sign();
            s.id = backend.state.nextId();
            s.challengeId = g.id;
            s.userId = g.userId;
            // The sign's day is the goal's day number at the backend's current time, and the same
            // number is recorded in doneDays.
            s.day = backend.state.dayNo(g, backend.state.now());
            s.title = g.title;
            s.content = content;
            s.createTime = backend.state.now();
            s.token = "s" + s.id;
            backend.state.signs.put(s.id, s);
            g.doneDays.add(s.day);
            return s;
        }
    }

    /** A small JPEG on the device, as the picker hands it back. */
    public static String photo(String name, int color) throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "jhqd-photos");
        dir.mkdirs();
        // nanoTime keeps files with the same name prefix apart across calls and runs.
        File f = new File(dir, name + System.nanoTime() + ".jpg");
        // The 300 by 200 size shows up in the upload keys as _300_200, which
        // checkInWithTextAndTwoPhotos asserts.
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    /** Opens tab 1 (my challenges) and taps the row's sign button; returns the screen it opens. */
    static Intent tapRowButton(HomeActivityByJhqd home, String text) {
        click(home, R.id.ly_change);
        View[] btn = new View[1];
        // If the button never appears, the view tree is printed before the failure is rethrown, to
        // show what was on screen.
        try {
            // The lambda stores the found view in a one-slot array, since it cannot assign a local
            // variable.
            waitFor(() -> (btn[0] = findText(home.getWindow().getDecorView(), text)) != null);
        } catch (AssertionError e) {
            dump(home.getWindow().getDecorView(), "");
            throw e;
        }
        btn[0].performClick();
        idle(100);
        return nextStarted(home);
    }

    static void dump(View v, String ind) {
        // Prints each view's class, its resource entry name when it has an id, whether it is
        // shown, and any text, indenting two more spaces per level.
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " shown=" + v.isShown() + " " + (v instanceof TextView ? ((TextView) v).getText() : ""));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static void waitStarted(Activity a, Class<?> cls) {
        waitFor(() -> {
            // peek leaves the intent queued, so the caller can still take it with nextStarted.
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && cls.getName().equals(i.getComponent().getClassName());
        });
    }

    static View findText(View v, String text) {
        // Unlike Signed.withText, this needs the whole text to match and the view to be shown.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown())
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    @Test
    public void checkInWithTextAndTwoPhotos() throws Exception {
        State.User u = newUser("123456");
        // The stored pay password is the md5 of 112233, the same password passed to
        // createGoalFromWallet below, and the balance of 150 funds the goal.
        u.payPwd = Backend.md5("112233");
        u.balance = 150;
        signIn(u);
        GoalTestBase.createGoalFromWallet("每天读书" + u.id, "112233");
        State.Goal g = GoalTestBase.goalTitled("每天读书" + u.id);
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        Intent open = tapRowButton(home, "签到");
        assertEquals(SignIssueActivity.class.getName(), open.getComponent().getClassName());

        SignIssueActivity issue = start(SignIssueActivity.class, open);
        ((EditText) issue.findViewById(R.id.et_sign_content)).setText("今天读了三十页");
        click(issue, R.id.img_sign_photo);
        Intent picker = nextStarted(issue);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("a", 0xffff0000));
        picked.add(photo("b", 0xff00ff00));
        shadowOf(issue).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        idle(100);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // Feeds a fix to the location manager so that the issue screen has a position to offer
        // places near.
        shadowOf((LocationManager) issue.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Waits past the screen's double-click guard before the address button is clicked.
        idle(550);
        assertReachable(issue, R.id.img_sign_address, "");
        click(issue, R.id.img_sign_address);
        Intent where = nextStarted(issue);
        SignAddressActivity places = start(SignAddressActivity.class, where);
        View[] row = new View[1];
        waitFor(() -> (row[0] = findText(places.getWindow().getDecorView(), "当前位置")) != null);
        idle(550);
        // Climbs from the matched text to the row that is a direct child of the list, as
        // performItemClick needs.
        while (!(row[0].getParent() instanceof AdapterView))
            row[0] = (View) row[0].getParent();
        AdapterView<?> list = (AdapterView<?>) row[0].getParent();
        list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
        // Passes the chosen place back to the issue screen as the places screen's result.
        shadowOf(issue).receiveResult(where, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        idle(100);
        issue.findViewById(R.id.title_right_btn).performClick();
        // The status screen opens only after a successful submit, so its start marks the sign as
        // sent.
        waitStarted(issue, SignStatusActivity.class);

        synchronized (backend.state) {
            State.Sign s = backend.state.lastSign(g.id);
            assertEquals("今天读了三十页", s.content);
            assertEquals(2, s.attaches.size());
            for (State.Attach a : s.attaches)
                assertTrue(a.url, uploaded(a.url) && a.url.contains("_300_200"));
            // The latitude is compared within 1e-4 of the simulated fix.
            assertEquals(31.2304, s.lat, 1e-4);
        }
        // The goal page reads the goal's id from this session rather than from its intent, so it
        // is set before the page starts.
        com.sybevik.jhqd.session.GoalContentSession.getSession().put("challengeId", g.id);
        Activity page = start(com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity.class, new Intent());
        com.sybevik.jhqd.MediaSigns.row(page.getWindow().getDecorView(), "·当前位置");
    }

    /** S2: after today's check-in the row offers the holiday; it is booked for tomorrow and uses one holiday. */
    @Test
    public void bookAHolidayForTomorrow() {
        State.Goal g = userWithGoal(10, 2);
        signedToday(g, "已签到");
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        // The row's holiday button reads " 剩余假期2天" with a leading space, 2 being the goal's
        // remaining holidays.
        tapRowButton(home, " 剩余假期2天");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_determine).performClick();
        idle(100);
        Intent open = nextStarted(home);
        // The holiday flow passes sign_type 2, while the picker test starts a plain check-in with
        // 1.
        assertEquals(2, open.getExtras().getInt("sign_type"));

        SignIssueActivity issue = start(SignIssueActivity.class, open);
        ((EditText) issue.findViewById(R.id.et_sign_content)).setText("明天出差");
        issue.findViewById(R.id.title_right_btn).performClick();
        waitStarted(issue, SignStatusActivity.class);

        synchronized (backend.state) {
            State.Sign h = backend.state.lastSign(g.id);
            assertEquals(2, h.signType);
            // Tomorrow is today's day number plus one.
            assertEquals(backend.state.dayNo(g, backend.state.now()) + 1, h.day);
            assertEquals("明天出差", h.content);
            assertEquals(1, g.surplusHolidays);
        }
    }

    /** The device's gallery as MediaStore lists it to the photo picker. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, because the test sets the path before the provider is registered and cannot
         * reach the instance that gets created.
         */
        static String photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The single _data column holds the file path, the column the picker reads from
            // MediaStore.
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{photo});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A photo ticked in the picker is still ticked when the system recreates the picker (e.g. after the camera app). */
    @Test
    public void aPhotoPickedForACheckInSurvivesThePickerBeingRecreated() throws Exception {
        State.Goal g = userWithGoal(10, 0);
        Gallery.photo = photo("g", 0xff0000ff);
        // Registers the provider under the media authority, so MediaStore queries from the picker
        // reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        SignIssueActivity issue = start(SignIssueActivity.class, new Intent().putExtra("sign_type", 1).putExtra("challengeId", g.id));
        click(issue, R.id.img_sign_photo);
        ActivityController<PhotoPickerActivity> picker = Robolectric.buildActivity(PhotoPickerActivity.class, nextStarted(issue)).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0);
        ((AdapterView<?>) root.getChildAt(1)).performItemClick(null, 1, 1); // the first photo, after the camera cell
        // Destroys and rebuilds the picker, as the system does when it recreates the activity.
        picker.recreate();
        // Recreation builds new views, so the root is looked up again rather than reused.
        root = (ViewGroup) ((ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick(); // 完成
        // The result must list exactly the one gallery photo ticked before recreation.
        assertEquals(List.of(Gallery.photo), shadowOf(picker.get()).getResultIntent().getStringArrayListExtra("select_result"));
    }
}
