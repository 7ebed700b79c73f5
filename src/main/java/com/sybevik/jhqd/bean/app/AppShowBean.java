/*
 * Holds a display type that is fixed at construction, since it has no setter, and an optional
 * screenshot path that stays null until set.
 */
package com.sybevik.jhqd.bean.app;

public class AppShowBean {
    private int appShowType;

    public AppShowBean(int appShowType){
        this.appShowType=appShowType;
    }
    private String screenshotPath;

    public int getAppShowType() {
        return appShowType;
    }

    public String getScreenshotPath() {
        return screenshotPath;
    }

    public void setScreenshotPath(String screenshotPath) {
        this.screenshotPath = screenshotPath;
    }
}
