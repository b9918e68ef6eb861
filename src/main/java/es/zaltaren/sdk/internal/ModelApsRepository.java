/*
 * Wraps a ModelApsDao in a coroutine scope built from the given context, and exposes that scope's
 * context as its own.
 */
package es.zaltaren.sdk.internal;

import kotlin.coroutines.CoroutineContext;

public final class ModelApsRepository implements kotlinx.coroutines.CoroutineScope {
    public final ModelApsDao modelApsDao;
    public final kotlinx.coroutines.CoroutineScope scope;

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    public ModelApsRepository(ModelApsDao modelApsDao, CoroutineContext coroutineContext) {
        this.modelApsDao = modelApsDao;
        this.scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(coroutineContext);
    }

    // Default-argument constructor: bit 2 of the mask selects the default context.
    public ModelApsRepository(ModelApsDao modelApsDao, CoroutineContext coroutineContext, int mask) {
        // Mask 2 ignores the passed context and uses Dispatchers.IO; mask 0 keeps the passed one.
        this(modelApsDao, (mask & 2) != 0 ? kotlinx.coroutines.Dispatchers.getIO() : coroutineContext);
    }
}
