package com.sybevik.jhqd.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A signed-in user at home, and the "me" tab's 更多 menu (the way a person reaches settings, help and feedback). */
abstract class Signed extends AppTestBase {

    /** A backend user with a token, stored in the app as LoadingActivity would find it. */
    static State.User signIn() {
        State.User u = newUser("123456");
        signIn(u);
        return u;
    }

    /** Home, the "me" tab, 更多, then the menu item with the given text: returns the screen it opened. */
    static <T extends Activity> T fromMoreMenu(String item, Class<T> screen) {
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        click(home, R.id.ly_user);
        waitFor(() -> home.findViewById(R.id.text_header_more) != null);
        click(home, R.id.text_header_more);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View row = withText(pop.getContentView(), item);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle(100);
        Intent next = nextStarted(home);
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("opened " + next.getComponent());
        }
        T a = Robolectric.buildActivity(screen, next).setup().get();
        idle(100);
        return a;
    }

    /** A click after the app's double-click guard (500 ms per screen) has passed. */
    static void tap(Activity activity, int id) {
        idle(550);
        click(activity, id);
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
