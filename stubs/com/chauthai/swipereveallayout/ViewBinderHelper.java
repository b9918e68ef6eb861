// Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (swipe-reveal-layout, not served on
// Maven Central): remembers per row key whether a recycled SwipeRevealLayout was open, restores it
// on bind and, when asked, keeps only one row open at a time.
package com.chauthai.swipereveallayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the library's helper, this one has no lockSwipe or saveStates and restoreStates, so it
 * keeps no locked rows and cannot carry open rows across a Bundle.
 */
public class ViewBinderHelper {
    private final Set<String> mOpenKeys = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, SwipeRevealLayout> mLayouts = Collections.synchronizedMap(new HashMap<String, SwipeRevealLayout>());
    private volatile boolean mOpenOnlyOne = false;

    /** Binds a row layout to its item's key and gives it that item's open or closed state. */
    public void bind(final SwipeRevealLayout swipeLayout, final String id) {
        // a recycled layout drops the key it was showing before
        mLayouts.values().remove(swipeLayout);
        mLayouts.put(id, swipeLayout);
        swipeLayout.mDragStateChangeListener = new SwipeRevealLayout.DragStateChangeListener() {
            @Override
            public void onDragStateChanged(SwipeRevealLayout layout, boolean opened) {
                if (opened) {
                    if (mOpenOnlyOne) {
                        closeOthers(id);
                    }
                    mOpenKeys.add(id);
                } else {
                    mOpenKeys.remove(id);
                }
            }
        };
        SwipeRevealLayout.DragStateChangeListener listener = swipeLayout.mDragStateChangeListener;
        swipeLayout.mDragStateChangeListener = null;
        if (mOpenKeys.contains(id)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
        swipeLayout.mDragStateChangeListener = listener;
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        mOpenOnlyOne = openOnlyOne;
    }

    private void closeOthers(String id) {
        synchronized (mLayouts) {
            for (Map.Entry<String, SwipeRevealLayout> entry : mLayouts.entrySet()) {
                if (!entry.getKey().equals(id)) {
                    mOpenKeys.remove(entry.getKey());
                    entry.getValue().close(true);
                }
            }
        }
    }
}
