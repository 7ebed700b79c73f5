/*
 * Menu closing: smooth by default or with a duration, or one side only.
 */
package com.sybevik.jhqd.video.view;

/**
 * Close the SwipeMenuView.
 */
public interface Closeable {

	void smoothCloseMenu();

	void smoothCloseMenu(int duration);

	void smoothCloseRightMenu();

	void smoothCloseLeftMenu();

}
