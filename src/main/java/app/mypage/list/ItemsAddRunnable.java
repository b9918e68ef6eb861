/*
 * Runs on the UI thread as the step of coupon paging posted by ItemsApiCallback. It appends a
 * received EventList to the fragment's coupons and adapter, then refreshes the grid.
 */
package app.mypage.list;

import app.api.model.EventList;

public final class ItemsAddRunnable implements Runnable {
    public final int index;
    public final ItemsApiCallback owner;
    public final EventList result;

    public ItemsAddRunnable(ItemsApiCallback aOwner, EventList aEventList, int aIndex) {
        owner = aOwner;
        result = aEventList;
        index = aIndex;
    }

    @Override
    public final void run() {
            CouponListFragment f = owner.fragment;
            if (f.coupons != null) {
                f.coupons.addAll(result.events);
            }
            // The list gets the events whenever it exists, but the adapter gets them only when
            // index is at or past its item count. With 20 items shown, index 20 appends and index
            // 12 does not.
            if (index >= f.adapter.getItemCount()) {
                f.adapter.addEvents(result.events);
            }
            f.adapter.notifyDataSetChanged();
    }
}
