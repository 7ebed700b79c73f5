package com.sybevik.jhqd.video.view;

/**
 * Open the SwipeMenuView.
 */
public interface Openable {

	void smoothOpenMenu();

	void smoothOpenMenu(int duration);

	void smoothOpenRightMenu();

	void smoothOpenLeftMenu();

}
