/*
 * Fills the given left and right SwipeMenu objects, possibly differing by viewType.
 */
package com.sybevik.jhqd.video.view;

/**
 * Create a menu.
 */
public interface SwipeMenuCreator {

	void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
