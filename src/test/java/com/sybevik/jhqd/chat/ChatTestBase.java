package com.sybevik.jhqd.chat;

import android.app.Service;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** Services created here (like screens opened with open) are closed after each test, so their chat listeners do not outlive it. */
abstract class ChatTestBase extends AppTestBase {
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
}
