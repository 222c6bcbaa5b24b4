// Stand-in for AMap search's GeocodeSearch (AMap answers from its servers): answers from the stand-in's place table
// (com.amap.api.services.core.Places), through the same listener, posted to the main looper.
// Reverse geocoding gives the nearest place's address; geocoding gives the places of the query's city whose
// name or address holds the query text, or else that city's places.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** Coordinates in AMap's own (GCJ-02) system. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        List<Places.Place> near = Places.byDistance(query.point.getLatitude(), query.point.getLongitude());
        Places.Place nearest = near.get(0);
        List<PoiItem> pois = new ArrayList<>();
        for (Places.Place place : near) pois.add(place.toPoiItem());
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(nearest.formatAddress(),
                nearest.province, nearest.city, nearest.district, pois));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        boolean cityGiven = query.city != null && !query.city.isEmpty();
        List<GeocodeAddress> inCity = new ArrayList<>();
        List<GeocodeAddress> matching = new ArrayList<>();
        for (Places.Place place : Places.ALL) {
            if (cityGiven && !place.inCity(query.city)) continue;
            GeocodeAddress address = new GeocodeAddress(place.formatAddress(),
                    new LatLonPoint(place.latitude, place.longitude));
            inCity.add(address);
            if (place.matches(query.locationName)) matching.add(address);
        }
        final GeocodeResult result = new GeocodeResult(!matching.isEmpty() ? matching
                : cityGiven ? inCity : new ArrayList<GeocodeAddress>());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
