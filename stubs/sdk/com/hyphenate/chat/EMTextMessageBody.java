// Stand-in for the Hyphenate (Easemob) chat SDK 3.x (not served by any registry): small in-process chat, own code.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String text) {
        this.message = text;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
