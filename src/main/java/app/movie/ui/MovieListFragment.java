/*
 * Shows one of three video lists (new, recommended and nearby) in a single RecyclerView laid out
 * by a spannable grid. Which of the three adapters is attached decides which list the paging,
 * refresh and playback helpers act on. onCreateView builds every adapter and listener, wires
 * pull-to-refresh and endless scrolling, and starts the first load. Each load-more first goes
 * through the activity's location lookup. onResume can clear the activity's cached lists and post
 * a refresh, so that loadVideos fetches again instead of reusing them.
 */
package app.movie.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.callbacks.MovieApiClient;

import app.api.model.Genre;
import app.api.model.Video;
import app.binding.VideoListBaseBinding;
import app.click.AgreeClickListener;
import host.IndoorIntroHost;
import app.movie.adapter.MovieListAdapter;
import app.movie.layout.GridSpanCallback;
import app.movie.load.ListLoadCallback;
import app.video.GenreAdapter;
import app.video.VideoListAdapter;
import app.video.ui.EndlessScrollListener;
import app.video.ui.SharedFlag;

import java.util.List;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.DispatchClickListener;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.ActionClickListener;
import jp.co.bralavel.app.pinnar.map.DetailClickListener;
import jp.co.bralavel.app.pinnar.map.ItemSelectListener;
import jp.co.bralavel.app.pinnar.map.MapClickListener2;
import jp.co.bralavel.app.pinnar.map.MultiActionClickListener;
import jp.co.bralavel.app.pinnar.map.MultiClickListener;
import jp.co.bralavel.app.pinnar.map.view.ClickDispatchListener;
import jp.co.bralavel.app.pinnar.movie.MainListLoadCallback;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.movie.utils.SpannableGridLayoutManager;

@SuppressLint({"NotifyDataSetChanged"})
public class MovieListFragment extends MovieFragmentBase {
    public static final int REQUEST_NONE = 0;
    public GenreAdapter headerAdapter;
    public List<Genre> headerItems;
    public VideoListAdapter locationAdapter;
    public List<Video> locationList;
    // RefreshRunnable sets this to null before reloading. AppendRunnable and PlayVideoCallback
    // check it for null before use.
    public List<Video> newList;
    public SwipeRefreshLayout refreshLayout;
    public SpannableGridLayoutManager mLayoutManager;
    public VideoListAdapter newAdapter;
    public VideoListAdapter recommendedAdapter;
    public List<Video> recommendedList;
    public List<Video> unusedList;
    // Its onLoadMore page number becomes the request code that the location and fetch callbacks
    // carry.
    public EndlessScrollListener scrollHelper;
    public RecyclerView recyclerView;
    public VideoListBaseBinding binding;
    public MovieListAdapter movieViewModel;
    // LocationCallback writes this as "lat,lng" with four decimals, or as an empty string when no
    // position is known.
    public String currentLocation;


    // Resets paging on every resume. If a list is attached and the shared flag is set, it drops
    // the activity's cached lists and posts a mode-0 RefreshRunnable to clear and reload the
    // attached list. Clearing locList matters because loadVideos would otherwise reuse it.
    @Override
    public final void onResume() {
        super.onResume();
        this.scrollHelper.resetState();
        if (this.recyclerView.getAdapter() != null && SharedFlag.InstanceHolder.INSTANCE.flag) {
            MovieMainActivity activity = getMovieActivity();
            if (activity != null) {
                activity.locList = null;
                activity.likeList = null;
                activity.postList = null;
                this.recyclerView.post(new RefreshRunnable(this, 0));
            }
        }
    }

    // Removes the list with GONE. hideEmptyView reverses this but hides the placeholders with
    // INVISIBLE, so they keep their layout space.
    public final void showEmptyView() {
        this.binding.emptyText.setText(R.string.video_list_empty_msg);
        this.binding.emptyText.setVisibility(View.VISIBLE);
        this.binding.emptyImage.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
    }

    // Hands data to ListLoadCallback, taken straight from the activity's cached locList when
    // present. Otherwise it first fetches page 0 of 21 items through MainListLoadCallback. It does
    // nothing without an activity.
    public final void loadVideos() {
        MovieMainActivity activity = getMovieActivity();
        if (activity != null) {
            activity.showLoading();
            ListLoadCallback listLoadCallback = new ListLoadCallback(this, activity);
            if (activity.locList != null) {
                listLoadCallback.load(activity.locList);
            } else {
                MovieApiClient.fetchVideoPage("VIDEO_LIST", 0, 21, new MainListLoadCallback(activity, listLoadCallback));
            }
        }
    }

    public final void hideEmptyView() {
        this.binding.emptyText.setText(R.string.video_list_empty_msg);
        this.binding.emptyText.setVisibility(View.INVISIBLE);
        this.binding.emptyImage.setVisibility(View.INVISIBLE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    // Restores full alpha, which onCreateView sets to 0 before the first load, then plays the
    // fade-in.
    public final void fadeInList(MovieMainActivity activity) {
        this.recyclerView.setAlpha(1.0F);
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        this.recyclerView.startAnimation(anim);
    }

    // Derives two indexes from the clicked view's adapter position: one shifted by 2 for the
    // recommended list and one unshifted for the new and nearby lists. Position 5 gives 3 and 5. A
    // detached view reports -1, which gives -3 and -1, and PlayVideoCallback rejects both.
    public final void onItemClick(View view, String category) {
        this.recyclerView.getClass();
        int adapterPosition = this.recyclerView.getChildAdapterPosition(view) - 2;
        this.recyclerView.getClass();
        int adapterPosition2 = this.recyclerView.getChildAdapterPosition(view) - 0;
        withActivity(new PlayVideoCallback(this, category, adapterPosition, adapterPosition2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Steps run in order, and the first load comes last, because loadVideos and the helpers it
    // starts read recyclerView and the adapters set up here.
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (VideoListBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_movie_list, container, false, null);
        this.recyclerView = binding.recyclerView;
        getMovieActivity();
        this.mLayoutManager = new SpannableGridLayoutManager(new GridSpanCallback(this, 9));
        this.recyclerView.setLayoutManager(this.mLayoutManager);
        // Caches up to 21 off-screen item views, the same count as the first page loadVideos
        // fetches.
        this.recyclerView.setItemViewCacheSize(21);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(1048576);
        this.headerAdapter = new GenreAdapter(this.headerItems);
        this.headerAdapter.clickListener = new ItemSelectListener(this, 5);
        this.newAdapter = new VideoListAdapter(this.newList);
        this.newAdapter.clickListener = new MultiActionClickListener(this, 2);
        this.recommendedAdapter = new VideoListAdapter(this.recommendedList, false, this.headerAdapter);
        this.recommendedAdapter.clickListener = new MultiClickListener(this, 4);
        this.locationAdapter = new VideoListAdapter(this.locationList);
        this.locationAdapter.clickListener = new ClickDispatchListener(this, 4);
        this.binding.newVideoText.setOnClickListener(new DetailClickListener(this, 5));
        this.binding.recVideoText.setOnClickListener(new MapClickListener2(this, 6));
        this.binding.locVideoText.setOnClickListener(new ActionClickListener(this, 8));
        // Only onCancel acts: it finishes the host activity when one is attached.
        this.binding.headerView.setListener(new HeaderView.HeaderListener() {
            @Override
            public final void onSave() {
            }

            @Override
            public final void onUpload() {
            }

            @Override
            public final void onClose() {
            }

            @Override
            public final void onFavorite() {
            }

            @Override
            public final void onFavoriteSave() {
            }

            @Override
            public final void onCancel() {
                Activity activity = MovieListFragment.this.getMovieActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public final void onArrow() {
            }

            @Override
            public final void onHelp() {
            }

            @Override
            public final void onTrimVideoNext() {
            }
        });
        this.binding.mypageImage.setOnClickListener(new DispatchClickListener(this, 9));
        this.binding.moviePostButton.setOnClickListener(new app.listeners.MultiActionClickListener(this, 8));
        this.refreshLayout = this.binding.swipeRefresh;
        this.refreshLayout.setOnRefreshListener(new IndoorIntroHost(this, 6));
        this.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Paging waits on the location lookup, and LocationCallback then requests the page for the
        // attached adapter.
        this.scrollHelper = new EndlessScrollListener(this.mLayoutManager) {
            @Override
            public final void onLoadMore(int page) {
                MovieListFragment fragment = MovieListFragment.this;
                MovieMainActivity activity = fragment.getMovieActivity();
                if (activity != null) {
                    activity.getLatLng(new LocationCallback(page, activity, fragment));
                }
            }
        };
        this.recyclerView.addOnScrollListener(this.scrollHelper);
        this.binding.searchBoxImage.setOnClickListener(new AgreeClickListener(this, 4));
        // The list stays transparent until fadeInList restores its alpha.
        if (this.recommendedList == null || this.recyclerView.getAdapter() == null) {
            this.recyclerView.setAlpha(0.0f);
            loadVideos();
        }
        return this.binding.getRoot();
    }

}
