/*
 * Takes the event fragment from whichever callback kind supplied it. It replaces the fragment's
 * list and the adapter's list with separate copies of the events, then sets the adapter again. It
 * restores a saved scroll position once, then shows or hides the empty state.
 */
package updates;

import java.util.ArrayList;

import app.api.model.EventList;
import app.mypage.list.CouponApiCallback;
import app.mypage.list.CouponListFragment;
import app.mypage.list.FragmentApiCallback;

/**
 * Shows an event list of My Page's event tab on the UI thread; kind selects the source:
 * 2: FragmentApiCallback, the first page;
 * 4: CouponApiCallback, the refreshed list after returning to the tab.
 * An empty list shows the empty state.
 */
public final class EventListTask implements Runnable {
    public final int kind;
    public final Object target;
    public final EventList result;

    public EventListTask(int kind, Object target, EventList result) {
        this.kind = kind;
        this.target = target;
        this.result = result;
    }

    @Override
    public final void run() {
        CouponListFragment fragment;
        switch (kind) {
            case 2:
                fragment = ((FragmentApiCallback) target).fragment;
                break;
            case 4:
                fragment = ((CouponApiCallback) target).fragment;
                break;
            default:
                throw new IllegalArgumentException("Unknown list kind " + kind);
        }
        // Two separate copies, so a change to one list does not reach the other or the response.
        fragment.coupons = new ArrayList<>(result.events);
        fragment.adapter.events = new ArrayList<>(result.events);
        fragment.adapter.notifyDataSetChanged();
        fragment.recyclerView.setAdapter(fragment.adapter);
        // Restored after the adapter is set, so the rows exist; it is cleared afterwards so it
        // applies only once.
        if (fragment.listState != null && fragment.recyclerView.getLayoutManager() != null) {
            // Back from a row's detail: the list returns to where it was.
            fragment.recyclerView.getLayoutManager().onRestoreInstanceState(fragment.listState);
            fragment.listState = null;
        }
        // The empty state appears only for an empty list; otherwise both empty views are hidden.
        if (result.events.isEmpty()) {
            fragment.showEmptyState();
        } else {
            fragment.emptyText.setVisibility(android.view.View.GONE);
            fragment.emptyImage.setVisibility(android.view.View.GONE);
        }
    }
}
