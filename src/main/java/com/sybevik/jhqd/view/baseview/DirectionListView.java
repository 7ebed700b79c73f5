/*
 * Follows the finger's vertical movement and tells a listener whether each move went toward the
 * top or the bottom of the screen, without changing how the ListView itself scrolls. ACTION_DOWN
 * records the starting Y, and each ACTION_MOVE compares against the previous point and then
 * replaces it, so each step's direction is judged from the last step rather than from where the
 * gesture began.
 */
package com.sybevik.jhqd.view.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可判断手指滑动方向的ListView
 */
public class DirectionListView extends ListView {

    private float lastY;

    private OnScrollDirectionListener onScrollDirectionListener;

    public DirectionListView(Context context) {
        super(context);
    }

    public DirectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollDirectionListener(OnScrollDirectionListener onScrollDirectionListener) {
        this.onScrollDirectionListener = onScrollDirectionListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (onScrollDirectionListener != null) {
                    // Screen Y grows downward, so a smaller Y means the finger moved up: lastY 300
                    // and y 280 fire onScrollUp. An equal Y fires neither callback.
                    if (y < lastY) {
                        onScrollDirectionListener.onScrollUp();
                    } else if (y > lastY) {
                        onScrollDirectionListener.onScrollDown();
                    }
                }
                // Updated even with no listener set, so a listener added mid-gesture compares
                // against the latest point.
                lastY = y;
                break;
        }
        // Every event still reaches the ListView, so its scrolling and its return value are
        // unchanged.
        return super.onTouchEvent(ev);
    }

    /**
     * 滑动方向的接口
     */
    public interface OnScrollDirectionListener {
        void onScrollUp();

        void onScrollDown();
    }
}
