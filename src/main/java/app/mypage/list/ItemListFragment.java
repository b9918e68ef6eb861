/*
 * Shows a vertical list of Place items through FavoriteAdapter, which also receives the
 * empty-state views. When created without items, it asks MyPageActivity to fetch the user and run
 * CouponEndListener. While scrolling, the anonymous EndlessScrollListener asks for more by passing
 * the page number to SpotFragmentOpener through the same fetchUser call. Replies come back through
 * the public recyclerView and items fields.
 */
package app.mypage.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import actions.CouponEndListener;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Place;
import app.binding.AbstractViewPagerListBinding;
import app.indoor.intro.SpotFragmentOpener;
import app.ui.adapter.FavoriteAdapter;
import app.video.ui.EndlessScrollListener;

import java.util.List;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public class ItemListFragment extends Fragment {
    public static final int DEFAULT_TYPE = 0;
    public RecyclerView recyclerView;
    /**
     * Null until the first load; onCreateView starts a fetch only while this is null.
     */
    public List<Place> items;
    public FavoriteAdapter adapter;
    public TextView emptyText;
    public ImageView emptyImage;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("tag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AbstractViewPagerListBinding binding = (AbstractViewPagerListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_recycler_view, container, false, null);
        this.emptyText = binding.emptyText;
        ImageView imageView = binding.emptyImage;
        this.emptyImage = imageView;
        RecyclerView recyclerView2 = binding.recyclerView;
        this.recyclerView = recyclerView2;
        getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView2.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that changes to the items do not change the list's own
        // size, so it can skip re-measuring.
        this.recyclerView.setHasFixedSize(true);
        // The adapter wraps the current items reference, which may be null, and is also given the
        // empty-state text and image.
        final FavoriteAdapter favoriteAdapter = new FavoriteAdapter(getActivity(), this.items, this.emptyText, imageView);
        this.adapter = favoriteAdapter;
        this.recyclerView.setAdapter(favoriteAdapter);
        // onLoadMore receives the page number from EndlessScrollListener and routes it through the
        // activity's fetchUser.
        EndlessScrollListener endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public final void onLoadMore(int page) {
                ItemListFragment itemListFragment = ItemListFragment.this;
                MyPageActivity mypage = (MyPageActivity) itemListFragment.getActivity();
                // Skipped when the fragment is detached. Unlike the coupon list, there is no
                // member-profile check here.
                if (mypage != null) {
                    mypage.fetchUser(new SpotFragmentOpener(page, itemListFragment));
                }
            }
        };
        this.recyclerView.addOnScrollListener(endlessScrollListener);
        if (this.items == null) {
            MyPageActivity myPageActivity = (MyPageActivity) getActivity();
            if (myPageActivity != null) {
                // First load only: a non-null items list means data was kept, so nothing is
                // fetched again.
                myPageActivity.fetchUser(new CouponEndListener(this, 6));
            }
        }
        return binding.getRoot();
    }

}
