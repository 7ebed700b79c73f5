/*
 * Callbacks reporting a file save: progress, failure with file and cause, success, end.
 */
package com.sybevik.jhqd.video.utils;

import java.io.File;

public interface HttpFileListener {
    void onProgressUpdate(int progress);
    void onSaveFailed(File failedFile, Exception e);
    void onSaveSuccess(File file);
    void onProcessEnd();
}
