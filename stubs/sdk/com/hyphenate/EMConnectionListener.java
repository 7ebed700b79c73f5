// Stand-in for the Hyphenate (Easemob) chat SDK 3.x (not served by any registry): small in-process chat, own code.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
