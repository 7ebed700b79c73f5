package com.sybevik.jhqd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybevik.jhqd.host.DeviceCalendar;
import com.sybevik.jhqd.host.DeviceCropScreen;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.server.Backend;
import com.sybevik.jhqd.server.State;

import java.nio.file.Files;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The app under Robolectric against the backend replacement: one backend for the run (the app's Retrofit
 * client keeps its base URL), so each test makes its own users. The device's calendar and crop screen are the DeviceCalendar and DeviceCropScreen stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected static Backend backend;
    private static int seq;
    /** What open (and a subclass) started, closed after each test. */
    protected final List<Runnable> closing = new ArrayList<>();

    @Before
    public void startBackend() {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("api.base.url", backend.url());
            System.setProperty("oss.base.url", backend.url());
            System.setProperty("lottery.base.url", backend.url());
            System.setProperty("download.base.url", backend.url());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        DeviceCropScreen.register(RuntimeEnvironment.getApplication());
    }

    /** A user the backend holds, with a unique phone number as account and the given password. */
    protected static State.User newUser(String password) {
        synchronized (backend.state) {
            State.User u = backend.state.newUser();
            u.phone = String.format("139%08d", ++seq + (int) (System.nanoTime() % 1000) * 10000);
            u.nationCode = "86";
            u.nick = "用户" + seq;
            u.password = Backend.md5(password);
            return u;
        }
    }

    /** Signs u in as a restored session leaves the app: the backend's token stored and held, the user stored and held. */
    public static com.sybevik.jhqd.bean.user.UserInfoBeanNew signIn(State.User u) {
        com.sybevik.jhqd.bean.user.UserInfoBeanNew user = new com.sybevik.jhqd.bean.user.UserInfoBeanNew();
        String token;
        synchronized (backend.state) {
            token = backend.state.issueToken(u);
            user.setUserId(u.id);
            user.setPhone(u.phone);
            user.setNationCode(u.nationCode);
            user.setEmail(u.email);
            user.setPassword(u.password);
            user.setUserNick(u.nick);
            user.setUserAvatar(u.avatar);
            user.setAreaStr(u.areaStr);
            user.setHxUserName(u.hxUserName);
            user.setLoginTimes(u.loginTimes);
            user.setBalance(u.balance);
            user.setIsPayPwd(u.payPwd == null ? 0 : 1);
        }
        new com.sybevik.jhqd.utils.SharedPreferencesUtils().saveString("token", token);
        com.sybevik.jhqd.appliaction.MvpAppliaction.getInstance().token = token;
        com.sybevik.jhqd.db.dao.UserInfoDao dao = new com.sybevik.jhqd.db.dao.UserInfoDao();
        dao.insertUserLoginInfo(user);
        dao.insertUserInfo(user);
        com.sybevik.jhqd.appliaction.MvpAppliaction.getInstance().userInfoBean = user;
        return user;
    }

    /** What a user's phone sends: a signed request with the fields (name, value, ...) and that user's token; the backend's reply. */
    protected static JsonObject post(State.User u, String path, Object... kv) throws Exception {
        Map<String, Object> params = SignUtils.getParameters();
        for (int i = 0; i < kv.length; i += 2)
            params.put((String) kv[i], kv[i + 1]);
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
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Runs the main looper and waits (up to 10 s) while the app talks to the backend, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; backend saw " + backend.log);
            }
            idle(50);
        }
    }

    protected static void idle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static boolean requested(String path) {
        synchronized (backend.state) {
            return backend.log.stream().anyMatch(l -> l.startsWith(path + " "));
        }
    }

    /** Whether the app put a file under key into the backend's store through the OSS client (a signed PUT it took). */
    protected static boolean uploaded(String key) {
        synchronized (backend.state) {
            return backend.log.contains("PUT " + key + " 200") && Files.isRegularFile(backend.files.resolve(key));
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        activity.onWindowFocusChanged(true);
        idle(100);
        return activity;
    }

    /** Like start, but the screen is closed after the test, so its chat listeners do not outlive it. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        closing.add(() -> c.pause().stop().destroy());
        T activity = c.get();
        activity.onWindowFocusChanged(true);
        idle(100);
        return activity;
    }

    @After
    public void closeAll() {
        Collections.reverse(closing);
        for (Runnable r : closing) {
            try {
                r.run();
            } catch (RuntimeException e) {
                // already finished, stopped or destroyed by the test
            }
        }
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        idle(100);
    }

    /** Taps a control as a person does, after the double-click guard: it shows, with a size and its word. */
    protected static void tapShown(Activity activity, int id, String word) {
        idle(510);
        View v = activity.findViewById(id);
        assertTrue(word + ": " + texts(v), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && texts(v).contains(word));
        click(activity, id);
    }

    /** Asserts a person can reach the control: it shows with a size and lies within the screen, once a ScrollView around it is scrolled to it. */
    protected static void assertReachable(Activity activity, int id, String word) {
        assertReachable(activity.getWindow().getDecorView(), id, word);
    }

    /** The same within a window's root view (a screen's, or a popup's content). */
    protected static void assertReachable(View root, int id, String word) {
        View v = root.findViewById(id);
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent())
            if (p.getParent() instanceof android.widget.ScrollView) {
                android.graphics.Rect r = new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight());
                ((ViewGroup) p.getParent()).offsetDescendantRectToMyCoords(v, r);
                ((View) p.getParent()).scrollTo(0, r.top);
                idle(100);
            }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        assertTrue(root.getResources().getResourceEntryName(id) + " shows on the screen: " + texts(v), v.isShown() && v.getHeight() > 0 && texts(v).contains(word)
                && at[1] >= 0 && at[1] + v.getHeight() <= root.getHeight());
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** a follows b, as following from b's profile leaves it. */
    protected static void startFollowing(State.User a, State.User b) {
        synchronized (backend.state) {
            State.Follow f = new State.Follow();
            f.userId = a.id;
            f.followUserId = b.id;
            f.time = backend.state.now();
            backend.state.follows.add(f);
        }
    }

    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView)
            b.append(v.getVisibility() == View.VISIBLE ? "" : "(hidden)").append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
