/*
 * Two paged video lists, posted and liked, share one RecyclerView and one scroll listener, and a
 * tab switch swaps the adapter. Requests go through MyPageActivity.fetchUser with listener
 * objects, and their results come back into showPosted, showLiked and appendPosted on the UI
 * thread. The fragment owns the lists, and each adapter gets its own copy. A null list means not
 * loaded yet, and an empty list means loaded with nothing to show. Every request needs the host
 * activity and its member profile, and without them nothing is fetched.
 */
package app.mypage.list;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.api.model.MemberProfile;
import app.api.model.Video;
import app.binding.AbstractProfileListBinding;
import app.listeners.DialogActionClickListener;
import app.movie.adapter.MovieListAdapter;
import app.ui.adapter.ImageAdapter;
import app.video.ui.EndlessScrollListener;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.map.MapItemClickListener;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

/**
 * Fourth My Page tab: the member's own videos ("posted", left tab) and the videos they liked
 * ("liked", right tab), each a three-column grid of thumbnails loaded page by page. A tap on a
 * thumbnail opens the video in MovieMainActivity, which can swipe through the same list.
 */
public class MyPageEventFragment extends Fragment {
    public static final String TAB_POSTED = "posted";
    public static final String TAB_LIKED = "liked";
    /**
     * Seven rows of the three-column grid. It is the size of a first posted page and the least
     * count fetched again on resume.
     */
    public static final int PAGE_SIZE = 21;

    public AbstractProfileListBinding binding;
    public RecyclerView recyclerView;
    public TextView emptyMessage;
    public ImageView emptyImage;
    // Left tab (posted videos) and right tab (liked videos).
    public TextView videoTabView;
    public TextView rightTab;

    /**
     * Null until the first posted page arrives. updateEmptyView, selectTab and onResume tell null
     * (not loaded) apart from empty (loaded, no videos).
     */
    public List<Video> videos;
    /**
     * Liked counterpart of videos, with the same null-versus-empty rule.
     */
    public List<Video> likedVideos;
    /**
     * The adapters hold copies, so every change to videos or likedVideos must be applied to the
     * matching adapter as well to keep positions aligned for openVideo.
     */
    public ImageAdapter postedAdapter;
    public ImageAdapter likedAdapter;
    /**
     * Serves whichever tab is on screen, so it is reset on every tab switch.
     */
    public EndlessScrollListener scrollListener;

    public final Resources n() {
        return getResources();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (AbstractProfileListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_video, container, false, null);
        recyclerView = binding.videoRecyclerView;
        emptyMessage = binding.emptyText;
        emptyImage = binding.emptyImage;
        videoTabView = binding.postedText;
        rightTab = binding.likedText;

        // Three thumbnails per row, which is why PAGE_SIZE is a multiple of three.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // Each adapter holds its own copy of the list, so appending to both stays in step.
        postedAdapter = new ImageAdapter(videos != null ? new ArrayList<>(videos) : null);
        // The listener passes only the tapped view, and openVideo maps it back to a position at
        // click time.
        postedAdapter.clickListener = view -> openVideo(view, MovieMainActivity.listType.POST);
        likedAdapter = new ImageAdapter(likedVideos != null ? new ArrayList<>(likedVideos) : null);
        likedAdapter.clickListener = view -> openVideo(view, MovieMainActivity.listType.LIKE);

        // Codes past the listed cases of both dispatchers are the tab switches of this fragment.
        videoTabView.setOnClickListener(new DialogActionClickListener(this, 7));
        rightTab.setOnClickListener(new MapItemClickListener(this, 4));

        // Further pages are asked for only when the activity and its member profile exist.
        // Otherwise the scroll is ignored and the list stays as it is.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public final void onLoadMore(int totalCount) {
                MyPageActivity activity = (MyPageActivity) getActivity();
                MemberProfile user = activity != null ? activity.getMemberProfile() : null;
                if (user != null) {
                    activity.fetchUser(new ListExtraListener(MyPageEventFragment.this, user, totalCount));
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // The posted tab is shown first. If the view is created again while the fragment keeps its
        // fields, a list already loaded is shown without a new request.
        recyclerView.setAdapter(postedAdapter);
        if (videos == null) {
            loadFirstPage(TAB_POSTED);
        } else {
            updateEmptyView();
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A video edited, deleted or liked meanwhile shows on return: the shown part is fetched
        // again in one request.
        MyPageActivity activity = (MyPageActivity) getActivity();
        MemberProfile user = activity != null ? activity.getMemberProfile() : null;
        if (user == null) {
            return;
        }
        // Only the tab on screen is refreshed, and only once it has been loaded. Math.max asks for
        // at least one page: 30 shown videos ask for 30, and 5 ask for 21.
        if (recyclerView.getAdapter() == postedAdapter && videos != null) {
            activity.fetchUser(new PostedListUpdateListener(this, user, Math.max(PAGE_SIZE, videos.size())));
        } else if (recyclerView.getAdapter() == likedAdapter && likedVideos != null) {
            activity.fetchUser(new LikedListUpdateListener(this, user, Math.max(PAGE_SIZE, likedVideos.size())));
        }
    }

    /** Tap on a tab: the tab is marked selected and its list shown, loaded first when needed. */
    public final void selectTab(View view, String tab) {
        boolean posted = TAB_POSTED.equals(tab);
        videoTabView.setBackground(ResourcesCompat.getDrawable(n(),
                posted ? R.drawable.videotab_selected_left : R.drawable.videotab_unselected_left, null));
        rightTab.setBackground(ResourcesCompat.getDrawable(n(),
                posted ? R.drawable.videotab_unselected_right : R.drawable.videotab_selected_right, null));
        recyclerView.setAdapter(posted ? postedAdapter : likedAdapter);
        // The scroll count belonged to the list shown before, so it starts over for this one.
        scrollListener.resetState();
        // A never-loaded list hides the empty view and requests its first page, while a loaded
        // list only has its empty state checked.
        if ((posted ? videos : likedVideos) == null) {
            clearItems();
            loadFirstPage(tab);
        } else {
            updateEmptyView();
        }
    }

    /** Tab switch that is also logged; the liked tab is reached this way. */
    public final void trackEvent(View view, String tab) {
        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.MY_PAGE,
                FirebaseAnalyticsHelper.FaAction.MY_PAGE_VIDEO, tab, null);
        selectTab(view, tab);
    }

    /**
     * Without a member profile nothing is requested and the list stays null, so the next tab
     * switch or view creation tries again. The posted tab asks for PAGE_SIZE items, and the liked
     * tab starts from 0.
     */
    public final void loadFirstPage(String tab) {
        MyPageActivity activity = (MyPageActivity) getActivity();
        MemberProfile user = activity != null ? activity.getMemberProfile() : null;
        if (user == null) {
            return;
        }
        if (TAB_POSTED.equals(tab)) {
            activity.fetchUser(new PostedListUpdateListener(this, user, PAGE_SIZE));
        } else {
            activity.fetchUser(new LikedListListener(this, user, 0));
        }
    }

    /** Empty state hidden while the shown list is being loaded. */
    public final void clearItems() {
        hideEmptyView();
    }

    /** Replaces the posted videos with a fresh first part of the list. */
    public final void showPosted(List<Video> result) {
        // Creating the list here is what marks the posted tab as loaded for selectTab and
        // onResume.
        if (videos == null) {
            videos = new ArrayList<>();
        }
        videos.clear();
        videos.addAll(result);
        // The adapter gets a fresh copy, so later changes to videos reach its rows only through
        // appendPosted's addImages.
        postedAdapter.images = new ArrayList<>(videos);
        postedAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /** Replaces the liked videos with a fresh first part of the list. */
    public final void showLiked(List<Video> result) {
        if (likedVideos == null) {
            likedVideos = new ArrayList<>();
        }
        likedVideos.clear();
        likedVideos.addAll(result);
        likedAdapter.images = new ArrayList<>(likedVideos);
        likedAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /** Appends a further page of posted videos, unless the page starting there already shows. */
    public final void appendPosted(int page, List<Video> result) {
        // page is the start position of the request. With 21 shown, a page from 21 is added and
        // the count becomes 42, and a repeated answer for 21 is then dropped. Nothing is appended
        // before the first page exists.
        if (videos != null && page >= postedAdapter.getItemCount()) {
            videos.addAll(result);
            postedAdapter.addImages(result);
        }
    }

    /**
     * The message shows only for a loaded but empty list, and its text depends on the tab on
     * screen. A null list, still loading, keeps the view hidden.
     */
    public final void updateEmptyView() {
        boolean posted = recyclerView.getAdapter() == postedAdapter;
        List<Video> shown = posted ? videos : likedVideos;
        if (shown != null && shown.isEmpty()) {
            emptyMessage.setText(posted ? R.string.video_post_empty_message : R.string.video_list_empty_msg);
            emptyMessage.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            hideEmptyView();
        }
    }

    public final void hideEmptyView() {
        emptyMessage.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
    }

    public final void openVideo(View view, MovieMainActivity.listType type) {
        // The position is looked up from the tapped view at click time. A view no longer in the
        // grid, or a position outside the fragment's list, opens nothing.
        View itemView = recyclerView.findContainingItemView(view);
        int position = itemView != null ? recyclerView.getChildAdapterPosition(itemView) : RecyclerView.NO_POSITION;
        List<Video> list = type == MovieMainActivity.listType.POST ? videos : likedVideos;
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), MovieMainActivity.class);
        Bundle args = new Bundle();
        args.putString("EXTRA", "myPage");
        args.putSerializable("curData", list.get(position));
        // The activity receives the tapped video, a copy of the whole list and the position, so it
        // can swipe on from there. The list type is passed as its ordinal.
        args.putSerializable("mVData", new MovieListAdapter(new ArrayList<>(list)));
        args.putInt("listType", type.ordinal());
        args.putInt("position", position);
        intent.putExtras(args);
        startActivity(intent);
    }
}
