package com.sybevik.jhqd.view.activity.sign.sliding;

/**
 * 滑动事件
 */

public interface MyEventTypeAll {
}
