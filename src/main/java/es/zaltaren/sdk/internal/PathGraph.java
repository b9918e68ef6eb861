/*
 * Builds a building's routing graph from JSON and keeps two views of it. fromJson parses nodes
 * into PathPoints keyed by id, then resolves each link's endpoints against those points into
 * Edges. The constructor derives the accessible view by filtering edges on their accessible flag.
 * Both views are SubGraphs holding read-only lists, and routing code reaches edges through the
 * Graph and RouteEdge interfaces.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The path graph of a building (its paths.json): the points people can walk through and the
 * links between them. {@link #defaultGraph} holds every link; {@link #accessibleGraph} holds only
 * the links that are accessible (no stairs), with the points those links reach.
 */
public class PathGraph {

    public final String buildingIdentifier;
    public final SubGraph defaultGraph;
    public final SubGraph accessibleGraph;

    public PathGraph(String buildingIdentifier, List<PathPoint> points, List<Edge> edges) {
        this.buildingIdentifier = buildingIdentifier;
        this.defaultGraph = new SubGraph(points, edges);
        List<Edge> accessibleEdges = new ArrayList<>();
        // The LinkedHashSet removes repeats while keeping first-seen order, so a point shared by
        // several edges appears once.
        Set<PathPoint> accessiblePoints = new LinkedHashSet<>();
        // Points enter only through an accessible edge, so a point whose links are all
        // inaccessible, or that has no links, is absent from this view; e.g. edges A-B
        // (accessible) and B-C (stairs) give points A, B and the single edge A-B.
        for (Edge edge : edges) {
            if (edge.accessible) {
                accessibleEdges.add(edge);
                accessiblePoints.add(edge.from);
                accessiblePoints.add(edge.to);
            }
        }
        this.accessibleGraph = new SubGraph(new ArrayList<>(accessiblePoints), accessibleEdges);
    }

    /**
     * Reads a paths.json document:
     * <pre>
     * {"nodes": [{"id": "1", "floor_id": "10", "x": 2.0, "y": 3.5,
     *             "latitude": 42.8, "longitude": -8.5}, ...],
     *  "links": [{"origin": "1", "destination": "2", "accessible": true,
     *             "tags": ["stairs"]}, ...]}
     * </pre>
     * Links are walkable both ways. "accessible" defaults to true and "tags" to none; nodes
     * without latitude/longitude get them from the building's cartesian frame.
     */
    public static PathGraph fromJson(String json, Building building) throws JSONException {
        JSONObject root = new JSONObject(json);
        String buildingIdentifier = building.getIdentifier();
        // Created lazily, only for the first node missing latitude or longitude, and reused for
        // the rest.
        CoordinateConverter converter = null;
        Map<String, PathPoint> points = new LinkedHashMap<>();
        JSONArray nodes = root.getJSONArray("nodes");
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            CartesianCoordinate cartesian =
                    new CartesianCoordinate(node.getDouble("x"), node.getDouble("y"));
            Coordinate coordinate;
            // Both keys must be present; a node with only one of them is converted from x and y
            // like one with neither.
            if (node.has("latitude") && node.has("longitude")) {
                coordinate = new Coordinate(node.getDouble("latitude"), node.getDouble("longitude"));
            } else {
                if (converter == null) {
                    converter = new CoordinateConverter(building.getDimensions(),
                            building.getCenter(), building.getRotation());
                }
                coordinate = converter.toCoordinate(cartesian);
            }
            String id = node.getString("id");
            // A repeated id replaces the earlier point but keeps the position of its first
            // appearance, and every link then resolves to the replacement.
            points.put(id, new PathPoint(id, buildingIdentifier, node.getString("floor_id"),
                    coordinate, cartesian));
        }
        List<Edge> edges = new ArrayList<>();
        // "links" is optional; a document without it gives a graph of isolated points.
        JSONArray links = root.optJSONArray("links");
        for (int i = 0; links != null && i < links.length(); i++) {
            JSONObject link = links.getJSONObject(i);
            PathPoint from = points.get(link.getString("origin"));
            PathPoint to = points.get(link.getString("destination"));
            // An unknown origin or destination aborts the whole parse rather than dropping the
            // link.
            if (from == null || to == null) {
                throw new JSONException("link " + i + " names an unknown node");
            }
            List<String> tags = new ArrayList<>();
            JSONArray jsonTags = link.optJSONArray("tags");
            for (int t = 0; jsonTags != null && t < jsonTags.length(); t++) {
                tags.add(jsonTags.getString(t));
            }
            // A missing "accessible" counts as true, so a link leaves accessible routes only when
            // explicitly marked false.
            edges.add(new Edge(from, to, link.optBoolean("accessible", true), tags));
        }
        return new PathGraph(buildingIdentifier, new ArrayList<>(points.values()), edges);
    }

    /**
     * One view of the graph: its points and links.
     */
    public static class SubGraph implements Graph<PathPoint, Edge> {
        public final List<PathPoint> points;
        public final List<Edge> edges;

        public SubGraph(List<PathPoint> points, List<Edge> edges) {
            // Read-only views of the given lists; callers cannot add or remove points or edges
            // through them.
            this.points = Collections.unmodifiableList(points);
            this.edges = Collections.unmodifiableList(edges);
        }

        @Override
        public Collection<? extends Edge> getEdges() {
            return edges;
        }
    }

    /**
     * A link between two points of the graph. A link between two floors is a floor change; one
     * that is not accessible (stairs, escalators) is left out of accessible routes.
     */
    public static class Edge implements RouteEdge<PathPoint> {
        public final PathPoint from;
        public final PathPoint to;
        public final boolean accessible;
        public final List<String> tags;

        public Edge(PathPoint from, PathPoint to, boolean accessible, List<String> tags) {
            this.from = from;
            this.to = to;
            this.accessible = accessible;
            // A null tag list becomes an empty one, so tags is never null.
            this.tags = tags == null ? Collections.<String>emptyList() : tags;
        }

        @Override
        public PathPoint getFrom() {
            return from;
        }

        @Override
        public PathPoint getTo() {
            return to;
        }

        public boolean isFloorChange() {
            return !from.sameFloor(to);
        }

        /**
         * Measured between the endpoints' cartesian coordinates with distanceTo, so latitude and
         * longitude play no part.
         */
        public double length() {
            return from.getCartesianCoordinate().distanceTo(to.getCartesianCoordinate());
        }

        @Override
        public String toString() {
            return "Edge{" + from.getIdentifier() + "-" + to.getIdentifier()
                    + ", accessible=" + accessible + ", tags=" + tags + '}';
        }
    }
}
