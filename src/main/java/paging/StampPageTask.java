/*
 * Appends a later page to an ItemListFragment's item list and to its adapter, reached through the
 * owner callback.
 */
package paging;

import app.api.model.StampResult;
import app.mypage.list.ItemApiCallback;
import app.mypage.list.ItemListFragment;

/**
 * Appends a further page of My Page's favourite places on the UI thread. A page whose start is
 * already shown is dropped, so a repeated delivery adds nothing twice.
 */
public final class StampPageTask implements Runnable {
    public final ItemApiCallback owner;
    public final int index;
    public final StampResult result;

    public StampPageTask(ItemApiCallback owner, int index, StampResult result) {
        this.owner = owner;
        this.index = index;
        this.result = result;
    }

    @Override
    public final void run() {
        ItemListFragment fragment = owner.fragment;
        // index is where the page starts. With 20 rows shown, a page at 20 is appended and a page
        // at 10 is dropped; while items is null the first page has not arrived, so nothing is
        // added.
        if (fragment.items == null || index < fragment.adapter.getItemCount()) {
            return;
        }
        fragment.items.addAll(result.items);
        // The page goes into both lists so the fragment's items and the adapter's spots grow
        // together.
        fragment.adapter.spots.addAll(result.items);
        fragment.adapter.notifyDataSetChanged();
    }
}
