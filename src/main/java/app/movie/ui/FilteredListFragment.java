/*
 * Shows the videos found for one keyword in a two-column grid. newInstance stores keyword, type
 * and a source title as arguments, and onCreate reads back the keyword and type. onCreateView
 * builds the grid, the header listener and the paging listener, then asks the count endpoint about
 * the keyword with a VideoSearchCallback. onResume repeats that count request once resultList has
 * been set. Paging chooses the hashtag or the spot endpoint from searchCondition and loads 20
 * videos per page.
 */
package app.movie.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.callbacks.MovieApiClient;

import app.api.model.SearchTag;
import app.api.model.Video;
import app.binding.FilteredListBaseBinding;
import app.listeners.MultiActionClickListener;
import app.movie.adapter.MovieListAdapter;
import app.video.VideoListAdapter;
import app.video.ui.EndlessScrollListener;

import java.util.List;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public class FilteredListFragment extends MovieFragmentBase {
    public RecyclerView recyclerView;
    public FilteredListBaseBinding binding;
    public List<Video> resultList;
    public MovieListAdapter resultItems;
    public VideoListAdapter adapter;
    public String keyword;
    public String searchType;
    /**
     * Passed to VideoListAdapter in onCreateView.
     */
    public final boolean showHeader = true;
    public static final int DEFAULT_POSITION = 0;
    public SearchTag searchCondition;


    /**
     * "SOURCE" is stored here, but onCreate reads back only "KEYWORD" and "TYPE".
     */
    public static FilteredListFragment newInstance(String Keyword, String Type, String infoTitle) {
        FilteredListFragment filteredListFragment = new FilteredListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEYWORD", Keyword);
        bundle.putSerializable("TYPE", Type);
        bundle.putSerializable("SOURCE", infoTitle);
        filteredListFragment.setArguments(bundle);
        return filteredListFragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // This class never assigns resultList, so the refresh on resume runs only after it has
        // been set elsewhere; on a first visit onCreateView has already sent the count request.
        if (resultList != null) {
            MovieApiClient.fetchVideoCount("CHECK_KEYWORD", keyword, new VideoSearchCallback(this));
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            keyword = (String) args.getSerializable("KEYWORD");
            searchType = (String) args.getSerializable("TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        binding = FilteredListBaseBinding.inflate(inflater, container, false);
        recyclerView = binding.recyclerView;
        getContext();
        // The second argument is the span count, so each row holds two videos.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);

        recyclerView.setLayoutManager(manager);
        // Keeps up to 20 off-screen item views ready for reuse while the grid scrolls.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The adapter receives resultList as it is at this moment, which can still be null.
        adapter = new VideoListAdapter(resultList, showHeader, null);
        adapter.clickListener = new MultiActionClickListener(this, 9);

        binding.headerView.setListener(new HeaderView.HeaderListener() {
            @Override
            public void onUpload() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onArrow() {

            }

            @Override
            public void onHelp() {

            }

            @Override
            public void onFavorite() {

            }

            @Override
            public void onFavoriteSave() {
                // Only this header action does anything: it empties the adapter's list in place,
                // refreshes the grid and goes back through the activity. All other header
                // callbacks are empty.
                FilteredListFragment filteredListFragment = FilteredListFragment.this;
                VideoListAdapter listAdapter = filteredListFragment.adapter;
                List<Video> videos = listAdapter.items;
                // items can be null, and only the clear is skipped then; the refresh and the back
                // navigation still run.
                if (videos != null) {
                    videos.clear();
                }
                listAdapter.notifyDataSetChanged();
                MovieMainActivity movieActivity = filteredListFragment.getMovieActivity();
                if (movieActivity != null) {
                    movieActivity.onBackPressed();
                }
            }

            @Override
            public void onSave() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTrimVideoNext() {

            }
        });

        // Each page request asks for 20 videos and passes the page number to its callback. Hashtag
        // searches use VideoPageLoadCallback, spot searches use VideoPageAppendCallback, and when
        // neither flag is set no request is sent.
        EndlessScrollListener scrollListener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page) {
                if (searchCondition.isHashtag) {
                    MovieApiClient.fetchVideosByHashtag(page, 20, "SEARCH_HASHTAG_EXTRA",
                            keyword, new VideoPageLoadCallback(FilteredListFragment.this, page));
                } else if (searchCondition.isSpot) {
                    MovieApiClient.fetchVideosBySpot(page, 20, "SEARCH_SPOTNAME_EXTRA",
                            keyword, new VideoPageAppendCallback(FilteredListFragment.this, page));
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // This first count request for the keyword is sent as soon as the view is built.
        MovieApiClient.fetchVideoCount("CHECK_KEYWORD", keyword, new VideoSearchCallback(this));
        return binding.getRoot();
    }
}
