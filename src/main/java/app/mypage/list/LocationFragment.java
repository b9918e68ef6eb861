/*
 * Lists the user's coupons (CouponInfo) in a vertical list whose availability depends on location
 * permission. On each resume, it refreshes the coupons if both location permissions are granted.
 * Otherwise it requests them and re-binds the visible rows with an availability payload.
 * onCreateView builds CouponAdapter with the layout manager, the list and the empty-state views,
 * and starts a load through MyPageActivity when there are no items.
 */
package app.mypage.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.CouponInfo;
import app.binding.AbstractViewPagerListBinding;
import app.ui.adapter.CouponAdapter;

import java.util.List;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public class LocationFragment extends Fragment {

    /**
     * Fine and coarse location. hasAllPermissions checks both, and the same array is requested.
     */
    public static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public CouponAdapter adapter;
    public List<CouponInfo> items;
    public TextView titleView;
    public ImageView imageView;
    public AbstractViewPagerListBinding binding;

    @Override
    public final void onResume() {
        super.onResume();
        // getActivity() is cast directly, so this assumes the fragment is attached to a
        // MyPageActivity.
        if (((MyPageActivity) getActivity()).hasAllPermissions(LOCATION_PERMISSIONS)) {
            this.adapter.refreshCoupons();
            return;
        }
        // 9000 is the request code the activity gets back with the permission result.
        ActivityCompat.requestPermissions((MyPageActivity) getActivity(), LOCATION_PERMISSIONS, 9000);
        CouponAdapter couponAdapter = this.adapter;
        LinearLayoutManager linearLayoutManager = couponAdapter.layoutManager;
        // Example: with rows 3 to 7 visible, the start is 3 and the count is 7 - 3 + 1 = 5. The
        // payload string reaches the adapter's bind for each of those rows.
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        // Re-check availability of every currently visible item
        couponAdapter.notifyItemRangeChanged(firstVisible, (linearLayoutManager.findLastVisibleItemPosition() - firstVisible) + 1, "PAYLOAD_CHECK_AVAILABLE");
    }

    @Override
    public final void onCreate(Bundle aBundle) {
        super.onCreate(aBundle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("tag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aBundle) {
        // Uses the same layout as the other list fragments; the binding is kept in a field for
        // getRoot.
        this.binding = (AbstractViewPagerListBinding) ViewDataBinding.inflateInternal(aInflater, R.layout.fragment_recycler_view, aContainer, false, null);
        this.imageView = this.binding.emptyImage;
        this.titleView = this.binding.emptyText;
        this.recyclerView = this.binding.recyclerView;
        getActivity();
        this.layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        // The adapter gets the layout manager that onResume later reads, plus the list and the
        // empty views. This method does not call setAdapter.
        this.adapter = new CouponAdapter(getActivity(), this.items, this.layoutManager, this.recyclerView, this.titleView, this.imageView);
        if (this.items == null) {
            MyPageActivity myPageActivity = (MyPageActivity) getActivity();
            if (myPageActivity != null) {
                // First load only, when items is null; fetchUser is given this fragment with
                // selector 5.
                myPageActivity.fetchUser(new androidx.room.d0_2(this, 5));
            }
        }
        return this.binding.getRoot();
    }
}
