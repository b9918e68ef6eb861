package es.zaltaren.sdk.internal;

public final class CacheState {
    /**
     * A single static lock object shared by every instance.
     */
    public final static Lock lock = new Lock();

    public boolean initialized = false;
    /**
     * Whether the last cached location may be handed out, as the location request asks.
     */
    public boolean enabled;

    public CacheState() {
    }

    public CacheState(boolean enabled) {
        this.enabled = enabled;
    }

    public final static class Lock {
    }
}
