/*
 * A zoomable ImageView. Its constructor attaches a PhotoViewAttacher that handles touches and the
 * image matrix. Each of the three image setters calls the attacher's update after the image
 * changes, so the fit is recomputed and any zoom is reset for the new image. Tap listeners are
 * passed straight through to the attacher.
 */
package com.sybevik.jhqd.view.elseview.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片控件，手势由PhotoViewAttacher处理
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        // This chains to the two-argument constructor with no attributes, so both paths create the
        // attacher.
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attacher is created only after super returns.
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    // 父类构造时也会调用，此时attacher还没有创建
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }
}
