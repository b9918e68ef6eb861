package es.zaltaren.sdk.internal;

import java.util.Collection;
import java.util.concurrent.locks.LockSupport;

import coroutines.DispatchInterceptor;
import coroutines.ExecutionContext;
import kotlinx.coroutines.CoroutineStart;

public abstract class IndoorPoiSaver implements PoiSaveTarget {
    public final CacheDao dao = ServiceLocator.indoorPoisWithCategoriesDao();

    @Override // es.zaltaren.sdk.internal.PoiSaveTarget
    public void accept(Object parsedData) {
        try {
            Collection collection = (Collection) parsedData;
            this.dao.clearBuildings();
            CacheDao target = this.dao;
            kotlinx.coroutines.r_2 failure = null;
            IndoorPoiSaver2 block = new IndoorPoiSaver2(collection, null);
            // Runs the block on this thread's event loop and blocks until it completes
            Thread thread = Thread.currentThread();
            DispatchInterceptor.Key interceptorKey = DispatchInterceptor.Key.INSTANCE;
            kotlinx.coroutines.h0_2 eventLoop = kotlinx.coroutines.e1_2.a();
            kotlinx.coroutines.l0_2 defaultDispatcher = kotlinx.coroutines.e0_2.a;
            ExecutionContext context = eventLoop != defaultDispatcher && eventLoop.get(interceptorKey) == null
                    ? eventLoop.plus(defaultDispatcher) : eventLoop;
            kotlinx.coroutines.d_2 coroutine = new kotlinx.coroutines.d_2<>(context, thread, eventLoop);
            CoroutineStart.DEFAULT.invoke(block, coroutine, coroutine);
            kotlinx.coroutines.h0_2 loop = coroutine.d;
            try {
                if (loop != null) {
                    int loopFlag = kotlinx.coroutines.h0_2.e;
                    loop.m0(false);
                }
                try {
                    while (true) {
                        // An interrupt cancels the coroutine with the same exception and then
                        // rethrows it to the caller.
                        if (Thread.interrupted()) {
                            InterruptedException interrupted = new InterruptedException();
                            coroutine.i(interrupted);
                            throw interrupted;
                        }
                        long parkNanos = loop == null ? Long.MAX_VALUE : loop.n0();
                        if (!(coroutine.x() instanceof kotlinx.coroutines.n0_2)) {
                            break;
                        }
                        // The calling thread sleeps until it is woken or the given timeout passes,
                        // then checks the state again.
                        LockSupport.parkNanos(coroutine, parkNanos);
                    }
                } finally {
                    // Runs on every exit, interrupt included, to balance the call made on the loop
                    // before waiting.
                    if (loop != null) {
                        int loopFlag = kotlinx.coroutines.h0_2.e;
                        loop.k0(false);
                    }
                }
            } catch (Throwable error) {
                throw error;
            }
            Object result = coroutine.x();
            kotlinx.coroutines.o0_2 stateBox;
            if (result instanceof kotlinx.coroutines.o0_2) {
                stateBox = (kotlinx.coroutines.o0_2) result;
            } else {
                stateBox = null;
            }
            if (stateBox != null) {
                result = stateBox.a;
            }
            // A failed block is rethrown as its own exception; any other result is saved as the
            // new buildings.
            if (result instanceof kotlinx.coroutines.r_2) {
                failure = (kotlinx.coroutines.r_2) result;
            }
            if (failure != null) {
                throw failure.a;
            }
            target.saveBuildings((Collection) result);
        } catch (Throwable thrown) {
            // Checked exceptions pass through unchanged, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override // es.zaltaren.sdk.internal.PoiSaveTarget
    public void cancel() {
        // Unlike accept, cancel clears floors as well as buildings.
        this.dao.clearFloors();
        this.dao.clearBuildings();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
