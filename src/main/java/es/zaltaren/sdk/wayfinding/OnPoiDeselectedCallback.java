package es.zaltaren.sdk.wayfinding;

/**
 * Invoked when a POI is deselected in the map.
 */
public interface OnPoiDeselectedCallback {

  /**
   * Receives a result each time a POI is deselected on the map.
   */
  void onPoiDeselected(OnPoiDeselectedResult result);
}
