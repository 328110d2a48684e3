/*
 * Stand-in for Google Play services' map (see OnMapReadyCallback): one row for the camera, one
 * for each marker, and below them the info window of the marker last tapped. As on the real map,
 * the info window is a picture drawn from the adapter's view, drawn anew by
 * Marker.showInfoWindow().
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final int MAP_TYPE_TERRAIN = 3;

    public interface InfoWindowAdapter {
        /** The whole info window, or null for the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The contents of the default frame, or null for the title alone. */
        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public static final class UiSettings {
        boolean zoomControls;
        boolean toolbar;

        public void setZoomControlsEnabled(boolean enabled) {
            zoomControls = enabled;
        }

        public void setMapToolbarEnabled(boolean enabled) {
            toolbar = enabled;
        }
    }

    private final LinearLayout view;
    private final TextView cameraView;
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private final ImageView infoWindow;
    private int mapType;

    GoogleMap(LinearLayout view) {
        this.view = view;
        cameraView = new TextView(view.getContext());
        view.addView(cameraView);
        infoWindow = new ImageView(view.getContext());
        infoWindow.setVisibility(View.GONE);
        view.addView(infoWindow);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraView.setText("camera " + update.target + " zoom " + update.zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options.getTitle(), options.getPosition());
        TextView row = new TextView(view.getContext());
        row.setText(marker.getTitle() + " " + marker.getPosition());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.showInfoWindow();
            }
        });
        view.addView(row, view.getChildCount() - 1);
        return marker;
    }

    /** Shows the marker's info window anew, as the adapter builds it. */
    public void showInfoWindow(final Marker marker) {
        View content = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (content == null && infoWindowAdapter != null) content = infoWindowAdapter.getInfoContents(marker);
        if (content == null) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            content = title;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(unspecified, unspecified);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        Bitmap picture = Bitmap.createBitmap(Math.max(1, content.getMeasuredWidth()),
                Math.max(1, content.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(picture));
        infoWindow.setImageBitmap(picture);
        infoWindow.setContentDescription(marker.getTitle());
        infoWindow.setVisibility(View.VISIBLE);
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
    }
}
