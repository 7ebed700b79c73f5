/*
 * Checks how the app keeps its session when the server stops accepting its token. Tests remove the
 * user's token from the backend's token map and start a screen that makes a request. They then
 * wait until a newly issued token is the app's current token. signedIn and tokensOf are shared
 * helpers, and StatisticsTest also uses signedIn. The reconnect test switches the Wi-Fi network
 * info off and on and checks which requests appear in the backend log after a mark.
 */
package com.sybevik.jhqd.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.db.dao.UserInfoDao;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.utils.SharedPreferencesUtils;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.settings.HelpListActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** B5: an expired token is renewed with the stored account while the user works; a reconnect refreshes the session. */
public class SessionTest extends AppTestBase {

    static State.User signedIn() {
        State.User u = newUser("123456");
        signIn(u);
        return u;
    }

    /**
     * Every token the backend maps to this user, read under the state lock; get(0) below assumes
     * only the renewed one remains once the old one is removed.
     */
    static List<String> tokensOf(State.User u) {
        synchronized (backend.state) {
            return backend.state.tokens.entrySet().stream().filter(e -> e.getValue() == u.id).map(e -> e.getKey()).toList();
        }
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestReplayed() {
        State.User u = signedIn();
        String old = MvpAppliaction.getInstance().token;
        synchronized (backend.state) {
            // Removing the token at the backend makes the next request fail as expired, which is
            // what sets off the renewal.
            backend.state.tokens.remove(old);
        }
        start(HelpListActivity.class, new Intent());
        // All three must hold together: a new token exists, the app has adopted it, and
        // queryHelpQuestions was sent again carrying it, which shows the request was replayed.
        waitFor(() -> !tokensOf(u).isEmpty() && MvpAppliaction.getInstance().token.equals(tokensOf(u).get(0))
                && backend.log.stream().anyMatch(l -> l.startsWith("queryHelpQuestions ") && l.contains("token=" + tokensOf(u).get(0))));
        String renewed = tokensOf(u).get(0);
        assertFalse(renewed.equals(old));
        // The renewed token is also persisted under the preferences key token.
        assertEquals(renewed, new SharedPreferencesUtils().getString("token", ""));
        assertTrue(requested("userLoginForNormal"));
    }

    @Test
    public void aTokenIsStillRenewedAfterASignedOutRequestWentToTheLoginScreen() {
        // signed out, as logging out leaves the device: a request is refused (314) and sends the user to log in
        new UserInfoDao().deleteUserLoginInfo();
        new UserInfoDao().deleteUserInfo();
        MvpAppliaction.getInstance().clearUserInfo();
        MvpAppliaction.getInstance().token = "";
        start(HelpListActivity.class, new Intent());
        waitFor(() -> {
            synchronized (backend.state) {
                return backend.log.stream().anyMatch(l -> l.startsWith("queryHelpQuestions ") && l.contains("token=,"));
            }
        });
        // Gives the refusal time to send the user to the login screen before the second half signs
        // in.
        idle(500);

        State.User u = signedIn();
        String old = MvpAppliaction.getInstance().token;
        synchronized (backend.state) {
            backend.state.tokens.remove(old);
        }
        start(HelpListActivity.class, new Intent());
        waitFor(() -> !tokensOf(u).isEmpty() && MvpAppliaction.getInstance().token.equals(tokensOf(u).get(0)));
    }

    @Test
    public void aReconnectRefreshesTheSession() throws Exception {
        State.User u = signedIn();
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        // the app object outlives one test: its start registers the network receiver again on this run's context
        Method register = MvpAppliaction.class.getDeclaredMethod("registerNetWork");
        register.setAccessible(true);
        register.invoke(MvpAppliaction.getInstance());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        NetworkInfo on = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo mobileOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        // Mobile off and Wi-Fi on are settled by a first broadcast before the mark, so requests
        // that broadcast causes are not counted.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileOff);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, on);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        int mark;
        synchronized (backend.state) {
            mark = backend.log.size();
        }
        // An off-then-on pair of broadcasts after the mark; the refresh must come from Wi-Fi
        // returning after a drop.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, off);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, on);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String phone = u.phone;
        // After the reconnect, each of these must be logged past the mark: the server time, a
        // login, the user's info and the OSS upload config.
        waitFor(() -> after(mark, "selectCurrentTimeStamp ") && after(mark, "userLoginForNormal ")
                && after(mark, "myUserInfo ") && after(mark, "selectOssUploadConfig "));
        synchronized (backend.state) {
            // The login must carry the stored phone as userName, showing it used the saved
            // account.
            assertTrue(backend.log.subList(mark, backend.log.size()).stream()
                    .anyMatch(l -> l.startsWith("userLoginForNormal ") && l.contains("userName=" + phone)));
        }
    }

    /**
     * Whether any log entry from index mark onward starts with prefix, read under the same lock as
     * the other log reads.
     */
    static boolean after(int mark, String prefix) {
        synchronized (backend.state) {
            return backend.log.subList(mark, backend.log.size()).stream().anyMatch(l -> l.startsWith(prefix));
        }
    }
}
