/*
 * Treats a tap on the place's map preview as a press of the content view's "going here" action by
 * calling onGoingHereClicked.
 */
package jp.co.bralavel.app.pinnar.map.view;

public final class PlaceMapViewListener implements PlaceMapView.PlaceMapListener {
    public final PlaceContentView layout;

    public PlaceMapViewListener(PlaceContentView placeContentView) {
        this.layout = placeContentView;
    }

    @Override // jp.co.bralavel.app.pinnar.map.view.PlaceMapView.PlaceMapListener
    public final void onMapTapped() {
        this.layout.onGoingHereClicked();
    }
}
