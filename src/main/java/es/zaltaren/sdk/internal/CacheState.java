package es.zaltaren.sdk.internal;

public final class CacheState {
    /**
     * A single static lock object shared by every instance.
     */
    public final static Lock lock = new Lock();

    public boolean initialized = false;

    public final static class Lock {
    }
}
