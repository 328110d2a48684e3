/*
 * Stand-in for Google Play services' map API, which no host here has: just the members that
 * MapActivity calls, under the names it calls them. The map is a plain list of its markers.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
