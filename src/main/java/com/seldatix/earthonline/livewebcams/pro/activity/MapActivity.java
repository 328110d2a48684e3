/*
 * Shows webcams as markers on a terrain map and opens a cam's screen when its info window is
 * tapped. onCreate inflates the layouts and requests the map. onMapReady then places either the
 * single cam passed in the intent or every cam with coordinates, recording each marker's cam id in
 * markerCamIds. The info window adapter resolves cams through that map, builds a window with the
 * name, and starts an image load whose result is inserted before the window is re-shown.
 */
package com.seldatix.earthonline.livewebcams.pro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.seldatix.earthonline.livewebcams.pro.CamRepository;
import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.loader.BaseImageLoader;
import com.seldatix.earthonline.livewebcams.pro.loader.ImageLoader;
import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;

import java.util.HashMap;
import java.util.Map;

public class MapActivity extends FragmentActivity implements OnMapReadyCallback {
    // marker -> cam id
    private Map<Marker, String> markerCamIds = new HashMap<Marker, String>();
    /**
     * Set only in onMapReady, so it stays null if the map never became ready; onDestroy checks for
     * that.
     */
    private MarkerInfoAdapter infoAdapter;

    @Override
    public void onMapReady(GoogleMap map) {
        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setInfoWindowAdapter(infoAdapter = new MarkerInfoAdapter());
        // With a cam in the intent, only that cam is placed, re-read from the repository by its
        // id, and the camera centres on it at zoom 5.5; without one, every cam with coordinates is
        // placed and the whole world is shown at zoom 0.
        CamInfo camInfo = (CamInfo) getIntent().getSerializableExtra(CamRepository.CAM_INFO_EXTRA_PARAM);
        if (camInfo != null) {
            addMarker(CamRepository.getInstance().findCamById(camInfo.getId()), map);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(camInfo.getLatitude(), camInfo.getLongitude()), 5.5f));
        } else {
            addMarkers(CamRepository.getInstance().getCams(), map);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 0));
        }
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent intent = new Intent(MapActivity.this, CamActivity.class);
                // The marker is mapped back to a cam id through markerCamIds, so only markers
                // added by addMarker can open a cam.
                intent.putExtra(CamRepository.CAM_INFO_EXTRA_PARAM, CamRepository.getInstance().findCamById(markerCamIds.get(marker)));
                intent.putExtra(CamRepository.SOURCE_ACTIVITY_EXTRA_PARAM, MapActivity.class.getSimpleName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.map_activity_layout);
        // Both layouts are inflated before the fragment lookup below, so a map_fragment declared
        // in either is found; getMapAsync then calls onMapReady once the map is ready.
        RelativeLayout parent = findViewById(R.id.map_action_bar_container);
        getLayoutInflater().inflate(R.layout.action_bar_map_layout, parent, true);
        parent = findViewById(R.id.map_body_container);
        getLayoutInflater().inflate(R.layout.map_layout, parent, true);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this screen with stale repository data, the data is emptied and the app
        // restarts from InitActivity; finish closes this screen, whose markers were built from the
        // old data.
        if (CamRepository.getInstance().isStale()) {
            CamRepository.getInstance().clear();
            startActivity(new Intent(this, InitActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A window's image still loading when the screen closes is stopped.
        if (infoAdapter != null && infoAdapter.imageRequest != null) {
            infoAdapter.imageRequest.stop();
        }
        super.onDestroy();
    }

    /**
     * Cams whose latitude or longitude equals -1, the value CamData keeps when a coordinate is
     * missing, get no marker.
     */
    private void addMarkers(CamInfo[] cams, GoogleMap map) {
        for (CamInfo cam : cams) {
            if (cam.getLatitude() != -1 && cam.getLongitude() != -1) {
                addMarker(cam, map);
            }
        }
    }

    /**
     * The click listener and the info window adapter resolve a marker to its cam only through
     * markerCamIds.
     */
    private void addMarker(CamInfo cam, GoogleMap map) {
        Marker marker = map.addMarker(
                new MarkerOptions()
                .title(cam.getName())
                .position(new LatLng(cam.getLatitude(), cam.getLongitude())));
        markerCamIds.put(marker, cam.getId());
    }

    /**
     * The map draws the returned view as a still picture, so one container is built per selected
     * marker and reused; when the image arrives, showInfoWindow makes the map ask again, the
     * marker matches, and the same container, now holding the image, is returned.
     */
    class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
        private Marker marker;
        private volatile LinearLayout container;
        private ImageLoader imageRequest;

        @Override
        public View getInfoWindow(final Marker clickedMarker) {
            if (!clickedMarker.equals(marker)) {
                // The previous marker's load is stopped before the container is replaced; a late
                // image still goes to its own marker's container.
                if (imageRequest != null) {
                    imageRequest.stop();
                }
                marker = clickedMarker;
                container = new LinearLayout(MapActivity.this);
                final LinearLayout markerContainer = container;
                container.setOrientation(LinearLayout.VERTICAL);
                container.setGravity(Gravity.CENTER_HORIZONTAL);
                container.setBackgroundColor(getResources().getColor(R.color.white));
                // Padding is one sixtieth of imageSize[0] per side; for imageSize {600, 800} that
                // gives 10 px, an image of 480 by 640, and a title 640 wide to match.
                container.setPadding(CamListActivity.imageSize[0]/60, CamListActivity.imageSize[0]/60,
                        CamListActivity.imageSize[0]/60, CamListActivity.imageSize[0]/60);
                CamInfo camInfo = CamRepository.getInstance().findCamById(markerCamIds.get(clickedMarker));
                TextView textView = new TextView(MapActivity.this);
                textView.setText(camInfo.getName());
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                container.addView(textView);
                // The layout params exist only after addView has given the view default ones, so
                // they are read after adding.
                ViewGroup.LayoutParams textViewLayoutParams = textView.getLayoutParams();
                textViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textViewLayoutParams.width = (int) (CamListActivity.imageSize[1] / 1.25f);
                imageRequest = BaseImageLoader.create(
                        camInfo.getType(),
                        camInfo.getMediumUrl(),
                        (short) 1536,
                        new ImageLoader.Listener() {
                            @Override
                            public void onImage(ImageLoader loader, Bitmap bitmap) {
                                // The loader is stopped on its first image, so the window keeps
                                // that single picture.
                                loader.stop();
                                ImageView imageView = new ImageView(MapActivity.this);
                                imageView.setImageBitmap(bitmap);
                                // Index 0 puts the image above the title.
                                markerContainer.addView(imageView, 0);
                                ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
                                imageViewLayoutParams.height = (int) (CamListActivity.imageSize[0] / 1.25f);
                                imageViewLayoutParams.width = (int) (CamListActivity.imageSize[1] / 1.25f);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Posted to the UI thread; it re-renders this marker's window with
                                // the image.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        clickedMarker.showInfoWindow();
                                    }});
                            }
                        },
                        camInfo.getDelay());
                imageRequest.start();
            }
            return container;
        }

        /**
         * Never consulted, because getInfoWindow returns a non-null container on every call.
         */
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }
}
