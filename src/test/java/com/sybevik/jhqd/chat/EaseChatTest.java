package com.sybevik.jhqd.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.view.activity.message.EaseUserSettingsActivity;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.fragment.message.MessageFragment;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** M1: one-to-one chat through the in-process Hyphenate stand-in, reached from a profile and from the message tab. */
public class EaseChatTest extends ChatTestBase {

    /**
     * Counts only data rows, because the adapter's count also covers header and footer views: an
     * adapter of 4 with one header and one footer gives 2.
     */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Looks through the fragments held by home's support fragment manager and returns the view of
     * the first MessageFragment. If there is none, it fails the test with an AssertionError
     * instead of returning null.
     */
    static View messageTab(HomeActivityByJhqd home) {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof MessageFragment)
                return f.getView();
        throw new AssertionError("no message tab");
    }

    /** The rows a list shows (header rows left out), as their TextViews' texts. */
    static String rowText(ListView list, int row) {
        // Asks the adapter for a fresh view (no convertView) at the data row shifted past the
        // headers, so row 0 is always the first data row whatever headers the list has.
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /**
     * Scans data rows in order and returns the first whose joined text contains the given text.
     * The index leaves headers out, so callers add getHeaderViewsCount() before performItemClick.
     */
    static int rowOf(ListView list, String text) {
        for (int i = 0; i < rows(list); i++)
            if (rowText(list, i).contains(text))
                return i;
        throw new AssertionError("no row with " + text);
    }

    /**
     * Walks the view tree depth first and appends each visible TextView's text followed by '|'. A
     * row showing a nick, a preview and a badge of 2 yields "nick|preview|2|", which is why tests
     * match account + "|" or endsWith("|2|"). Only the TextView's own visibility is checked: a
     * ViewGroup is entered whatever its visibility, and TextView subclasses such as buttons count
     * as text too.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }

    static void send(EaseChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.text_msg_edit)).setText(text);
        idle(50);
        click(chat, R.id.fasong_msg_btn);
        idle(500); // the screen drops a second click within 500 ms
    }

    /** The chat with b, opened as b's profile opens it: b passed through MessageSession. */
    private EaseChatActivity chatWith(State.User b) {
        // Builds the peer the way the profile screen hands it over: id, chat name and nick. It
        // must be put into MessageSession under "UserInfoBean" before the chat screen opens, since
        // that is where the screen gets its peer.
        UserInfoBeanNew peer = new UserInfoBeanNew();
        peer.setUserId(b.id);
        peer.setHxUserName(b.hxUserName);
        peer.setUserNick(b.nick);
        MessageSession.getSession().put("UserInfoBean", peer);
        EaseChatActivity chat = open(EaseChatActivity.class, new Intent());
        // Returns only once the backend has logged a selectUserRelationIsBlack request, so the
        // chat screen's startup call has been made before the test acts.
        waitFor(() -> requested("selectUserRelationIsBlack"));
        return chat;
    }

    @Test
    public void chatSettingsBlockThePeer() {
        State.User a = newUser("123456");
        State.User b = newUser("123456");
        home(a);
        EaseChatActivity chat = chatWith(b);
        tapShown(chat, R.id.img_title_right_menu, "");
        // Robolectric records the settings screen the chat started for a result instead of
        // launching it, so the test opens it from that recorded intent.
        EaseUserSettingsActivity settings = open(EaseUserSettingsActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent);
        waitFor(() -> requested("queryUserCenterData"));
        tapShown(settings, R.id.ly_blacklist, "拉黑");
        // Confirms the dialog that the blacklist row opens, which is what makes the backend record
        // the block.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_determine).performClick();
        waitFor(() -> {
            // Reads the backend state under its own lock, as the other reads and writes of
            // backend.state in these tests do.
            synchronized (backend.state) {
                return backend.state.blocked(a.id, b.id);
            }
        });
    }

    @Test
    public void aSendsTextAndImageBSeesTheUnreadConversationAndReplies() throws Exception {
        State.User a = newUser("123456");
        State.User b = newUser("123456");
        home(a);
        EaseChatActivity chat = chatWith(b);
        send(chat, "你好，一起坚持");
        click(chat, R.id.function_image_img);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Writes a real 8x8 RGB JPEG into the cache dir so the picker result points at an actual
        // image file. Its file Uri is then handed back to the chat as the picker's RESULT_OK.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle(100);
        // One text and one image: the chat list must show exactly these two messages.
        assertEquals(2, rows(chat.findViewById(R.id.base_list_view)));
        // Closes A's chat before B signs in; home(b) ends A's chat login first.
        chat.finish();

        // B signs in later: the message tab lists A with two unread messages, the image last
        HomeActivityByJhqd home = home(b);
        click(home, R.id.ly_message);
        ListView list = messageTab(home).findViewById(R.id.base_list_view);
        waitFor(() -> rows(list) > 0);
        int i = rowOf(list, a.nick);
        String row = rowText(list, i);
        // The unread badge is the row's last visible text, so 2 unread messages end the row with
        // "|2|". The preview shows the image placeholder because the image was the last message.
        assertTrue(row, row.contains("[图片]") && row.endsWith("|2|"));

        // The position passed counts the headers; the id passed does not.
        list.performItemClick(null, i + list.getHeaderViewsCount(), i);
        Intent open = nextStarted(home);
        assertEquals(EaseChatActivity.class.getName(), open.getComponent().getClassName());
        // Home only records the started intent, so the chat is opened by hand with that same
        // intent, which carries the peer chosen in the message tab.
        EaseChatActivity reply = open(EaseChatActivity.class, open);
        // Waits for A's two messages to load into the chat before replying.
        waitFor(() -> rows(reply.findViewById(R.id.base_list_view)) == 2);
        send(reply, "收到，加油");

        EMConversation withA = EMClient.getInstance().chatManager().getConversation(a.hxUserName);
        // B has opened the conversation, so A's two messages now count as read.
        assertEquals(0, withA.getUnreadMsgCount());
        List<EMMessage> all = withA.getAllMessages();
        // Order is text, image, reply, and the reply is addressed to A's chat name.
        assertEquals(3, all.size());
        assertEquals(EMMessage.Type.IMAGE, all.get(1).getType());
        assertEquals("收到，加油", ((EMTextMessageBody) all.get(2).getBody()).getMessage());
        assertEquals(a.hxUserName, all.get(2).getTo());
    }
}
