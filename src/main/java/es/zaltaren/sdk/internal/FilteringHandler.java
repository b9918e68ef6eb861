/*
 * Handler that, on success, merges fetched realtime POIs with a preset collection through
 * DataManager.attachCategories and passes the result to the filter's callback. onFailure is not
 * overridden here, so failures take whatever path ForwardingHandler defines for the wrapped
 * handler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

public class FilteringHandler extends ForwardingHandler {
    public final PoiCategoryCallback filter;
    public final Collection realtimePoisToApply;

    public FilteringHandler(PoiCategoryCallback filter, Handler fullRealtimePoiCategories, Collection realtimePoisToApply) {
        super(fullRealtimePoiCategories);
        this.filter = filter;
        this.realtimePoisToApply = realtimePoisToApply;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a Collection; any other type throws ClassCastException.
        Collection realtimePois = (Collection) result;
        Collection mappedCategories = DataManager.attachCategories(filter.client, realtimePois, realtimePoisToApply);
        filter.callback.onSuccess(mappedCategories);
    }
}
