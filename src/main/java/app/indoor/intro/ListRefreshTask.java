/*
 * Applies a coupon list response for the list fragment. An empty list shows the empty state. The
 * first non-empty response stores its items in the fragment and appends them to the adapter. In
 * every case the task then attaches the adapter and hides loading.
 */
package app.indoor.intro;

import android.view.View;

import app.api.model.CouponListData;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public class ListRefreshTask implements Runnable {

    public final CouponListData data;
    public final IndoorIntroMainActivity activity;
    public final IndoorShopLoadCallback holder;

    public ListRefreshTask(IndoorShopLoadCallback box, CouponListData response, IndoorIntroMainActivity activ){
        holder = box;
        data = response;
        activity = activ;
    }

    @Override
    public void run() {
        IndoorCouponListFragment frag = holder.fragment;
        // A null item list changes neither the empty state nor the data, but the adapter is still
        // attached and loading hidden.
        if (data.items != null) {
            if (data.items.isEmpty()) {
                IndoorCouponListFragment.showEmptyState(frag);
            } else if (frag.coupons == null) {
                frag.emptyText.setVisibility(View.GONE);
                frag.emptyImage.setVisibility(View.GONE);
                frag.coupons = data.items;
                frag.adapter.appendItems(frag.coupons);
            }
        }
        frag.recyclerView.setAdapter(frag.adapter);
        activity.hideLoading();
    }
}
