/*
 * Fetches POI categories and then building info in sequence. run() requests the categories; on
 * success, CategoriesCallback requests the building info for the task's key and hands the
 * categories on to BuildingInfoCallback. Failures at either step reach the task's handler through
 * ForwardingHandler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

public class CollectionFetchTask implements Runnable {
    public final DataManager repository;
    public final RequestFactory request;
    public final Handler handler;
    /**
     * Identifier passed to the building-info fetch once the categories have arrived.
     */
    public final String key;

    public CollectionFetchTask(DataManager repository, RequestFactory request, Handler handler, String key) {
        this.repository = repository;
        this.request = request;
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        // The same callback object fills both handler slots of PoiCategoriesSuccessHandler.
        ForwardingHandler<Collection<PoiCategory>> categoriesHandler = new CategoriesCallback(this);
        BuildingDownloader fetcher = repository.repository;
        // Each fetch builds its own request from the RequestFactory instead of sharing one.
        fetcher.fetchPoiCategories((Collection) null, request.buildRequest(),
                new MainThreadHandler(fetcher, new PoiCategoriesSuccessHandler(repository, categoriesHandler, request, categoriesHandler)));
    }

    /**
     * Receives the categories and starts the building-info fetch, whose callback reads the task
     * through this handler.
     */
    public static class CategoriesCallback extends ForwardingHandler<Collection<PoiCategory>> {
        public final CollectionFetchTask task;

        public CategoriesCallback(CollectionFetchTask task) {
            // The task's handler becomes the delegate, so failures at this stage go straight to
            // it.
            super(task.handler);
            this.task = task;
        }

        @Override
        public void onSuccess(final Collection<PoiCategory> data) {
            task.repository.repository.fetchBuildingInfoWrapped(task.key, task.request.buildRequest(), new BuildingInfoCallback(this, this, data));
        }
    }
}
