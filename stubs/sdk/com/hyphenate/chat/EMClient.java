// Stand-in for the Hyphenate (Easemob) chat SDK 3.x (not served by any registry): small in-process chat, own code.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One client per process. Accounts live for the run: login with an account made by createAccount needs its password;
 * an unknown user name is taken as a new account (the real service has it registered by the app's server).
 * Callbacks run at once on the calling thread.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> accounts = new HashMap<String, String>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;
    /** The link to the chat server is down (after disconnect, until the next login). */
    private volatile boolean dropped;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        PathUtil.getInstance().initDirs(new File(context.getFilesDir(), "hyphenate"));
    }

    public void setDebugMode(boolean debug) {
    }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.isEmpty()) {
            throw new HyphenateException(101, "Invalid user name");
        }
        if (accounts.containsKey(username)) {
            throw new HyphenateException(203, "User already exist");
        }
        accounts.put(username, password);
    }

    public void login(String username, String password, EMCallBack callback) {
        synchronized (this) {
            if (username == null || username.isEmpty()) {
                callback.onError(101, "Invalid user name");
                return;
            }
            String known = accounts.get(username);
            if (known != null && !known.equals(password)) {
                callback.onError(202, "Invalid password");
                return;
            }
            accounts.put(username, password);
            currentUser = username;
            dropped = false;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isConnected() {
        return currentUser != null && !dropped;
    }

    /** The chat server drops the link (a network error such as 2 or 300): it stays down until the app logs in again. */
    public void disconnect(int error) {
        dropped = true;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
