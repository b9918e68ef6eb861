/*
 * Runs a UI-thread step chosen by kind. Kind 2 searches for coupons near the user's location, or
 * near the map centre when there is none. Kind 4 only forwards the start of extraction. Kind 5
 * pads the header title by the arrow button's width. Any other kind throws.
 */
package tasks;

import com.google.android.gms.maps.model.LatLng;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.NearbyCouponCallback;
import jp.co.bralavel.app.pinnar.map.view.header.SpotDetailHeaderView;

/**
 * A step posted to run later on the UI thread; kind selects what target is and what runs:
 * 2: the map (an {@link AbstractMapActivity}) finished its first launch, so the coupons near the
 * user, asked for by a link, are fetched and listed;
 * 4: the indoor map data of a facility (target, an {@link AbstractMapActivity.MapDataCallback})
 * starts being unpacked, so its screen shows the progress;
 * 5: the title of a spot detail header (target, a {@link SpotDetailHeaderView}) was laid out
 * beside its arrow button, so the title keeps clear of the button on both sides and stays centred.
 */
public final class DeferredActionRunnable implements Runnable {
    /** Radius in metres of the search for coupons near the user. */
    public static final int NEAR_COUPON_RADIUS = 5000;

    public final int kind;
    public final Object target;

    /**
     * The argument order is target first, then kind, the reverse of ActivityTask and
     * ResultRunnable.
     */
    public DeferredActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                AbstractMapActivity activity = (AbstractMapActivity) target;
                // Uses the app's current location, or the map centre when that is null.
                LatLng location = App.getCurrentLatLng() != null ? App.getCurrentLatLng() : activity.getCenterLatLng();
                // The same point is passed as both location arguments, with a radius of 5000 m;
                // the callback shows the results as the NEAR search type.
                PinnarApiHelper.fetchCouponList(activity.toString(), PinnarApiHelper.CouponSearchType.NEAR,
                        location, NEAR_COUPON_RADIUS, location, "",
                        new NearbyCouponCallback(activity, PinnarApiHelper.CouponSearchType.NEAR, false, null));
                return;
            }
            case 4:
                ((AbstractMapActivity.MapDataCallback) target).onExtractStarted();
                return;
            case 5: {
                SpotDetailHeaderView header = (SpotDetailHeaderView) target;
                // Runs after layout, since before layout getWidth returns 0 and no inset would be
                // applied. Example: a 48 px button gives 48 px of padding on each side, which
                // keeps the text centred across the whole header.
                int inset = header.arrowButton.getWidth();
                header.titleView.setPadding(inset, header.titleView.getPaddingTop(), inset,
                        header.titleView.getPaddingBottom());
                return;
            }
            default:
                // A kind with no case fails at once.
                throw new IllegalArgumentException("Unknown task kind " + kind);
        }
    }
}
