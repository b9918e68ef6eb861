// Stand-in for Google Play services Maps' SupportMapFragment
// (com.google.android.gms.maps.SupportMapFragment), which is not served from Maven Central: a
// fragment whose view is one MapView stand-in. Callbacks asked for before the view exists wait
// for it, then each gets the map on the main thread as MapView hands it out.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private MapView mapView;
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        for (OnMapReadyCallback callback : pendingCallbacks) {
            mapView.getMapAsync(callback);
        }
        pendingCallbacks.clear();
        return mapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView = null;
    }

    /** Must be called on the main thread; the callback never runs inside this call. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // No main-thread check is made here, unlike the real fragment, which throws when called
        // off the main thread.
        if (mapView != null) {
            mapView.getMapAsync(callback);
        } else {
            pendingCallbacks.add(callback);
        }
    }
}
