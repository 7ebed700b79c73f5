// Stand-in for the Hyphenate (Easemob) chat SDK 3.x (not served by any registry): small in-process chat, own code.
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String thumbPath;
    private final int length;

    public EMVideoMessageBody(String videoPath, String thumbPath, int length) {
        super(videoPath);
        this.thumbPath = thumbPath;
        this.length = length;
    }

    public String getLocalThumb() {
        return thumbPath;
    }

    public int getDuration() {
        return length;
    }
}
