/*
 * The shared latest map is touched only by the constructor and by run, both under its lock, and
 * refreshDistances is called after the lock is released.
 */
package runnables;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import jp.co.bralavel.app.pinnar.map.view.CouponListView;

/**
 * Refreshes the distances shown in a coupon list (kind 4) once scrolling has stopped. The
 * handler removes callbacks by identity, so removing "a newly built CouponRunnable" works through
 * this class instead: building one for a list makes it that list's latest, and only the latest
 * refresh of a list still runs. A pending refresh is thereby dropped as soon as a new one is
 * built, whether to be posted or to remove the pending one.
 */
public final class CouponRunnable implements Runnable {
    /**
     * Keys are weak, so a list that is gone drops out of the map; the WeakReference value does not
     * keep a runnable alive by itself.
     */
    private static final Map<Object, WeakReference<CouponRunnable>> latest = new WeakHashMap<>();

    public final Object target;
    public final int kind;

    public CouponRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
        synchronized (latest) {
            latest.put(target, new WeakReference<>(this));
        }
    }

    @Override
    public final void run() {
        synchronized (latest) {
            // A second run of the same runnable, or a run after a newer one was built, finds no
            // match and returns without refreshing.
            if (latest.get(target) == null || latest.get(target).get() != this) {
                return;
            }
            // Removing the entry stops this same refresh from running twice.
            latest.remove(target);
        }
        ((CouponListView) target).refreshDistances();
    }
}
