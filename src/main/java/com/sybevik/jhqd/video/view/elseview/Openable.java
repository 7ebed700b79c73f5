package com.sybevik.jhqd.video.view.elseview;

/**
 * Open the SwipeMenuView.
 */
public interface Openable {

	void smoothOpenMenu();

	void smoothOpenMenu(int duration);

	void smoothOpenRightMenu();

	void smoothOpenLeftMenu();

}
