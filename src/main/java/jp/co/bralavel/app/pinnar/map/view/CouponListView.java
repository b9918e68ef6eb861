/*
 * Shows coupons in a vertical RecyclerView. When an ad has been obtained, it is shown as a native
 * ad row at the top. setData rebuilds the coupons list, puts a placeholder entry typed "nativeAD"
 * in front when an ad is present, and reattaches CouponAdapter. CouponAdapter maps each entry's
 * couponType to a view type. refreshDistances and setMyCouponFlags rebind only the affected rows
 * with payload strings, which the payload bind interprets. The handler set through setHandler is
 * used to retry distance refreshes while scrolling, so it must be set before refreshDistances or
 * clearCoupons run.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.gms.ads.nativead.NativeAd;
import app.api.model.CouponInfo;
import app.util.AnimUtil;
import app.util.AdRequestFactory;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;
import route.FavoriteHelper;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import runnables.CouponRunnable;
import callbacks.OnAnimatorEndCallback;

/**
 * クーポン一覧をリストで表示するビューです。
 */
public class CouponListView extends RecyclerView {

	public static final int NONE = 0;

	public NativeAd nativeAd;
	public final ArrayList<CouponInfo> coupons = new ArrayList<>();
	public CouponAdapter adapter;
	public LinearLayoutManager layoutManager;
	public boolean dataReceived = false;
	public CouponListener listener;
	public HandlerWrapper handler;
	public boolean needsUpdate;

	public interface CouponListener {
	}

	public CouponListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.couponlistview_background));
		// The top padding equals the header's coupon height, and clipToPadding is off, so rows
		// start below the header and can scroll into the padded area.
		setPadding(0, getResources().getDimensionPixelSize(R.dimen.mapoutdoorheaderview_coupon_height), 0, AppUtils.dpToPx(5.0f));
		setClipToPadding(false);

		layoutManager = new LinearLayoutManager(getContext());
		setLayoutManager(layoutManager);
		setHasFixedSize(true);
		setVisibility(GONE);
		adapter = new CouponAdapter(getContext());
		if (nativeAd != null && dataReceived) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * パラメータで指定されたデータをクーポン一覧に設定します。
	 */
	public void setData(List<CouponInfo> data) {

		dataReceived = true;

		coupons.clear();

		// A new ad is taken only when there are coupons to show, and any previous ad is destroyed
		// first. takeAd may return null, in which case no ad row is added.
		if (!data.isEmpty()) {
			// データが存在する場合は広告枠を確保する
			if (nativeAd != null) {
				nativeAd.destroy();
			}
			nativeAd = AdRequestFactory.takeAd();
		}

		// With empty data, an ad kept from an earlier call is still inserted, so the list can end
		// up holding only the ad row.
		if (nativeAd != null) {
			CouponInfo couponInfoDummy = new CouponInfo();
			couponInfoDummy.couponType = "nativeAD";
			coupons.add(couponInfoDummy);
		}

		coupons.addAll(data);
		// Distance refreshes are enabled only when FavoriteHelper.hasNearbyNormal reports true for
		// the new data.
		needsUpdate = FavoriteHelper.hasNearbyNormal(data);

		setAdapter(adapter);
	}

	public void setListener(CouponListener listener) {
		this.listener = listener;
	}

	public void setHandler(HandlerWrapper handler) {
		this.handler = handler;
	}

	/**
	 * Empties the list through setData, turns off distance refreshes, and asks the handler to drop
	 * a queued refresh task.
	 */
	public final void clearCoupons() {
		setData(Collections.<CouponInfo>emptyList());
		needsUpdate = false;
		handler.removeCallback(new CouponRunnable(this, 4));
	}

	/**
	 * If the list is already hidden it is only cleared. With anim, it fades out over 250 ms and
	 * hands a callback to the animation end. Without anim, it is hidden and cleared at once.
	 */
	public final void hide(boolean anim) {
		if (getVisibility() == View.GONE) {
			clearCoupons();
			return;
		}
		if (anim) {
			AnimUtil.fadeOut(this, 250L, new OnAnimatorEndCallback(this, 6));
		} else {
			setVisibility(GONE);
			clearCoupons();
		}
	}

	public final void refreshDistances() {
		if (needsUpdate) {
			// While the list is scrolling, the refresh is postponed by 250 ms instead of being
			// applied, and a queued task is removed first.
			if (getScrollState() != SCROLL_STATE_IDLE) {
				handler.removeCallback(new CouponRunnable(this, 4));
				handler.postDelayed(new CouponRunnable(this, 4), 250L);
			} else {
				int first = layoutManager.findFirstVisibleItemPosition();
				int last = layoutManager.findLastVisibleItemPosition();
				// Rebinds only the visible rows with the distance payload. For example, first 2
				// and last 6 give a range of 6 - 2 + 1 = 5 rows.
				adapter.notifyItemRangeChanged(first, last - first + 1, "PAYLOAD_UPDATE_DISTANCE_AND_WALKTIME");
			}
		}
	}

	public final void setMyCouponFlags(List<CouponInfo> response, boolean myCoupon) {
		for (CouponInfo couponInfo : response) {
			// Rows are matched with indexOf, which relies on CouponInfo equality, and only the
			// first matching row per response entry is flagged and rebound.
			int idx = coupons.indexOf(couponInfo);
			if (idx >= 0) {
				coupons.get(idx).isMyCoupon = myCoupon;
				adapter.notifyItemRangeChanged(idx, 1, "PAYLOAD_UPDATE_MYCOUPON");
			}
		}
	}

	public final class CouponAdapter extends Adapter<CouponAdapter.CouponHolder> {
		public final Context context;
		/** The list this adapter fills, for the listeners of its rows. */
		public final CouponListView couponListView = CouponListView.this;

		public CouponAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getItemCount() {
			return coupons.size();
		}

		@Override
		public int getItemViewType(int position) {
			// View type 1 is the native ad placeholder, 2 is a banner row, and 0 is a coupon.
			// These numbers must agree with the checks in the create and bind methods.
			String couponType = coupons.get(position).couponType;
			if ("nativeAD".equals(couponType)) {
				return 1;
			}
			if ("bannerAD".equals(couponType)) {
				return 2;
			}
			return 0;
		}

		@Override
		public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			if (viewType == 2) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_row, parent, false);
				LinearLayout adLayout = view.findViewById(R.id.adlayout);
				AdRequestFactory.addBannerAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", context, adLayout, LinearLayout.LayoutParams.MATCH_PARENT, 20.0f, Gravity.CENTER);
				return new CouponHolder(view);
			}

			if (viewType == 1) {
				// The nativead_row layout's root must be a NativeAdView, because NativeAdHolder
				// casts the root view to that type.
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativead_row, parent, false);
				return new NativeAdHolder(view);
			}

			CouponView couponView = new CouponView(parent.getContext());
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			couponView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
			return new CouponHolder(couponView);
		}

		@Override
		public void onBindViewHolder(CouponHolder holder, int position) {
			if (holder.getItemViewType() == 1) {
				NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
				if (nativeAd != null) {
					AdRequestFactory.populateNativeAdView(nativeAd, nativeAdHolder.adView);
				}
			} else if (holder.getItemViewType() != 2) {
				CouponView couponView = (CouponView) holder.itemView;
				couponView.setData(coupons.get(position));
				couponView.setIgnoreExpired(true);

				// Every full bind marks expired coupons to be ignored and attaches a fresh
				// CouponSelectListener tied to this adapter.
				couponView.setListener(new CouponSelectListener(this));
			}
		}

		@Override
		public void onBindViewHolder(CouponHolder holder, int position, List<Object> payloads) {
			if (holder.getItemViewType() == 1) {
				NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
				if (nativeAd != null) {
					AdRequestFactory.populateNativeAdView(nativeAd, nativeAdHolder.adView);
				}
				return;
			}

			// Banner rows and binds without payloads fall back to the full bind. Other rows apply
			// only the payload strings used by refreshDistances and setMyCouponFlags.
			if (payloads.isEmpty() || holder.getItemViewType() == 2) {
				onBindViewHolder(holder, position);
				return;
			}

			CouponView couponView = (CouponView) holder.itemView;
			// Unknown payload values are ignored, so a new partial update needs a matching branch
			// here.
			for (Object payload : payloads) {
				if ("PAYLOAD_UPDATE_DISTANCE_AND_WALKTIME".equals(payload)) {
					couponView.updateDistanceText();
				} else if ("PAYLOAD_UPDATE_MYCOUPON".equals(payload)) {
					couponView.updateMyCouponState();
				}
			}
		}

		public class CouponHolder extends RecyclerView.ViewHolder {

			public CouponHolder(View view) {
				super(view);
			}
		}

		/** 広告フォーマット用ホルダー */
		public final class NativeAdHolder extends CouponHolder {

			public final NativeAdView adView;

			public NativeAdHolder(View view) {
				super(view);
				adView = (NativeAdView) view;
			}
		}
	}
}
