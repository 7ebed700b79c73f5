/*
 * Receives the Closeable menu with adapter position, menu index and direction.
 */
package com.sybevik.jhqd.video.view;

/**
 * A menu listener.
 */
public interface OnSwipeMenuItemClickListener {

	void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
