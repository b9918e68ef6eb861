/*
 * Picks one POI out of a loaded collection by identifier and hands it to the delegate handler, or
 * reports a 404 error to that delegate when none matches.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

public class PoiIdentifierHandler extends ForwardingHandler {
    public final String identifier;
    public final Handler callback;

    public PoiIdentifierHandler(DataManager dataManager, Handler callback, String identifier, Handler delegate) {
        super(callback);
        this.identifier = identifier;
        // This field holds the delegate argument, while the argument named callback goes to the
        // superclass.
        this.callback = delegate;
    }

    @Override
    public void onSuccess(Object object) {
        Collection<Poi> poileConfig = (Collection<Poi>) object;
        for (Poi config : poileConfig) {
            // The first match ends the scan, so later duplicates are ignored.
            if (config.getIdentifier().equals(identifier)) {
                callback.onSuccess(config);
                return;
            }
        }

        SdkError.SdkErrorBuilder builder = ErrorFactory.create();
        builder.code = 404;
        builder.message = "Resource not found, identifier is: " + identifier;
        callback.onFailure(new SdkError(builder));
    }

}
