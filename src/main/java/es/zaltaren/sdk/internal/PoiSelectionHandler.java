/*
 * Kotlin one-argument function that, given a selected Poi, wraps it in an OnPoiSelectedResult and
 * passes it to the map view controller's onPoiSelectedCallback. With no callback set the selection
 * is dropped; Unit is returned either way.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.wayfinding.OnPoiSelectedCallback;
import es.zaltaren.sdk.wayfinding.OnPoiSelectedResult;

public final class PoiSelectionHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
  public final JavascriptBridge host;

  public PoiSelectionHandler(JavascriptBridge javascriptBridge) {
    // super(1) declares the lambda's arity as one.
    super(1);
    this.host = javascriptBridge;
  }

  @Override
  public Object invoke(Object obj) {
    Poi poi = (Poi) obj;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(poi, "poi");
    MapViewControllerImpl mapViewController = this.host.mapViewController;
    OnPoiSelectedCallback onPoiSelectedCallback = mapViewController.onPoiSelectedCallback;
    if (onPoiSelectedCallback != null) {
      onPoiSelectedCallback.onPoiSelected(new OnPoiSelectedResult(poi));
    }
    return kotlin.Unit.INSTANCE;
  }
}
