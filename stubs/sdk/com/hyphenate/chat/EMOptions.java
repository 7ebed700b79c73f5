// Stand-in for the Hyphenate (Easemob) chat SDK 3.x (not served by any registry): small in-process chat, own code.
package com.hyphenate.chat;

/** Options are kept but change nothing in the in-process chat. */
public class EMOptions {
    private String appKey;
    private boolean autoLogin = true;

    public void setAcceptInvitationAlways(boolean v) {
    }

    public void setRequireAck(boolean v) {
    }

    public void setRequireDeliveryAck(boolean v) {
    }

    public void setAppKey(String appkey) {
        this.appKey = appkey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void allowChatroomOwnerLeave(boolean v) {
    }

    public void setDeleteMessagesAsExitGroup(boolean v) {
    }

    public void setAutoAcceptGroupInvitation(boolean v) {
    }

    public void setAutoLogin(boolean v) {
        this.autoLogin = v;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }
}
