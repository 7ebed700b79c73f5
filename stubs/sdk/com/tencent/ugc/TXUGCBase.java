// Stand-in for the Tencent LiteAV UGC SDK (not served by any registry): a device/renderer stand-in, own code.
package com.tencent.ugc;

import android.content.Context;

/**
 * The SDK checks the app's licence with Tencent's licence server; this stand-in of that server always refuses,
 * so recording, editing and joining answer the SDK's licence error (-5).
 */
public class TXUGCBase {
    static final int LICENCE_REFUSED = -5;

    private static final TXUGCBase INSTANCE = new TXUGCBase();

    public static TXUGCBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
    }
}
