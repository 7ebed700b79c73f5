/*
 * An ImageView that clips its drawing to a rectangle with 5dp rounded corners covering the whole
 * view. The clip is built again on every draw from the current size.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundedImageView extends ImageView {
    private Path path = new Path();
    private RectF rectF = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 圆角半径5dp
        float radius = 5 * getResources().getDisplayMetrics().density;
        // The path and rect are reused fields, so no objects are allocated per draw; reset clears
        // the shape from the last frame.
        path.reset();
        rectF.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        // Restoring to the saved count removes the clip after the image is drawn, so it does not
        // affect drawing that comes after this call.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
