/*
 * Turns each location fix during route navigation into a progress report. update snaps the fix to
 * the nearest route edge on its floor and finds the current step and remaining distances. It then
 * reports one of three things: leaving the route, arrival, or a NavigationProgress with the
 * current and next indications. computeIndication builds the indication for a run of steps, and
 * update may call it several times per fix as its look-ahead rules move to later steps. State
 * carried between calls is the last progress, the time of the last fresh indication, and a
 * floor-change state; while that state is pending, update skips matching and only refreshes
 * orientation.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends AbstractNavigator, which supplies request, routeTracker and progress; update is the
 * per-fix entry point.
 */
public class RouteNavigator extends AbstractNavigator {

    /**
     * Kept across calls; builds indications from a list of steps, the route's floor levels and the
     * user's bearing.
     */
    public IndicationsBuilder indicationCalculator;
    /**
     * Starts IDLE and becomes a PendingFloorChange once a change-floor indication is published; it
     * goes back to IDLE on a later matched fix.
     */
    public FloorChangeStates.FloorChangeState floorChangeState;
    /**
     * Wall-clock millis when fresh indications were last published; 0 until then, and a null
     * progress forces the first publication anyway.
     */
    public long lastIndicationTime;

    public RouteNavigator(NavigationRequest navigationRequest) {
        super(navigationRequest);
        indicationCalculator = new IndicationsBuilder();
        floorChangeState = FloorChangeStates.IDLE;
        lastIndicationTime = 0L;
        // With no progress yet, the first matched fix always publishes fresh indications, and a
        // pending floor change has nothing to re-send.
        progress = null;
    }


    /**
     * Builds the indication for the steps from initialNavigationStep up to where nextIndication
     * starts, and returns the first one with its distance set. The distance passed in is the
     * remainder of the current step, and it is extended by the full lengths of the further steps
     * the indication spans. Returns Indication.EMPTY when the start lies past that bound, when the
     * route has no floor levels, or when the builder returns nothing.
     */
    public Indication computeIndication(RouteStep initialNavigationStep,
                                        Location currentLocation,
                                        Indication nextIndication,
                                        double distanceToNextStep) {
        int indicationOriginStepIdx = initialNavigationStep.getId() - 1; // RouteStep.getId() is 1-indexed
        int maxIdx = nextIndication.getStepIdxOrigin();
        // For the END indication the bound is the last step's id, so the run reaches the end of
        // the route.
        if (nextIndication == Indication.END) maxIdx = request.getRoute().getLastStep().getId();
        // A start beyond the bound leaves nothing to describe; equal values give an empty sublist.
        if (indicationOriginStepIdx > maxIdx) {
            return Indication.EMPTY;
        }

        // The range is half-open, so the step at maxIdx itself is left out; for example, origin 3
        // and maxIdx 6 give list positions 3, 4 and 5.
        List<RouteStep> directionsSteps = request.getRoute().getSteps().subList(indicationOriginStepIdx, maxIdx);

        Map<String, Integer> floorLevels = request.getRoute().getRouteInfo().floorLevels;
        if (floorLevels != null) {
            // Invoke the indication builder
            List<Indication> indications =
                    indicationCalculator.buildIndications(directionsSteps, floorLevels, currentLocation.getCartesianBearing());

            for (Indication indication : indications) {
                int sourceIdx = indication.getStepIdxOrigin();
                int targetIdx = indication.getStepIdxDestination();
            }


            if (indications.size() >= 1) {
                // Number of steps the first indication covers, both ends included; for example,
                // origin 4 and destination 6 give 3.
                int nextStepCount = indications.get(0).getStepIdxDestination() + 1 - indications.get(0).getStepIdxOrigin();
                if (nextStepCount > 0) {
                    // For a single-step indication only the passed-in distance counts. Otherwise
                    // sublist entries 1 to count-1 are added, so with a count of 3 the lengths of
                    // entries 1 and 2 are added to the current step's remainder.
                    if (indications.get(0).getStepIdxOrigin() != indications.get(0).getStepIdxDestination()) {
                        for (int i = 1; i < nextStepCount; ++i) {
                            RouteStep nextStep = directionsSteps.get(i);
                            distanceToNextStep += nextStep.getDistance();
                        }
                    }
                }
                // Sets the distance on the returned indication object itself, which is the value
                // update later reads and may round.
                indications.get(0).setDistance(distanceToNextStep);
                return indications.get(0);
            }
        }
        return Indication.EMPTY;
    }

    /**
     * Runs once per location fix, and the order of its steps matters. The floor-change state is
     * fed first, then the route match decides the step, then the indication is chosen through the
     * ignore, floor-change and near-end rules. Only after publishing is the floor-change state
     * updated from the indication just shown.
     */
    @Override
    public void update(NavigationSession session, Location location, final NavigationListener listener) {
        // Must see every fix, including ones that are then ignored, so the pending state can
        // change.
        floorChangeState.onLocation(location);
        // While a floor change is pending the position is not matched at all. Only bearing, pitch
        // and roll of the last snapped location are refreshed and sent again.
        if (floorChangeState.isPending()) {
            if (progress != null) {
                progress = new NavigationProgress.Builder(progress)
                        .closestLocationInRoute(
                                new Location.Builder(progress.getClosestLocationInRoute())
                                        .cartesianBearing(location.getCartesianBearing(),
                                                location.getBearing(),
                                                location.getBearingQuality())
                                        .pitch(location.getPitch())
                                        .roll(location.getRoll())
                                        .build()
                        )
                        .build();
                // The listener gets a new object built from progress, not the stored instance.
                listener.onProgress(new NavigationProgress.Builder(progress).build());
            }
            // With no previous progress, nothing is sent for this fix.
            return;
        }
        RouteStep routeStep;

        // Project the position onto the route edges of its floor and keep the nearest projection
        RouteMatcher matcher = routeTracker;
        GraphHolder<Point, RouteStep> routeGraph = matcher.routeIndex;
        Point position = location.getPosition();
        ArrayList<RouteStep> edgesOnFloor = new ArrayList<>();
        // Only edges whose start point is on the fix's floor are candidates, so a fix on a floor
        // the route never starts an edge on cannot match.
        for (Iterator iterator = routeGraph.graph.getEdges().iterator(); iterator.hasNext();) {
            RouteStep edge = (RouteStep) iterator.next();
            if (edge.getFrom().sameFloor(position)) {
                edgesOnFloor.add(edge);
            }
        }
        GraphHolder.NodeEntry<Point, RouteStep> nearest = null;
        if (!edgesOnFloor.isEmpty()) {
            for (RouteStep edge : edgesOnFloor) {
                // An edge whose ends lie on different floors has no usable segment here, so its
                // start point alone stands in for it.
                boolean changesFloor = !edge.getFrom().getFloorIdentifier().equals(edge.getTo().getFloorIdentifier());
                CartesianCoordinate fromCoordinate = edge.getFrom().getCartesianCoordinate();
                CartesianCoordinate toCoordinate = edge.getTo().getCartesianCoordinate();
                CartesianCoordinate candidate;
                if (!changesFloor) {
                    candidate = GeometryUtils.closestPointOnSegment(fromCoordinate, toCoordinate, position.getCartesianCoordinate());
                } else {
                    candidate = fromCoordinate;
                }
                double distance = candidate.distanceTo(position.getCartesianCoordinate());
                // Edges that meet at the same point, such as the shared vertex of two consecutive
                // steps, are gathered into one entry. This runs before the distance test, so an
                // equal point is merged rather than skipped.
                if (nearest != null && candidate.equals(nearest.coordinate)) {
                    nearest.edges.add(edge);
                    continue;
                }
                // Only a strictly shorter distance replaces the current best, so on a tie between
                // different points the earlier edge wins.
                if (nearest != null && !(distance < nearest.value)) {
                    continue;
                }
                ArrayList<RouteStep> nearestEdges = new ArrayList<>();
                // When the projection lands on an end point, the entry refers to that route node;
                // a projection inside the segment keeps only its coordinate, with a null node.
                if (candidate.equals(fromCoordinate)) {
                    Point from = edge.getFrom();
                    nearest = new GraphHolder.NodeEntry<>(from, from.getCartesianCoordinate(), distance, nearestEdges);
                } else if (candidate.equals(toCoordinate)) {
                    Point to = edge.getTo();
                    nearest = new GraphHolder.NodeEntry<>(to, to.getCartesianCoordinate(), distance, nearestEdges);
                } else {
                    nearest = new GraphHolder.NodeEntry<>(null, candidate, distance, nearestEdges);
                }
                nearestEdges.add(edge);
            }
        }
        RouteMatcher.RouteMatch routeMatch;
        // Accepted when the snap distance is at most offsetMeters; for example, with 10, a point
        // 10 m away matches and one 10.1 m away does not.
        if (nearest != null && !(nearest.value > matcher.offsetMeters)) {
            routeMatch = new RouteMatcher.RouteMatch(matcher.converter, nearest);
        } else {
            routeMatch = null;
        }
        // Both no candidate edge on this floor and a snap that is too far away end here, and
        // progress keeps its last value.
        if (routeMatch == null) {
            listener.onUserOutsideRoute();
            return;
        }

        routeStep = routeMatch.lastStep;
        double distanceToEndStep = routeMatch.distanceToEnd;
        double distanceToGoal = routeMatch.remainingDistance;
        CartesianCoordinate nearestLocation = routeMatch.index.coordinate;
        Point endPoint = request.getRoute().getTo();
        boolean distanceCheckDestinationReached = distanceToGoal < request.getDistanceToGoalThreshold();
        // The distance must be strictly below the threshold and the fix must be on the
        // destination's floor, so being near the goal on another floor does not count.
        if (location.getFloorIdentifier().equals(endPoint.getFloorIdentifier()) && distanceCheckDestinationReached) {
            listener.onDestinationReached();
        } else {
            // Indication for the step after the current one.
            Indication indicationForNextStep = request.getRoute().indicationForNextStep(routeStep.getId());
            // Also compute the indication for the current step.
            double firstIndicationDistanceToEndStep = distanceToEndStep;
            // The distance starts as the remaining length of the matched step, taken from the
            // route match.
            Indication indication = computeIndication(
                    routeStep,
                    location,
                    indicationForNextStep,
                    firstIndicationDistanceToEndStep
            );

            // When the indication has no floor transition and is closer than the ignore distance,
            //    the indication of the next step is used instead.
            if (indication.getDistanceToNextLevel() == 0
                    && indication.getDistance() < request.getDistanceToIgnoreFirstIndication()) {
                // For example, with a 3 m ignore distance, an indication 2 m ahead is replaced by
                // the one after it. Nothing changes when the matched step is the last one.
                List<RouteStep> allSteps = request.getRoute().getSteps();
                int routeStepIndex = allSteps.indexOf(routeStep);
                int nextStepIndex = routeStepIndex + 1;

                // Here we are ignoring the current step and computing the indication for the next step.
                if (nextStepIndex < allSteps.size()) {
                    RouteStep nextStep = allSteps.get(nextStepIndex);
                    indicationForNextStep =  request.getRoute().indicationForNextStep(nextStep.getId());
                    // Straight-line distance from the snapped point to the end of the next step,
                    // not a length along the route.
                    distanceToEndStep = nearestLocation.distanceTo(nextStep.getTo().getCartesianCoordinate());
                    indication = computeIndication(
                            nextStep,
                            location,
                            indicationForNextStep,
                            distanceToEndStep
                    );
                }
            }
            // Looked up from the indication as possibly replaced above, so the near-end check
            // below uses the step that this indication ends at.
            RouteStep destinationStep = request.getRoute().getStep(indication.getStepIdxDestination());

            // LOOKING IF THE STEP HAS FLOOR CHANGE AND WE ARE ALREADY CLOSE TO IT
            // No floor change lies ahead when the step has no distance to one.
            Double distanceToFloorChange = routeStep.getDistanceToFloorChange();
            // Straight-line distance from the raw fix, not the snapped point, to the start of the
            // current step.
            double distanceFromLastStepToThisInstruction = location.getPosition().getCartesianCoordinate().distanceTo(routeStep.getFrom().getCartesianCoordinate());
            // Entered when the floor change lies within the threshold ahead; for example, a change
            // 20 m into the step, a user 15 m from its start and a threshold of 10 m give 5 < 10.
            if (distanceToFloorChange != null && distanceToFloorChange - distanceFromLastStepToThisInstruction
                    < request.getDistanceToChangeFloorThreshold())
            {
                List<RouteStep> allSteps = request.getRoute().getSteps();
                int routeStepIndex = allSteps.indexOf(routeStep);
                int nextStepIndex = routeStepIndex + 1;

                // Needs at least one step between the current step and the last one, and the
                // subList end keeps the last step out of the scan.
                if(nextStepIndex < allSteps.size()-1) {
                    List<RouteStep> nextSteps = allSteps.subList(nextStepIndex,allSteps.size()-1);
                    for (RouteStep nextStep : nextSteps) {
                        // Steps with an empty floor id at either end are not treated as floor
                        // changes.
                        if(!nextStep.getFrom().getFloorIdentifier().isEmpty() && !nextStep.getTo().getFloorIdentifier().isEmpty()
                                && !nextStep.getFrom().getFloorIdentifier().equals(nextStep.getTo().getFloorIdentifier())) {
                            RouteStep tempStep = allSteps.get(allSteps.indexOf(nextStep));
                            indicationForNextStep = request.getRoute().indicationForNextStep(tempStep.getId());

                            distanceToEndStep = nearestLocation.distanceTo(tempStep.getTo().getCartesianCoordinate());
                            indication = computeIndication(
                                    tempStep,
                                    location,
                                    indicationForNextStep,
                                    distanceToEndStep
                            );
                            // Stops at the first floor-changing step unless the indication after
                            // it is also a floor change, so a chain of floor changes is followed
                            // to its last link.
                            if (!indicationForNextStep.getIndicationType().equals(Indication.Action.CHANGE_FLOOR)) {
                                break;
                            }
                        }
                    }
                }

            } else if (destinationStep.getTo().getCartesianCoordinate().distanceTo(
                    location.getCartesianCoordinate()
            ) < request.getDistanceToChangeIndicationThreshold() && !routeStep.hasFloorChange()) {
                // Close to the end of the indicated step: compute the indication from that step on.
                List<RouteStep> allSteps = request.getRoute().getSteps();
                // The indication's destination index is used directly as a list position; if it
                // falls outside the list, the indication is left as it is.
                int routeStepIndex = indication.getStepIdxDestination();
                if(routeStepIndex <= allSteps.size()-1) {
                    RouteStep tempStep = allSteps.get(routeStepIndex);
                    indicationForNextStep =  request.getRoute().indicationForNextStep(tempStep.getId());
                    distanceToEndStep = nearestLocation.distanceTo(tempStep.getTo().getCartesianCoordinate());
                    indication = computeIndication(
                            tempStep,
                            location,
                            indicationForNextStep,
                            distanceToEndStep
                    );
                }
            }



            // Create nearest routePointClosestToUser location in order to include bearing
            Location nearestLocationBuilt =
                    new Location.Builder(location)
                            .position(new Point(
                                    location.getBuildingIdentifier(),
                                    location.getFloorIdentifier(),
                                    routeMatch.converter.toCoordinate(nearestLocation),
                                    nearestLocation))
                            .build();
            // Build NavigationProgress
            List<Point> points =
                    ZaltarenUtils.collectRoutePoints(request.getRoute().getSteps(),
                            routeStep,
                            nearestLocationBuilt.getPosition());
            // distanceToEndStep is the value set by whichever look-ahead branch ran last, or the
            // match's own value when none applied.
            NavigationProgress.Builder buildUpdateInfo = new NavigationProgress.Builder()
                    .points(points)
                    .routeStep(routeStep)
                    .closestLocationInRoute(nearestLocationBuilt)
                    .distanceToClosestRoutePoint(routeMatch.index.value)
                    .distanceToGoal(distanceToGoal)
                    .distanceToEndStep(distanceToEndStep);

            // Both indications stay CALCULATING for timeToFirstIndication ms after the session
            // starts, even when the fix matches; for example, 3000 gives three seconds.
            long now = System.currentTimeMillis();
            if (now < session.startTime + request.getTimeToFirstIndication()) {
                Indication calculating = Indication.CALCULATING;
                buildUpdateInfo.indication(calculating).nextIndication(calculating);
            } else {

                // New indications are published at most once per indicationsInterval ms, and
                // between those times the previous progress's indications are repeated. Because a
                // null progress forces this flag true, progress is never null when the else branch
                // reads it.
                boolean shouldUpdateStepInstructions = progress == null
                        || System.currentTimeMillis() > lastIndicationTime + request.getIndicationsInterval();
                Indication outputFirstIndication;
                Indication outputSecondIndication;
                if (shouldUpdateStepInstructions) {
                    // A step of zero or less leaves distances unrounded; rounding changes both
                    // indication objects in place.
                    if (request.getRoundIndicationsStep() > 0) {
                        indication.setDistance(ZaltarenUtils.ceilToMultiple(indication.getDistance(), request.getRoundIndicationsStep()));
                        indicationForNextStep.setDistance(ZaltarenUtils.ceilToMultiple(indicationForNextStep.getDistance(), request.getRoundIndicationsStep()));
                    }
                    outputFirstIndication = indication;
                    outputSecondIndication = indicationForNextStep;
                    // Recorded only when fresh indications are published, so the interval counts
                    // from the last change and not from the last fix.
                    lastIndicationTime = System.currentTimeMillis();
                } else {
                    outputFirstIndication = progress.getCurrentIndication();
                    outputSecondIndication = progress.getNextIndication();
                }

                buildUpdateInfo.indication(outputFirstIndication).nextIndication(outputSecondIndication);
            }

            // Stored before the listener is called, so the next fix and the pending branch above
            // can reuse it.
            progress = buildUpdateInfo.build();
            listener.onProgress(new NavigationProgress.Builder(progress).build());

            Indication currentIndication = progress.getCurrentIndication();
            // Only an IDLE state can start a floor change, and any other case resets the state to
            // IDLE. If the level is null or maps to no floor id, the state simply stays IDLE.
            if (floorChangeState == FloorChangeStates.IDLE && currentIndication.getIndicationType() == Indication.Action.CHANGE_FLOOR) {
                Integer indicationLevel = currentIndication.getNextLevel();
                if (indicationLevel != null) {
                    RouteFloorInfo routeFloorInfo = request.getRoute().getRouteInfo();
                    int level = indicationLevel;
                    String nextFloorId = null;
                    // Reverse lookup from level number to floor id; the first entry with that
                    // level wins, in the map's iteration order.
                    for (Map.Entry<String, Integer> entry : routeFloorInfo.floorLevels.entrySet()) {

                        // The Integer is unboxed against the int level, so values are compared,
                        // not object identity.
                        if (entry.getValue() == level) {
                            nextFloorId = entry.getKey();
                            break;
                        }
                    }
                    if (nextFloorId != null) {
                        // From here, update skips matching until onLocation makes the state stop
                        // being pending. The state is given the current floor, the target floor,
                        // and the time during which fixes on the wrong floor are ignored.
                        floorChangeState = new FloorChangeStates.PendingFloorChange(
                                location.getFloorIdentifier(),
                                nextFloorId,
                                request.getTimeToIgnoreLocationInWrongFloorDuringFloorChange()
                        );
                    }
                }
            } else {
                floorChangeState = FloorChangeStates.IDLE;
            }
        }
    }
}
