/*
 * A one-argument Kotlin function that passes a deselected POI on to the map view controller's
 * onPoiDeselectedCallback.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.wayfinding.OnPoiDeselectedCallback;
import es.zaltaren.sdk.wayfinding.OnPoiDeselectedResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PoiDeselectListener extends Lambda implements Function1 {
    public final JavascriptBridge wayfinder;

    public PoiDeselectListener(JavascriptBridge wayfinder) {
        // Passes the function's arity of 1 to the Lambda base.
        super(1);
        this.wayfinder = wayfinder;
    }

    @Override
    public Object invoke(Object value) {
        // The argument must be a Poi, otherwise the cast throws.
        Poi poi = (Poi) value;
        MapViewControllerImpl callbacks = this.wayfinder.mapViewController;
        OnPoiDeselectedCallback deselectedCallback = callbacks.onPoiDeselectedCallback;
        // When no callback is registered, the deselection is ignored.
        if (deselectedCallback != null) {
            deselectedCallback.onPoiDeselected(new OnPoiDeselectedResult(poi));
        }
        return Unit.INSTANCE;
    }
}
