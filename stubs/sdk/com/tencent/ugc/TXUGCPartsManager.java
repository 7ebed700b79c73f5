// Stand-in for the Tencent LiteAV UGC SDK (not served by any registry): a device/renderer stand-in, own code.
package com.tencent.ugc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The recorded parts, oldest first, with their lengths. */
public class TXUGCPartsManager {
    private final List<String> paths = new ArrayList<String>();
    private final List<Long> durations = new ArrayList<Long>();

    TXUGCPartsManager() {
    }

    synchronized void add(String path, long duration) {
        paths.add(path);
        durations.add(duration);
    }

    public synchronized List<String> getPartsPathList() {
        return new ArrayList<String>(paths);
    }

    public synchronized int getDuration() {
        long total = 0;
        for (Long duration : durations) {
            total += duration;
        }
        return (int) total;
    }

    public synchronized void deleteLastPart() {
        if (!paths.isEmpty()) {
            new File(paths.remove(paths.size() - 1)).delete();
            durations.remove(durations.size() - 1);
        }
    }

    public synchronized void deleteAllParts() {
        for (String path : paths) {
            new File(path).delete();
        }
        paths.clear();
        durations.clear();
    }
}
