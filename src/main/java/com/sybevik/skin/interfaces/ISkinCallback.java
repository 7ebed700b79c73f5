/*
 * Callback for a skin operation, reporting its start, its completion, or the exception that
 * stopped it.
 */
package com.sybevik.skin.interfaces;

public interface ISkinCallback {

    void onStart();

    void onComplete();

    void onError(Exception e);
}
