/*
 * A zoom and pan controller for an ImageView. The constructor switches the view to MATRIX scale
 * type and registers itself for touch and layout-change events. Touches feed a
 * ScaleGestureDetector and a GestureDetector, whose callbacks change suppMatrix. After each
 * change, checkAndDisplayMatrix clamps or recentres the image and sets the combined matrix on the
 * view. update() recomputes the fit from the drawable and view sizes and clears the zoom; it runs
 * on layout changes and, through PhotoView, on image changes.
 */
package com.sybevik.jhqd.view.elseview.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * PhotoView的手势处理：双指缩放、拖动、双击放大/还原、单击回调OnPhotoTapListener、长按交给控件的长按监听
 * <p>
 * 图片先按居中适配显示（baseMatrix），手势的缩放和平移叠加在suppMatrix上
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Scales are relative to the fitted size: 1 is fitted, 2 is the double-tap target, and 3 is
     * the pinch limit.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * A scratch array reused by getScale so reading the scale allocates nothing.
     */
    private final float[] matrixValues = new float[9];
    private final ScaleGestureDetector scaleGestureDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // MATRIX scale type is required for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleGestureDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // 限制在最小和最大倍数之间
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                }
                // Scaling about the gesture focus keeps the point between the fingers fixed on
                // screen.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The image is not panned while a pinch is in progress.
                if (scaleGestureDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the previous minus the current position, so negating
                // them moves the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                // 已经拖到图片边缘时，让外层（如ViewPager）接管滑动
                RectF rect = getDisplayRect();
                // A negative distanceX means the finger moves right while the left edge is already
                // at or past the view's left side; the same holds for the right edge. This is
                // checked after clamping, so a centred image narrower than the view is at an edge
                // in both directions.
                boolean atEdge = rect == null
                        || (distanceX < 0 && rect.left >= 0)
                        || (distanceX > 0 && rect.right <= imageView.getWidth());
                ViewParent parent = imageView.getParent();
                if (atEdge && parent != null) {
                    // This undoes the request made at ACTION_DOWN, so the parent can take over the
                    // rest of the swipe.
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (onPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // 点击位置在图片上的比例（0~1）
                    float x = (e.getX() - rect.left) / rect.width();
                    float y = (e.getY() - rect.top) / rect.height();
                    onPhotoTapListener.onPhotoTap(imageView, x, y);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 双击在原始大小和放大之间切换
                float scale = getScale();
                // Double-tap switches between zoom levels. At scale 1.5, which is under 2, the
                // target is 2 and the factor about 1.33. At scale 2 or 3, the target is 1. The
                // zoom is centred on the tap point, and clamping recentres afterwards.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                imageView.performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no drawable, false lets touches fall through to the view's normal handling.
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = imageView.getParent();
            if (parent != null) {
                // At the start of a gesture, the parent is asked not to intercept so this view
                // gets the moves; onScroll hands them back at the edges.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Both detectors see every event, and returning true consumes all of them, so the view's
        // own onTouchEvent does not run; long presses are passed on through performLongClick
        // instead.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The update runs only when the bounds actually change, because it also resets the zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    /**
     * 图片或控件大小变化后重新计算居中适配，并还原缩放
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        // The content area excludes padding.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // A drawable with no intrinsic size, or a view not yet laid out, keeps baseMatrix as
        // identity. A 1000x500 image in a 500x500 view is scaled by 0.5 to 500x250 and centred
        // with a 125px top offset.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // Zoom and pan are discarded, so the image returns to its fitted state.
        suppMatrix.reset();
        imageView.setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        // Base is applied first, then supp, so suppMatrix works in view pixels on the fitted
        // image, and gesture focus points apply to it directly.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // Only the X scale is read; every postScale here uses the same factor on both axes.
        return matrixValues[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // The shared displayRect field is returned and overwritten on the next call, so callers
        // must use it before calling again.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * 不让图片移出控件：比控件小时居中，比控件大时边缘不留空
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        float deltaX = 0, deltaY = 0;
        // An image smaller than the view on an axis is centred on that axis; a larger one has any
        // gap at its edges closed. In an 800px-tall view, a 400px-tall image at top 100 gets
        // deltaY = 200 - 100 = 100. A 1200px-tall image at top 50 shifts by -50.
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        // The corrected combined matrix is applied to the view.
        imageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * 单击图片的回调，x、y为点击位置在图片宽高上的比例
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
