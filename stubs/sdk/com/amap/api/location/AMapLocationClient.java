// Stand-in for the AMap location SDK (com.amap.api.location; the served jar needs AMap's own location service): the
// device's location from the platform LocationManager, own code.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Reports the device's location to the listener on the main thread: the newest last known fix of the enabled
 * providers at once, then (unless once) each GPS update until stopLocation. The address, when asked for, is the
 * platform Geocoder's first line ("" without one).
 */
public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            report(fix);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        try {
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime()))
                    last = fix;
            }
            final Location known = last;
            if (known != null)
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        report(known);
                    }
                });
            if (known == null || !option.onceLocation)
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onLocationChanged(new AMapLocation(12));
                }
            });
        }
    }

    private void report(Location fix) {
        if (option.onceLocation)
            stopLocation();
        if (listener != null)
            listener.onLocationChanged(new AMapLocation(fix, option.needAddress ? address(fix) : ""));
    }

    private String address(Location fix) {
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() || found.get(0).getAddressLine(0) == null ? "" : found.get(0).getAddressLine(0);
        } catch (Exception e) {
            return "";
        }
    }

    public void stopLocation() {
        main.removeCallbacksAndMessages(null);
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
