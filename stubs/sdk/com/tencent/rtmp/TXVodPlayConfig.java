// Stand-in for the Tencent LiteAV player SDK (not served by any registry): no picture, events as a player gives them, own code.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private String cacheFolderPath;
    private int maxCacheItems;

    public void setCacheFolderPath(String path) {
        this.cacheFolderPath = path;
    }

    public String getCacheFolderPath() {
        return cacheFolderPath;
    }

    public void setMaxCacheItems(int count) {
        this.maxCacheItems = count;
    }

    public int getMaxCacheItems() {
        return maxCacheItems;
    }
}
