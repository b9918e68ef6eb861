package jp.co.bralavel.app.pinnar.map;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api.callbacks.MovieApiClient;
import callbacks.GenreVideoHandler;
import app.ui.adapter.IndoorEventAdapter;
import jp.co.bralavel.app.pinnar.map.view.CouponView;
import jp.co.bralavel.app.pinnar.map.view.PlaceBusinessHoursView;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.NaviHeaderDelegate;
import jp.co.bralavel.app.pinnar.map.view.header.NaviHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SpotListenerAdapter;
import jp.co.bralavel.app.pinnar.map.view.header.SpotHeaderView;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.movie.ResultListLoadCallback;
import app.movie.ui.MovieListFragment;
import app.video.VideoListAdapter;

/**
 * Click listener for map views and movie lists; kind picks the branch and target must match that
 * branch's cast.
 */
public final class MapViewClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MapViewClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                VideoPopupFragment.VideoPopupDialog dialog = (VideoPopupFragment.VideoPopupDialog) this.target;
                VideoPopupFragment.VideoPopupListener listener = dialog.getOwnerListener();
                if (listener != null) {
                    listener.onNotNow();
                }
                // The dialog is dismissed whether or not a listener is present.
                dialog.dismiss();
                return;
            }
            case 1: {
                CouponView couponView = (CouponView) this.target;
                CouponView.CouponListener listener = couponView.listener;
                if (listener != null) {
                    listener.onCouponClicked(couponView.data);
                }
                return;
            }
            case 2: {
                PlaceBusinessHoursView hoursView = (PlaceBusinessHoursView) this.target;
                // ignore clicks while an animation is running
                if (!hoursView.expandAnimator.isStarted() && !hoursView.collapseAnimator.isStarted()) {
                    // The selected state means the hours are expanded, so the tap collapses them;
                    // otherwise they expand.
                    if (hoursView.toggleView.isSelected()) {
                        hoursView.collapseAnimator.start();
                        hoursView.expandAnimator.cancel();
                    } else {
                        hoursView.expandAnimator.start();
                        hoursView.collapseAnimator.cancel();
                    }
                }
                return;
            }
            case 3: {
                IndoorHeaderView.Listener listener = ((IndoorHeaderView) this.target).listener;
                if (listener != null) {
                    // The listener must be a NaviHeaderDelegate for the cast to hold.
                    NaviHeaderView.Listener headerListener = ((NaviHeaderDelegate) listener).headerView.listener;
                    if (headerListener != null) {
                        headerListener.onHeaderClicked();
                    }
                }
                return;
            }
            case 4: {
                SpotHeaderView.SpotListener listener = ((SpotHeaderView) this.target).listener;
                if (listener != null) {
                    OutdoorHeaderView.Listener headerListener = ((SpotListenerAdapter) listener).owner.listener;
                    if (headerListener != null) {
                        headerListener.onSpotClicked();
                    }
                }
                return;
            }
            case 5: {
                MovieListFragment fragment = (MovieListFragment) this.target;
                VideoListAdapter adapter = fragment.videoListAdapter;
                int position;
                // With no view, or an adapter that is not yet bound, the first genre is used;
                // genres must therefore never be empty.
                if (view != null) {
                    VideoListAdapter.Binding binding = adapter.binding;
                    if (binding != null && binding.recyclerView != null) {
                        position = binding.recyclerView.getChildAdapterPosition(view);
                    } else {
                        position = 0;
                    }
                } else {
                    position = 0;
                }
                String genreId = fragment.genres.get(position).genreId;
                MovieMainActivity activity = fragment.getMovieActivity();
                if (activity != null) {
                    activity.showProgress();
                    GenreVideoHandler handler = new GenreVideoHandler(genreId, activity, fragment);
                    // Asks for the first page of up to 21 videos of the genre; the progress
                    // indicator is shown first so it covers the whole request.
                    MovieApiClient.requestVideos(0, 21, "GENRE_VIDEO_LIST", genreId,
                            new ResultListLoadCallback(activity, handler));
                }
                return;
            }
            // Any kind from 6 upward forwards to the event adapter's listener.
            default: {
                View.OnClickListener clickListener = ((IndoorEventAdapter) this.target).clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                return;
            }
        }
    }
}
