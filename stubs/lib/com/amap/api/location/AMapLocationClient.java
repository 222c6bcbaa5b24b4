// Stand-in for AMap location's AMapLocationClient (AMap locates with GPS, cells, Wi-Fi and its servers): reports
// the device's newest last known location from Android's LocationManager (GPS and network providers) as an
// AMapLocation, with the address of the nearest place of the stand-in's place table
// (com.amap.api.services.core.Places); once, or every interval until stopped. Results arrive on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    /** Error codes of a failed fix: no location permission, or no location known. */
    static final int ERROR_NO_PERMISSION = 12;
    static final int ERROR_NO_LOCATION = 13;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation location = locate();
            if (option.isOnceLocation()) started = false;
            else mainHandler.postDelayed(this, option.getInterval());
            if (listener != null) listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        mainHandler.removeCallbacks(locate);
        mainHandler.post(locate);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        boolean denied = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location known = manager.getLastKnownLocation(provider);
                if (known == null || (!option.isMockEnable() && known.isFromMockProvider())) continue;
                if (newest == null || known.getTime() > newest.getTime()) newest = known;
            } catch (SecurityException e) {
                denied = true;
            } catch (IllegalArgumentException noSuchProvider) {
                // The device lacks this provider.
            }
        }
        if (newest == null) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.errorCode = denied ? ERROR_NO_PERMISSION : ERROR_NO_LOCATION;
            return failed;
        }
        AMapLocation location = new AMapLocation(newest);
        if (option.isNeedAddress()) {
            Places.Place place = Places.byDistance(location.getLatitude(), location.getLongitude()).get(0);
            location.province = place.province;
            location.city = place.city;
            location.cityCode = place.cityCode;
            location.district = place.district;
            location.street = place.street;
            location.streetNum = place.streetNum;
            location.address = place.formatAddress();
        }
        return location;
    }
}
