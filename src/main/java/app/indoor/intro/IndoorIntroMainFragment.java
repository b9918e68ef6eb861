/*
 * Builds the indoor home screen. It inflates the tabbed layout and attaches click listeners for
 * search, video, my page, the info tab, the alert image and the header. It starts two
 * facility-detail fetches, one for the banner and one for the main content. The outdoor alert's
 * visibility follows the activity's alert state, which this fragment switches off whenever the
 * activity is in indoor mode. Selecting a bottom navigation item moves the pager between the
 * coupon page and the info page.
 */
package app.indoor.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationBarView;

import app.binding.MainTabsBinding;
import content.MainContentCallback;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.map.ClickDispatchListener;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

/**
 * 屋内画面個別項目 親画面、子画面構成
 */
public class IndoorIntroMainFragment extends IndoorIntroFragment implements NavigationBarView.OnItemSelectedListener {

    /**
     * Assigned in onCreateView; ImageAspectRatioListener reaches backgroundImage through it.
     */
    public MainTabsBinding binding;

    /**
     * Becomes true only when the activity was in indoor mode when the view was created.
     */
    public Boolean indoorMode = false;
    public ViewPager2 pager;
    public String indoorData;
    /** Whether the facility is one of the user's favourite places; set by MainContentCallback. */
    public Boolean isFavorite = false;

    public IndoorIntroMainFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();

        IndoorIntroMainActivity activity = getIndoorActivity();
        if (activity == null) return;

        // Resume only ever shows the alert and never hides it, so an alert that is already visible
        // stays visible even with ALERT_OFF.
        if (activity.alert == IndoorIntroMainActivity.outdoorAlert.ALERT_OFF) return;

        binding.alertView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the indoor data passed in the arguments.
     *
     * @param savedInstanceState saved instance state, or null
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            indoorData = getArguments().getString("indoorData");
        }
    }

    /**
     * Inflates the layout and wires its views to the activity.
     *
     * @return View
     */
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // The binding has to exist before any early return, because onResume() and other listeners
        // dereference it.
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_indoor_intro_main, container, false
        );

        final IndoorIntroMainActivity activity = getIndoorActivity();

        // Without an activity, the bare layout is returned with no listeners attached and no
        // fetches started.
        if (activity == null) return binding.getRoot();

        binding.searchButton.setOnClickListener(new FavoriteImageLoader(0, this, activity));

        binding.videoButton.setOnClickListener(new IndoorHomeVideoClickListener(this, activity));


        // Indoor mode hides the alert and also writes ALERT_OFF back to the activity, so the check
        // below and later onResume calls keep the alert hidden.
        if (activity.mode == IndoorIntroMainActivity.indoorMode.INDOOR_MODE_ON) {
            binding.alertView.setVisibility(View.GONE);
            binding.headerView.setMapMode(MapMode.INDOOR);

            activity.alert = IndoorIntroMainActivity.outdoorAlert.ALERT_OFF;
            indoorMode = true;
        }

        // Outside indoor mode, the alert is shown only if the activity already has it on.
        if (activity.alert == IndoorIntroMainActivity.outdoorAlert.ALERT_ON) {
            binding.alertView.setVisibility(View.VISIBLE);
        }

        final ImageView logo = binding.mypageImage;
        // This fetch and the one near the end each hand the activity their own callback, one for
        // the banner and one for the main content.
        activity.fetchFacilityDetail(new FacilityBannerCallback(this, activity));

        binding.alertView.imageView.setOnClickListener(new HideOutdoorAlertListener(this, activity));


        binding.headerView.setListener(new IndoorMapListener(activity));

        binding.mypageImage.setOnClickListener(new MyPageClickListener(this, activity));

        binding.infoTab.setOnClickListener(new ClickDispatchListener(1, this, activity));

        activity.fetchFacilityDetail(new MainContentCallback(this, activity));

        return binding.getRoot();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.item_event_coupon) {
            // Index 0 is the event and coupon page and index 1 is the info page. Any other item id
            // leaves the page unchanged but still reports the selection as handled.
            pager.setCurrentItem(0);
        } else if (itemId == R.id.item_info) {
            pager.setCurrentItem(1);
        }
        return true;
    }
}
