/*
 * Runs on the UI thread when IndoorShopLoadCallback gets an error. It hides loading, attaches the
 * fragment's current adapter to the RecyclerView, shows the fragment's empty state and logs the
 * error message.
 */
package app.indoor.intro;

import app.api.model.BaseResponse;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class IndoorShopAdapterUpdateTask implements Runnable {

    public final IndoorShopLoadCallback callback;
    public final IndoorIntroMainActivity activity;
    public final BaseResponse response;

    public IndoorShopAdapterUpdateTask(IndoorShopLoadCallback callback,
                                       IndoorIntroMainActivity activity,
                                       BaseResponse response) {
        this.callback = callback;
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void run() {
        IndoorShopLoadCallback cb = callback;

        activity.hideLoading();
        // The adapter is attached even though the load failed, so the list shows whatever items
        // the adapter already holds.
        cb.fragment.recyclerView.setAdapter(cb.fragment.adapter);
        IndoorCouponListFragment.showEmptyState(cb.fragment);

        logging.Logger2.log(response.message);
    }
}
