/*
 * Combines the Openable and Closeable contracts into one interface with no members of its own.
 */
package com.sybevik.jhqd.video.view.elseview;

public interface SwipeSwitch extends Openable, Closeable {
}
