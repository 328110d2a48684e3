/*
 * Stand-in for Google Play services' map API (see maps.OnMapReadyCallback).
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final String title;
    private final LatLng position;

    public Marker(GoogleMap map, String title, LatLng position) {
        this.map = map;
        this.title = title;
        this.position = position;
    }

    /** Shows the info window anew. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
