/*
 * An EditText that reports each change of cursor or selection range to one optional
 * OnSelectionChanged callback. The start and end offsets are equal when the selection is just a
 * cursor.
 */
package com.sybevik.jhqd.view.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可监听光标位置变化的EditText
 */
public class SelectionChangedEditText extends EditText {

    private OnSelectionChanged onSelectionChanged;

    public SelectionChangedEditText(Context context) {
        super(context);
    }

    public SelectionChangedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionChangedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectionChanged(OnSelectionChanged onSelectionChanged) {
        this.onSelectionChanged = onSelectionChanged;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The superclass runs first; the null check also covers selection changes that arrive
        // before any listener is set.
        super.onSelectionChanged(selStart, selEnd);
        if (onSelectionChanged != null) {
            onSelectionChanged.onSelectionChanged(selStart, selEnd);
        }
    }

    public interface OnSelectionChanged {
        void onSelectionChanged(int selStart, int selEnd);
    }
}
