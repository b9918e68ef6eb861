/*
 * Shared click listener whose kind selects both the handler and the class the target is cast to; a
 * wrong target type throws ClassCastException. The kinds cover closing the indoor alert, the next
 * tutorial step, and opening a coupon or event dialog from the indoor coupon list. They also cover
 * the footer's my-car button, the first header segment, header chains up to an outer header
 * listener, forwarding video list clicks, and, as the default, sending a video report. Several
 * branches end by notifying a listener that may be null, and nothing happens in that case.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import app.indoor.intro.CouponDetailDialogListener;
import app.indoor.intro.CouponEventDialogListener;
import app.indoor.intro.IndoorCouponListFragment;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.map.view.footer.IndoorFooterView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorNaviDelegate;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderSegmentView;
import jp.co.bralavel.app.pinnar.map.view.header.MapOutdoorCouponHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderDelegate;
import jp.co.bralavel.app.pinnar.map.view.header.SpotDetailHeaderView;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import app.api.model.CouponDetail;
import app.api.model.CouponInfo;
import app.api.model.Event;
import app.api.model.Video;
import app.movie.ui.VideoReportFragment;
import app.video.VideoListAdapter;

public final class MapClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MapClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((IndoorSpotDetailActivity) this.target).alertLayout.setVisibility(View.GONE);
                return;
            case 1:
                ((TutorialVideoActivity) this.target).showNextStep();
                return;
            case 2: {
                IndoorCouponListFragment fragment = (IndoorCouponListFragment) this.target;
                if (fragment.getIndoorActivity() != null) {
                    // The analytics event is logged only while the fragment is attached to its
                    // indoor activity.
                    FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.INDOOR_HOME,
                            FirebaseAnalyticsHelper.FaAction.INDOOR_HOME_COUPON_EVENT, null, null);
                }
                RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // remember the scroll position so the list can be restored
                    if (fragment.recyclerView.getAdapter() == fragment.adapter) {
                        fragment.savedState = layoutManager.onSaveInstanceState();
                        fragment.savedItemCount = fragment.adapter.getItemCount();
                    }
                    // Position of the clicked row in the adapter; it indexes coupons directly,
                    // so the list must match the adapter contents.
                    int position = fragment.recyclerView.getChildAdapterPosition(view);
                    // RecyclerView gives NO_POSITION (-1) for a view that is no longer bound to
                    // the adapter. Such a click is dropped before coupons are indexed.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // type 2: coupon
                    if (fragment.coupons.get(position).promotionType == 2) {
                        // Copies the list item into a CouponInfo. couponId becomes a string, so id
                        // 42 is passed as "42".
                        CouponInfo couponInfo = new CouponInfo();
                        couponInfo.couponId = String.valueOf(fragment.coupons.get(position).couponId);
                        couponInfo.couponName = fragment.coupons.get(position).couponName;
                        couponInfo.couponIntroduction = fragment.coupons.get(position).introduction;
                        couponInfo.couponImg = fragment.coupons.get(position).imgUrl;
                        Intent intent = new Intent(fragment.getIndoorActivity(), CouponBookChildActivity.class)
                                .putExtra("EXTRA_COUPONDATA", couponInfo);
                        // Boolean.TRUE.equals treats a null isMyCoupon as false. Owned coupons
                        // open directly in CouponBookChildActivity, with the CouponInfo as
                        // EXTRA_COUPONDATA. Other coupons show a dialog with a shop-detail button,
                        // whose listener receives the coupon and its shop ID.
                        if (Boolean.TRUE.equals(fragment.coupons.get(position).isMyCoupon)) {
                            fragment.getIndoorActivity().startActivity(intent);
                        } else {
                            CouponDetail couponDetail = new CouponDetail();
                            couponDetail.shopId = String.valueOf(fragment.coupons.get(position).spotId);
                            couponDetail.title = String.valueOf(fragment.coupons.get(position).couponName);
                            CouponDialog.ButtonType type = CouponDialog.ButtonType.SHOP_DETAIL;
                            MapMode mode = fragment.mapMode;
                            CouponDetailDialogListener detailListener =
                                    new CouponDetailDialogListener(fragment, couponInfo, couponDetail);
                            CouponDialog dialog = new CouponDialog();
                            dialog.mapMode = mode;
                            dialog.buttonType = type;
                            dialog.coupon = couponInfo;
                            dialog.listener = detailListener;
                            dialog.show(fragment.getIndoorActivity().getSupportFragmentManager());
                        }
                    }
                    // type 1: event
                    if (fragment.coupons.get(position).promotionType == 1) {
                        // Event items reuse the coupon dialog. The event name and image fill the
                        // CouponInfo, and the title, description and image fill the CouponDetail.
                        CouponInfo couponInfo = new CouponInfo();
                        couponInfo.couponName = fragment.coupons.get(position).eventName;
                        couponInfo.couponImg = fragment.coupons.get(position).imgUrl;
                        Event event = new Event();
                        event.eventId = fragment.coupons.get(position).eventId;
                        event.eventName = fragment.coupons.get(position).eventName;
                        event.imgUrl = fragment.coupons.get(position).imgUrl;
                        event.introduction = fragment.coupons.get(position).introduction;
                        CouponDetail couponDetail = new CouponDetail();
                        couponDetail.title = event.eventName;
                        couponDetail.description = event.introduction;
                        couponDetail.imageUrl = event.imgUrl;
                        // Only the first spot ID is used, and 0 becomes an empty shop ID. Example:
                        // spotIds {0, 12} gives "", and {12, 0} gives "12".
                        String shopId = String.valueOf(fragment.coupons.get(position).spotIds[0]);
                        if (shopId.equals("0")) {
                            couponDetail.shopId = "";
                        } else {
                            couponDetail.shopId = shopId;
                        }
                        CouponDialog.ButtonType type = CouponDialog.ButtonType.EVENT_DETAIL;
                        MapMode mode = fragment.mapMode;
                        CouponEventDialogListener eventListener =
                                new CouponEventDialogListener(fragment, event, couponDetail);
                        CouponDialog dialog = new CouponDialog();
                        dialog.mapMode = mode;
                        dialog.buttonType = type;
                        dialog.coupon = couponInfo;
                        dialog.listener = eventListener;
                        dialog.show(fragment.getIndoorActivity().getSupportFragmentManager());
                    }
                }
                return;
            }
            case 3: {
                IndoorFooterView.IndoorFooterListener listener = ((IndoorFooterView) this.target).listener;
                if (listener != null) {
                    // The my-car button only forwards to the footer listener, if one is set.
                    listener.onMyCarClicked();
                }
                return;
            }
            case 4: {
                MapHeaderSegmentView segmentView = (MapHeaderSegmentView) this.target;
                // A tap on the selected first segment is ignored. Otherwise the indicator animates
                // to 0 and then the listener is told.
                if (segmentView.selectedIndex != 0) {
                    segmentView.moveIndicator(0, true);
                    MapHeaderSegmentView.OnSegmentSelectListener listener = segmentView.listener;
                    if (listener != null) {
                        listener.onSegmentSelected(0);
                    }
                }
                return;
            }
            case 5: {
                MapOutdoorCouponHeaderView.CouponListener listener = ((MapOutdoorCouponHeaderView) this.target).listener;
                if (listener != null) {
                    // The listener is assumed to be an OutdoorNaviDelegate; any other
                    // implementation throws on the cast.
                    OutdoorHeaderView.Listener headerListener = ((OutdoorNaviDelegate) listener).owner.listener;
                    if (headerListener != null) {
                        headerListener.onCouponClicked();
                    }
                }
                return;
            }
            case 6: {
                SpotDetailHeaderView.SpotDetailListener listener = ((SpotDetailHeaderView) this.target).listener;
                if (listener != null) {
                    // Same chain as the coupon header: the listener must be a
                    // OutdoorHeaderDelegate.
                    OutdoorHeaderView.Listener headerListener = ((OutdoorHeaderDelegate) listener).owner.listener;
                    if (headerListener != null) {
                        headerListener.onSpotDetailClicked();
                    }
                }
                return;
            }
            case 7: {
                // Each row passes the tapped view through to the adapter's own listener, so one
                // listener serves every row.
                View.OnClickListener clickListener = ((VideoListAdapter) this.target).clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                return;
            }
            default: {
                VideoReportFragment fragment = (VideoReportFragment) this.target;
                // Maps the checked radio button to a report reason. When no button is checked the
                // id is -1, which matches none of them and gives "OTHER".
                int checkedRadioButtonId = fragment.binding.radioGroup.getCheckedRadioButtonId();
                String reason = checkedRadioButtonId == R.id.spam ? "SPAM"
                        : checkedRadioButtonId == R.id.adult ? "ADULT"
                        : checkedRadioButtonId == R.id.discrimination ? "DISCRIMINATION"
                        : checkedRadioButtonId == R.id.violence ? "VIOLENCE"
                        : checkedRadioButtonId == R.id.copyright ? "COPYRIGHT" : "OTHER";
                FragmentManager supportFragmentManager = fragment.getMovieActivity().getSupportFragmentManager();
                MovieMainActivity activity = fragment.getMovieActivity();
                Video video = fragment.videoData;
                // The report dialog reads its reason, activity and video from static fields. They
                // are therefore set before show, and every instance shares them. The weak
                // reference does not keep the activity from being collected.
                DialogFragment dialog = new VideoReportFragment.ReportDialogFragment();
                VideoReportFragment.ReportDialogFragment.reason = reason;
                VideoReportFragment.ReportDialogFragment.contextRef = new WeakReference<>(activity);
                VideoReportFragment.ReportDialogFragment.videoData = video;
                dialog.show(supportFragmentManager, "VIDEO_REPORT_DIALOG");
                return;
            }
        }
    }
}
