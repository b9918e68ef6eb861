/*
 * Success path of a floors request. It may start an image download through the repository, and
 * then it always passes the same list to successHandler. Errors go to the ForwardingHandler built
 * with errorHandler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Hands a building's fetched floors to the caller, first warming the cache with their map images
 * when the request asks for images to be preloaded.
 */
public class ListSuccessCallback extends ForwardingHandler<List<Floor>> {

    public final DataManager manager;
    public final Handler successHandler;
    public final RequestFactory settingsProvider;

    public ListSuccessCallback(DataManager manager, Handler errorHandler, Handler successHandler,
                               RequestFactory settingsProvider) {
        super(errorHandler);
        this.manager = manager;
        this.successHandler = successHandler;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public void onSuccess(List<Floor> floors) {
        // buildRequest is called once for the flag and again for the download. The floors are
        // handed on as soon as downloadFloorImages returns; nothing here waits for the images.
        if (settingsProvider.buildRequest().getPreloadImages()) {
            manager.repository.downloadFloorImages(floors, settingsProvider.buildRequest());
        }
        successHandler.onSuccess(floors);
    }
}
