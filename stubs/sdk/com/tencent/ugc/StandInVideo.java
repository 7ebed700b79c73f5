// Stand-in for the Tencent LiteAV UGC SDK (not served by any registry): a device/renderer stand-in, own code.
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * The files the stand-in "records" or "makes": a short text that carries the length in ms. Any other video file is
 * taken as 10 s long. Results reach the listeners on the main thread, as the real SDK's do.
 */
final class StandInVideo {
    static final long DEFAULT_DURATION = 10000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInVideo() {
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    static void postDelayed(Runnable runnable, long delay) {
        MAIN.postDelayed(runnable, delay);
    }

    static void removeCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    static boolean write(String path, long durationMs) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(("TXUGC stand-in video\nduration=" + durationMs + "\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The length in ms, or -1 when there is no such file. */
    static long duration(String path) {
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                if ("TXUGC stand-in video".equals(reader.readLine())) {
                    String line = reader.readLine();
                    if (line != null && line.startsWith("duration=")) {
                        return Long.parseLong(line.substring("duration=".length()).trim());
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException | NumberFormatException e) {
            // not one of ours
        }
        return DEFAULT_DURATION;
    }

    static Bitmap frame(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }

}
