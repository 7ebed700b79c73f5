// Stand-in for the Hyphenate (Easemob) chat SDK 3.x (not served by any registry): small in-process chat, own code.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    public EMImageMessageBody(File imageFile) {
        super(imageFile.getAbsolutePath());
    }

    /** The picture itself serves as its thumbnail. */
    public String thumbnailLocalPath() {
        return localUrl;
    }

    public String getThumbnailUrl() {
        return localUrl;
    }

    public EMFileMessageBody.EMDownloadStatus thumbnailDownloadStatus() {
        return EMDownloadStatus.SUCCESSED;
    }
}
