/*
 * Checked exception that carries only a message, passed on to Exception.
 */
package com.sybevik.jhqd.video.utils;

public class HttpStatusException extends Exception {
    public HttpStatusException(String message) {
        super(message);
    }
}
