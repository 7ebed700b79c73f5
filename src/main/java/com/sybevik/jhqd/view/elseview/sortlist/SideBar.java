/*
 * Draws the 27 index labels stacked in equal slots and, during a touch, maps the finger's y
 * position to a slot index. choose carries the highlighted index from dispatchTouchEvent to
 * onDraw. The listener and mTextDialog are told only when the slot changes, and lifting or
 * cancelling the touch clears the highlight and hides the dialog.
 */
package com.sybevik.jhqd.view.elseview.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引栏：A-Z和#，触摸时回调当前字母，并在mTextDialog中显示该字母
 */
public class SideBar extends View {
    // 26个字母和#
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};
    // 当前选中的字母下标，-1为未选中
    public int choose = -1;
    // 显示当前字母的提示框
    public TextView mTextDialog;
    private Paint paint = new Paint();
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // 每个字母的高度
        int singleHeight = height / letters.length;
        // The slot height is an integer and the font is 70% of the smaller of slot height and
        // width; for example, a height of 540 gives slots of 20, and with a width of 40 the text
        // size is 14.
        float textSize = Math.min(singleHeight, width) * 0.7f;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Reset clears color, typeface, antialiasing and size, which is why all four are set
            // again at the start of each pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // 点击位置对应的字母下标
        final int c = (int) (y / getHeight() * letters.length);
        // The index comes from the fraction of the height: y 110 in a view 540 tall gives
        // (int)(110/540*27)=5, the letter F. Dragging past the bottom gives 27 or more, which the
        // range check below rejects.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling restores a transparent background and sets choose to -1,
                // so the next touch on any slot counts as a change.
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundDrawable(new ColorDrawable(0x33000000));
                // Moving within the same slot does nothing, so the listener fires once per letter
                // rather than on every ACTION_MOVE.
                if (oldChoose != c && c >= 0 && c < letters.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(letters[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps the whole gesture, including the move and up
        // events, coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * 触摸字母变化的回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
