/*
 * Replaces the list of an ItemListFragment with a fresh result and toggles the fragment's empty
 * text and image. The fragment is reached through the ListApiCallback passed as target.
 */
package loaders;

import java.util.ArrayList;

import app.api.model.StampResult;
import app.mypage.list.ItemListFragment;
import app.mypage.list.ListApiCallback;

/**
 * Shows the first page of My Page's favourite places on the UI thread; kind 6. The adapter shows
 * its empty views itself when there are no places.
 */
public final class StampListTask implements Runnable {
    public final int kind;
    public final Object target;
    public final StampResult result;

    public StampListTask(int kind, Object target, StampResult result) {
        this.kind = kind;
        this.target = target;
        this.result = result;
    }

    @Override
    public final void run() {
        // Any kind other than 6 fails at once, because target is cast to ListApiCallback just
        // below.
        if (kind != 6) {
            throw new IllegalArgumentException("Unknown list kind " + kind);
        }
        ItemListFragment fragment = ((ListApiCallback) target).fragment;
        // The fragment and the adapter each get their own copy of the items, so a later append to
        // one list does not reach the other.
        fragment.items = new ArrayList<>(result.items);
        fragment.adapter.spots = new ArrayList<>(result.items);
        fragment.adapter.notifyDataSetChanged();
        // An empty result makes both empty views VISIBLE, and any item makes them GONE.
        int empty = result.items.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE;
        fragment.emptyText.setVisibility(empty);
        fragment.emptyImage.setVisibility(empty);
    }
}
