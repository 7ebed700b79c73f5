/*
 * Lets the user pick one of two entries, reported to OnImageListener as type 0 for ly_video and 1
 * for ly_image, or leave through text_exit. The constructor builds and configures the view once.
 * Each show call swaps in a new listener, and showPopupwindow also relabels both entries and sets
 * the camera icon before showing.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class ImageObtainPopuwindow extends BasePopupwindow {

    private LinearLayout ly_video, ly_image;
    private ImageView img_video, img_image;
    private TextView text_video, text_image;
    private TextView text_exit;

    private OnImageListener onImageListener;

    public ImageObtainPopuwindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        View view = View.inflate(context, R.layout.popupindow_accessory, null);
        ly_video = view.findViewById(R.id.ly_video);
        ly_image = view.findViewById(R.id.ly_image);
        img_video = view.findViewById(R.id.img_video);
        img_image = view.findViewById(R.id.img_image);
        text_video = view.findViewById(R.id.text_video);
        text_image = view.findViewById(R.id.text_image);
        text_exit = view.findViewById(R.id.text_exit);
        ly_video.setOnClickListener(new OnItemClick());
        ly_image.setOnClickListener(new OnItemClick());
        text_exit.setOnClickListener(new OnItemClick());

        defaultSettings(context, view);
    }

    /**
     * The listener given here replaces any earlier one, so clicks go to whoever called show most
     * recently.
     */
    public void show(View view, OnImageListener onImageListener) {
        this.onImageListener = onImageListener;
        showAtLocation(view, 0, 0, 0);
    }

    /**
     * Only the first entry's icon and the two labels are set here; img_image keeps whatever its
     * layout supplies.
     */
    public void showPopupwindow(View view, OnImageListener onImageListener) {
        text_video.setText("相机");
        text_image.setText("相册");
        img_video.setImageResource(R.drawable.ic_add_camera);
        show(view, onImageListener);
    }

    private class OnItemClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.ly_video:

                    // With no listener, tapping an entry does nothing and the popup stays open.
                    // Otherwise the popup is dismissed before the callback runs.
                    if (onImageListener != null) {
                        dismiss();
                        onImageListener.onTiems(0);
                    }

                    break;
                case R.id.ly_image:
                    if (onImageListener != null) {
                        dismiss();
                        onImageListener.onTiems(1);
                    }

                    break;
                case R.id.text_exit:dismiss();break;
            }
        }
    }

    public interface OnImageListener {

        void onTiems(int type);
    }
}
