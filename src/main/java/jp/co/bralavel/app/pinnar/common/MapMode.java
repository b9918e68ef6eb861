/*
 * Gives each of the two map modes, outdoor and indoor, its own zoom levels and its own look:
 * drawable resource IDs, packed colors and pixel sizes. Each constant overrides every abstract
 * getter declared below, so a new constant must supply all of them or the enum will not compile.
 * Colors and sizes are looked up through the application context on each call rather than stored,
 * so that context must be available whenever a getter runs. fromValue turns a stored integer back
 * into a mode by the constant's declaration position.
 */
package jp.co.bralavel.app.pinnar.common;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;

/**
 * 地図モード
 */
public enum MapMode {

    /**
     * アウトドア
     */
    OUTDOOR {
        // Outdoors the map can zoom out as far as 1, and it opens at 15; both modes share the 20.9
        // upper bound.
        public float getMinZoom() { return 1; }
        public float getMaxZoom() { return 20.9f; }
        public float getDefaultZoom() { return 15; }
        // Walking and driving navigation use the same zoom, 18, outdoors.
        public float getNaviWalkingZoom() { return 18; }
        public float getNaviDrivingZoom() { return 18; }

        // These return drawable resource IDs, not loaded drawables, so the caller still has to
        // load or apply them.
        public int getCustomButtonBackground() { return R.drawable.custombutton_outdoor_background; }
        public int getDialogContentViewBackground() { return R.drawable.dialogcontentview_outdoor_background; }
        public int getWalkingCautionDialogOkBackground() { return R.drawable.placecontentview_view_details; }
        public int getArCautionDialogUnderstoodBackground() { return R.drawable.placecontentview_view_details; }
        // ContextCompat.getColor resolves the color resource to a packed ARGB int on every call,
        // and nothing is cached between calls.
        public int getStatusBarColor() { return ContextCompat.getColor(App.getAppContext(), R.color.statusbar_outdoor); }
        public int getNearPolylineColor() { return ContextCompat.getColor(App.getAppContext(), R.color.map_outdoor_near_polyline); }
        public int getPassingPolylineColor() { return ContextCompat.getColor(App.getAppContext(), R.color.map_outdoor_passing_polyline); }
        public int getDirectionsPolylineColor() { return ContextCompat.getColor(App.getAppContext(), R.color.map_outdoor_directions_polyline); }
        public int getInternalBrowserFooterBackgroundColor() { return ContextCompat.getColor(App.getAppContext(), R.color.internalbrowser_outdoor_footer_background); }
        // The outdoor progress bar uses the blue color resource, while the indoor one uses the
        // orange resource.
        public int getInternalBrowserProgressColor() { return ContextCompat.getColor(App.getAppContext(), R.color.customwebview_progress_blue); }
        public int getArRouteColor() { return ContextCompat.getColor(App.getAppContext(), R.color.ar_outdoor_route); }
        public int getArMapBackground() { return R.drawable.ar_outdoor_map; }
        // getDimensionPixelSize converts the dimension resource to whole pixels for the current
        // screen density, rounding, and gives at least one pixel for a nonzero size.
        public int getArMapMarginBottom() { return App.getAppContext().getResources().getDimensionPixelSize(R.dimen.ar_map_outdoor_margin_bottom); }
        public int getHeaderViewLinearGradientStartColor() { return ContextCompat.getColor(App.getAppContext(), R.color.headerview_outdoor_lineargradient_start); }
        public int getHeaderViewLinearGradientEndColor() { return ContextCompat.getColor(App.getAppContext(), R.color.headerview_outdoor_lineargradient_end); }

        public int getMapHeaderViewTextColor() { return ContextCompat.getColor(App.getAppContext(), R.color.mapoutdoorheaderview_textcolor); }
        // Distance and walk time each have a number size and a separate unit size, so a value and
        // its unit can be drawn at different scales.
        public int getMapHeaderViewDistanceTextSize() { return (int) App.getAppContext().getResources().getDimensionPixelSize(R.dimen.mapoutdoorheadernaviview_distance_textsize); }
        public int getMapHeaderViewDistanceUnitTextSize() { return (int) App.getAppContext().getResources().getDimensionPixelSize(R.dimen.mapoutdoorheadernaviview_distance_unit_textsize); }
        public int getMapHeaderViewWalktimeTextSize() { return (int) App.getAppContext().getResources().getDimensionPixelSize(R.dimen.mapoutdoorheadernaviview_walktime_textsize); }
        public int getMapHeaderViewWalktimeUnitTextSize() { return (int) App.getAppContext().getResources().getDimensionPixelSize(R.dimen.mapoutdoorheadernaviview_walktime_unit_textsize); }
    },

    /**
     * インドア
     */
    INDOOR {
        // Indoors the map cannot zoom out past 15, and it opens at 19, four levels closer than the
        // outdoor default.
        public float getMinZoom() { return 15; }
        public float getMaxZoom() { return 20.9f; }
        public float getDefaultZoom() { return 19; }
        // Walking navigation zooms in to 20 indoors, two levels closer than outdoors.
        public float getNaviWalkingZoom() { return 20; }
        public float getNaviDrivingZoom() { return 0; }

        public int getCustomButtonBackground() { return R.drawable.custombutton_indoor_background; }
        public int getDialogContentViewBackground() { return R.drawable.dialogcontentview_indoor_background; }
        // Both caution dialogs use the same button background indoors.
        public int getWalkingCautionDialogOkBackground() { return R.drawable.arcautiondialog_indoor_understood; }
        public int getArCautionDialogUnderstoodBackground() { return R.drawable.arcautiondialog_indoor_understood; }
        // These make the same lookups as the outdoor constant, but against the indoor color
        // resources.
        public int getStatusBarColor() { return ContextCompat.getColor(App.getAppContext(), R.color.statusbar_indoor); }
        public int getNearPolylineColor() { return ContextCompat.getColor(App.getAppContext(), R.color.map_indoor_near_polyline); }
        public int getPassingPolylineColor() { return ContextCompat.getColor(App.getAppContext(), R.color.map_indoor_passing_polyline); }
        public int getDirectionsPolylineColor() { return ContextCompat.getColor(App.getAppContext(), R.color.map_indoor_directions_polyline); }
        public int getInternalBrowserFooterBackgroundColor() { return ContextCompat.getColor(App.getAppContext(), R.color.internalbrowser_indoor_footer_background); }
        public int getInternalBrowserProgressColor() { return ContextCompat.getColor(App.getAppContext(), R.color.customwebview_progress_orange); }
        public int getArRouteColor() { return ContextCompat.getColor(App.getAppContext(), R.color.ar_indoor_route); }
        public int getArMapBackground() { return R.drawable.ar_indoor_map; }
        public int getArMapMarginBottom() { return App.getAppContext().getResources().getDimensionPixelSize(R.dimen.ar_map_outdoor_margin_bottom); }
        public int getHeaderViewLinearGradientStartColor() { return ContextCompat.getColor(App.getAppContext(), R.color.headerview_indoor_lineargradient_start); }
        public int getHeaderViewLinearGradientEndColor() { return ContextCompat.getColor(App.getAppContext(), R.color.headerview_indoor_lineargradient_end); }

        public int getMapHeaderViewTextColor() { return ContextCompat.getColor(App.getAppContext(), R.color.mapindoorheaderview_textcolor); }
        public int getMapHeaderViewDistanceTextSize() { return (int) App.getAppContext().getResources().getDimensionPixelSize(R.dimen.mapindoorheadernaviview_distance_textsize); }
        public int getMapHeaderViewDistanceUnitTextSize() { return  (int) App.getAppContext().getResources().getDimensionPixelSize(R.dimen.mapindoorheadernaviview_distance_unit_textsize); }
        public int getMapHeaderViewWalktimeTextSize() { return  (int) App.getAppContext().getResources().getDimensionPixelSize(R.dimen.mapindoorheadernaviview_walktime_textsize); }
        public int getMapHeaderViewWalktimeUnitTextSize() { return  (int) App.getAppContext().getResources().getDimensionPixelSize(R.dimen.mapindoorheadernaviview_walktime_unit_textsize); }
    };

    /**
     * 指定した値に当てはまるモードを返す。
     *
     * @param value 値
     * @return 値に一致するモード。一致がない場合、OUTDOOR。
     */
    public static MapMode fromValue(int value) {
        // The loop compares each constant's declaration position with the value, so 0 gives
        // OUTDOOR and 1 gives INDOOR.
        for (MapMode m : MapMode.values()) {
            // Matching depends on declaration order, so reordering or inserting constants changes
            // which mode a stored integer maps to.
            if (m.ordinal() == value) {
                return m;
            }
        }
        // Any value with no match, such as -1 or 2, falls back to OUTDOOR instead of throwing.
        return OUTDOOR;
    }

    /**
     * Zoom levels are floats so that fractional limits such as 20.9 can be expressed.
     */
    public abstract float getMinZoom();

    public abstract float getMaxZoom();

    public abstract float getDefaultZoom();

    public abstract float getNaviWalkingZoom();

    public abstract float getNaviDrivingZoom();

    @DrawableRes
    public abstract int getCustomButtonBackground();

    @DrawableRes
    public abstract int getDialogContentViewBackground();

    @DrawableRes
    public abstract int getWalkingCautionDialogOkBackground();

    @DrawableRes
    public abstract int getArCautionDialogUnderstoodBackground();

    @ColorInt
    public abstract int getStatusBarColor();

    @ColorInt
    public abstract int getNearPolylineColor();

    @ColorInt
    public abstract int getPassingPolylineColor();

    @ColorInt
    public abstract int getDirectionsPolylineColor();

    @ColorInt
    public abstract int getInternalBrowserFooterBackgroundColor();

    @ColorInt
    public abstract int getInternalBrowserProgressColor();

    @ColorInt
    public abstract int getArRouteColor();

    @DrawableRes
    public abstract int getArMapBackground();

    /**
     * Returns a size already in pixels rather than a resource ID, which is why it carries no
     * resource annotation.
     */
    public abstract int getArMapMarginBottom();

    @ColorInt
    public abstract int getHeaderViewLinearGradientStartColor();

    @ColorInt
    public abstract int getHeaderViewLinearGradientEndColor();

    @ColorInt
    public abstract int getMapHeaderViewTextColor();

    /**
     * These text sizes are pixel values from getDimensionPixelSize, so a caller applying one to a
     * TextView must pass the pixel unit, since the single-argument setTextSize assumes sp.
     */
    public abstract int getMapHeaderViewDistanceTextSize();
    public abstract int getMapHeaderViewDistanceUnitTextSize();
    public abstract int getMapHeaderViewWalktimeTextSize();

    /**
     * Pairs with the walk time size above; each mode reads both from its own dimension resources.
     */
    public abstract int getMapHeaderViewWalktimeUnitTextSize();


}
