// Stand-in for the AMap location SDK (com.amap.api.location; the served jar needs AMap's own location service): the
// device's location from the platform LocationManager, own code.
package com.amap.api.location;

import android.location.Location;

/** A fix of the device (error code 0), or an error without one (12: no location permission). */
public class AMapLocation extends Location {
    private final int errorCode;
    private final String address;

    AMapLocation(Location fix, String address) {
        super(fix);
        this.errorCode = 0;
        this.address = address;
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
        this.address = "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return address;
    }
}
