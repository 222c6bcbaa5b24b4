// Stand-in for AMap search's PoiSearch (AMap answers from its servers): a keyword search over the stand-in's place
// table (com.amap.api.services.core.Places), inside the search bound, places of the query's city first, then by
// distance; answered page by page (pages from 1) through the same listener, posted to the main looper.
// The category is kept but not matched (the table holds no categories).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The whole search runs at once on the calling thread and only the callback is posted; the
     * code is always CODE_AMAP_SUCCESS, even for an empty page, where AMap reports failures such
     * as network errors with other codes. A page number of 0 or below gives the first page here.
     */
    public void searchPOIAsyn() {
        List<Places.Place> candidates = bound == null ? Places.ALL
                : Places.byDistance(bound.center.getLatitude(), bound.center.getLongitude());
        boolean cityGiven = query.city != null && !query.city.isEmpty();
        List<PoiItem> inCity = new ArrayList<>();
        List<PoiItem> others = new ArrayList<>();
        for (Places.Place place : candidates) {
            if (!place.matches(query.keyword)) continue;
            if (bound != null && Places.distance(bound.center.getLatitude(), bound.center.getLongitude(),
                    place.latitude, place.longitude) > bound.radiusInMeters) continue;
            (cityGiven && place.inCity(query.city) ? inCity : others).add(place.toPoiItem());
        }
        inCity.addAll(others);
        int from = Math.max(0, (query.getPageNum() - 1) * query.getPageSize());
        int to = Math.min(inCity.size(), from + query.getPageSize());
        final PoiResult result = new PoiResult(query, new ArrayList<>(from < to ? inCity.subList(from, to)
                : new ArrayList<PoiItem>()));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
