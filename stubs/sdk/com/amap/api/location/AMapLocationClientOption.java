// Stand-in for the AMap location SDK (com.amap.api.location; the served jar needs AMap's own location service): the
// device's location from the platform LocationManager, own code.
package com.amap.api.location;

/** Once or continuous (every two seconds), with or without an address; the mode is taken and not used. */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    boolean onceLocation;
    boolean needAddress;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
