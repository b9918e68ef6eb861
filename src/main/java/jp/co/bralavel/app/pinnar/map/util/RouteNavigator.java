/*
 * Tracks the user's progress along a route made of DirectionsData steps. setRoute flattens the
 * steps into routePoints and the parallel segments entries, and must run before onLocationUpdate
 * does anything. Each update snaps the location onto the route inside a short window of points and
 * moves currentIndex forward or back. It then updates the travelled path, remaining distance,
 * current and next leg, the next turn point and the leg's instruction text and maneuver code.
 * collectForward and collectBackward build that window, sized by snapThreshold.
 */
package jp.co.bralavel.app.pinnar.map.util;

import com.google.android.gms.maps.model.LatLng;

import es.zaltaren.sdk.model.directions.Indication;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsLogger;
import app.map.model.FloorLevel;
import geo.GeoUtils;
import util.GeoCoord;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.model.DirectionsData;
import jp.co.bralavel.app.pinnar.common.googleapi.model.GeoPoint;

public final class RouteNavigator {
    // route
    public final ArrayList routePoints = new ArrayList();
    /**
     * Travelled path: routePoints up to currentIndex, then the current snapped position as the
     * last element.
     */
    public final ArrayList displayPoints = new ArrayList();
    /**
     * Window of GeoPoints starting at currentIndex in which each update searches for the nearest
     * segment.
     */
    public final ArrayList visiblePoints = new ArrayList();
    /**
     * Location projected onto the nearest route segment at the last update.
     */
    public LatLng snappedPosition;
    public DirectionsData.Step currentLeg;
    public DirectionsData.Step nextLeg;
    public double totalDistance;
    /**
     * totalDistance minus the path length of displayPoints.
     */
    public double remainingDistance;

    // tracking
    public final ArrayList segments = new ArrayList();
    /**
     * Index into segments of the point that starts the segment holding the snapped position.
     */
    public int currentIndex;
    /**
     * currentIndex as of the last window refresh; a difference triggers a new forward window.
     */
    public int lastIndex;
    public DirectionsData.Segment currentStep;
    public double distanceOffset;
    /**
     * True after setRoute until the first update has searched the whole route.
     */
    public boolean hasRoute;

    /**
     * Distance a window must span once it holds three points: 100, or half the route when the
     * route is shorter than 100.
     */
    public int snapThreshold;

    /**
     * Route point just before the next indication's origin, used for the leg distance.
     */
    public GeoPoint nextPoint;
    public int lastMatchedIndex = -1;
    public int lastInstructionIndex = -1;
    public final ArrayList indications = new ArrayList();
    public boolean ignored;

    /**
     * Pairs a route point with the step it came from, so the leg at any index can be looked up.
     */
    public static final class RoutePointEntry {
        public final DirectionsData.Step leg;
        public final GeoPoint point;

        public RoutePointEntry(GeoPoint point, DirectionsData.Step leg) {
            this.point = point;
            this.leg = leg;
        }
    }

    /**
     * Leaves indications, lastMatchedIndex, lastInstructionIndex and snapThreshold untouched.
     */
    public void reset() {
        this.routePoints.clear();
        this.displayPoints.clear();
        this.visiblePoints.clear();
        this.snappedPosition = null;
        this.currentLeg = null;
        this.nextLeg = null;
        this.totalDistance = 0.0;
        this.remainingDistance = 0.0;
        this.segments.clear();
        this.currentIndex = 0;
        this.lastIndex = 0;
        this.currentStep = null;
        this.distanceOffset = 0.0;
        this.hasRoute = false;
        this.nextPoint = null;
    }

    /**
     * Fills out with points from startIndex on, summing gaps between consecutive points, and stops
     * once out holds at least 3 points and the sum reaches snapThreshold. E.g. threshold 100 and
     * points 40 apart give sums 40, 80, 120, so out ends with 4 points. Near the route end it
     * returns with fewer.
     */
    public void collectForward(int startIndex, ArrayList out) {
        out.clear();
        double accumulated = 0.0;
        LatLng prevLatLng = null;
        for (int i = startIndex; i < this.segments.size(); i++) {
            RoutePointEntry entry = (RoutePointEntry) this.segments.get(i);
            out.add(entry.point);
            LatLng currentLatLng = entry.point.getLatLng();
            if (i > startIndex) {
                accumulated += GeoUtils.distance(prevLatLng, currentLatLng);
                if (out.size() >= 3 && accumulated >= this.snapThreshold) {
                    return;
                }
            }
            // When starting at currentIndex, the first gap is measured from the snapped position
            // instead of the route point, so the span starts where the user is.
            prevLatLng = (i == startIndex && i == this.currentIndex && this.snappedPosition != null)
                    ? this.snappedPosition
                    : currentLatLng;
        }
    }

    /**
     * Collects points going backward from startIndex until enough distance is covered.
     *
     * @param startIndex the index to start from
     * @param out the list to add points to (inserted at front)
     * @return the index where collecting stopped, or 0 if the start of segments was reached
     */
    public int collectBackward(int startIndex, ArrayList out) {
        out.clear();
        double accumulated = 0.0;
        LatLng prevLatLng = null;
        int i;
        for (i = startIndex; i >= 0; i--) {
            RoutePointEntry entry = (RoutePointEntry) this.segments.get(i);
            out.add(0, entry.point);
            LatLng currentLatLng = entry.point.getLatLng();
            if (i < startIndex) {
                accumulated += GeoUtils.distance(prevLatLng, currentLatLng);
                if (out.size() >= 3 && accumulated >= this.snapThreshold) {
                    break;
                }
            }
            // When walking back from the point just after currentIndex, the starting gap is
            // measured from the snapped position instead.
            prevLatLng = (startIndex == this.currentIndex + 1 && i == this.currentIndex + 1 && this.snappedPosition != null)
                    ? this.snappedPosition
                    : currentLatLng;
        }
        // The loop leaves i at -1 only when it ran past the first point, which is reported as 0.
        return i < 0 ? 0 : i;
    }

    public void onLocationUpdate(LatLng location) {
        // Nothing to track until setRoute has added points.
        if (this.segments.isEmpty()) {
            return;
        }
        // The first update after setRoute tests every segment between consecutive points, keeps
        // the nearest (ties keep the earlier one) and builds the forward window from it.
        if (this.hasRoute) {
            int nearestSegment = 0;
            if (this.segments.size() >= 2) {
                double minDist = 0.0;
                for (int i = 0; i < this.segments.size() - 1; i++) {
                    LatLng a = ((RoutePointEntry) this.segments.get(i)).point.getLatLng();
                    LatLng b = ((RoutePointEntry) this.segments.get(i + 1)).point.getLatLng();
                    LatLng nearest = MapUtils.nearestPointOnSegment(location, a, b);
                    double dist = GeoUtils.distance(location, nearest);
                    if (i == 0 || dist < minDist) {
                        nearestSegment = i;
                        minDist = dist;
                    }
                }
            }
            this.currentIndex = nearestSegment;
            this.lastIndex = nearestSegment;
            collectForward(nearestSegment, this.visiblePoints);
            this.hasRoute = false;
        }

        // A move backwards is checked only with a prior snap and currentIndex above 0; the
        // searched window joins points walked back from currentIndex - 1 with points forward from
        // currentIndex, and firstIndex turns a window index into a segments index.
        boolean shouldCheckBackward = false;
        if (this.currentIndex != 0 && this.snappedPosition != null) {
            ArrayList tempPoints = new ArrayList();
            collectForward(this.currentIndex, tempPoints);
            ArrayList backwardPoints = new ArrayList();
            int firstIndex = collectBackward(this.currentIndex - 1, backwardPoints);
            tempPoints.addAll(0, backwardPoints);
            List polylines = AnalyticsLogger.toLatLngs(tempPoints);
            int nearSeg = MapUtils.nearestSegmentIndex(location, polylines) + firstIndex;
            // If the nearest segment is still the current one, the user counts as going back only
            // when the segment between currentIndex - 1 and currentIndex lies closer than the
            // previous snap; a nearest segment before currentIndex always counts.
            if (nearSeg == this.currentIndex) {
                LatLng snapped = MapUtils.nearestPointOnSegment(
                        location,
                        ((RoutePointEntry) this.segments.get(nearSeg)).point.getLatLng(),
                        ((RoutePointEntry) this.segments.get(nearSeg - 1)).point.getLatLng()
                );
                double distToSnapped = GeoUtils.distance(location, snapped);
                double distToOld = GeoUtils.distance(location, this.snappedPosition);
                if (distToSnapped < distToOld) {
                    shouldCheckBackward = true;
                }
            } else if (nearSeg < this.currentIndex) {
                shouldCheckBackward = true;
            }
        }
        // Rebuilds the window backward from the point after currentIndex (or from currentIndex at
        // the last point) and moves currentIndex to where that walk stopped.
        if (shouldCheckBackward) {
            this.currentIndex = collectBackward(
                    this.currentIndex < this.segments.size() - 1 ? this.currentIndex + 1 : this.currentIndex,
                    this.visiblePoints
            );
            this.lastIndex = this.currentIndex;
        }

        int baseIndex = this.currentIndex;
        int visibleCount = this.visiblePoints.size();
        int nearestInVisible = 0;
        // With 2 or fewer visible points the first segment is used without searching.
        if (visibleCount > 2) {
            nearestInVisible = MapUtils.nearestSegmentIndex(location, AnalyticsLogger.toLatLngs(this.visiblePoints));
        }
        LatLng segStart = ((GeoPoint) this.visiblePoints.get(nearestInVisible)).getLatLng();
        // At the window's last point the segment collapses to that single point.
        LatLng segEnd = ((GeoPoint) this.visiblePoints.get(nearestInVisible < visibleCount - 1 ? nearestInVisible + 1 : nearestInVisible)).getLatLng();
        this.snappedPosition = MapUtils.nearestPointOnSegment(location, segStart, segEnd);
        this.currentIndex = baseIndex + nearestInVisible;
        // currentLeg is the step of the point after the snap; legPoints runs from the snap to the
        // last point of that step, and the first later point of another step supplies nextLeg.
        int nextSegIndex = this.currentIndex < this.segments.size() - 1 ? this.currentIndex + 1 : this.currentIndex;
        this.currentLeg = ((RoutePointEntry) this.segments.get(nextSegIndex)).leg;
        this.nextLeg = null;
        ArrayList legPoints = new ArrayList();
        legPoints.add(this.snappedPosition);
        for (int j = this.currentIndex + 1; j < this.segments.size(); j++) {
            RoutePointEntry entry = (RoutePointEntry) this.segments.get(j);
            if (entry.leg != this.currentLeg) {
                this.nextLeg = entry.leg;
                break;
            }
            legPoints.add(entry.point.getLatLng());
        }
        // This writes into the Step object passed to setRoute.
        this.currentLeg.distance = GeoUtils.pathLength(legPoints);
        // Drops the previous snapped point, trims or pads from routePoints so displayPoints holds
        // routePoints 0 to currentIndex, then appends the new snap. E.g. total 300 and travelled
        // 120 leave remainingDistance 180.
        if (!this.displayPoints.isEmpty()) {
            this.displayPoints.remove(this.displayPoints.size() - 1);
        }
        if (this.displayPoints.size() > this.currentIndex) {
            this.displayPoints.subList(this.currentIndex + 1, this.displayPoints.size()).clear();
        } else {
            for (int i = this.displayPoints.size(); i <= this.currentIndex; i++) {
                this.displayPoints.add((GeoPoint) this.routePoints.get(i));
            }
        }
        this.displayPoints.add(new GeoPoint(this.snappedPosition));
        double snappedDist = GeoUtils.pathLength(AnalyticsLogger.toLatLngs(this.displayPoints));
        this.remainingDistance = this.totalDistance - snappedDist;
        // The window is rebuilt only when the index moved, so small moves reuse it.
        if (this.lastIndex != this.currentIndex) {
            this.lastIndex = this.currentIndex;
            collectForward(this.currentIndex, this.visiblePoints);
        }

        if (!this.indications.isEmpty() && this.currentLeg != null) {
            // Mark points around floor changes as steps
            int startDragIndex = -1;
            GeoCoord start = new GeoCoord();
            GeoCoord end = new GeoCoord();
            // For each point i whose next point is on another floor: if an earlier change exists
            // and point i lies under 8 by GeoCoord.distanceMeters from the point after that
            // change, every point between them is marked; otherwise only i is. This scans the
            // whole route on each update.
            for (int i = 0; i < this.routePoints.size() - 1; i++) {
                int fromFloor = ((GeoPoint) this.routePoints.get(i)).floorIndex;
                int toFloor = ((GeoPoint) this.routePoints.get(i + 1)).floorIndex;
                if (fromFloor != toFloor) {
                    if (startDragIndex >= 0) {
                        start.setFrom((GeoPoint) this.routePoints.get(i));
                        end.setFrom((GeoPoint) this.routePoints.get(startDragIndex));
                        if (GeoCoord.distanceMeters(start, end) < 8.0F) {
                            for (int j = startDragIndex; j <= i; j++) {
                                ((GeoPoint) this.routePoints.get(j)).isStep = true;
                            }
                        } else {
                            ((GeoPoint) this.routePoints.get(i)).isStep = true;
                        }
                    } else {
                        ((GeoPoint) this.routePoints.get(i)).isStep = true;
                    }
                    startDragIndex = i + 1;
                }
            }
            // Finds the first indication whose range from origin - 1 up to, but excluding,
            // destination contains currentIndex, defaulting to 0, then targets the next
            // indication's origin, or the destination when it is the last. E.g. ranges 1 to 5 and
            // 5 to 9 with currentIndex 6 pick the second, which is last, so nextPointIndex is 8.
            int nearestStepIdx = 0;
            for (int k = 0; k < this.indications.size(); k++) {
                DirectionsData.IndicationStrings is = (DirectionsData.IndicationStrings) this.indications.get(k);
                if (is.indication.getStepIdxOrigin() - 1 <= this.currentIndex && this.currentIndex < is.indication.getStepIdxDestination()) {
                    nearestStepIdx = k;
                    break;
                }
            }
            int stepIdxOrigin;
            if (nearestStepIdx < this.indications.size() - 1) {
                nearestStepIdx++;
                stepIdxOrigin = ((DirectionsData.IndicationStrings) this.indications.get(nearestStepIdx)).indication.getStepIdxOrigin();
            } else {
                stepIdxOrigin = ((DirectionsData.IndicationStrings) this.indications.get(nearestStepIdx)).indication.getStepIdxDestination();
            }
            int nextPointIndex = stepIdxOrigin - 1;
            this.nextPoint = (nextPointIndex >= 0 && nextPointIndex < this.routePoints.size()) ? (GeoPoint) this.routePoints.get(nextPointIndex) : null;
            DirectionsData.Step currentLegInfo = this.currentLeg;
            // The instruction text and maneuver below describe this targeted indication, not the
            // one containing currentIndex.
            DirectionsData.IndicationStrings is = (DirectionsData.IndicationStrings) this.indications.get(nearestStepIdx);
            if (is.indication.isNeededLevelChange()) {
                currentLegInfo.nextInstructions = DirectionsData.IndicationStrings.getString(R.string.indoor_instructions_updown);
            } else {
                // Orientations not listed give an empty instruction.
                Indication.Orientation orientation = is.indication.getOrientationType();
                currentLegInfo.nextInstructions = orientation == Indication.Orientation.STRAIGHT
                        ? DirectionsData.IndicationStrings.getString(R.string.indoor_instructions_straight)
                        : orientation == Indication.Orientation.VEER_LEFT
                        ? DirectionsData.IndicationStrings.getString(R.string.indoor_instructions_turnslightleft)
                        : orientation == Indication.Orientation.LEFT
                        ? DirectionsData.IndicationStrings.getString(R.string.indoor_instructions_turnleft)
                        : orientation == Indication.Orientation.SHARP_LEFT
                        ? DirectionsData.IndicationStrings.getString(R.string.indoor_instructions_turnsharpleft)
                        : orientation == Indication.Orientation.VEER_RIGHT
                        ? DirectionsData.IndicationStrings.getString(R.string.indoor_instructions_turnslightright)
                        : orientation == Indication.Orientation.RIGHT
                        ? DirectionsData.IndicationStrings.getString(R.string.indoor_instructions_turnright)
                        : orientation == Indication.Orientation.SHARP_RIGHT
                        ? DirectionsData.IndicationStrings.getString(R.string.indoor_instructions_turnsharpright)
                        : orientation == Indication.Orientation.BACKWARD
                        ? DirectionsData.IndicationStrings.getString(R.string.indoor_instructions_uturn) : "";
            }
            if (is.indication.isNeededLevelChange()) {
                String actionDown = "";
                FloorLevel currentFloor = App.getCurrentFloor();
                int floorLevel = currentFloor != null ? currentFloor.level : 0;
                // A next level below the current floor (0 when unknown) gives down; an equal or
                // higher level gives up.
                if (floorLevel > Integer.parseInt(String.valueOf(is.indication.getNextLevel()))) {
                    actionDown = "down";
                } else {
                    actionDown = "up";
                }
                currentLegInfo.nextManeuver = actionDown;
            } else {
                Indication.Orientation orientation = is.indication.getOrientationType();
                // Unlisted orientations leave an empty maneuver code, and BACKWARD maps to the
                // right U-turn code.
                currentLegInfo.nextManeuver = "";
                if (orientation == Indication.Orientation.STRAIGHT) {
                    currentLegInfo.nextManeuver = "straight";
                } else {
                    if (orientation == Indication.Orientation.VEER_LEFT) {
                        currentLegInfo.nextManeuver = "turn-slight-left";
                    } else {
                        if (orientation == Indication.Orientation.LEFT) {
                            currentLegInfo.nextManeuver = "turn-left";
                        } else {
                            if (orientation == Indication.Orientation.SHARP_LEFT) {
                                currentLegInfo.nextManeuver = "turn-sharp-left";
                            } else {
                                if (orientation == Indication.Orientation.VEER_RIGHT) {
                                    currentLegInfo.nextManeuver = "turn-slight-right";
                                } else {
                                    if (orientation == Indication.Orientation.RIGHT) {
                                        currentLegInfo.nextManeuver = "turn-right";
                                    } else {
                                        if (orientation == Indication.Orientation.SHARP_RIGHT) {
                                            currentLegInfo.nextManeuver = "turn-sharp-right";
                                        } else {
                                            if (orientation == Indication.Orientation.BACKWARD) {
                                                currentLegInfo.nextManeuver = "uturn-right";
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // When a next turn point exists, the leg distance becomes the straight-line distance from
        // the snap to it, replacing the path length set above.
        if (this.snappedPosition != null && this.nextPoint != null) {
            this.currentLeg.distance = this.nextPoint != null
                    ? GeoUtils.distance(this.snappedPosition, this.nextPoint.getLatLng())
                    : this.remainingDistance + this.distanceOffset;
        }
    }

    public void setRoute(List<DirectionsData.Step> stepInfo) {
        // Clears earlier state first; routePoints and segments stay index-aligned, and each
        // segments entry keeps a reference to its step.
        reset();
        for (DirectionsData.Step step : stepInfo) {
            // The first point of each following step repeats the previous step's last point
            int firstIndex = this.segments.isEmpty() ? 0 : 1;
            for (int i = firstIndex; i < step.points.size(); i++) {
                GeoPoint gp = (GeoPoint) step.points.get(i);
                this.routePoints.add(gp);
                this.segments.add(new RoutePointEntry(gp, step));
            }
        }
        List polylines = AnalyticsLogger.toLatLngs(this.routePoints);
        this.totalDistance = GeoUtils.pathLength(polylines);
        this.remainingDistance = this.totalDistance;
        if (!stepInfo.isEmpty()) {
            // The first step starts as currentLeg, with distance set to its own path length.
            this.currentLeg = stepInfo.get(0);
            this.currentLeg.distance = GeoUtils.pathLength(AnalyticsLogger.toLatLngs(this.currentLeg.points));
        }
        this.snapThreshold = 100;
        // E.g. a route of length 60 gets threshold 30; a route of 100 or more keeps 100.
        if (this.totalDistance < 100.0) {
            this.snapThreshold = (int) (this.totalDistance / 2.0);
        }
        // Makes the next onLocationUpdate search the whole route.
        this.hasRoute = true;
    }
}
