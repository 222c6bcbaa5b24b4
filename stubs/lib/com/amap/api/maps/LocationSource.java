// Stand-in for AMap's LocationSource: the app's location provider for the map's my-location dot; the map
// activates it (handing over a listener for the fixes) when my-location is enabled, and deactivates it after.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
