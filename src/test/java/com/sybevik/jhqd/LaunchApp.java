/*
 * Runs the app by hand under Robolectric rather than checking anything. It starts a local backend,
 * points four base-URL properties at it and grants permissions. From system properties it can also
 * set a GPS fix and a signed-in user. It then walks a chain of activities: each is built and set
 * up, and the main looper is advanced in 100 ms slices for idle.ms. Then dump prints its shown
 * texts, and in NATIVE mode screenshot writes its decor view to a PNG. The next screen is the
 * intent the current activity started, so the chain ends early when an activity starts none.
 */
package com.sybevik.jhqd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybevik.jhqd.host.DeviceCalendar;
import com.sybevik.jhqd.host.DeviceCropScreen;
import com.sybevik.jhqd.server.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * Not a test: the start of the app for a person. Starts the backend replacement, points api.base.url at it,
 * starts the launcher activity under Robolectric (or -Dactivity=fully.qualified.Name), lets the main looper run
 * for -Didle.ms (default 3000), prints the texts on screen and, in NATIVE graphics mode, writes
 * target/screenshots/NAME.png. Screens the activity starts are followed, up to -Dscreens (default 3). The device's
 * calendar and crop screen are the DeviceCalendar and DeviceCropScreen stand-ins; -Dlocation=LAT,LON sets the device's location.
 * -Dsigned.in=true leaves a new backend user signed in, so the launcher opens home; a popup that shows is printed too.
 *
 *   mvn -q test -Dtest=LaunchApp -Drobolectric.graphicsMode=NATIVE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Set before any activity is built, so app code that reads these properties sees this
        // run's backend address; all four get the same URL.
        Backend backend = Backend.start();
        System.setProperty("api.base.url", backend.url());
        System.setProperty("oss.base.url", backend.url());
        System.setProperty("lottery.base.url", backend.url());
        System.setProperty("download.base.url", backend.url());
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so permission checks in the launched screens pass without a runtime
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Calendar queries the app makes against the com.android.calendar authority reach
        // DeviceCalendar.
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        DeviceCropScreen.register(app);
        // -Dlocation is split on commas and used only when it gives exactly two parts; for example
        // "59.9,10.7" sets latitude 59.9 and longitude 10.7. An unset property yields one part, so
        // no fix is simulated, and a part that is not a number makes parseDouble throw.
        String[] at = System.getProperty("location", "").split(",");
        if (at.length == 2) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(at[0]));
            fix.setLongitude(Double.parseDouble(at[1]));
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        }
        if (Boolean.getBoolean("signed.in")) { // a session a login left on the device: the launcher opens home
            // Assigned first so the AppTestBase helpers called next work against this run's
            // backend.
            AppTestBase.backend = backend;
            AppTestBase.signIn(AppTestBase.newUser("123456"));
        }
        String name = System.getProperty("activity", "");
        // With no -Dactivity the package's launch intent is used; getLaunchIntentForPackage
        // returns null when there is none, and then the loop below runs zero times.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        long idleMs = Long.getLong("idle.ms", 3000L);
        // LEGACY mode draws nothing into a Canvas, so screenshots are taken only in NATIVE mode.
        boolean screenshots = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;

        // Stops after -Dscreens screens or as soon as the last activity started nothing; with the
        // default 3 and a launcher that starts home, which starts nothing, two screens are shown.
        for (int screen = 0; screen < Integer.getInteger("screens", 3) && intent != null; screen++) {
            // asSubclass throws when the named class is not an Activity, so a wrong -Dactivity
            // fails here rather than at build time.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Window focus is delivered by hand so screens that react to gaining focus do so
            // before the texts are read.
            activity.onWindowFocusChanged(true);
            // Real sleep alternates with looper time so work on other threads can finish and post
            // back between slices. The default 3000 ms gives 30 slices, and a value that is not a
            // multiple of 100, such as 250, rounds up to 300.
            for (long t = 0; t < idleMs; t += 100) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // With the w360dp-h640dp-xhdpi qualifiers (density 2) a full-screen decor view is
            // 720x1280 px.
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + cls.getName() + (activity.isFinishing() ? " (finishing)" : "")
                    + " " + root.getWidth() + "x" + root.getHeight() + " px");
            dump(root);
            if (screenshots) {
                System.out.println("screenshot: " + screenshot(root, cls.getSimpleName()));
            }
            // The latest popup of the whole application, not of this activity, so one from an
            // earlier screen that is still showing is printed again.
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                System.out.println("== popup " + popup.getClass().getName());
                dump(popup.getContentView());
                if (screenshots) {
                    System.out.println("screenshot: " + screenshot(popup.getContentView(), popup.getClass().getSimpleName()));
                }
            }
            // Takes and removes the earliest start request still queued, so each started screen is
            // followed once and any further ones are dropped.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                System.out.println("-> started " + intent.getComponent().getClassName());
            }
        }
        if (!screenshots) {
            System.out.println("(no screenshot: LEGACY graphics draws nothing; add -Drobolectric.graphicsMode=NATIVE)");
        }
        backend.stop();
    }

    /**
     * Depth-first walk that prints each shown TextView with text, with its id's entry name or
     * nothing when it has none. isShown is false when the view or any ancestor is not VISIBLE, so
     * a hidden group's whole subtree is skipped.
     */
    private static void dump(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
            System.out.println("  " + v.getClass().getSimpleName() + " " + id + ": \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i));
            }
        }
    }

    /**
     * Draws root into an ARGB_8888 bitmap of its laid-out size and writes it under screenshot.dir
     * (default target/screenshots), returning the absolute path. A second screen of the same class
     * overwrites the earlier file. A zero width or height makes createBitmap throw.
     */
    private static String screenshot(View root, String name) throws Exception {
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsolutePath();
    }
}
