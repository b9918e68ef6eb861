/*
 * Shows one shop's coupons as titled sections with sticky headers, alongside a header bar, a side
 * index and a coupon book button. The shop comes from the CouponInfo passed as the
 * "EXTRA_COUPONDATA" intent extra. onCreate runs init to wire the views, layout manager and
 * adapter, then shows loading and requests the shop's coupons through PinnarApiHelper with
 * CouponBookListCallback. The adapter takes its counts and bound items from the shared sections
 * list, and the shared couponData.isMyCoupon flag decides both whether the coupon book button is
 * hidden and how much padding the last row gets. onLoginChanged refetches that flag for the same
 * shop and updates it in place.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.MainApplication;
import app.listeners.MultiActionClickListener;
import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import app.api.model.Shop;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.common.view.ListIndexView;
import jp.co.bralavel.app.pinnar.map.view.CouponView;
import jp.co.bralavel.app.pinnar.map.view.FacilityDetailCouponBookButton;

import org.zakariya.stickyheaders.SectioningAdapter;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class CouponBookChildActivity extends PinnarBaseActivity {

    /**
     * Resolved once, when the class loads, from the application's resources, so
     * MainApplication.instance must already be an App by then; v adds it below the very last row.
     */
    public static final int footerHeight = ((App) MainApplication.instance).getResources().getDimensionPixelSize(R.dimen.couponbookchild_footer_height);

    public HeaderView headerView;
    public FrameLayout contentLayout;
    public RecyclerView recyclerView;
    public ListIndexView listIndexView;
    public FacilityDetailCouponBookButton couponBookButton;

    public StickyHeaderLayoutManager layoutManager;
    public CouponSectionAdapter adapter;
    public List<CouponSection> sections;

    public CouponInfo couponData;

    /**
     * One titled group of the list; coupons is a raw list whose items v casts to CouponInfo, so an
     * item of any other type fails at bind time.
     */
    public static final class CouponSection {
        public String title;
        public ArrayList coupons;
    }

    /**
     * Serves the sections list to the sticky-header layout: s gives the section count, r a
     * section's row count, u and v bind a header or a row, and w and x inflate them.
     */
    public final class CouponSectionAdapter extends SectioningAdapter {

        public final CouponBookChildActivity activity = CouponBookChildActivity.this;

        @Override
        public final int s()
        {
            // Reads the activity's sections field, which must be assigned before the adapter is
            // asked for counts.
            return sections.size();
        }

        @Override
        public final int r(int section)
        {
            CouponSection s = sections.get(section);
            return s.coupons.size();
        }

        @Override
        public final void u(HeaderViewHolder holder, int position)
        {
            SectionViewHolder h = (SectionViewHolder) holder;
            CouponSection section = sections.get(position);
            h.titleView.setText(section.title);
        }

        @Override
        public final void v(ItemViewHolder holder, int sectionIndex, int rowIndex)
        {
            RowViewHolder h = (RowViewHolder) holder;
            CouponSection section = sections.get(sectionIndex);
            CouponInfo coupon = (CouponInfo) section.coupons.get(rowIndex);
            h.couponView.setData(coupon);
            h.couponView.setIgnoreExpired(true);
            // Starts at 0 on every bind because row holders are recycled and would otherwise keep
            // the padding of an earlier last row.
            int paddingBottom = 0;
            // A new listener is set on each bind and carries the coupon now shown, so a recycled
            // row never acts on its former coupon.
            AppUtils.setSafeClickListener(h.couponView, new ClickDispatchListener(0, this, coupon));
            // Example: with two sections of 3 and 2 coupons, rows (0,2) and (1,1) are last in
            // their section; (0,2) gets dpToPx(5), and (1,1) gets dpToPx(5) plus footerHeight
            // unless couponData.isMyCoupon is true, the case in which the coupon book button is
            // hidden.
            if (rowIndex == section.coupons.size() - 1) {
                paddingBottom = AppUtils.dpToPx(5.0F);
                if (sectionIndex == sections.size() - 1 && !couponData.isMyCoupon) {
                    paddingBottom += footerHeight;
                }
            }
            h.itemView.setPadding(h.itemView.getPaddingLeft(), h.itemView.getPaddingTop(), h.itemView.getPaddingRight(), paddingBottom);
        }

        @Override
        public final HeaderViewHolder w(RecyclerView parent)
        {
            // Inflated without attaching, then given RecyclerView layout params of full width and
            // wrapped height; x does the same for rows.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.couponbookchild_section, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SectionViewHolder(view);
        }

        @Override
        public final ItemViewHolder x(RecyclerView parent)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.couponbookchild_row, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RowViewHolder(view);
        }

        public final class SectionViewHolder extends HeaderViewHolder {
            public final TextView titleView;
            public SectionViewHolder(View view)
            {
                super(view);
                titleView = (TextView) view.findViewById(R.id.textview);
            }
        }

        public final class RowViewHolder extends ItemViewHolder {
            public final CouponView couponView;
            public RowViewHolder(View view)
            {
                super(view);
                couponView = (CouponView) view.findViewById(R.id.couponview);
            }
        }

    }

    /**
     * Must run before anything reads the view fields, layoutManager, adapter or couponData, which
     * is why onCreate calls it first; it fails at headerView.setText if the intent holds no
     * CouponInfo under "EXTRA_COUPONDATA".
     */
    public final void init() {
        View decor = getWindow().getDecorView();
        decor.setBackgroundColor(ContextCompat.getColor(this, R.color.couponbookchild_background));
        setContentView(R.layout.activity_couponbookchild);
        headerView = (HeaderView) findViewById(R.id.headerview);
        contentLayout = (FrameLayout) findViewById(R.id.content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        listIndexView = (ListIndexView) findViewById(R.id.listindexview);
        couponBookButton = (FacilityDetailCouponBookButton) findViewById(R.id.couponbookbutton);

        // Only onFavoriteSave acts, closing the activity; every other header callback is empty.
        headerView.setListener(new HeaderView.HeaderListener() {
            @Override
            public void onArrow() {

            }

            @Override
            public void onHelp() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFavorite() {

            }

            @Override
            public void onFavoriteSave() {
                finish();
            }

            @Override
            public void onSave() {

            }

            @Override
            public void onUpload() {

            }

            @Override
            public void onTrimVideoNext() {

            }
        });
        // layoutManager and adapter are read at touch time; both are assigned just below in init,
        // before any touch can arrive.
        listIndexView.setListener(new ListIndexView.IndexListener() {
            @Override
            public void onTouchEvent(int index, String text) {
                // The labels are the section titles in section order.
                layoutManager.scrollToPositionWithOffset(adapter.getAdapterPositionForSectionHeader(index), 0);
            }
        });

        // The coupon book button gets a MultiActionClickListener built from this activity and 1.
        AppUtils.setSafeClickListener(couponBookButton, new MultiActionClickListener(this, 1));

        layoutManager = new StickyHeaderLayoutManager();

        adapter = new CouponSectionAdapter();

        Intent intent = getIntent();
        couponData = (CouponInfo) intent.getSerializableExtra("EXTRA_COUPONDATA");

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        headerView.setText(couponData.shopName);
        headerView.setDetailText(getString(R.string.couponbookchild_header_detailtext, couponData.childCouponCount));

        // 自分のクーポンならクーポン帳ボタンを隠す
        if (couponData.isMyCoupon) {
            // The button's parent is hidden rather than the button itself, so the container
            // holding it leaves the layout as well.
            View view = (View) couponBookButton.getParent();
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();

        showLoading();
        // Coupons are requested for couponData.shopId with search type BOOKCHILD; the reply goes
        // to CouponBookListCallback, which is given this activity.
        PinnarApiHelper.fetchCouponList(toString(), PinnarApiHelper.CouponSearchType.BOOKCHILD, null, 0, null,
                couponData.shopId, new CouponBookListCallback(this));
    }

    @Override
    public final void onLoginChanged() {
        showLoading();
        // Re-queries the facility shop for couponData.shopId; of the success values, only the
        // CouponInfo is used, for its isMyCoupon flag.
        PinnarApiHelper.fetchShopList(toString(), PinnarApiHelper.ShopType.FACILITY, couponData.shopId, "", new PinnarApiHelper.ParamApiCallback<Shop, CouponInfo>() {

            @Override
            public final void onSuccess(Shop shopResponse, CouponInfo couponFlag) {
                hideLoading();
                // Written back into couponData so that rows bound later by v drop the footer
                // padding when the flag is true.
                couponData.isMyCoupon = couponFlag.isMyCoupon;

                if (couponFlag.isMyCoupon) {
                    View view = (View) couponBookButton.getParent();
                    view.setVisibility(View.GONE);
                    // Runs only when the flag is true: the container is hidden and the index
                    // view's bottom padding set to 0; a false flag changes no view.
                    listIndexView.setPaddingBottom(0);
                }
            }

            @Override
            public final void onError(BaseResponse response) {
                hideLoading();
                // On error, loading is hidden and the response's error message is shown, and
                // couponData is left unchanged.
                showMessage(response.getErrorMessage(CouponBookChildActivity.this));
            }
        });
    }


}
