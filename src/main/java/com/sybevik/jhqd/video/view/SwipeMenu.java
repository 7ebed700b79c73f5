package com.sybevik.jhqd.video.view;

/**
 * Swipe menu model filled by SwipeMenuCreator (no swipe menu is used at runtime, so it holds no items).
 */
public class SwipeMenu {

}
