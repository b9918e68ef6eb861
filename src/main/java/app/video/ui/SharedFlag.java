package app.video.ui;

/**
 * Singleton holder for a shared flag
 */

public final class SharedFlag {

    /**
     * Shared mutable flag with no synchronization.
     */
    public boolean flag = false;

    /**
     * Lazy holder; the instance is created on first access and is thread-safe through class init.
     */
    public static final class InstanceHolder {
        public static final SharedFlag INSTANCE = new SharedFlag();
    }
}
