/*
 * Opens MovieMainActivity for the video at position in the fragment's videoList. The intent extras
 * carry the source tag, the selected video, the adapter, a listType of INDOOR or REC chosen by
 * mode, the facility id and the position. It also starts a facility detail fetch whose
 * VideoPlayLogCallback logs the play event.
 */
package app.indoor.intro;

import android.content.Intent;
import android.os.Bundle;

import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class MovieListLauncher {

    public final IndoorVideoFragment fragment;
    public final int position;

    public MovieListLauncher(IndoorVideoFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public final void openMovieList(IndoorIntroMainActivity activity) {
        IndoorVideoFragment frg = fragment;

        Intent movieIntent = new Intent(frg.getContext(), MovieMainActivity.class);
        Bundle extras = new Bundle();

        extras.putString(
                "EXTRA",
                "indoor");

        // The fetch is started but not awaited, so the movie screen opens without waiting for the
        // play log.
        activity.fetchFacilityDetail(
                new VideoPlayLogCallback(position, activity, frg));

        extras.putSerializable(
                "curData",
                frg.videoList.get(position));

        extras.putSerializable(
                "mVData",
                frg.movieListAdapter);

        // listType is stored as the enum's ordinal, so the receiving screen must map it back using
        // the same enum order.
        if (activity.mode
                == IndoorIntroMainActivity.indoorMode.INDOOR_MODE_ON) {
            extras.putInt(
                    "listType",
                    MovieMainActivity.listType.INDOOR.ordinal());
        } else {
            extras.putInt(
                    "listType",
                    MovieMainActivity.listType.REC.ordinal());
        }

        extras.putString(
                "facilityId",
                activity.facility.facilityId);

        extras.putInt(
                "position",
                position);

        movieIntent.putExtras(extras);

        frg.startActivity(movieIntent);
    }
}
