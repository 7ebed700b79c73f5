package com.sybevik.jhqd.view.elseview.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Access to View methods which are only available in API-16 and onward.
 */
@TargetApi(16)
public class SDK16 {
	/**
	 * Runs the runnable on the next animation frame. This needs API 16.
	 */
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
