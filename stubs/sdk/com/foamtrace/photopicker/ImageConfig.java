// Stand-in for the foamtrace photopicker library (not served by any registry): its config values, own code.
package com.foamtrace.photopicker;

/** Filters for the picker screen: images smaller than these, or of another type, are left out. */
public class ImageConfig implements java.io.Serializable {
    public int minWidth;
    public int minHeight;
    public long minSize;
    public String[] mimeType;
}
