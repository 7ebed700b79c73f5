/*
 * Marker type in the MyEventTypeAll family with no fields.
 */
package com.sybevik.jhqd.view.activity.sign.sliding;

public class OneUpEvent implements MyEventTypeAll {
}
