/*
 * Declares smooth closing of a menu, of its left or right side, or with an int argument.
 */
package com.sybevik.jhqd.video.view.elseview;

public interface Closeable {

    void smoothCloseMenu();

    void smoothCloseLeftMenu();

    void smoothCloseRightMenu();

    void smoothCloseMenu(int i);
}
