/*
 * Merges Openable and Closeable into one type, declaring no members of its own.
 */
package com.sybevik.jhqd.video.view;

public interface SwipeSwitch extends Openable, Closeable {

}
