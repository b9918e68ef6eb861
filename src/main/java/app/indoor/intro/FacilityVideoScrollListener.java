/*
 * Drives endless scrolling of the facility video grid. When EndlessScrollListener asks for another
 * page, it fetches the facility detail and lets FacilityVideoListClickListener request the videos
 * for that page.
 */
package app.indoor.intro;

import androidx.recyclerview.widget.GridLayoutManager;

import app.video.ui.EndlessScrollListener;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class FacilityVideoScrollListener extends EndlessScrollListener {

    public final IndoorVideoFragment fragment;

    public FacilityVideoScrollListener(IndoorVideoFragment fragment,
                                       GridLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore(int page) {
        IndoorVideoFragment frg = fragment;

        IndoorIntroMainActivity activity = frg.getIndoorActivity();
        // No page is requested while the fragment has no indoor activity or the activity has no
        // facility.
        if (activity == null) return;
        if (activity.findFacility() == null) return;

        activity.fetchFacilityDetail(
                new FacilityVideoListClickListener(page, activity, frg));
    }
}
