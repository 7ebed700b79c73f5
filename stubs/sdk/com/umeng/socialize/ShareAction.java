// Stand-in for the Umeng share SDK (not served by any registry): own code.
package com.umeng.socialize;

import com.umeng.socialize.shareboard.SnsPlatform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * share() succeeds at once (onStart, then onResult). open() shows a plain share board, a dialog listing the
 * platforms of the display list and then the custom buttons by their words (the string resource that addButton's
 * showword names); a tapped entry goes to the board listener (a custom button with media null and its keyword), or
 * is shared to at once when there is no listener.
 */
public class ShareAction {
    private final Activity activity;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<String[]> buttons = new ArrayList<>();
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList.addAll(Arrays.asList(list));
        return this;
    }

    public ShareAction addButton(String showword, String keyword, String icon, String grayicon) {
        buttons.add(new String[]{showword, keyword});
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
        List<String> words = new ArrayList<>();
        for (SHARE_MEDIA media : displayList)
            words.add(media.word);
        for (String[] button : buttons) {
            int id = activity.getResources().getIdentifier(button[0], "string", activity.getPackageName());
            words.add(id == 0 ? button[0] : activity.getString(id));
        }
        new AlertDialog.Builder(activity).setItems(words.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean custom = which >= displayList.size();
                SHARE_MEDIA media = custom ? null : displayList.get(which);
                if (boardListener != null) {
                    SnsPlatform p = new SnsPlatform();
                    p.mKeyword = custom ? buttons.get(which - displayList.size())[1] : null;
                    boardListener.onclick(p, media);
                } else {
                    platform = media;
                    share();
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    public void open(ShareBoardConfig config) {
        open();
    }
}
