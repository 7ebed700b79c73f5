// Stand-in for the AMap location SDK (com.amap.api.location; the served jar needs AMap's own location service): the
// device's location from the platform LocationManager, own code.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
