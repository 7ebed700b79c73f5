/*
 * Callback for three success events, each given the list position of the affected item.
 */
package com.sybevik.jhqd.interfaces;

/**
 * 列表里签到项操作成功后的回调，position 为列表位置
 */
public interface OnItemSignClickListener {

    void onZanSuccess(int position);

    void onOnLookerSuccess(int position);

    void onOnClearLookerSuccess(int position);
}
