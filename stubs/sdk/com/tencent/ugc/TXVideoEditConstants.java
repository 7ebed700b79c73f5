// Stand-in for the Tencent LiteAV UGC SDK (not served by any registry): a device/renderer stand-in, own code.
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

public class TXVideoEditConstants {
    public static final int GENERATE_RESULT_OK = 0;
    public static final int GENERATE_RESULT_FAILED = -1;
    public static final int JOIN_RESULT_OK = 0;
    public static final int JOIN_RESULT_FAILED = -1;
    public static final int VIDEO_COMPRESSED_360P = 0;
    public static final int VIDEO_COMPRESSED_480P = 1;
    public static final int VIDEO_COMPRESSED_540P = 2;
    public static final int VIDEO_COMPRESSED_720P = 3;
    public static final int PREVIEW_RENDER_MODE_FILL_SCREEN = 1;
    public static final int PREVIEW_RENDER_MODE_FILL_EDGE = 2;

    public static final class TXVideoInfo {
        public Bitmap coverImage;
        public long duration;
        public long fileSize;
        public float fps;
        public int bitrate;
        public int width;
        public int height;
    }

    public static final class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }

    public static final class TXJoinerResult {
        public int retCode;
        public String descMsg;
    }

    public static final class TXThumbnail {
        public int count;
        public int width;
        public int height;
    }

    public static final class TXPreviewParam {
        public FrameLayout videoView;
        public int renderMode;
    }

    public static final class TXRect {
        public float x;
        public float y;
        public float width;
    }
}
