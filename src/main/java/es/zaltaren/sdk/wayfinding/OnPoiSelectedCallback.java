package es.zaltaren.sdk.wayfinding;

/** Invoked when a POI is selected on map. */
public interface OnPoiSelectedCallback {

  /**
   * Receives a result each time a POI is selected on the map.
   */
  void onPoiSelected(OnPoiSelectedResult result);
}
