package com.sybevik.jhqd.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * M2: the message tab's banner while the chat link is down. A class of its own: the app registers its network
 * receiver once per process (MvpAppliaction keeps a static instance), so only the first test of a JVM has it.
 */
public class ChatBannerTest extends ChatTestBase {

    @Test
    public void aChatDisconnectShowsTheBannerAndAReconnectClearsIt() {
        HomeActivityByJhqd home = home(newUser("123456"));
        click(home, R.id.ly_message);
        ListView list = EaseChatTest.messageTab(home).findViewById(R.id.base_list_view);
        TextView banner = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertEquals("聊天服务器连接失败，消息可能无法及时收到", banner.getText().toString());
        assertEquals(View.GONE, banner.getVisibility());

        EMClient.getInstance().disconnect(300);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> EMClient.getInstance().isConnected() && banner.getVisibility() == View.GONE);
    }
}
