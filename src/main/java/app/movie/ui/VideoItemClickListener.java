/*
 * Opens the tapped search result in a new MovieMainActivity once the fragment's activity is
 * available. It looks up the tapped view's adapter position in the fragment's grid, wraps the
 * fragment's whole result list in a new MovieListAdapter stored on the fragment, and passes the
 * tapped video, that adapter, the SEARCH list type and the position as intent extras.
 */
package app.movie.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.movie.adapter.MovieListAdapter;

import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public final class VideoItemClickListener implements MovieFragmentBase.ActivityCallback {
    public final FilteredListFragment fragment;
    public final View itemView;

    public VideoItemClickListener(FilteredListFragment filteredListFragment, View itemView) {
        fragment = filteredListFragment;
        this.itemView = itemView;
    }

    @Override
    public void onActivityReady(MovieMainActivity mActivity) {
        FilteredListFragment fragment = this.fragment;
        final int pos = fragment.recyclerView.getChildAdapterPosition(itemView);
        // A view without an adapter position, such as one being removed, makes the tap do nothing.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        // resultItems is rebuilt on every tap over the current resultList. It travels under
        // "mVData", the same key VideoDetailFragment.newInstance uses for its list adapter,
        // alongside "listType" and "position".
        fragment.resultItems = new MovieListAdapter(fragment.resultList);
        Intent intent = new Intent(fragment.getActivity(), MovieMainActivity.class);
        Bundle args = new Bundle();
        args.putString("EXTRA", "myPage");
        args.putSerializable("curData", fragment.resultList.get(pos));
        args.putSerializable("mVData", fragment.resultItems);
        args.putInt("listType", MovieMainActivity.listType.SEARCH.ordinal());
        args.putInt("position", pos);
        intent.putExtras(args);
        fragment.startActivity(intent);
    }
}
