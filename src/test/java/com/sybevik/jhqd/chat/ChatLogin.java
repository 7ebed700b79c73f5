package com.sybevik.jhqd.chat;

import com.easemob.helper.EasemobHelper;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.server.Backend;
import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.server.State;

/** Signs the app in as a backend user the way a stored session does (the previous user's chat login ends first). */
final class ChatLogin {
    private ChatLogin() {
    }

    static void signIn(Backend backend, State.User u) {
        EasemobHelper.logout();
        AppConstant.IS_EASE_SUCCESS = false;
        AppTestBase.signIn(u);
    }
}
