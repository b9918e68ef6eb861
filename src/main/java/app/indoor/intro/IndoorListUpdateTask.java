/*
 * Appends a page of results to a list on the UI thread, with type choosing the target. A type of 0
 * means an IndoorCouponFetchCallback with CouponListData; any other value means a
 * RecommendedCallback with VideoResponse2. In both branches the new items go into the fragment's
 * backing list and into its adapter, followed by notifyDataSetChanged.
 */
package app.indoor.intro;

import app.api.model.BaseResponse;
import app.api.model.CouponListData;
import app.api.model.VideoResponse2;
import app.movie.ui.MovieListFragment;
import app.movie.ui.RecommendedCallback;

public final class IndoorListUpdateTask implements Runnable {

    public final int type;
    public final Object target;
    public final int position;
    public final BaseResponse response;

    public IndoorListUpdateTask(Object target, int position, BaseResponse response, int type) {
        this.type = type;
        this.target = target;
        this.position = position;
        this.response = response;
    }


    @Override
    public final void run() {
        int type = this.type;
        int position = this.position;
        BaseResponse response = this.response;
        Object target = this.target;
        switch (type) {
            case 0: {
                IndoorCouponFetchCallback callback = (IndoorCouponFetchCallback) target;
                CouponListData data = (CouponListData) response;

                IndoorCouponListFragment fragment = callback.fragment;

                // A page is appended only while the backing list exists and position is at or past
                // the adapter's count. With 10 items, position 10 appends and position 8 is
                // dropped.
                if (fragment.coupons != null
                        && position >= fragment.adapter.getItemCount()) {
                    fragment.coupons.addAll(data.coupons);
                    fragment.adapter.appendItems(data.coupons);
                    fragment.adapter.notifyDataSetChanged();
                }

                return;
            }
            default: {
                RecommendedCallback callback = (RecommendedCallback) target;
                VideoResponse2 videoResponse = (VideoResponse2) response;

                MovieListFragment fragment = callback.fragment;

                // The recommended list allows a slack of two. With 10 items the threshold is 8, so
                // positions 8 and 9 still append, while position 7 is dropped.
                if (fragment.recommendedList != null
                        && position >= fragment.recommendedAdapter.getItemCount() - 2) {
                    fragment.recommendedList.addAll(videoResponse.videos);
                    fragment.recommendedAdapter.appendItems(videoResponse.videos);
                    fragment.recommendedAdapter.notifyDataSetChanged();
                }

                return;
            }
        }
    }
}
