/*
 * Static helpers for a map screen: placing a marker, moving or animating the camera, finding the
 * route segment nearest a point, formatting distances and walking times as plain or styled text,
 * and sharing a place through a chooser. Every camera method builds its update through the
 * delegate in CameraUpdateFactoryHolder, which must be set before any of them runs, and wraps
 * RemoteException in the unchecked RuntimeRemoteException. The offset moves flatten the tilt
 * through setZoom to measure screen positions, then move to the adjusted target. The text
 * formatters all build on formatDistanceParts and formatWalkTimeParts, which return number and
 * unit pairs.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.map.model.FloorLevel;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.ClusterItemAction;
import app.api.model.FloorLayout;
import app.core.MainApplication;
import app.util.AppUtils;
import camera.CameraUpdateFactoryHolder;
import delegates.CameraUpdateFactoryDelegate;
import dynamic.ObjectWrapper;
import geo.GeoUtils;
import maps.MarkerCallback;
import mapsinternal.MarkerDelegate;
import mapsmodel.ClusterMarker;

public final class MapUtils {
    /**
     * Decodes the marker drawable and adds a marker at loc through the callback's delegate. It
     * returns null when the delegate returns none. If decoding yields null, the options are sent
     * without an icon.
     */
    public static ClusterMarker createMarker(Context context, MarkerCallback callback, LatLng loc) {
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.custom_markerview_slot1_2);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(loc);

        if (image != null) {
            markerOptions.d = BitmapDescriptorFactory.fromBitmap(image);
        }

        markerOptions.e = 0.5F;
        markerOptions.f = 1.0F;

        try {
            MarkerDelegate markerDelegate = callback.delegate.addMarker(markerOptions);
            return markerDelegate != null ? new ClusterMarker(markerDelegate) : null;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Animates over 500 ms, with no completion callback, to loc at the given zoom, tilt and
     * bearing. Both branches produce the same update.
     */
    public static void animateCamera(MarkerCallback callback, LatLng loc, float bearing, float zoom, float tilt) {
        if ((double) tilt == 0.0D) {
            CameraPosition position = new CameraPosition(loc, zoom, 0.0F, bearing);
            ObjectWrapper update;
            try {
                CameraUpdateFactoryDelegate factory = CameraUpdateFactoryHolder.delegate;
                // Throws NullPointerException with this message if the factory delegate has not
                // been set yet.
                Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                update = factory.newCameraPosition(position);
                Preconditions.checkNotNull(update);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            try {
                callback.delegate.animateCamera(update, 500, null);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        } else {
            CameraPosition position = new CameraPosition(loc, zoom, tilt, bearing);
            ObjectWrapper update;
            try {
                CameraUpdateFactoryDelegate factory = CameraUpdateFactoryHolder.delegate;
                Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                update = factory.newCameraPosition(position);
                Preconditions.checkNotNull(update);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            try {
                callback.delegate.animateCamera(update, 500, null);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

    }

    /**
     * Animates over 250 ms so that, on the flat view, loc ends yoffs pixels above the screen
     * centre (below it for a negative value). loc is projected to the screen and shifted down by
     * yoffs, and the point under the shifted pixel becomes the new target. Zoom and bearing are
     * kept. The tilt becomes 0 when tiltOrZoomOut is true and is kept otherwise. When action is
     * given, it is wrapped in a RouteResultCallback for the animation.
     */
    public static void moveCameraWithOffset(
            MarkerCallback callback,
            LatLng loc,
            int yoffs,
            boolean tiltOrZoomOut,
            ClusterItemAction action
    ) {
        // Read once before any tilt change, so position.tilt below is always the starting tilt.
        CameraPosition position = callback.getCameraPosition();
        float tiltBackup;
        float tiltOrZoomOutTilt;
        if (yoffs != 0) {
            // The projection is computed without tilt, then the tilt is restored
            tiltBackup = position.tilt;
            if (tiltBackup != 0.0F) {
                setZoom(callback, 0.0F);
            }

            Projection proj = callback.getProjection();
            Point centerPoint = proj.toScreenLocation(loc);
            Point offsetPoint = new Point(centerPoint.x + 0, centerPoint.y + yoffs);
            loc = proj.fromScreenLocation(offsetPoint);
            tiltOrZoomOutTilt = position.tilt;
            // With tiltOrZoomOut the flat tilt is left in place, since the final position sets the
            // tilt to 0 anyway.
            if ((double) tiltOrZoomOutTilt != 0.0D && !tiltOrZoomOut) {
                setZoom(callback, tiltOrZoomOutTilt);
            }
        }

        Preconditions.checkNotNull(loc, "location must not be null.");
        tiltOrZoomOutTilt = !tiltOrZoomOut ? position.tilt : 0.0F;
        CameraPosition newPosition = new CameraPosition(loc, position.zoom, tiltOrZoomOutTilt, position.bearing);
        ObjectWrapper update;
        try {
            CameraUpdateFactoryDelegate factory = CameraUpdateFactoryHolder.delegate;
            Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
            update = factory.newCameraPosition(newPosition);
            Preconditions.checkNotNull(update);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        RouteResultCallback resultCallback = action != null ? new RouteResultCallback(action) : null;
        try {
            callback.delegate.animateCamera(update, 250, resultCallback);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Returns the index i of the segment coords[i]..coords[i+1] nearest to point, or -1 when
     * coords has fewer than two entries. On equal distances the earlier segment wins, because only
     * a strictly smaller distance replaces the best one.
     */
    public static int nearestSegmentIndex(LatLng point, List<LatLng> coords) {
        int index = -1;
        // -1 marks that no segment has been measured yet, so the first distance is always taken.
        double nearestDist = -1.0;

        for (int i = 0; i < coords.size() - 1; i++) {
            LatLng coord0 = coords.get(i);
            LatLng coord1 = coords.get(i + 1);
            double dist;
            // A zero-length segment would make the divisor below zero, so the distance to its
            // single point is used instead.
            if (coord0.equals(coord1)) {
                dist = GeoUtils.distanceBetween(coord1, point);
            } else {
                // u is worked out in planar radian coordinates, a flat approximation that fits
                // short segments best. The distance itself comes from GeoUtils.distanceBetween.
                double X0 = Math.toRadians(point.latitude);
                double Y0 = Math.toRadians(point.longitude);
                double X1 = Math.toRadians(coord0.latitude);
                double Y1 = Math.toRadians(coord0.longitude);
                double X2 = Math.toRadians(coord1.latitude);
                double Y2 = Math.toRadians(coord1.longitude);
                // Position of the point's projection along the segment, 0 at coord0 and 1 at coord1
                double u = ((X1 - X0) * (X1 - X2) + (Y1 - Y0) * (Y1 - Y2)) / ((X1 - X2) * (X1 - X2) + (Y1 - Y2) * (Y1 - Y2));
                Object nearestPoint;
                // A value outside 0..1 means the foot of the perpendicular lies beyond an end, so
                // the nearest point is clamped to that end. Inside, the point is interpolated in
                // degrees. This gives the same fraction, since radians are degrees times a
                // constant.
                if (u <= 0.0D) {
                    nearestPoint = coord0;
                } else if (u >= 1.0D) {
                    nearestPoint = coord1;
                } else {
                    nearestPoint = new LatLng(coord0.latitude + (coord1.latitude - coord0.latitude) * u, coord0.longitude + (coord1.longitude - coord0.longitude) * u);
                }

                dist = GeoUtils.distanceBetween(point, (LatLng) nearestPoint);
            }

            if (nearestDist == -1.0D || dist < nearestDist) {
                nearestDist = dist;
                index = i;
            }
        }

        return index;
    }

    /**
     * Returns the point on segment coord0–coord1 closest to point, using the same projection as
     * nearestSegmentIndex. Example: point (0, 1) with coord0 (0, 0) and coord1 (0, 2) gives u =
     * 0.5 and returns (0, 1). Point (0, 3) gives u = 1.5 and returns coord1 itself.
     */
    public static LatLng nearestPointOnSegment(LatLng point, LatLng coord0, LatLng coord1) {
        // Equal ends are returned directly, which avoids a zero divisor.
        if (coord0.equals(coord1)) {
            return coord0;
        } else {
            double X0 = Math.toRadians(point.latitude);
            double Y0 = Math.toRadians(point.longitude);
            double X1 = Math.toRadians(coord0.latitude);
            double Y1 = Math.toRadians(coord0.longitude);
            double X2 = Math.toRadians(coord1.latitude);
            double Y2 = Math.toRadians(coord1.longitude);
            // Position of the point's projection along the segment, 0 at coord0 and 1 at coord1
            double u = ((X1 - X0) * (X1 - X2) + (Y1 - Y0) * (Y1 - Y2)) / ((X1 - X2) * (X1 - X2) + (Y1 - Y2) * (Y1 - Y2));
            if (u <= 0.0D) {
                return coord0;
            } else {
                return u >= 1.0D ? coord1 : new LatLng(coord0.latitude + (coord1.latitude - coord0.latitude) * u, coord0.longitude + (coord1.longitude - coord0.longitude) * u);
            }
        }
    }

    public static double distanceToCurrentLocation(LatLng loc) {
        return geo.GeoUtils.distanceToCurrentLocation(loc);
    }

    public static double weightedFloorDistance(PlaceData place, ArrayList<FloorLayout> layouts) {
        return geo.GeoUtils.weightedFloorDistance(place.getLatLng(), place.floorLevel, layouts);
    }

    /**
     * Splits a distance in meters into one number and unit pair, chosen by the stored "unit"
     * preference. With 0 it gives km from 1000 m up and whole meters below that. With 1 it
     * converts to yards and gives miles from 1760 yd up, whole yards below that. Any other value
     * yields an empty list. Example: 1234 m gives ("1.2", km), and 999.9 m gives ("999", m). With
     * unit 1, 2000 m is 2187.2 yd and gives ("1.2", mile).
     */
    public static ArrayList<Pair<String, String>> formatDistanceParts(Context context, double distance) {
        ArrayList<Pair<String, String>> parts = new ArrayList();
        // The number format follows the default locale, so grouping and decimal marks vary; for
        // example, 1.2 may print as 1,2.
        NumberFormat frmt = NumberFormat.getNumberInstance();
        // Read from the application instance's default shared preferences, not from context; a
        // missing key means 0.
        int unit = PreferenceManager.getDefaultSharedPreferences((App) MainApplication.instance).getInt("unit", 0);
        if (unit == 0) {
            if (distance >= 1000.0) {
                // new BigDecimal(double) keeps the exact binary value, and setScale(1, 4) rounds
                // it half up to one decimal place.
                parts.add(Pair.create(frmt.format((new BigDecimal(distance / 1000.0)).setScale(1, 4).doubleValue()), context.getString(R.string.map_distance_km)));
            } else {
                parts.add(Pair.create(frmt.format((int) distance), context.getString(R.string.map_distance_meter)));
            }
        } else if (unit == 1) {
            // meters to yards
            distance *= 1.09361;
            if (distance >= 1760.0) {
                parts.add(Pair.create(frmt.format((new BigDecimal(distance / 1760.0)).setScale(1, 4).doubleValue()), context.getString(R.string.map_distance_mile)));
            } else {
                parts.add(Pair.create(frmt.format((int) distance), context.getString(R.string.map_distance_yard)));
            }
        }

        return parts;
    }

    /**
     * Builds the distance text, styling each number and unit with the sizes and text colour that
     * mode supplies. The unit gets its own size, separate from the number's.
     */
    public static SpannableStringBuilder formatDistanceSpannable(Context context, MapMode mode, double distance) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ArrayList<Pair<String, String>> parts = formatDistanceParts(context, distance);
        Iterator<Pair<String, String>> iterator = parts.iterator();

        while (iterator.hasNext()) {
            Pair<String, String> part = iterator.next();
            // New span objects are made for every pair, because one span instance attached twice
            // to a Spannable keeps only its last range.
            CharacterStyle[] numStyles = new CharacterStyle[]{
                    new AbsoluteSizeSpan(mode.getMapHeaderViewDistanceTextSize()),
                    new ForegroundColorSpan(mode.getMapHeaderViewTextColor())
            };
            CharacterStyle[] unitStyles = new CharacterStyle[]{
                    new AbsoluteSizeSpan(mode.getMapHeaderViewDistanceUnitTextSize()),
                    new ForegroundColorSpan(mode.getMapHeaderViewTextColor())
            };
            AppUtils.appendStyledText(ssb, part.first, numStyles);
            AppUtils.appendStyledText(ssb, part.second, unitStyles);
        }

        return ssb;
    }

    /**
     * Joins the pairs from formatDistanceParts with no space between number and unit. A negative
     * distance or a unit preference other than 0 or 1 gives an empty string.
     */
    public static String formatDistanceText(Context context, double distance) {
        if (distance < 0.0D) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            ArrayList<Pair<String, String>> parts = formatDistanceParts(context, distance);
            Iterator<Pair<String, String>> iterator = parts.iterator();

            while (iterator.hasNext()) {
                Pair<String, String> part = iterator.next();
                sb.append(part.first);
                sb.append(part.second);
            }

            return sb.toString();
        }
    }

    /**
     * Splits seconds into pairs. From one hour up, it gives whole hours plus floored minutes, and
     * drops the minutes pair when it is 0. Below an hour, it gives minutes rounded half up to one
     * decimal. Example: 5000 s gives (1, hour) and (23, min), 3600 s gives only (1, hour), and 90
     * s gives (1.5, min).
     */
    public static ArrayList<Pair<String, String>> formatWalkTimeParts(Context context, float sec) {
        ArrayList<Pair<String, String>> parts = new ArrayList();
        NumberFormat frmt = NumberFormat.getNumberInstance();
        if (sec >= 3600.0F) {
            int hour = (int) (sec / 3600.0F);
            int min = (int) Math.floor((sec - (float) hour * 3600.0F) / 60.0F);
            parts.add(Pair.create(frmt.format(hour), context.getString(R.string.map_walktime_hour)));
            if (min > 0) {
                parts.add(Pair.create(frmt.format(min), context.getString(R.string.map_walktime_min)));
            }
        } else {
            float min = (new BigDecimal((double) (sec / 60.0F))).setScale(1, 4).floatValue();
            parts.add(Pair.create(frmt.format((double) min), context.getString(R.string.map_walktime_min)));
        }

        return parts;
    }

    public static SpannableStringBuilder formatWalkTimeSpannable(Context context, MapMode mode, float sec) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ArrayList<Pair<String, String>> parts = formatWalkTimeParts(context, sec);
        Iterator<Pair<String, String>> iterator = parts.iterator();

        while (iterator.hasNext()) {
            Pair<String, String> part = iterator.next();
            CharacterStyle[] numStyles = new CharacterStyle[]{
                    new AbsoluteSizeSpan(mode.getMapHeaderViewWalktimeTextSize()),
                    new ForegroundColorSpan(mode.getMapHeaderViewTextColor())
            };
            CharacterStyle[] unitStyles = new CharacterStyle[]{
                    new AbsoluteSizeSpan(mode.getMapHeaderViewWalktimeUnitTextSize()),
                    new ForegroundColorSpan(mode.getMapHeaderViewTextColor())
            };
            AppUtils.appendStyledText(ssb, part.first, numStyles);
            AppUtils.appendStyledText(ssb, part.second, unitStyles);
        }

        return ssb;
    }

    /**
     * Turns a distance in meters into walking-time text; a negative input gives an empty string.
     * Example: 400 m becomes about 300 s, which is 5.0 minutes, printed by NumberFormat as 5
     * followed by the minute unit.
     */
    public static String formatWalkTimeText(Context context, double meter) {
        if (meter < 0.0D) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            // Walking time in seconds at about 1.33 m/s
            ArrayList<Pair<String, String>> parts = formatWalkTimeParts(context, (float) (meter / 1.3333300352096558D));
            Iterator<Pair<String, String>> iterator = parts.iterator();

            while (iterator.hasNext()) {
                Pair<String, String> part = iterator.next();
                sb.append(part.first);
                sb.append(part.second);
            }

            return sb.toString();
        }
    }

    /**
     * Jumps without animation to latLng at the given zoom. A null latLng throws
     * NullPointerException before the factory is touched.
     */
    public static void moveCamera(MarkerCallback callback, LatLng latLng, float zoom) {
        if (latLng == null) {
            throw new NullPointerException("latLng must not be null");
        } else {
            ObjectWrapper update;
            try {
                CameraUpdateFactoryDelegate factory = CameraUpdateFactoryHolder.delegate;
                Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                update = factory.newLatLngZoom(latLng, zoom);
                Preconditions.checkNotNull(update);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            try {
                callback.delegate.moveCamera(update);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }

    /**
     * Instant counterpart of moveCameraWithOffset. The target becomes the point yoffsets pixels
     * below currentLoc on the flat view, so currentLoc sits above the centre. Zoom, tilt and
     * bearing stay as they were when read at the start.
     */
    public static void moveCameraWithPixelOffset(MarkerCallback callback, LatLng currentLoc, int yoffsets) {
        CameraPosition position = callback.getCameraPosition();
        LatLng calcLoc = currentLoc;
        if (yoffsets != 0) {
            // The projection is computed without tilt, then the tilt is restored
            float tiltBackup = position.tilt;
            if (tiltBackup != 0.0F) {
                setZoom(callback, 0.0F);
            }

            Projection proj = callback.getProjection();
            Point centerPoint = proj.toScreenLocation(currentLoc);
            Point offsetPoint = new Point(centerPoint.x + 0, centerPoint.y + yoffsets);
            calcLoc = proj.fromScreenLocation(offsetPoint);
            // position still holds the starting camera, so this restores the original tilt, not
            // the flattened one.
            tiltBackup = position.tilt;
            if ((double) tiltBackup != 0.0D) {
                setZoom(callback, tiltBackup);
            }
        }

        Preconditions.checkNotNull(calcLoc, "location must not be null.");
        CameraPosition newPosition = new CameraPosition(calcLoc, position.zoom, position.tilt, position.bearing);
        ObjectWrapper update;
        try {
            CameraUpdateFactoryDelegate factory = CameraUpdateFactoryHolder.delegate;
            Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
            update = factory.newCameraPosition(newPosition);
            Preconditions.checkNotNull(update);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            callback.delegate.moveCamera(update);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The zoom argument goes into the tilt slot of CameraPosition (target, zoom, tilt, bearing).
     * Target, zoom and bearing are copied from the current camera, and the change applies
     * instantly. The offset methods use this to flatten and then restore the tilt.
     */
    public static void setZoom(MarkerCallback callback, float zoom) {
        CameraPosition position = callback.getCameraPosition();
        LatLng target = position.target;
        Preconditions.checkNotNull(target, "location must not be null.");
        CameraPosition newPosition = new CameraPosition(target, position.zoom, zoom, position.bearing);
        ObjectWrapper update;
        try {
            CameraUpdateFactoryDelegate factory = CameraUpdateFactoryHolder.delegate;
            Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
            update = factory.newCameraPosition(newPosition);
            Preconditions.checkNotNull(update);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            callback.delegate.moveCamera(update);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Opens a chooser to share a place as plain text. The subject is the place name, and the body
     * is map_share_text filled with the name, address and share URL. The calling package and
     * activity go under both the androidx and the older support-library extra keys.
     */
    public static void shareMapPlace(FragmentActivity act, PlaceData place) {
        Intent intent = (new Intent()).setAction("android.intent.action.SEND");
        intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", act.getPackageName());
        intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", act.getPackageName());
        intent.addFlags(524288);

        // Find the activity behind the context
        Context context = act;
        Activity activity;
        while (true) {

            // A context that is not a wrapper ends the walk with no activity; otherwise base
            // contexts are unwrapped until an Activity is found.
            if (!(context instanceof ContextWrapper)) {
                activity = null;
                break;
            }

            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }

            context = ((ContextWrapper) context).getBaseContext();
        }

        if (activity != null) {
            ComponentName componentName = activity.getComponentName();
            intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
        }

        intent.putExtra("android.intent.extra.SUBJECT", place.name);
        intent.putExtra("android.intent.extra.TEXT", (CharSequence) act.getString(R.string.map_share_text, place.name,
                place.address, place.getShareUrl(act)));
        intent.setType("text/plain");
        intent.setAction("android.intent.action.SEND");
        // The stream extra, clip data and read-URI grant flag are cleared, so the share carries
        // only text.
        intent.removeExtra("android.intent.extra.STREAM");
        intent.setClipData(null);
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With a null title, the system uses its default chooser title.
        act.startActivity(Intent.createChooser(intent, null));
    }

    public interface MapCallback {
        /** The camera move has ended. */
        void onMoved();
    }
}
