/*
 * Preview popup that shows either a local image file loaded by Glide or a video played by a
 * TXVodPlayer in a TXCloudVideoView. showImage hides the video view and close button and shows the
 * image, and tapping the image closes the popup. showVideo shows the video view and close button,
 * shows the popup, then creates a new player from VideoInstanceUtils bound to that view and starts
 * playback. dismiss stops playback while the video view is visible, and player events resume a
 * stopped player on some event codes.
 */
package com.sybevik.jhqd.video.view.elseview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.video.view.VideoInstanceUtils;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;

import java.io.File;

public class VideoUploadShowPopupwindow extends BasePopupwindow {

    private Context context;
    private View view;
    private ImageView img_close, img_image;
    private TXCloudVideoView vv_video;
    /**
     * Replaced by a new player on each showVideo and left set after dismiss.
     */
    public TXVodPlayer txVodPlayer;

    public VideoUploadShowPopupwindow(Context context) {
        super(context);
        this.context = context;
        initView(context);
        defaultSettings(context, view);

        // With clipping off the popup may extend beyond the screen bounds.
        setClippingEnabled(false);
    }

    private void initView(Context context) {
        view = View.inflate(context, R.layout.popupwindow_video_upload_show, null);
        img_image = view.findViewById(R.id.img_image);
        img_close = view.findViewById(R.id.img_close);
        vv_video = view.findViewById(R.id.vv_video);
        // In image mode the close button is hidden, so tapping the image itself closes the popup.
        img_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void showImage(View anchor, String filePath) {
        vv_video.setVisibility(View.GONE);
        img_close.setVisibility(View.GONE);
        img_image.setVisibility(View.VISIBLE);
        // Loaded from the local file path, scaled with fitCenter to fit inside the view while
        // keeping its aspect ratio, with no transition animation.
        Glide.with(context).load(Uri.fromFile(new File(filePath)))
                .fitCenter()
                .dontAnimate()
                .into(img_image);
        // Placed at the origin of the anchor's window, with no gravity applied.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    public void showVideo(View anchor, String filePath) {
        vv_video.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.VISIBLE);
        img_image.setVisibility(View.GONE);
        // The popup is shown before the player is created and bound to the now-visible video view.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);

        VideoInstanceUtils videoInstanceUtils = new VideoInstanceUtils();
        txVodPlayer = videoInstanceUtils.instantiateVodPlayer(context, false);
        txVodPlayer.setVodListener(new OnVodPlayListener());
        txVodPlayer.setPlayerView(vv_video);
        txVodPlayer.startPlay(filePath);
    }

    @Override
    public void dismiss() {
        // Playback is stopped only while the video view is visible, that is, when the last show
        // was showVideo; after showImage an earlier player is not touched.
        if (txVodPlayer != null && vv_video != null && vv_video.getVisibility() == View.VISIBLE) {
            vv_video.onPause();
            txVodPlayer.stopPlay(false);
        }

        super.dismiss();
    }

    private class OnVodPlayListener implements ITXVodPlayListener {

        @Override
        public void onPlayEvent(TXVodPlayer player, int status, Bundle bundle) {
            // status holds the player SDK's event codes
            if (status == 2006) {
                // For codes 2006 and 2013 a player that is not playing is resumed; the 2013 branch
                // also requires the event to come from the current player.
                if (txVodPlayer != null && !txVodPlayer.isPlaying()) {
                    txVodPlayer.resume();
                }
            } else if (status == 2003) {
                if (txVodPlayer != null && txVodPlayer == player && txVodPlayer.isPlaying()) {
                }
            } else if (status == 2013) {
                if (txVodPlayer == player && !txVodPlayer.isPlaying()) {
                    txVodPlayer.resume();
                }
            } else if (status == 2004) {
                if (txVodPlayer != null && txVodPlayer.isPlaying()) {
                    // For code 2004 the video view is made visible again if the player is playing.
                    vv_video.setVisibility(View.VISIBLE);
                }
            } else if (status < 0) {
                if (txVodPlayer == player) {
                    switch (status) {

                    }
                }
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

        }
    }

}
