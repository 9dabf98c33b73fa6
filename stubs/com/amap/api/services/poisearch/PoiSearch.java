/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * PoiSearch: the place search service can't be reached here, so each search is answered on the
 * main thread with an empty PoiResult (no places, 0 pages) and the code
 * AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query searched = query;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(searched),
                            AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
                }
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to look for: keyword, category ("|"-separated types) and city, one page at a time. */
    public static class Query {

        private final String query;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;
        private boolean cityLimit;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        /** Queries are equal when they ask for the same page of the same search. */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query other = (Query) o;
            return equal(query, other.query) && equal(category, other.category) && equal(city, other.city)
                    && pageNum == other.pageNum && pageSize == other.pageSize && cityLimit == other.cityLimit;
        }

        @Override
        public int hashCode() {
            int hash = query == null ? 0 : query.hashCode();
            hash = hash * 31 + (category == null ? 0 : category.hashCode());
            hash = hash * 31 + (city == null ? 0 : city.hashCode());
            return (hash * 31 + pageNum) * 31 + pageSize;
        }

        private static boolean equal(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    /** A circle to search in: centre and radius in metres (distance-sorted when isDistanceSort). */
    public static class SearchBound {

        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }
}
