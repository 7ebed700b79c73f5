/*
 * Singleton cache of Drawables keyed by URL, where adding an existing URL replaces the old
 * drawable. getImgDrawables returns the live map itself, so a caller's changes act directly on the
 * cache.
 */
package com.sybevik.jhqd.session;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录所需要用的Image
 */

public class ImageSession {
    private Map<String, Drawable> imgDrawables = new HashMap<>();

    public static ImageSession getInstance() {
        return ImageSession.OnImageSession.imageSession;
    }

    public Map<String, Drawable> getImgDrawables() {
        return imgDrawables;
    }

    public void addImageDeables(String url, Drawable drawable) {
        this.imgDrawables.put(url, drawable);
    }

    public void clean() {
        imgDrawables.clear();
    }
    //单例模式
    private static class OnImageSession {
        private static ImageSession imageSession = new ImageSession();
    }
}
