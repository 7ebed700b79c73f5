/*
 * PtrFrameLayout that lets a listener see each touch event before the frame handles it, and that
 * catches exceptions thrown inside the frame's own dispatch.
 */
package com.sybevik.jhqd.view.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BasePtrFrameLayout extends PtrFrameLayout {

	public OnDispatchTouchEvent getOnDispatchTouchEvent() {
		return onDispatchTouchEvent;
	}

	public void setOnDispatchTouchEvent(OnDispatchTouchEvent onDispatchTouchEvent) {
		this.onDispatchTouchEvent = onDispatchTouchEvent;
	}

	private OnDispatchTouchEvent onDispatchTouchEvent;

	public BasePtrFrameLayout(Context context) {
		super(context);
	}

	public BasePtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The listener's return value is ignored; it only observes, and the frame still receives
		// the event.
		if (getOnDispatchTouchEvent()!=null)
			getOnDispatchTouchEvent().dispatchTouchEvent(ev);

		// Starts as true, so an exception in the super dispatch still reports the event as
		// consumed.
		boolean ret = true;

		try {
			ret = super.dispatchTouchEvent(ev);
		} catch (Exception e) {

		}

		return ret;
	}

	/**
	 * Hook set through setOnDispatchTouchEvent; a null value turns it off.
	 */
	public interface OnDispatchTouchEvent {
		boolean dispatchTouchEvent(MotionEvent ev);
	}

}
