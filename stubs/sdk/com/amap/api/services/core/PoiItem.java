// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry): no network, own code.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint point;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * This stub always gives an empty name here and for the city and district, unlike the AMap
     * SDK, which fills them from the search.
     */
    public String getProvinceName() {
        return "";
    }

    public String getCityName() {
        return "";
    }

    public String getAdName() {
        return "";
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    @Override
    public String toString() {
        return title;
    }
}
