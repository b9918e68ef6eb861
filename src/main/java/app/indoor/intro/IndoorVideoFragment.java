/*
 * Shows the facility's videos in a two-column grid and pages them in. onCreateView wires the
 * header, alert, grid, adapter, scroll listener and pull-to-refresh, then calls loadFirstPage.
 * That waits for the facility detail, asks MovieApiClient for the first page by hashtag, and gets
 * the answer back through VideoListLoaderCallback into showFirstPage. Later pages arrive through
 * appendPage and failures through showLoadError. videoList must stay the adapter's list object,
 * and savedListState with savedItemCount carry the scroll position across a visit to the movie
 * screen.
 */
package app.indoor.intro;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import api.callbacks.MovieApiClient;
import app.api.model.FacilityDetail;
import app.api.model.Video;
import app.binding.FacilityVideoListBinding;
import app.coupon.list.VideoImageAdapter;
import app.movie.adapter.MovieListAdapter;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.map.IndoorClickDispatcher;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

/**
 * Video page of the indoor intro screen: a two-column grid of the videos tagged with the
 * facility's hashtags, 12 per page, loaded further as the grid nears its end. A tap opens the
 * movie screen on the tapped video (IndoorClickDispatcher kind 2, then MovieListLauncher).
 */
public class IndoorVideoFragment extends IndoorIntroFragment {

    /** Videos per page, the same size FacilityVideoListClickListener asks for. */
    public static final int PAGE_SIZE = 12;

    /**
     * Set in onCreateView; every method but onResume reads it without a null check, so callbacks
     * must arrive after the view is built.
     */
    public FacilityVideoListBinding binding;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    /**
     * Asks for further pages near the grid's end; showFirstPage resets it so paging starts over
     * from the new first page.
     */
    public FacilityVideoScrollListener scrollListener;

    /** The videos shown, in order; the adapter holds the same list. */
    public List<Video> videoList = new ArrayList<>();
    public VideoImageAdapter videoAdapter;

    /** The list handed to the movie screen, rebuilt from videoList on every tap. */
    public MovieListAdapter movieListAdapter;

    /** The grid's scroll state and item count saved when a video was opened, for the return. */
    public Parcelable savedListState;
    /**
     * Only when the reloaded first page has exactly this many items is the saved state applied.
     */
    public int savedItemCount;

    /** The page title passed by the activity. */
    public String indoorData;

    public IndoorVideoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Read once at creation; without it the header keeps the layout's own text.
            indoorData = args.getString("indoorData");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_indoor_intro_video, container, false);
        recyclerView = binding.alertNewsRecyclerView;

        final IndoorIntroMainActivity activity = getIndoorActivity();
        // Without an activity, the layout is returned with no listeners and no data load.
        if (activity == null) return binding.getRoot();

        if (indoorData != null) {
            binding.headerview.setText(indoorData);
        }
        // The arrow goes back to the page this one was pushed over.
        binding.headerview.setLeftView(3);
        binding.headerview.setListener(new IndoorBackHeaderListener(activity));

        // Indoor mode never shows the outdoor alert; otherwise it shows until the user closes it.
        if (activity.mode == IndoorIntroMainActivity.indoorMode.INDOOR_MODE_ON) {
            binding.headerview.setMapMode(MapMode.INDOOR);
            binding.alert.setVisibility(false);
        } else {
            binding.alert.setVisibility(activity.alert != IndoorIntroMainActivity.outdoorAlert.ALERT_OFF);
        }
        // The close handler is attached even in indoor mode, where the alert starts hidden.
        binding.alert.imageView.setOnClickListener(new OutdoorAlertDismissListener2(this, activity));

        // Span count 2 gives two columns; no span lookup is set, so each video takes one cell.
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new VideoImageAdapter(videoList);
        videoAdapter.itemClickListener = new IndoorClickDispatcher(this, 2);
        recyclerView.setAdapter(videoAdapter);

        scrollListener = new FacilityVideoScrollListener(this, layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        // Pulling down reloads the first page.
        binding.swipeContainer.setOnRefreshListener(this::loadFirstPage);

        // The first load runs on every view creation, so coming back to this page reloads page one
        // and then tries to restore the saved scroll state.
        loadFirstPage();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        IndoorIntroMainActivity activity = getIndoorActivity();
        // binding is only set in onCreateView, so the check keeps a resume without a view from
        // touching views.
        if (activity == null || binding == null) return;
        // The alert may have been closed on another page meanwhile.
        if (activity.alert == IndoorIntroMainActivity.outdoorAlert.ALERT_OFF) {
            binding.alert.setVisibility(false);
        }
    }

    /**
     * Requests the first page of the facility's videos once its details (and so its hashtags)
     * are known; the result reaches {@link #showFirstPage(List)} through VideoListLoaderCallback.
     */
    public final void loadFirstPage() {
        final IndoorIntroMainActivity activity = getIndoorActivity();
        // With no facility known there is nothing to load; the refresh spinner is stopped so a
        // pull-to-refresh does not spin on.
        if (activity == null || activity.findFacility() == null) {
            binding.swipeContainer.setRefreshing(false);
            return;
        }
        // Hidden again by showFirstPage or showLoadError, the two ends of this request.
        activity.showLoading();
        activity.fetchFacilityDetail(new IndoorIntroMainActivity.Callback<FacilityDetail>() {
            @Override
            public void onResult(FacilityDetail detail) {
                // The hashtags go out as an array; an empty list still sends the request with no
                // tags.
                String[] hashtags = detail.hashtags.toArray(new String[0]);
                // Offset 0 with PAGE_SIZE 12 asks for the first twelve videos.
                MovieApiClient.fetchVideosByHashtags("FACILITY_VIDEO_LIST", hashtags, 0, PAGE_SIZE,
                        new VideoListLoaderCallback(IndoorVideoFragment.this));
            }
        });
    }

    /**
     * Replaces the grid's videos with the first page and starts paging over. A scroll state saved
     * when a video was opened is applied again when the list has as many items as it had then.
     */
    public final void showFirstPage(List<Video> videos) {
        IndoorIntroMainActivity activity = getIndoorActivity();
        if (activity != null) {
            activity.hideLoading();
        }
        binding.swipeContainer.setRefreshing(false);
        // Clearing first makes a refresh replace the grid rather than add twelve more after the
        // old items.
        videoList.clear();
        // Pointing the adapter back at videoList before appending keeps the fragment's list and
        // the adapter's the same object, so appendPage and the emptiness checks see what the grid
        // shows.
        videoAdapter.items = videoList;
        videoAdapter.appendItems(videos);
        scrollListener.resetState();
        // A video opened with 24 items loaded saved savedItemCount 24; the reload brings 12, so 12
        // is not 24 and the old scroll state, which could point past the list, is not applied.
        if (savedListState != null && videoAdapter.getItemCount() == savedItemCount) {
            layoutManager.onRestoreInstanceState(savedListState);
        }
        // Dropped whether or not it was used, so a saved state is applied at most once.
        savedListState = null;
        showEmptyState(videoList.isEmpty());
    }

    /**
     * Appends a later page. A page that arrives for a position the list already covers (a
     * repeated or late answer) is dropped.
     */
    public final void appendPage(int position, List<Video> videos) {
        // With 24 items shown, a page for position 12 is dropped as already covered, while one for
        // position 24 is appended, giving 36 when it holds twelve.
        if (position < videoAdapter.getItemCount()) return;
        videoAdapter.appendItems(videos);
        showEmptyState(videoList.isEmpty());
    }

    /** The first page failed: the grid stays as it was, with the empty state if it has nothing. */
    public final void showLoadError() {
        IndoorIntroMainActivity activity = getIndoorActivity();
        if (activity != null) {
            activity.hideLoading();
        }
        binding.swipeContainer.setRefreshing(false);
        // The grid is left as it was; only the empty state follows what it holds.
        showEmptyState(videoList.isEmpty());
    }

    public final void showEmptyState(boolean empty) {
        // The message and its image always share one visibility; the text is only set when
        // showing.
        int visibility = empty ? View.VISIBLE : View.GONE;
        if (empty) {
            binding.emptyText.setText(R.string.indoor_video_empty_message);
        }
        binding.emptyText.setVisibility(visibility);
        binding.imageViewEmpty.setVisibility(visibility);
    }
}
