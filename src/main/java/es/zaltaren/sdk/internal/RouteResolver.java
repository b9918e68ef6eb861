/*
 * Builds a fresh weighted graph for each request from the default graph's links, keeping only
 * those the request allows. It then splits the nearest same-floor link at the origin and at the
 * destination to add both as vertices. Vertices are integer ids that index one shared vertices
 * list, which vertexOf and joinToGraph both append to. Dijkstra's vertex path is mapped back to
 * points and framed by the exact request points. Every failure surfaces as a ResolveException code
 * rather than an empty result.
 */
package es.zaltaren.sdk.internal;

import es.usc.citius.hipster.algorithm.Algorithm;
import es.usc.citius.hipster.algorithm.Hipster;
import es.usc.citius.hipster.graph.GraphSearchProblem;
import es.usc.citius.hipster.graph.HashBasedHipsterGraph;
import es.usc.citius.hipster.model.impl.WeightedNode;
import es.usc.citius.hipster.model.problem.SearchProblem;

import es.zaltaren.sdk.directions.DirectionsManager;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Circle;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Computes the shortest walkable path between the two points of a {@link DirectionsRequest} on a
 * building's {@link PathGraph}, with Dijkstra's search of hipster-core. Origin and destination
 * join the graph at the nearest point of a link on their floor. The links used follow the
 * request: accessible only, stairs only for floor changes, tags avoided or required, circles
 * excluded, and floor changes weighed heavily when asked to minimize them.
 */
public class RouteResolver {

    /** Extra cost, in meters, of taking a link between two floors. */
    public static final double FLOOR_CHANGE_COST = 10.0;
    /** Extra cost of each floor change when the request minimizes floor changes. */
    public static final double MINIMIZED_FLOOR_CHANGE_COST = 1000.0;
    /** Points closer than this, in meters, are the same route point. */
    public static final double SAME_POINT_DISTANCE = 0.01;

    public final Building building;
    public final PathGraph pathGraph;

    public RouteResolver(Building building, PathGraph pathGraph) {
        this.building = building;
        this.pathGraph = pathGraph;
    }

    public static RouteResolver create(Building building, PathGraph pathGraph) {
        return new RouteResolver(building, pathGraph);
    }

    /**
     * @return a map with "points" (ArrayList of {@link Point}, from the request's origin to its
     * destination) and "restrictions" (always empty).
     * @throws ResolveException with a {@link DirectionsManager.Code} when there is no route.
     */
    public HashMap<String, Object> resolve(DirectionsRequest request) throws ResolveException {
        // An empty default graph is treated the same as a missing one: GRAPH_NOT_FOUND is thrown
        // before any request data is read.
        if (pathGraph == null || pathGraph.defaultGraph.edges.isEmpty()) {
            throw new ResolveException(DirectionsManager.Code.GRAPH_NOT_FOUND,
                    "There is no path graph for this building");
        }
        Point from = request.getFrom();
        Point to = request.getTo();
        // Only Circle exclusions are honoured; any other exclusion object is dropped without
        // notice.
        List<Circle> exclusions = new ArrayList<>();
        if (request.getExclusions() != null) {
            for (Object exclusion : request.getExclusions()) {
                if (exclusion instanceof Circle) {
                    exclusions.add((Circle) exclusion);
                }
            }
        }
        // A circle only blocks an end on its own floor, so an origin inside a circle drawn on
        // another floor is still allowed.
        for (Circle circle : exclusions) {
            if ((circle.getCenter().sameFloor(from) && circle.contains(from))
                    || (circle.getCenter().sameFloor(to) && circle.contains(to))) {
                throw new ResolveException(DirectionsManager.Code.ORIGIN_OR_DESTINATION_EXCLUDED,
                        "The origin or the destination is inside an excluded region");
            }
        }

        // Links are filtered once up front, so the graph below holds only links this request may
        // walk.
        List<PathGraph.Edge> usable = new ArrayList<>();
        for (PathGraph.Edge edge : pathGraph.defaultGraph.edges) {
            if (isUsable(edge, request, exclusions)) {
                usable.add(edge);
            }
        }

        // Identity map: two distinct PathPoint instances at the same place become separate
        // vertices. Ids are given in first-seen order and equal each point's index in vertices.
        Map<PathPoint, Integer> ids = new IdentityHashMap<>();
        List<Point> vertices = new ArrayList<>();
        HashBasedHipsterGraph<Integer, Double> graph = HashBasedHipsterGraph.create();
        for (PathGraph.Edge edge : usable) {
            int a = vertexOf(edge.from, ids, vertices, graph);
            int b = vertexOf(edge.to, ids, vertices, graph);
            // The cost is the link length plus a floor-change penalty. For example, a 4 m stair
            // link costs 14, or 1004 when the request minimizes floor changes.
            double cost = edge.length();
            if (edge.isFloorChange()) {
                cost += request.minimizeFloorChanges()
                        ? MINIMIZED_FLOOR_CHANGE_COST : FLOOR_CHANGE_COST;
            }
            // HashBasedHipsterGraph is undirected, so every link can be walked both ways at the
            // same cost.
            graph.connect(a, b, cost);
        }

        // Each end becomes a new vertex on its nearest usable link. Either call throws
        // ROUTE_NOT_FOUND when no usable link lies wholly on that end's floor.
        int origin = joinToGraph(from, usable, ids, vertices, graph);
        int destination = joinToGraph(to, usable, ids, vertices, graph);
        // The nearest links are compared by reference. Without this extra edge, two ends on one
        // link could only reach each other by going out to a link end and back, because their
        // split vertices connect only to the link ends.
        PathGraph.Edge originEdge = nearestEdge(from, usable);
        if (originEdge == nearestEdge(to, usable)) {
            // Both ends on the same link: walking straight along it is also a way.
            graph.connect(origin, destination, vertices.get(origin).getCartesianCoordinate()
                    .distanceTo(vertices.get(destination).getCartesianCoordinate()));
        }

        // Costs are taken from the edge weights, so Dijkstra minimizes meters plus the floor
        // penalties added above.
        SearchProblem<Double, Integer, WeightedNode<Double, Integer, Double>> problem =
                GraphSearchProblem.startingFrom(origin).in(graph).takeCostsFromEdges().build();
        Algorithm<Double, Integer, WeightedNode<Double, Integer, Double>>.SearchResult result =
                Hipster.createDijkstra(problem).search(destination);
        // Only the first optimal path is used; among equal-cost paths, whichever the search
        // returns first wins.
        List<Integer> path = result.getOptimalPaths().isEmpty()
                ? Collections.<Integer>emptyList() : result.getOptimalPaths().get(0);
        // path.get returns an Integer that is unboxed against the int destination, so this
        // compares values, not references. An empty path or one ending anywhere else counts as no
        // route.
        if (path.isEmpty() || path.get(path.size() - 1) != destination) {
            throw new ResolveException(DirectionsManager.Code.GRAPH_BETWEEN_TWO_POINTS_NOT_FOUND,
                    "No path joins the origin and the destination");
        }

        // The exact request points frame the graph path, and addPoint drops near duplicates. For
        // example, an origin lying within 0.01 m of its link merges with its projected vertex, so
        // that vertex is not repeated.
        ArrayList<Point> points = new ArrayList<>();
        addPoint(points, new Point(from));
        for (Integer vertex : path) {
            addPoint(points, new Point(vertices.get(vertex)));
        }
        addPoint(points, new Point(to));

        HashMap<String, Object> routeResult = new HashMap<>();
        routeResult.put("points", points);
        routeResult.put("restrictions", new ArrayList<List<Object>>());
        return routeResult;
    }

    /**
     * Returns false at the first rule the link breaks, checked in this order: accessibility mode,
     * excluded tags, required tags, then exclusion circles.
     */
    public final boolean isUsable(PathGraph.Edge edge, DirectionsRequest request, List<Circle> exclusions) {
        DirectionsRequest.AccessibilityMode mode = request.getAccessibilityMode();
        if (mode == DirectionsRequest.AccessibilityMode.ONLY_ACCESSIBLE && !edge.accessible) {
            return false;
        }
        // Drops accessible floor-change links, so floors can only be changed on non-accessible
        // ones. Links within one floor are kept whatever their accessible flag.
        if (mode == DirectionsRequest.AccessibilityMode.ONLY_NOT_ACCESSIBLE_FLOOR_CHANGES
                && edge.isFloorChange() && edge.accessible) {
            return false;
        }
        List<String> excluded = request.getExcludedTags();
        // A single shared tag is enough to drop the link; a null list drops nothing.
        if (excluded != null && !Collections.disjoint(excluded, edge.tags)) {
            return false;
        }
        List<String> included = request.getIncludedTags();
        // Required tags only filter tagged links: an untagged link always passes, and a tagged one
        // passes when it shares at least one required tag. With required ["stairs"], a link tagged
        // ["lift"] is dropped and one with no tags is kept.
        if (included != null && !included.isEmpty() && !edge.tags.isEmpty()
                && Collections.disjoint(included, edge.tags)) {
            return false;
        }
        for (Circle circle : exclusions) {
            if (collides(circle, edge)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the circle's center lies within the radius of the link segment on the plane. The
     * floor test passes if either end shares the center's floor, so a floor-change link touching
     * that floor can be blocked too. A circle with no center, or no cartesian center, blocks
     * nothing.
     */
    public static boolean collides(Circle circle, PathGraph.Edge edge) {
        Point center = circle.getCenter();
        if (center == null || center.getCartesianCoordinate() == null
                || !(edge.from.sameFloor(center) || edge.to.sameFloor(center))) {
            return false;
        }
        CartesianCoordinate closest = GeometryUtils.closestPointOnSegment(
                edge.from.getCartesianCoordinate(), edge.to.getCartesianCoordinate(),
                center.getCartesianCoordinate());
        return closest.distanceTo(center.getCartesianCoordinate()) <= circle.getRadius();
    }

    /**
     * Returns the vertex id of a link end, creating the vertex the first time the point is seen.
     * Because the id is the current list size, the map and the vertices list must grow together.
     */
    public static int vertexOf(PathPoint point, Map<PathPoint, Integer> ids, List<Point> vertices,
                               HashBasedHipsterGraph<Integer, Double> graph) {
        Integer id = ids.get(point);
        if (id == null) {
            id = vertices.size();
            ids.put(point, id);
            vertices.add(point);
            graph.add(id);
        }
        return id;
    }

    /**
     * Nearest usable link of the point's floor (both ends on it), or null.
     */
    public static PathGraph.Edge nearestEdge(Point point, List<PathGraph.Edge> usable) {
        PathGraph.Edge nearest = null;
        double minDistance = Double.MAX_VALUE;
        for (PathGraph.Edge edge : usable) {
            // Links that change floor are skipped even when one of their ends is on the point's
            // floor, so ends are only ever joined onto single-floor links.
            if (!edge.from.sameFloor(point) || !edge.to.sameFloor(point)) {
                continue;
            }
            double distance = GeometryUtils.closestPointOnSegment(
                    edge.from.getCartesianCoordinate(), edge.to.getCartesianCoordinate(),
                    point.getCartesianCoordinate()).distanceTo(point.getCartesianCoordinate());
            // The strict comparison keeps the first of equally near links in list order.
            if (distance < minDistance) {
                minDistance = distance;
                nearest = edge;
            }
        }
        return nearest;
    }

    /**
     * Adds a vertex where the point meets its nearest link, joined to both ends of the link.
     */
    public final int joinToGraph(Point point, List<PathGraph.Edge> usable, Map<PathPoint, Integer> ids,
                                 List<Point> vertices, HashBasedHipsterGraph<Integer, Double> graph)
            throws ResolveException {
        // The new vertex is appended without an ids entry, so every call creates a fresh vertex,
        // even for a point that was joined before.
        PathGraph.Edge edge = nearestEdge(point, usable);
        if (edge == null) {
            throw new ResolveException(DirectionsManager.Code.ROUTE_NOT_FOUND,
                    "No path on floor " + point.getFloorIdentifier());
        }
        CartesianCoordinate a = edge.from.getCartesianCoordinate();
        CartesianCoordinate b = edge.to.getCartesianCoordinate();
        CartesianCoordinate projected = GeometryUtils.closestPointOnSegment(a, b,
                point.getCartesianCoordinate());
        // t is the fraction of the link's length at which the projection falls, and it
        // interpolates the geographic coordinate; a zero-length link maps to its start. For a 10 m
        // link with the projection 2.5 m from its start, t is 0.25, and latitude and longitude
        // move a quarter of the way toward the end.
        double length = a.distanceTo(b);
        double t = length == 0 ? 0 : a.distanceTo(projected) / length;
        Coordinate ca = edge.from.getCoordinate();
        Coordinate cb = edge.to.getCoordinate();
        Coordinate coordinate = new Coordinate(
                ca.getLatitude() + t * (cb.getLatitude() - ca.getLatitude()),
                ca.getLongitude() + t * (cb.getLongitude() - ca.getLongitude()));
        // The id is read before the add, so it equals the index the new point takes.
        int id = vertices.size();
        vertices.add(new Point(edge.from.getBuildingIdentifier(), edge.from.getFloorIdentifier(),
                coordinate, new CartesianCoordinate(projected.getX(), projected.getY())));
        graph.add(id);
        // The vertex connects to both link ends with the two split lengths, so reaching either end
        // costs only the part actually walked. No floor penalty applies, because the link lies on
        // one floor.
        graph.connect(id, vertexOf(edge.from, ids, vertices, graph), projected.distanceTo(a));
        graph.connect(id, vertexOf(edge.to, ids, vertices, graph), projected.distanceTo(b));
        return id;
    }

    /**
     * Skips a point that is on the last point's floor and less than SAME_POINT_DISTANCE from it.
     * Only the last point is checked, so a repeat further back in the list is kept.
     */
    public static void addPoint(List<Point> points, Point point) {
        if (!points.isEmpty()) {
            Point last = points.get(points.size() - 1);
            if (last.sameFloor(point) && last.getCartesianCoordinate()
                    .distanceTo(point.getCartesianCoordinate()) < SAME_POINT_DISTANCE) {
                return;
            }
        }
        points.add(point);
    }

    /**
     * Carries the DirectionsManager.Code value so callers can tell which stage found no route.
     */
    public static class ResolveException extends Exception {
        public final int code;

        public ResolveException(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
