// Stand-in for AMap search's DistanceSearch (AMap measures driving routes on its servers): measures the
// great-circle distance from each origin to the destination, for every type, and answers through the same
// listener, posted to the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class DistanceSearch {
    public static final int TYPE_DRIVING_DISTANCE = 1;

    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult distanceResult, int errorCode);
    }

    public static class DistanceQuery {
        private List<LatLonPoint> origins = new ArrayList<>();
        private LatLonPoint destination;
        private int type = TYPE_DRIVING_DISTANCE;

        public List<LatLonPoint> getOrigins() {
            return origins;
        }

        public void setOrigins(List<LatLonPoint> origins) {
            this.origins = origins;
        }

        public LatLonPoint getDestination() {
            return destination;
        }

        public void setDestination(LatLonPoint destination) {
            this.destination = destination;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnDistanceSearchListener listener;

    public DistanceSearch(Context context) {
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The type is never read, each item is a straight great-circle length rather than a road
     * distance, and the code is always success; with at least one origin, a null destination
     * throws in the caller's thread instead of reaching the listener.
     */
    public void calculateRouteDistanceAsyn(DistanceQuery query) {
        List<DistanceItem> items = new ArrayList<>();
        LatLonPoint to = query.getDestination();
        for (LatLonPoint from : query.getOrigins()) {
            items.add(new DistanceItem((float) Places.distance(from.getLatitude(), from.getLongitude(),
                    to.getLatitude(), to.getLongitude())));
        }
        final DistanceResult result = new DistanceResult(items);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDistanceSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
