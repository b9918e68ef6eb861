/*
 * Runs one of two deferred actions on a map screen, chosen by mode. Mode 0 hides loading and, if
 * the map state already holds a facility list, opens the indoor intro activity for a deep-link
 * facility. Any other mode needs a TutorialMapActivity and a cluster item. It converts the item's
 * marker position to screen pixels, builds the rectangle the marker covers and stores it as
 * step3Bounds. It then advances the tutorial.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;

import app.core.MainApplication;
import app.map.model.DeepLinkIntent;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;
import jp.co.bralavel.app.pinnar.map.util.IndoorMapController;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import app.util.AppUtils;

public final class MapTaskRunnable2 implements Runnable {

    /**
     * 0 selects the deep-link branch; every other value selects the tutorial branch.
     */
    public final int mode;
    public final MapActivity activity;
    /**
     * Must be a DeepLinkIntent in mode 0 and a PinnarClusterItem otherwise, or run throws
     * ClassCastException.
     */
    public final Object payload;

    public MapTaskRunnable2(final MapActivity act, final Object item, final int mode) {
        this.mode = mode;
        this.activity = act;
        this.payload = item;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final MapActivity activity = this.activity;
                final DeepLinkIntent facility = (DeepLinkIntent) payload;
                // Loading is hidden even when the facility list is missing and no activity starts.
                activity.hideLoading();
                // The intro opens only once the map state holds the facility list; the facility is
                // the one the payload's link names.
                if (activity.mapState.facilityList != null) {
                    Intent intent = IndoorIntroMainActivity.createIntentWithFacility(
                            activity, Boolean.FALSE,
                            facility, facility.type);
                    activity.startActivity(intent);
                }
                break;
            }
            default: {
                // In the tutorial branch the activity must really be a TutorialMapActivity; the
                // cast fails otherwise.
                final TutorialMapActivity activity2 = (TutorialMapActivity) this.activity;
                final PinnarClusterItem tracksData = (PinnarClusterItem) payload;
                final MarkerManager mapManager = activity2.markerController;
                MarkerManager.MarkerInfo tMarker = mapManager.getInfo(tracksData);
                final IndoorMapController mapController = activity2.mapManager;
                // The projection turns the marker's LatLng into a pixel point on the map, which is
                // then shifted down by the bottom sheet's translation.
                activity2.screenSize = mapController.map.getProjection().toScreenLocation(tMarker.placeData.getLatLng());
                activity2.screenSize.y += activity2.getBottomSheetTranslation();

                // Horizontal extent comes from offsetX and vertical extent from height plus
                // offsetY. For example, point (500, 800), offsetX 60, height 80, offsetY 20 and a
                // status bar of 72 give left 470 and top 772. They also give right 530 and bottom
                // 792.
                int left = activity2.screenSize.x - tMarker.offsetX / 2;
                int top = activity2.screenSize.y - (tMarker.height + tMarker.offsetY);
                // ステータスバーの高さ（取得できない場合は24dp）
                Resources resources = ((App) MainApplication.application).getResources();
                int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
                // getIdentifier returns 0 when the resource is not found, and only then is 24dp
                // used.
                int statusBarHeight = identifier != 0 ? resources.getDimensionPixelSize(identifier) : AppUtils.dpToPx(24.0F);
                top += statusBarHeight;
                int right = left + tMarker.offsetX;
                int bottom = top + tMarker.offsetY;

                activity2.step3Bounds = new Rect(left, top, right, bottom);

                // The bounds are stored before showNextStep runs, so the next step can read them.
                activity2.showNextStep();
                break;
            }
        }
    }
}
