/*
 * A plain TextView subclass with the three standard constructors and no added behaviour, so it
 * acts exactly like TextView.
 */
package com.sybevik.jhqd.view.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 消息中的目标标题
 */
public class TargetTextView extends TextView {

    public TargetTextView(Context context) {
        super(context);
    }

    public TargetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TargetTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
