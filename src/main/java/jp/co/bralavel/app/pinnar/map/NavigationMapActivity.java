/*
 * Base activity that links map screens to the shared NavigationManager singleton. While the
 * activity is resumed, the manager holds a weak reference to navigationCallbacks, which forwards
 * every navigation event to an overridable method that does nothing here. Subclasses therefore
 * override only the events they use. Location updates flow the other way, from the activity into
 * the manager, and the keep-screen-on methods start and stop guidance together with the window
 * flag.
 */
package jp.co.bralavel.app.pinnar.map;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.api.model.Facility;
import app.map.model.CameraState;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.googleapi.model.DirectionsData;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;

public abstract class NavigationMapActivity extends BaseLocationActivity {
    /**
     * Once set, onLocationUpdated stops passing locations to the manager. onCompassUpdate sets it,
     * and nothing in this class clears it.
     */
    public boolean destroyed;
    /**
     * Kept in a field because the manager only holds a weak reference to it; the field ties the
     * callback's lifetime to this activity.
     */
    public final NavigationManager.NavigationCallback navigationCallbacks = new NavigationManager.NavigationCallback() {
        @Override // jp.co.bralavel.app.pinnar.map.util.NavigationManager.NavigationCallback
        public void onDirectionsLoaded(DirectionsData directionsData) {
            NavigationMapActivity.this.onDirectionsLoaded(directionsData);
        }

        @Override // jp.co.bralavel.app.pinnar.map.util.NavigationManager.NavigationCallback
        public void onRoutesReady(ArrayList arrayList, ArrayList arrayList2) {
            NavigationMapActivity.this.onRoutesReady(arrayList, arrayList2);
        }

        @Override // jp.co.bralavel.app.pinnar.map.util.NavigationManager.NavigationCallback
        public void onRouteUpdated(ArrayList arrayList) {
            NavigationMapActivity.this.onRouteUpdated(arrayList);
        }

        @Override // jp.co.bralavel.app.pinnar.map.util.NavigationManager.NavigationCallback
        public void onRouteRecalculating() {
            NavigationMapActivity.this.onRouteRecalculating();
        }

        @Override // jp.co.bralavel.app.pinnar.map.util.NavigationManager.NavigationCallback
        public void onNavigationResumed() {
            NavigationMapActivity.this.onNavigationResumed();
        }

        @Override // jp.co.bralavel.app.pinnar.map.util.NavigationManager.NavigationCallback
        public void onRouteSelected(DirectionsData.Segment segment, ArrayList arrayList, ArrayList arrayList2) {
            NavigationMapActivity.this.onRouteSelected(segment, arrayList, arrayList2);
        }

        @Override // jp.co.bralavel.app.pinnar.map.util.NavigationManager.NavigationCallback
        public void onStepChanged(NavigationManager.NaviStepInfo naviStepInfo) {
            NavigationMapActivity.this.onStepChanged(naviStepInfo);
        }

        @Override // jp.co.bralavel.app.pinnar.map.util.NavigationManager.NavigationCallback
        public void onProgressChanged(double d, float f) {
            NavigationMapActivity.this.onProgressChanged(d, f);
        }

        @Override // jp.co.bralavel.app.pinnar.map.util.NavigationManager.NavigationCallback
        public void onNavigationCleared() {
            NavigationMapActivity.this.onNavigationCleared();
        }
    };

    public void onNavigationCleared() {
    }

    public void onNavigationResumed() {
    }

    public void onRouteRecalculating() {
    }

    public void onRouteSelected(DirectionsData.Segment segment, ArrayList arrayList, ArrayList arrayList2) {
    }

    public void onRouteUpdated(ArrayList arrayList) {
    }

    public void onRoutesReady(ArrayList arrayList, ArrayList arrayList2) {
    }

    /**
     * Starts a route through the singleton. Results reach an activity only through the callback it
     * registered in onResume.
     */
    public static void startNavigation(MapMode mapMode, Facility facility, NavigationManager.NaviMode naviMode, PlaceData placeData) {
        NavigationManager.NavigationHolder.INSTANCE.start(mapMode, facility, naviMode, placeData);
    }

    @Override // jp.co.bralavel.app.pinnar.map.BaseActivity
    public void onCompassUpdate() {
        // After the first compass update, every later location update is dropped.
        this.destroyed = true;
    }

    @Override // jp.co.bralavel.app.pinnar.map.BaseActivity
    public void onLocationUpdated(CameraState cameraState) {
        if (this.destroyed) {
            return;
        }
        NavigationManager.NavigationHolder.INSTANCE.updateLocation(cameraState);
    }

    public void onDirectionsLoaded(DirectionsData directionsData) {
    }

    public void onProgressChanged(double d, float f) {
    }

    public void onStepChanged(NavigationManager.NaviStepInfo naviStepInfo) {
    }

    public final void enableKeepScreenOn() {
        NavigationManager navigationManager = NavigationManager.NavigationHolder.INSTANCE;
        // active is set even without a route, and guidance starts now only if the manager already
        // has one.
        navigationManager.active = true;
        if (navigationManager.route != null) {
            navigationManager.startGuidance();
        }
        // FLAG_KEEP_SCREEN_ON
        getWindow().addFlags(128);
    }

    public void disableKeepScreenOn() {
        // Passes true to stopGuidance, then clears the same keep-screen-on flag that
        // enableKeepScreenOn sets.
        NavigationManager.NavigationHolder.INSTANCE.stopGuidance(true);
        getWindow().clearFlags(128);
    }

    @Override // jp.co.bralavel.app.pinnar.map.BaseActivity, android.app.Activity
    public void onPause() {
        super.onPause();
        // Only the callback link is cut here; guidance is not stopped, so events raised while
        // paused go to no activity.
        NavigationManager.NavigationHolder.INSTANCE.callbackRef = null;
    }

    @Override // jp.co.bralavel.app.pinnar.map.BaseActivity, android.app.Activity
    public void onResume() {
        super.onResume();
        NavigationManager navigationManager = NavigationManager.NavigationHolder.INSTANCE;
        NavigationManager.NavigationCallback callback = this.navigationCallbacks;
        WeakReference reference;
        // The field is set at construction, so in practice a weak reference is always stored here.
        if (callback != null) {
            reference = new WeakReference<>(callback);
        } else {
            reference = null;
        }
        navigationManager.callbackRef = reference;
        // Registering before resume() means any event that resume() reports already reaches this
        // activity.
        navigationManager.resume();
    }
}
