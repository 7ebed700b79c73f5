package com.sybevik.jhqd.chat;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Screens and services opened here are closed after each test, so their chat listeners do not outlive it. */
abstract class ChatTestBase extends AppTestBase {
    private final List<Runnable> closing = new ArrayList<>();

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        closing.add(() -> c.pause().stop().destroy());
        T activity = c.get();
        activity.onWindowFocusChanged(true);
        idle(100);
        return activity;
    }

    /** The user signs in and home opens; home signs in to the chat. */
    protected HomeActivityByJhqd home(State.User u) {
        ChatLogin.signIn(backend, u);
        HomeActivityByJhqd home = open(HomeActivityByJhqd.class, new Intent());
        waitFor(() -> u.hxUserName.equals(EMClient.getInstance().getCurrentUser()));
        return home;
    }

    protected <T extends Service> T create(Class<T> cls, Intent intent) {
        ServiceController<T> c = Robolectric.buildService(cls, intent).create();
        closing.add(c::destroy);
        return c.get();
    }

    @After
    public void closeAll() {
        Collections.reverse(closing);
        for (Runnable r : closing) {
            try {
                r.run();
            } catch (RuntimeException e) {
                // already stopped or destroyed by the test
            }
        }
    }
}
