/*
 * Decides which part of a navigation route the GL camera view draws and when floor changes are
 * reported. updateCamera stores the latest position and floor and, in indoor mode with the path
 * enabled, moves glView and may recompute the path. setRoute stores a new route, marks its
 * floor-change (step) points, then recomputes. With headingEnabled indoors, updateRoutePath
 * matches a nearby step point to pick a target floor and tells the callback, as a RouteHandler. It
 * then trims the route to the points around the user before handing it to glView; in other cases
 * the whole route is drawn.
 */
package jp.co.bralavel.app.pinnar.map.util;

import java.util.ArrayList;
import java.util.List;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.googleapi.model.GeoPoint;
import jp.co.bralavel.app.pinnar.common.view.GLCameraView;
import app.map.model.CameraState;
import logging.Logger2;
import navigation.RouteHandler;
import util.GeoCoord;

//导航路线的显示控制
public final class RouteTracker {


    /**
     * 路由事件回调。
     */
    public interface RouteCallback {
    }

    /**
     * Only MapMode.INDOOR moves the camera and trims the route; in other modes routeNodes is drawn
     * as given.
     */
    public final MapMode mode;
    /**
     * When false, cameraHeading stays 0 and the route is neither scanned for steps nor trimmed.
     */
    public final boolean headingEnabled;
    public RouteCallback callback;
    public GLCameraView glView;

    /**
     * -1 until a position arrives; the rerouted branches treat -1 as unknown and leave targetFloor
     * as it is.
     */
    public int currentFloor = -1;
    /**
     * Gate for all drawing: while false, updateCamera and updateRoutePath return before touching
     * glView.
     */
    public boolean pathEnabled = false;

    /**
     * The route from the last setRoute call; setRoute sets isStep on these same point objects.
     */
    public List<GeoPoint> routeNodes;
    /**
     * Last known position, where both coordinates 0 means none yet; cameraHeading carries the
     * CameraState altitude, or 0 without headingEnabled.
     */
    public double cameraLat;
    public double cameraLng;
    public double cameraHeading;
    /**
     * The floor the user is led to once a step point has been matched; -1 until then.
     */
    public int targetFloor = -1;
    /**
     * Set after the first step-point match; it doubles the match radius to 16 m and keeps floor
     * reports going on later updates.
     */
    public boolean rerouted;
    /**
     * The points last sent to glView, compared with each new window so an unchanged one is not
     * redrawn.
     */
    public List<GeoPoint> displayRoute;
    public float smoothedBearing = 0;
    public float bearingOffset = 0;
    /**
     * Headings from the nearest route point to the last point before it and to the first point
     * after its segment, kept by the AR screen's facing check; 0 means not known yet.
     */
    public float backHeading = 0;
    public float forwardHeading = 0;

    /**
     * 构造函数。
     *
     * @param mode            当前地图的模式。
     * @param headingEnabled  是否使用高度并按位置裁剪路线。
     */
    public RouteTracker(MapMode mode, boolean headingEnabled) {
        this.mode = mode;
        this.headingEnabled = headingEnabled;
    }

    /**
     * 检查路线点距离用户位置是否在阈值范围内（17米内）。
     *
     * @param point      检查的路线点
     * @param latitude   用户位置的纬度
     * @param longitude  用户位置的经度
     * @param user_altitude  用户位置的高度
     */
    public static boolean isNearPoint(GeoPoint point, double latitude, double longitude, double user_altitude) {
        // Degree differences are turned into meters at the user's latitude. Example: 2 m up and 10
        // m away on the flat gives sqrt(64 + 100) ≈ 12.8, which is near; 4 m straight up gives 16,
        // still near; 5 m up gives 20, which is not.
        double deltaLng = GeoCoord.longitudeToMeters(point.longitude - longitude, latitude);
        double deltaLat = GeoCoord.latitudeToMeters(point.latitude - latitude);
        double deltaAlt = point.altitude - user_altitude;

        return Math.sqrt(deltaAlt * deltaAlt * 16 + (deltaLat * deltaLat + deltaLng * deltaLng)) < 17;
        // 16 = 4 倍 → 高度差 1m = 平面差 4m
    }

    /**
     * Folds the difference into 0..180 degrees by adding or subtracting 360 until it is in range.
     * Example: a = 350 and b = 10 give 340, then -20, so the result is 20.
     */
    public static float angleDiff(float a, float b) {
        float diff = a - b;
        while (Math.abs(diff) > 180.0f) {
            if (diff > 0) {
                diff = diff - 360.0f;
            } else {
                diff = diff + 360.0f;
            }
        }
        return Math.abs(diff);
    }

    /**
     * 在给定路线点中查找距离用户位置最近的线段。
     */
    public final int findNearestSegment(List<GeoPoint> points) {
        // Returns i for the segment (i, i+1) closest to the camera position, or 0 with fewer than
        // two points. A segment counts if either end is on currentFloor, so a segment joining two
        // floors is checked on both.
        if (points.size() < 2) return 0;

        double pLng = cameraLng;
        double pLat = cameraLat;

        double minDist = Double.MAX_VALUE;
        int bestIdx = 0;

        GeoPoint prev = points.get(0);
        GeoCoord tmpA = new GeoCoord();
        GeoCoord tmpB = new GeoCoord();

        for (int i = 1; i < points.size(); i++) {
            GeoPoint curr = points.get(i);
            if (prev.floorIndex != currentFloor && curr.floorIndex != currentFloor) {
                // prev still advances on a skipped segment so the next pair stays consecutive.
                prev = curr;
                continue;
            }

            tmpA.setFromLatLng(prev);
            tmpB.setFromLatLng(curr);

            double segDx = tmpB.x - tmpA.x;
            double segDy = tmpB.y - tmpA.y;
            double segLenSq = segDx * segDx + segDy * segDy;

            double dist;
            double qpDx = tmpA.x - pLng;
            double qpDy = tmpA.y - pLat;
            double projection = -(qpDx * segDx + qpDy * segDy);

            // The projection of the user offset onto the segment, compared with its squared
            // length, picks the nearest part: below 0 the start point, above segLenSq the end
            // point, otherwise the perpendicular foot.
            if (projection < 0) {
                double mx = GeoCoord.longitudeToMeters(qpDx, pLat);
                double my = GeoCoord.latitudeToMeters(qpDy);
                dist = Math.sqrt(mx * mx + my * my);
            } else if (projection > segLenSq) {
                double dx = tmpB.x - pLng;
                double dy = tmpB.y - pLat;
                double mx = GeoCoord.longitudeToMeters(dx, pLat);
                double my = GeoCoord.latitudeToMeters(dy);
                dist = Math.sqrt(mx * mx + my * my);
            } else {
                // Perpendicular distance is the cross product over the segment length. A
                // zero-length segment gives a projection of 0, lands here, and is given MAX_VALUE
                // so it cannot beat a measured distance.
                double cross = GeoCoord.latitudeToMeters(qpDy) * segDx -
                        GeoCoord.longitudeToMeters(qpDx, pLat) * segDy;
                dist = segLenSq == 0 ? Double.MAX_VALUE : Math.sqrt(cross * cross / segLenSq);
            }

            // Strictly greater keeps the first of two equally near segments.
            if (minDist > dist) {
                minDist = dist;
                bestIdx = i - 1;
            }
            prev = curr;
        }
        return bestIdx;
    }

    public final void updateCamera(CameraState loc, boolean updateDisplay) {
        // Stored in every mode, so a later updateRoutePath sees the latest position even while
        // drawing is off.
        cameraLat = loc.latitude;
        cameraLng = loc.longitude;
        cameraHeading = headingEnabled ? loc.altitude : 0;
        currentFloor = loc.floorLevel.level;

        if (glView == null || mode != MapMode.INDOOR || !pathEnabled) return;

        CameraState state = loc.clone();
        // glView receives cameraHeading as the altitude, which is 0 when headingEnabled is false.
        state.altitude = cameraHeading;

        glView.setLocation(state);

        // updateRoutePath(false) does not call back into updateCamera, and updateRoutePath's own
        // call passes updateDisplay false, so the two cannot loop.
        if (updateDisplay && headingEnabled) {
            updateRoutePath(false);
        }
    }

    public final void setRoute(ArrayList<GeoPoint> route) {
        // An equal non-null route is ignored; null is always accepted and clears the route.
        if (route != null && route.equals(routeNodes)) return;

        this.routeNodes = route;
        //楼梯
        if (route != null) {
            GeoCoord pointA = new GeoCoord();
            GeoCoord pointB = new GeoCoord();

            // floorStartIndex is the first point of the current floor run. At each floor change i,
            // a run whose first and last points are under 8 m apart is a stairwell and all of its
            // points are marked; otherwise only point i is. The first change marks only i.
            // Example: floors 1,1,2,2,3 with points 2 and 3 4 m apart marks 1, then 2 and 3.
            int floorStartIndex = -1;
            for (int i = 0; i < route.size() - 1; i = i + 1) {
                if (route.get(i).floorIndex == route.get(i + 1).floorIndex) {
                    continue;
                }

                if (floorStartIndex >= 0) {
                    pointA.setFromLatLng(route.get(i));
                    pointB.setFromLatLng(route.get(floorStartIndex));
                    float dist = GeoCoord.distanceMeters(pointA, pointB);
                    if (dist < 8) {
                        // 楼梯
                        for (int j = floorStartIndex; j <= i; j++) {
                            route.get(j).isStep = true;
                        }
                    } else {
                        route.get(i).isStep = true;
                    }
                } else {
                    route.get(i).isStep = true;
                }
                floorStartIndex = i + 1;
            }
        }
        // Passing true also refreshes the camera and target floor for the new route.
        updateRoutePath(true);
    }

    public final void updateRoutePath(boolean updateTarget) {
        if (glView == null || !pathEnabled) return;

        boolean needRedraw = true;

        if (updateTarget && mode == MapMode.INDOOR) {
            // 相机没有移动或者没有定位的 时候 手动 更新
            if (cameraLat == 0 && cameraLng == 0) {
                CameraState loc = LocationTracker.Holder.INSTANCE.lastLocation;
                if (loc != null) {
                    cameraLat = loc.latitude;
                    cameraLng = loc.longitude;
                    cameraHeading = headingEnabled ? loc.altitude : 0;
                    currentFloor = loc.floorLevel.level;
                }
            }
            // Going through updateCamera moves glView to this position before the path is
            // computed.
            CameraState mapLoc = new CameraState(cameraLat, cameraLng, cameraHeading, currentFloor);
            updateCamera(mapLoc, false);
        }

        if (headingEnabled && mode == MapMode.INDOOR) {
            if (routeNodes == null) {
                displayRoute = routeNodes;
            } else {
                // Finds the step point on currentFloor nearest the user within 8 m, or 16 m once
                // rerouted; each closer hit shrinks the radius so the nearest one wins.
                if (callback != null && routeNodes.size() > 1) {
                    // 查找当前楼层上最近的换层点
                    double matchDistMeter = 8;
                    if (rerouted) matchDistMeter *= 2;
                    double cLng = cameraLng;
                    double cLat = cameraLat;
                    int nearIdx = -1;
                    GeoCoord geoPoint = new GeoCoord();
                    for (int i = 0; i < routeNodes.size(); i++) {
                        GeoPoint p = routeNodes.get(i);
                        if (p.isStep && p.floorIndex == currentFloor) {
                            geoPoint.setFromLatLng(p);
                            double dx = GeoCoord.longitudeToMeters(cLng - geoPoint.x, cLat);
                            double dy = GeoCoord.latitudeToMeters(cLat - geoPoint.y);
                            double dist = (float) Math.sqrt(dx * dx + dy * dy);
                            Logger2.d("ARFragment.scanStairs", "(" + dist + ")");
                            if (dist < matchDistMeter) {
                                matchDistMeter = dist;
                                nearIdx = i;
                            }
                        }
                    }

                    if (nearIdx >= 0) {
                        // The target is the floor of the first non-step point after the match, or
                        // the last point's floor if there is none. Example: a match at 5, a step
                        // at 6 and a non-step at 7 on floor 2 give targetFloor 2.
                        targetFloor = routeNodes.get(routeNodes.size() - 1).floorIndex;
                        for (int i = nearIdx; i < routeNodes.size() - 1; i++) {
                            if (!routeNodes.get(i + 1).isStep) {
                                targetFloor = routeNodes.get(i + 1).floorIndex; //去到这一层
                                break;
                            }
                        }
                        ((RouteHandler) callback).onAnimatePathRequested(targetFloor, targetFloor == currentFloor);
                        rerouted = true;

                        // The GL path is hidden while the user is at the stairs.
                        if (glView != null)
                            glView.setShowPath(false);
                    } else if (rerouted) {

                        // Away from the stairs after a reroute, a target floor that no longer
                        // appears in the route is replaced by the current floor.
                        if (currentFloor != -1 && targetFloor != currentFloor) {
                            boolean isOnTargetFloor = false;
                            for (GeoPoint p : routeNodes) {
                                if (p.floorIndex == targetFloor) {
                                    isOnTargetFloor = true;
                                    break;
                                }
                            }
                            if (!isOnTargetFloor) {
                                targetFloor = currentFloor;
                            }
                        }
                        ((RouteHandler) callback).onAnimatePathRequested(targetFloor, targetFloor == currentFloor);
                    }
                } else if (callback != null && rerouted) {
                    // With a one-point route after a reroute, the target is reset to the current
                    // floor and reported as reached.
                    if (currentFloor != -1) {
                        targetFloor = currentFloor;
                    }
                    ((RouteHandler) callback).onAnimatePathRequested(targetFloor, true);
                }

                // nearIdx becomes one before the first point within isNearPoint range, and endIdx
                // one after the last such point. With no point in range, nearIdx stays size-1 and
                // endIdx 0, which the check below catches.
                int nearIdx = routeNodes.size() - 1;
                for (int i = 0; i < routeNodes.size(); i++) {
                    GeoPoint geoPoint2 = routeNodes.get(i);
                    if (!isNearPoint(geoPoint2, cameraLat, cameraLng, cameraHeading)) continue;
                    nearIdx = (i > 0) ? i - 1 : i;
                    break;
                }

                int endIdx = 0;
                for (int i = routeNodes.size() - 1; i >= 0; i--) {
                    GeoPoint geoPoint2 = routeNodes.get(i);
                    if (isNearPoint(geoPoint2, cameraLat, cameraLng, cameraHeading)) {
                        endIdx = (i < routeNodes.size() - 1) ? i + 1 : i;
                        break;
                    }
                }

                ArrayList<GeoPoint> pathPts = new ArrayList<>();
                // Falls back to a four-index window from the nearest segment, with its start
                // capped at size-3. Example: 10 points with nearest segment 8 give nearIdx 7 and
                // endIdx 10, which is later clamped to 9.
                if (nearIdx > endIdx) {
                    nearIdx = findNearestSegment(routeNodes);
                    if (nearIdx > routeNodes.size() - 3) {
                        nearIdx = routeNodes.size() - 3;
                    }

                    endIdx = nearIdx + 3;
                }

                // 避免直线不足两点
                if (endIdx - nearIdx < 2) {
                    nearIdx--;
                    endIdx++;
                }

                nearIdx = Math.max(nearIdx, 0);
                endIdx = Math.min(endIdx, routeNodes.size() - 1);


                for (int i = nearIdx; i <= endIdx; i++) {
                    GeoPoint p = routeNodes.get(i);
                    pathPts.add(p);
                }

                // After a reroute, if no point from the window start onward is on the target
                // floor, the callback is told to show currentFloor instead.
                if (rerouted && targetFloor != currentFloor) {
                    boolean isOnTarget = false;
                    for (int i = nearIdx; i < routeNodes.size(); i++) {
                        GeoPoint rp = routeNodes.get(i);
                        if (rp.floorIndex == targetFloor) {
                            isOnTarget = true;
                            break;
                        }
                    }
                    if (!isOnTarget) {
                        ((RouteHandler) callback).onAnimatePathRequested(currentFloor, true);
                    }
                }
                // 判断是否变化
                if (displayRoute == null || displayRoute.size() != pathPts.size() || !pathPts.equals(displayRoute)) {
                    needRedraw = true;
                    displayRoute = pathPts;
                } else {
                    needRedraw = false;
                }
            }
        } else {
            // Without headingEnabled or outside indoor mode, the whole route is sent to glView on
            // every call.
            displayRoute = routeNodes;
        }

        // A null route sends nothing to glView.
        if (needRedraw && displayRoute != null && glView != null) {
            glView.setRoutePath(displayRoute);
        }
    }

}
