// Stand-in for the Google Maps Android API (GoogleMap), which no registry serves, with only the
// members this app calls. It draws no map: it keeps the markers and camera it is given and shows
// them as plain text in the MapFragment's view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng target;
    private float zoom;
    private TextView view;

    GoogleMap() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        zoom = update.zoom;
        refresh();
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        refresh();
        return marker;
    }

    void setView(TextView view) {
        this.view = view;
        refresh();
    }

    private void refresh() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append(markers.size()).append(" markers");
        if (target != null) {
            text.append(", camera ").append(target.latitude).append(',').append(target.longitude)
                    .append(" zoom ").append(zoom);
        }
        for (Marker marker : markers) {
            text.append('\n').append(marker.getTitle());
            if (marker.getSnippet() != null) {
                text.append(" - ").append(marker.getSnippet());
            }
        }
        view.setText(text);
    }
}
