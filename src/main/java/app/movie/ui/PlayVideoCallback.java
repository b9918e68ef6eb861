/*
 * Starts playback of a tapped video once an activity is available. It clears the shared flag, logs
 * a play event, then picks the list named by the category and checks the index. It puts the chosen
 * video, a MovieListAdapter over the whole list, the list type and the index into an intent for
 * MovieMainActivity. Recommended items use the shifted index and start at once. New and location
 * items use the unshifted index and start only if a video was stored in the bundle.
 */
package app.movie.ui;

import android.content.Intent;
import android.os.Bundle;

import app.api.model.Video;
import app.movie.adapter.MovieListAdapter;
import app.video.ui.SharedFlag;

import java.util.List;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class PlayVideoCallback implements MovieFragmentBase.ActivityCallback {

    public final MovieListFragment fragment;
    public final String category;
    public final int position;
    public final int listPosition;

    public PlayVideoCallback(MovieListFragment fragment, String category, int position, int listPosition) {
        this.fragment = fragment;
        this.category = category;
        this.position = position;
        this.listPosition = listPosition;
    }

    @Override
    public final void onActivityReady(MovieMainActivity activity) {
        MovieListFragment fragment = this.fragment;
        fragment.getClass();
        // With the flag false, onResume will not clear and reload the list on return unless
        // something sets the flag again.
        SharedFlag.InstanceHolder.INSTANCE.flag = false;
        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO, FirebaseAnalyticsHelper.FaAction.VIDEO_PLAY, null, null);
        Intent intent = new Intent(fragment.getActivity(), MovieMainActivity.class);
        Bundle bundle = new Bundle();
        String EXTRA = "myPage";
        bundle.putString("EXTRA", EXTRA);
        String category = this.category;
        if (category.equals("recommended")) {
            List<Video> list = fragment.recommendedList;
            // With 10 recommended videos, position 10 or -3 fails this check. No other category
            // matches and nothing is stored, so nothing starts.
            if (list != null && list.size() > this.position && this.position >= 0) {
                // The adapter is kept on the fragment, and the same object is serialized into the
                // extras.
                fragment.movieViewModel = new MovieListAdapter(fragment.recommendedList);
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO_FULL_PLAYBACK, FirebaseAnalyticsHelper.FaAction.VIDEO_FULL_PLAYBACK, "おすすめ", fragment.recommendedList.get(this.position).videoId);
                bundle.putSerializable("curData", fragment.recommendedList.get(this.position));
                bundle.putSerializable("mVData", fragment.movieViewModel);
                // The list type travels as its enum ordinal, so the receiver must read it back
                // with the same enum order.
                bundle.putInt("listType", MovieMainActivity.listType.REC.ordinal());
                bundle.putInt("position", this.position);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
                return;
            }
        }
        if (category.equals("new")) {
            List<Video> list = fragment.newList;
            if (list != null) {
                int listPosition = this.listPosition;
                if (list.size() > listPosition && listPosition >= 0) {
                    // Unlike the recommended branch, this one only fills the bundle; the intent is
                    // started by the check at the end.
                    fragment.movieViewModel = new MovieListAdapter(fragment.newList);
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO_FULL_PLAYBACK, FirebaseAnalyticsHelper.FaAction.VIDEO_FULL_PLAYBACK, "新しい順", fragment.newList.get(listPosition).videoId);
                    bundle.putSerializable("curData", fragment.newList.get(listPosition));
                    bundle.putSerializable("mVData", fragment.movieViewModel);
                    bundle.putInt("listType", MovieMainActivity.listType.NEW.ordinal());
                    bundle.putInt("position", listPosition);
                }
            }
        }
        if (category.equals("location")) {
            List<Video> list = fragment.locationList;
            if (list != null) {
                int listPosition = this.listPosition;
                if (list.size() > listPosition && listPosition >= 0) {
                    fragment.movieViewModel = new MovieListAdapter(fragment.locationList);
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO_FULL_PLAYBACK, FirebaseAnalyticsHelper.FaAction.VIDEO_FULL_PLAYBACK, "近い順", fragment.locationList.get(listPosition).videoId);
                    bundle.putSerializable("curData", fragment.locationList.get(listPosition));
                    bundle.putSerializable("mVData", fragment.movieViewModel);
                    bundle.putInt("listType", MovieMainActivity.listType.LOC.ordinal());
                    bundle.putInt("position", listPosition);
                }
            }
        }
        // Reached by the new and location categories, and by any case that fell through; starts
        // playback only when a current item was put in the bundle.
        if (bundle.containsKey("curData")) {
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        }
    }

}
