// Stand-in for the Hyphenate (Easemob) chat SDK 3.x (not served by any registry): small in-process chat, own code.
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {
    public EMNormalFileMessageBody(File file) {
        super(file.getAbsolutePath());
    }

    public long getFileSize() {
        return new File(localUrl).length();
    }
}
