/*
 * Bridges the callback-based BuildingDownloader into a Kotlin suspend call. fetch wraps the
 * caller's continuation in a SafeContinuation and starts the model access-point download. On
 * success it replaces the stored model APs in the database and then resumes with the list, and on
 * failure it resumes with the error. The second constructor picks Dispatchers.IO or the given
 * context from a defaults bitmask, as Kotlin default arguments do.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine scope that suspends until the repository answers a request.
 */
public final class RepositoryCoroutineScope implements kotlinx.coroutines.CoroutineScope {

    public static final String TAG = "z8";

    public final BuildingDownloader repository;
    public final kotlinx.coroutines.CoroutineScope coroutineScope;

    public RepositoryCoroutineScope(BuildingDownloader repositoryFacade, kotlin.coroutines.CoroutineContext coroutineContext) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(repositoryFacade, "repositoryFacade");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "coroutineContext");
        repository = repositoryFacade;
        // CoroutineScope adds a Job when the context has none, so the scope can be cancelled as a
        // unit.
        coroutineScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(coroutineContext);
    }

    /**
     * The coroutine body is compiled as a plain method: the caller passes its continuation, and
     * the return value is either the result or the COROUTINE_SUSPENDED marker.
     */
    public static final Object fetch(RepositoryCoroutineScope scope, RequestNetworkOptions request, kotlin.coroutines.Continuation continuation) {
        kotlin.coroutines.SafeContinuation safeContinuation =
                new kotlin.coroutines.SafeContinuation<>(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation));
        // The adapter resumes the SafeContinuation exactly once, from whichever callback fires.
        final ContinuationCallback callback = new ContinuationCallback<>(safeContinuation);
        BuildingDownloader repository = scope.repository;
        // The organization's model access points, which the scans-based detector matches against,
        // are stored before the coroutine resumes.
        repository.fetchModelAps(request, new es.zaltaren.sdk.utils.Handler<List<ApModelKey>>() {
            @Override
            public void onSuccess(List<ApModelKey> aps) {
                ModelApsDao dao = ServiceLocator.database.modelApsDao();
                // Clearing before inserting leaves only the rows from this fetch, with none from
                // earlier downloads.
                dao.clear();
                dao.insertAll(aps);
                callback.onSuccess(aps);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                callback.onFailure(error);
            }
        });
        // Returns the result at once if a callback already ran on this thread. Otherwise it
        // returns COROUTINE_SUSPENDED, and the coroutine resumes later from the callback.
        Object result = safeContinuation.getOrThrow();
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }

    @Override
    public kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return coroutineScope.getCoroutineContext();
    }

    // Bit 2 of the mask selects the default context instead of the given one.
    public RepositoryCoroutineScope(BuildingDownloader repositoryFacade, kotlin.coroutines.CoroutineContext coroutineContext, int defaultsMask) {
        // For example, a mask of 3 also selects IO because 3 & 2 = 2, while 1 keeps the given
        // context.
        this(repositoryFacade, (defaultsMask & 2) != 0 ? kotlinx.coroutines.Dispatchers.getIO() : coroutineContext);
    }

}
