// Stand-in for the Umeng share SDK (not served by any registry): own code.
package com.umeng.socialize;

import com.umeng.socialize.shareboard.SnsPlatform;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * share() succeeds at once (onStart, then onResult); the share board shows nothing, but the last one opened
 * can be tapped with {@link #tap}, as a user picks a platform or a custom button on it.
 */
public class ShareAction {
    private static ShareAction lastBoard;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    public ShareAction addButton(String showword, String keyword, String icon, String grayicon) {
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }

    public void open() {
        lastBoard = this;
    }

    public void open(ShareBoardConfig config) {
        lastBoard = this;
    }

    /** Taps the last opened share board: a platform (keyword null) or a custom button (media null). */
    public static void tap(SHARE_MEDIA media, String keyword) {
        ShareAction board = lastBoard;
        lastBoard = null;
        if (board == null)
            throw new IllegalStateException("no share board is open");
        if (board.boardListener != null) {
            SnsPlatform p = new SnsPlatform();
            p.mKeyword = keyword;
            board.boardListener.onclick(p, media);
        } else {
            board.platform = media;
            board.share();
        }
    }
}
