/*
 * Turns either a directions web response or a recorded route into one route model holding a
 * distance, a duration, turn-by-turn steps and per-floor segments. The JSON constructor reads only
 * the first leg of the first route. It builds Step objects that flatten their HTML instructions
 * and decode their encoded polylines, then links each step to the text and maneuver of the step
 * after it. buildFromRoute instead wraps all route points in one step and, when asked, splits them
 * into Segment runs by floor, gives each run a climb, descent or destination type, and inserts
 * filler segments for skipped levels. findClosestSegment picks among those segments for a map
 * position, and clone copies the step and segment lists down to their points.
 */
package jp.co.bralavel.app.pinnar.common.googleapi.model;

import android.text.TextUtils;

import route.RouteEvent;

import app.util2.JsonUtils;

import app.map.model.FloorLevel;

import geo.GeoUtils;

import app.core.MainApplication;

import com.google.android.gms.maps.model.LatLng;

import es.zaltaren.sdk.model.directions.Indication;

import html.HtmlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.bralavel.app.pinnar.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The top-level distance and duration come only from the leg JSON, so they stay 0 for a route made
 * by buildFromRoute; steps and segments start empty and are only appended to.
 */
public final class DirectionsData implements Cloneable, Serializable {
    public long distance;
    public long duration;
    public ArrayList<Step> steps = new ArrayList<>();
    public ArrayList<Segment> segments = new ArrayList<>();

    /**
     * nextInstructions, nextManeuver and isLast are filled in only by the DirectionsData JSON
     * constructor, so a Step built on its own keeps empty strings and false.
     */
    public static final class Step implements Cloneable, Serializable {
        public double distance;
        public String instructions = "";
        public String maneuver = "";
        public ArrayList<GeoPoint> points = new ArrayList<>();
        public String nextInstructions = "";
        public String nextManeuver = "";
        public boolean isLast;

        public Step() {
        }

        public Step(JSONObject stepJson) {
            JSONObject startLocation = stepJson.optJSONObject("start_location");
            if (startLocation != null) {
                JsonUtils.optDouble("lat", startLocation);
                JsonUtils.optDouble("lng", startLocation);
            }
            JSONObject endLocation = stepJson.optJSONObject("end_location");
            if (endLocation != null) {
                JsonUtils.optDouble("lat", endLocation);
                JsonUtils.optDouble("lng", endLocation);
            }
            // The HTML is rendered to plain text and split on line breaks, and the non-blank
            // trimmed lines are joined with single spaces, so an instruction over several lines
            // becomes one line.
            String html = JsonUtils.optString("html_instructions", stepJson);
            ArrayList lines = new ArrayList();
            for (String line : HtmlUtils.fromHtml(html).toString().trim().split("\n")) {
                String trimmed = line.trim();
                if (!TextUtils.isEmpty(trimmed)) {
                    lines.add(trimmed);
                }
            }
            this.instructions = TextUtils.join(" ", lines);
            this.maneuver = JsonUtils.optString("maneuver", stepJson);
            JSONObject polyline = stepJson.optJSONObject("polyline");
            if (polyline != null) {
                String encoded = JsonUtils.optString("points", polyline);
                int length = encoded.length();
                ArrayList latLngs = new ArrayList();
                // Decodes the encoded polyline format into coordinates
                int index = 0;
                int lat = 0;
                int lng = 0;
                // Each pass reads a latitude delta and then a longitude delta. lat and lng are
                // running sums, so each point is relative to the one before it, and the integer
                // totals are scaled by 1e-5 into degrees.
                while (index < length) {
                    int shift = 0;
                    int result = 1;
                    int chunk;
                    do {
                        // Each character minus 64 is added to result, shifted five bits further
                        // than the one before, and reading goes on while that chunk is 31 or more.
                        // For example, 'A' gives chunk 1 and result 2, which is delta 1; '@' gives
                        // chunk 0 and result 1, which is delta -1; '?' gives chunk -1 and result
                        // 0, which is delta 0.
                        chunk = encoded.charAt(index++) - 63 - 1;
                        result += chunk << shift;
                        shift += 5;
                    } while (chunk >= 31);
                    // The low bit of result picks the sign: when it is set, the rest of the value
                    // is bit-inverted, and otherwise it is just shifted right by one.
                    lat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
                    shift = 0;
                    result = 1;
                    do {
                        chunk = encoded.charAt(index++) - 63 - 1;
                        result += chunk << shift;
                        shift += 5;
                    } while (chunk >= 31);
                    lng += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
                    latLngs.add(new LatLng(((double) lat) * 1.0E-5d, ((double) lng) * 1.0E-5d));
                }
                Iterator it = latLngs.iterator();
                while (it.hasNext()) {
                    this.points.add(new GeoPoint((LatLng) it.next()));
                }
            }
        }

        @Override
        public final Step clone() {
            try {
                Step step = (Step) super.clone();
                step.points = new ArrayList<>();
                Iterator<GeoPoint> it = this.points.iterator();
                while (it.hasNext()) {
                    GeoPoint next = it.next();
                    step.points.add(next != null ? (GeoPoint) next.clone() : null);
                }
                return step;
            } catch (CloneNotSupportedException e) {
                // This cannot happen in practice, because the class implements Cloneable.
                throw new AssertionError();
            }
        }
    }

    public static final class IndicationStrings {
        public Indication indication;

        public IndicationStrings(Indication indication) {
            this.indication = indication;
        }

        public IndicationStrings() {
        }

        /**
         * Looks up a string resource through the application object, which must be an App instance
         * or the cast throws ClassCastException.
         */
        public static String getString(int i) {
            String tag = App.TAG;
            return ((App) MainApplication.application).getResources().getString(i);
        }
    }

    /**
     * A run of consecutive route points on one floor, with position.level holding that floor
     * index; isExtended marks a filler made by extendSegment, and type tells how the run ends.
     */
    public static final class Segment implements Cloneable, Serializable {
        public final FloorLevel position = new FloorLevel();
        public ArrayList<GeoPoint> points = new ArrayList<>();
        public boolean isExtended;
        public boolean isFirst;
        public IndoorFloorPointType type;
        /**
         * Transient, so it is null after deserialization and is rebuilt on the next getPoints
         * call.
         */
        public transient ArrayList<LatLng> cachedPoints;

        public Segment(int i) {
            this.position.level = i;
        }

        /**
         * Builds a filler for level i from new GeoPoint instances made from the last two points of
         * segment, or with no points when it has fewer than two, and copies its type.
         */
        public static Segment extendSegment(int i, Segment segment) {
            Segment extended = new Segment(i);
            extended.isExtended = true;
            int size = segment.points.size();
            if (size >= 2) {
                extended.points.add(new GeoPoint(segment.points.get(size - 2)));
                extended.points.add(new GeoPoint(segment.points.get(size - 1)));
            }
            extended.type = segment.type;
            return extended;
        }

        /**
         * Builds the LatLng list once and then returns that same list, so points added to the
         * segment after the first call do not show up unless cachedPoints is set back to null.
         */
        public final List<LatLng> getPoints() {
            if (this.cachedPoints == null) {
                this.cachedPoints = new ArrayList<>();
                Iterator<GeoPoint> it = this.points.iterator();
                while (it.hasNext()) {
                    this.cachedPoints.add(it.next().getLatLng());
                }
            }
            return this.cachedPoints;
        }

        /**
         * Throws IndexOutOfBoundsException when the segment has no points, because it indexes size
         * minus one.
         */
        public final LatLng getLastPoint() {
            List latLngs = getPoints();
            return (LatLng) latLngs.get(latLngs.size() - 1);
        }

        public final boolean isDestination() {
            return this.type == IndoorFloorPointType.DESTINATION;
        }

        @Override
        public final Segment clone() {
            try {
                Segment segment = (Segment) super.clone();
                segment.points = new ArrayList<>();
                Iterator<GeoPoint> it = this.points.iterator();
                while (it.hasNext()) {
                    GeoPoint next = it.next();
                    segment.points.add(next != null ? (GeoPoint) next.clone() : null);
                }
                segment.cachedPoints = this.cachedPoints != null ? new ArrayList<>(this.cachedPoints) : null;
                return segment;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError();
            }
        }
    }

    public DirectionsData() {
    }

    /**
     * Only routes[0].legs[0] is read, so a missing or empty level leaves distance and duration at
     * 0 and steps empty; skipSteps set to true keeps only the totals.
     */
    public DirectionsData(JSONObject response, boolean skipSteps) {
        JSONArray routes = response.optJSONArray("routes");
        if (routes != null && routes.length() > 0) {
            JSONObject firstRoute = routes.optJSONObject(0);
            if (firstRoute != null) {
                JSONArray legs = firstRoute.optJSONArray("legs");
                if (legs != null && legs.length() > 0) {
                    JSONObject leg = legs.optJSONObject(0);
                    if (leg != null) {
                        JSONObject distanceJson = leg.optJSONObject("distance");
                        if (distanceJson != null) {
                            this.distance = JsonUtils.getValue(distanceJson);
                        }
                        JSONObject durationJson = leg.optJSONObject("duration");
                        if (durationJson != null) {
                            this.duration = JsonUtils.getValue(durationJson);
                        }
                        if (!skipSteps) {
                            JSONArray stepArray = leg.optJSONArray("steps");
                            if (stepArray != null) {
                                int length = stepArray.length();
                                if (length > 0) {
                                    for (int i = 0; i < length; i++) {
                                        JSONObject stepJson = stepArray.optJSONObject(i);
                                        if (stepJson != null) {
                                            this.steps.add(new Step(stepJson));
                                        }
                                    }
                                    // Each step takes the instructions and maneuver of the step
                                    // after it, and only the step at index length - 1 gets isLast.
                                    // With three steps, step 0 shows step 1's text, step 1 shows
                                    // step 2's, and step 2 keeps empty next fields with isLast
                                    // true.
                                    Step step = this.steps.get(0);
                                    step.isLast = length == 1;
                                    int i = 1;
                                    Step previous = step;
                                    while (i < length) {
                                        Step current = this.steps.get(i);
                                        current.isLast = i == length - 1;
                                        previous.nextInstructions = current.instructions;
                                        previous.nextManeuver = current.maneuver;
                                        i++;
                                        previous = current;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static DirectionsData buildFromRoute(RouteEvent routeEvent, boolean splitByFloor) {
        DirectionsData directionsData = new DirectionsData();
        // The single step holds every route point in order, as the same GeoPoint objects the route
        // holds.
        Step step = new Step();
        double originValue = routeEvent.origin.value;
        double destinationValue = routeEvent.destination.value;
        step.points.addAll(routeEvent.points);
        directionsData.steps.add(step);
        // Without splitByFloor, segments stays empty and findClosestSegment returns null.
        if (splitByFloor) {
            ArrayList floorSegments = new ArrayList();
            Segment segment = null;
            int floor = -1;
            Iterator<GeoPoint> it = routeEvent.points.iterator();
            while (it.hasNext()) {
                GeoPoint next = it.next();
                // A new segment starts whenever floorIndex differs from that of the point before;
                // the segment == null test covers the first point, so the starting -1 never
                // matters. Floors 0, 0, 10, 10, 30 give segments at levels 0, 10 and 30 with two,
                // two and one points.
                if (segment == null || next.floorIndex != floor) {
                    floor = next.floorIndex;
                    if (segment != null) {
                        floorSegments.add(segment);
                    }
                    segment = new Segment(next.floorIndex);
                }
                segment.points.add(next);
            }
            // Adds the last run, which the loop never adds by itself; an empty route gives no
            // segments.
            if (segment != null) {
                floorSegments.add(segment);
            }
            for (int index = 0; index < floorSegments.size(); index++) {
                Segment current = (Segment) floorSegments.get(index);
                if (index == 0) {
                    current.isFirst = true;
                }
                // A segment that leads on is STEP_UP when its last point's altitude is below the
                // next segment's first, and STEP_DOWN otherwise, so equal altitudes count as down;
                // the next segment's first point is then appended so the drawn lines meet.
                if (index < floorSegments.size() - 1) {
                    Segment nextSegment = (Segment) floorSegments.get(index + 1);
                    current.type = ((GeoPoint) current.points.get(current.points.size() - 1)).altitude < ((GeoPoint) nextSegment.points.get(0)).altitude ? IndoorFloorPointType.STEP_UP : IndoorFloorPointType.STEP_DOWN;
                    current.points.add((GeoPoint) nextSegment.points.get(0));
                } else {
                    // Only the final segment becomes the destination.
                    current.type = IndoorFloorPointType.DESTINATION;
                }
            }
            ArrayList<Segment> result = new ArrayList<>();
            for (int index = 0; index < floorSegments.size(); index++) {
                Segment current = (Segment) floorSegments.get(index);
                if (index > 0) {
                    Segment previous = (Segment) floorSegments.get(index - 1);
                    // Insert segments for the floors passed between two consecutive segments
                    int floorDiff = current.position.level - previous.position.level;
                    // Fillers are added every 10 levels strictly between the two segments. Each
                    // copies the previous segment's type and its last two points, which include
                    // the point appended from the next segment. Going from 10 to 40 inserts levels
                    // 20 and 30, while a gap of 10 or less inserts nothing.
                    if (floorDiff > 10) {
                        int level = previous.position.level;
                        do {
                            level += 10;
                            if (level >= current.position.level) {
                                break;
                            }
                            result.add(Segment.extendSegment(level, previous));
                        } while (level < current.position.level);
                    } else if (floorDiff < -10) {
                        int level = previous.position.level;
                        do {
                            level -= 10;
                            if (level <= current.position.level) {
                                break;
                            }
                            result.add(Segment.extendSegment(level, previous));
                        } while (level > current.position.level);
                    }
                }
                // Each real segment comes after its fillers, so result keeps route order.
                result.add(current);
            }
            directionsData.segments.addAll(result);
        }
        return directionsData;
    }

    /**
     * Considers only segments whose position equals floorLevel, plus a segment at level 510 when
     * the requested level is -1, and scores each by whichever of its first and last points is
     * nearer to latLng. -1 means no candidate has been found yet. Ties keep the earlier segment
     * because the comparison is strict, a segment without points scores 0, and the method returns
     * null when nothing matches.
     */
    public final Segment findClosestSegment(LatLng latLng, FloorLevel floorLevel) {
        double distance;
        Iterator<Segment> it = this.segments.iterator();
        double minDistance = -1.0d;
        Segment segment = null;
        while (it.hasNext()) {
            Segment next = it.next();
            if (next.position.equals(floorLevel) || (next.position.level == 510 && floorLevel.level == -1)) {
                if (next.getPoints().size() > 0) {
                    distance = Math.min(GeoUtils.distanceBetween(latLng, next.getPoints().get(0)), GeoUtils.distanceBetween(latLng, next.getLastPoint()));
                } else {
                    distance = 0.0d;
                }
                if (minDistance == -1.0d || distance < minDistance) {
                    segment = next;
                    minDistance = distance;
                }
            }
        }
        return segment;
    }

    public enum IndoorFloorPointType {
        STEP_UP,
        STEP_DOWN,
        DESTINATION
    }

    @Override
    public final Object clone() {
        try {
            DirectionsData directionsData = (DirectionsData) super.clone();
            directionsData.steps = new ArrayList<>();
            Iterator<Step> it = this.steps.iterator();
            while (it.hasNext()) {
                Step next = it.next();
                directionsData.steps.add(next != null ? (Step) next.clone() : null);
            }
            directionsData.segments = new ArrayList<>();
            Iterator<Segment> segmentIterator = this.segments.iterator();
            while (segmentIterator.hasNext()) {
                Segment next = segmentIterator.next();
                directionsData.segments.add(next != null ? (Segment) next.clone() : null);
            }
            return directionsData;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
