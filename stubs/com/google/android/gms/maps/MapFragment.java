// Stand-in for the Google Maps Android API (MapFragment), which no registry serves, with only the
// members this app calls. Its view is a TextView listing what the map holds.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        map.setView(text);
        return text;
    }

    public GoogleMap getMap() {
        return map;
    }
}
