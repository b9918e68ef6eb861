package es.zaltaren.sdk.internal;

/**
 * Empty implementation of {@link LifecycleListener}.
 */
public abstract class BaseLifecycleListener implements LifecycleListener {

    /**
     * Does nothing; subclasses override only the callbacks they need.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
