/*
 * Builds the indoor shop search screen. It inflates SpotSearchBinding and sets up the header,
 * alert and search box. When the activity has a facility, it shows loading and chains fetchGenres
 * into fetchSpots with SpotListUpdater. shouldShowAlert starts true and turns false in indoor
 * mode; the spot click handlers pass it on to the detail screen.
 */
package app.indoor.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.binding.SpotSearchBinding;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public class IndoorIntroShopFragment extends IndoorIntroFragment {

    public static final int INITIAL_POSITION = 0;

    public boolean shouldShowAlert = true;
    public SpotSearchBinding binding;

    public IndoorIntroShopFragment() {
        new ArrayList<>();
    }

    @Override
    public final void onResume() {
        super.onResume();
        IndoorIntroMainActivity activity = getIndoorActivity();
        if (activity == null) return;
        // This runs on every resume, but it only ever shows the banner; it never hides it, so a
        // visible banner stays visible until something else hides it.
        if (activity.alert != IndoorIntroMainActivity.outdoorAlert.ALERT_OFF) {
            binding.alertView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        binding = SpotSearchBinding.inflate(inflater, container, false);

        if (binding == null) return binding.getRoot();

        IndoorIntroMainActivity activity = getIndoorActivity();
        if (activity == null) return binding.getRoot();

        // Configure header based on current mode
        if (activity.mode == IndoorIntroMainActivity.indoorMode.INDOOR_MODE_ON) {
            // In indoor mode the banner is hidden and the header switches map mode, and the
            // cleared shouldShowAlert later reaches the spot detail screen.
            binding.alertView.setVisibility(View.GONE);
            binding.headerView.setMapMode(MapMode.INDOOR);
            shouldShowAlert = false;
        }

        binding.headerView.setListener(new IndoorBackHeaderListener(activity));

        // Dismiss alert
        binding.alertView.imageView.setOnClickListener(new OutdoorAlertDismissListener(this, activity));

        // Show loading and fetch genres when a facility is set
        IndoorIntroMainActivity act = getIndoorActivity();
        if (act != null) {
            // Loading is shown only when a facility is found, since only then a fetch hides it.
            if (act.findFacility() != null) {
                act.showLoading();
                // The spot fetch is nested in the genre callback, so spots are requested only
                // after genres come back. The genres value itself is never read here.
                act.fetchGenres(genres -> act.fetchSpots(new SpotListUpdater(this, act)));
            }
        }

        // Search on keyboard editor action
        binding.searchBox.setOnEditorActionListener(new SearchActionListener(this, activity));

        return binding.getRoot();
    }
}
