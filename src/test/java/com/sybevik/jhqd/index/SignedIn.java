package com.sybevik.jhqd.index;

import com.hyphenate.chat.EMClient;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.server.Backend;
import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.server.State;

/** Gives a backend user a token and stores it in the app as the signed-in user (as H1 leaves it). */
final class SignedIn {

    private SignedIn() {
    }

    static String as(Backend backend, State.User u) {
        // the chat client of an earlier test's user signs out, as the app's logout does
        EMClient.getInstance().logout(true);
        AppTestBase.signIn(u);
        return MvpAppliaction.getInstance().token;
    }
}
