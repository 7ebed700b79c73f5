// Stand-in for the Tencent LiteAV UGC SDK (not served by any registry): a device/renderer stand-in, own code.
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Every video file is taken as 10 s long. Results reach the listeners on the main thread, as the real SDK's do.
 */
final class StandInVideo {
    static final long DEFAULT_DURATION = 10000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInVideo() {
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** The length in ms: DEFAULT_DURATION for any file, -1 when there is no such file. */
    static long duration(String path) {
        return path == null || !new File(path).isFile() ? -1 : DEFAULT_DURATION;
    }

    static Bitmap frame(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }

}
