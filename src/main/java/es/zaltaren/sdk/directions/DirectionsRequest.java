/*
 * Describes a route query: a start point with an optional bearing, a destination as a point or POI
 * identifier, an accessibility mode, a floor-change preference, excluded regions, tag filters and
 * modifier options. Requests are made through the nested Builder, and any field the builder leaves
 * unset falls back to the default declared here. toMap turns a request into a map and fromMap
 * rebuilds one from a map; a request can also be written to and read from a Parcel. legacyRequest
 * rewrites a request so that modifier tags become plain included and excluded tags. equals and
 * hashCode use the same fields: all of them except options.
 */
package es.zaltaren.sdk.directions;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.internal.JsonListConverter;
import es.zaltaren.sdk.internal.PositionObserver;
import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.cartography.Circle;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.internal.FromMap;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import app.mapping.MapConverter;

/**
 * Request a {@link Route} calling {@link DirectionsManager#requestDirections(DirectionsRequest, Handler)}.
 *
 * This request can:
 * <ul>
 *   <li>Use any access way.</li>
 *   <li>Request to be accessible.</li>
 *   <li>Exclude some regions when requesting the route.</li>
 * </ul>
 */
public class DirectionsRequest implements Parcelable, MapperInterface {

    /**
     * Used as the field initializer, and it stays in place whenever the builder leaves the mode
     * null.
     */
    public static final AccessibilityMode DEFAULT_ACCESSIBILITY_MODE = AccessibilityMode.CHOOSE_SHORTEST;

    /**
     * Initial point of the route.
     */
    @FromMap
    private Point from;

    /**
     * The bearing towards which the user will prefer to move first if unsure.
     */
    @FromMap
    private Angle bearingFrom;

    /**
     * Arrival {@link Point} of the route.
     */
    @FromMap
    private Point to;

    /**
     * Identifier of the destination POI.
     */
    @FromMap
    private String poiToIdentifier;

    /**
     * Access Mode set in the request.
     */
    @FromMap
    private AccessibilityMode accessibilityMode = DEFAULT_ACCESSIBILITY_MODE;

    /**
     * Min floor changes set in the request.
     */
    @FromMap
    private boolean minimizeFloorChanges = false;

    /**
     * Regions to keep out of the route; the constructor stores the builder's list itself, so that
     * list and the request's list are the same object.
     */
    public ArrayList<PositionObserver> exclusions;
    /**
     * Both start empty rather than null, and the Builder constructor overwrites them only when the
     * builder holds a non-null list.
     */
    public List<String> excludedTags = new ArrayList<>();
    public List<String> includedTags = new ArrayList<>();

    public DirectionsOptions options;

    /**
     * In this form, from, to, bearingFrom and poiToIdentifier stay null; exclusions start empty
     * and options hold two UNKNOWN modifiers.
     */
    public DirectionsRequest() {
        this.exclusions = new ArrayList<>();
        this.options = new DirectionsOptions.Builder().build();
    }

    public DirectionsRequest(Builder builder) {
        this.from = builder.from;
        this.bearingFrom = builder.bearingFrom;
        this.to = builder.to;
        this.poiToIdentifier = builder.poiToIdentifier;
        // exclusions and options are taken as given, even when null, unlike the fields below,
        // which keep their defaults when the builder holds null.
        this.exclusions = builder.exclusions;
        this.options = builder.options;
        if (builder.accessibilityMode != null) {
            this.accessibilityMode = builder.accessibilityMode;
        }
        if (builder.minimizeFloorChanges != null) {
            this.minimizeFloorChanges = builder.minimizeFloorChanges;
        }
        if (builder.includedTags != null) {
            this.includedTags = builder.includedTags;
        }
        if (builder.excludedTags != null) {
            this.excludedTags = builder.excludedTags;
        }
    }

    /**
     * Only ONLY_ACCESSIBLE counts; CHOOSE_SHORTEST and ONLY_NOT_ACCESSIBLE_FLOOR_CHANGES both give
     * false.
     */
    public boolean isAccessible() {
        return accessibilityMode == AccessibilityMode.ONLY_ACCESSIBLE;
    }

    /**
     * The same request in the older form: the tags of PRIORITIZE modifiers join the included tags
     * and those of AVOID modifiers the excluded tags. Exclusions are kept.
     */
    public DirectionsRequest legacyRequest() {
        // Copies into new lists so that the additions below leave this request's tag lists
        // unchanged; a null list is treated as empty.
        List<String> included = new ArrayList<>(includedTags == null ? new ArrayList<String>() : includedTags);
        List<String> excluded = new ArrayList<>(excludedTags == null ? new ArrayList<String>() : excludedTags);
        if (options != null) {
            // UNKNOWN modifiers, such as the default slots, add nothing. E.g. included [a] with
            // modifiers PRIORITIZE [b] and AVOID [c] gives included [a, b] and excluded [c];
            // duplicates are kept.
            for (DirectionsModifier modifier : options.getModifiers()) {
                if (modifier.getAction() == DirectionsModifier.Actions.PRIORITIZE) {
                    included.addAll(modifier.getTagsString());
                } else if (modifier.getAction() == DirectionsModifier.Actions.AVOID) {
                    excluded.addAll(modifier.getTagsString());
                }
            }
        }
        // Builder(this) starts with an empty exclusion list, so the current exclusions are added
        // next. Options carry over unchanged, so the new request still holds the same modifiers as
        // well as their tags in the plain lists.
        Builder builder = new Builder(this).includedTags(included).excludedTags(excluded);
        if (exclusions != null) {
            builder.exclusions.addAll(exclusions);
        }
        return builder.build();
    }

    /**
     * MapConverter turns the map into a request, and a Builder copies it. The two tag lists are
     * then read here, either from a JSONArray converted by JsonListConverter or from a list used
     * as is. A missing or null key leaves whatever list the converted request held. The result has
     * no exclusions, because Builder(request) does not copy them, and a JSONException from the
     * conversion propagates to the caller.
     */
    public static DirectionsRequest fromMap(Map<String, Object> map) throws JSONException {
        Builder builder = new Builder(MapConverter.fromMap(map, DirectionsRequest.class));
        if (map.containsKey("includedTags") && map.get("includedTags") != null) {
            List<String> includedTags =
                    (map.get("includedTags") instanceof JSONArray)
                    ? JsonListConverter.toStringList((JSONArray) map.get("includedTags"))
                    : (List<String>) map.get("includedTags");
            builder.includedTags(includedTags);
        }
        if (map.containsKey("excludedTags") && map.get("excludedTags") != null) {
            List<String> excludedTags =
                    (map.get("excludedTags") instanceof JSONArray)
                    ? JsonListConverter.toStringList((JSONArray) map.get("excludedTags"))
                    : (List<String>) map.get("excludedTags");
            builder.excludedTags(excludedTags);
        }
        return builder.build();
    }

    /**
     * Nested values use their own toMap and the mode uses its enum name. An empty tag list is
     * written as null, the same as a missing one. exclusions and options are not written.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("from", (this.from != null) ? this.from.toMap() : null);
        map.put("to", (this.to != null) ? this.to.toMap() : null);
        map.put("poiToIdentifier", (this.poiToIdentifier == null) ? null : this.poiToIdentifier);
        map.put("bearingFrom", (this.bearingFrom != null) ? this.bearingFrom.toMap() : null);
        map.put("minimizeFloorChanges", this.minimizeFloorChanges);
        map.put("accessibilityMode", (this.accessibilityMode != null) ? this.accessibilityMode.name() : null);
        map.put("includedTags",
                (this.includedTags == null || this.includedTags.isEmpty())
                ? null
                : this.includedTags);
        map.put("excludedTags",
                (this.excludedTags == null || this.excludedTags.isEmpty())
                ? null
                : this.excludedTags);
        return map;
    }

    /**
     * Accessibility options of the route.
     */
    public enum AccessibilityMode {
        /**
         * Indicate that the shortest route should be chosen.
         */
        CHOOSE_SHORTEST,
        /**
         * Indicate that the route should be accessible.
         */
        ONLY_ACCESSIBLE,
        /**
         * Indicate that the route should only use not accessible floor changes.
         */
        ONLY_NOT_ACCESSIBLE_FLOOR_CHANGES
    }
  
    public AccessibilityMode getAccessibilityMode() {
        return accessibilityMode;
    }

    public Angle getBearingFrom() {
        return bearingFrom;
    }

    public boolean minimizeFloorChanges() {
        return minimizeFloorChanges;
    }

    /**
     * @return the excluded regions set in the request.
     */
    public List<PositionObserver> getExclusions() {
        return exclusions;
    }

    /**
     * @return the initial point of the route.
     */
    public Point getFrom() {
        return from;
    }

    public List<String> getIncludedTags() { return this.includedTags; }

    public List<String> getExcludedTags() { return this.excludedTags; }

    public DirectionsOptions getOptions() {
        return this.options;
    }

    /**
     * @return the identifier of the destination POI.
     */
    public String getPoiToIdentifier() {
        return poiToIdentifier;
    }

    /**
     * @return the arrival {@link Point} of the route.
     */
    public Point getTo() {
        return to;
    }

    @Override
    public String toString() {
        return "DirectionsRequest{" +
                "from=" + from +
                ", bearingFrom=" + bearingFrom +
                ", to=" + to +
                ", poiToIdentifier=" + poiToIdentifier +
                ", accessibilityMode=" + accessibilityMode +
                ", minimizeFloorChanges=" + minimizeFloorChanges +
                ", options: " + options +
                ", exclusions: " + exclusions +
                '}';
    }

    ///////////////////////
    //  PARCELABLE STUFF //
    ///////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine values in a fixed order, and the Parcel constructor must read them back in
     * exactly that order; options are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.from, flags);
        dest.writeParcelable(this.bearingFrom, flags);
        dest.writeParcelable(this.to, flags);
        dest.writeString(this.poiToIdentifier);
        dest.writeByte(this.minimizeFloorChanges ? (byte) 1 : (byte) 0);
        // The mode is stored as its ordinal, with -1 for null, so reordering the AccessibilityMode
        // constants changes how stored parcels are read; e.g. ONLY_ACCESSIBLE is written as 1.
        dest.writeInt(this.accessibilityMode == null ? -1 : this.accessibilityMode.ordinal());
        dest.writeList(this.exclusions);
        dest.writeList(this.includedTags);
        dest.writeList(this.excludedTags);
    }

    public DirectionsRequest(Parcel in) {
        this.from = in.readParcelable(Point.class.getClassLoader());
        this.bearingFrom = in.readParcelable(Angle.class.getClassLoader());
        this.to = in.readParcelable(Point.class.getClassLoader());
        this.poiToIdentifier = in.readString();
        this.minimizeFloorChanges = in.readByte() != 0;
        int tmpInt = in.readInt();
        // -1 maps back to null, and any other value indexes values(); e.g. 2 gives
        // ONLY_NOT_ACCESSIBLE_FLOOR_CHANGES.
        this.accessibilityMode = tmpInt == -1 ? null : AccessibilityMode.values()[tmpInt];
        // readArrayList returns a new ArrayList, or null when null was written.
        this.exclusions = in.readArrayList(PositionObserver.class.getClassLoader());
        this.includedTags = in.readArrayList(String.class.getClassLoader());
        this.excludedTags = in.readArrayList(String.class.getClassLoader());
    }

    /**
     * Lets Parcel readers build the type: createFromParcel delegates to the Parcel constructor,
     * and newArray allocates an array of the given size filled with nulls.
     */
    public static final Creator<DirectionsRequest> CREATOR =
            new Creator<DirectionsRequest>() {
        @Override
        public DirectionsRequest createFromParcel(Parcel source) {
            return new DirectionsRequest(source);
        }
        @Override
        public DirectionsRequest[] newArray(int size) {
            return new DirectionsRequest[size];
        }
    };

    /**
     * The two scalar fields are compared first, then the object fields with null-aware equals;
     * options take no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DirectionsRequest that = (DirectionsRequest) o;

        if (this.accessibilityMode != that.accessibilityMode) return false;
        if (this.minimizeFloorChanges != that.minimizeFloorChanges) return false;
        if (this.from != null ? !this.from.equals(that.from) : that.from != null) return false;
        if (this.poiToIdentifier != null ?
                !this.poiToIdentifier.equals(that.poiToIdentifier) : that.poiToIdentifier != null) {
            return false;
        }
        if (this.bearingFrom != null ?
                !this.bearingFrom.equals(that.bearingFrom) : that.bearingFrom != null) {
            return false;
        }
        if (this.exclusions != null ? !this.exclusions.equals(that.exclusions) : false) {
            return false;
        }
        if (this.includedTags != null ?
                !this.includedTags.equals(that.includedTags) : false) {
            return false;
        }
        if (this.excludedTags != null ?
                !this.excludedTags.equals(that.excludedTags) : false) {
            return false;
        }
        return this.to != null ? this.to.equals(that.to) : that.to == null;

    }

    @Override
    public int hashCode() {
        // Combines the same nine fields that equals uses with the usual multiplier of 31, using 0
        // for each null. E.g. if every field is null except minimizeFloorChanges, which is true,
        // the steps give 0, 0, 0, 0, 0, then 1, 31, 961 and 29791.
        int result = from != null ? from.hashCode() : 0;
        result = 31 * result + (bearingFrom != null ? bearingFrom.hashCode() : 0);
        result = 31 * result + (to != null ? to.hashCode() : 0);
        result = 31 * result + (poiToIdentifier != null ? poiToIdentifier.hashCode() : 0);
        result = 31 * result + (accessibilityMode != null ? accessibilityMode.hashCode() : 0);
        result = 31 * result + (minimizeFloorChanges ? 1 : 0);
        result = 31 * result + (exclusions != null ? exclusions.hashCode() : 0);
        result = 31 * result + (includedTags != null ? includedTags.hashCode() : 0);
        result = 31 * result + (excludedTags != null ? excludedTags.hashCode() : 0);
        return result;
    }

    //////////////////////////////////
    //  BUILDER PATTERN IMPLEMENTED //
    //////////////////////////////////

    public static final class Builder {
        public Point from;
        public Angle bearingFrom;
        public Point to;
        public String poiToIdentifier;
        /**
         * Nullable wrappers and null defaults mark a setting as unset, so the request constructor
         * keeps its own default for it.
         */
        public AccessibilityMode accessibilityMode;
        public Boolean minimizeFloorChanges;
        public ArrayList<PositionObserver> exclusions;
        public DirectionsOptions options;
        public List<String> excludedTags;
        public List<String> includedTags;

        /**
         * A fresh builder starts with an empty exclusion list and options holding two UNKNOWN
         * slots, the same as the no-argument request.
         */
        public Builder() {
            exclusions = new ArrayList<>();
            options = new DirectionsOptions.Builder().build();
        }

        /**
         * Copies every field except exclusions, which starts empty. The tag lists and options are
         * shared by reference with the source request, so a change through one shows in the other.
         */
        public Builder(DirectionsRequest request) {
            this.exclusions = new ArrayList<>();
            this.from = request.from;
            this.bearingFrom = request.bearingFrom;
            this.to = request.to;
            this.poiToIdentifier = request.poiToIdentifier;
            this.accessibilityMode = request.accessibilityMode;
            this.minimizeFloorChanges = request.minimizeFloorChanges;
            this.options = request.options;
            this.excludedTags = request.excludedTags;
            this.includedTags = request.includedTags;
        }

        /**
         * @param accessibilityMode access mode.
         */
        public Builder accessibilityMode(AccessibilityMode accessibilityMode) {
            this.accessibilityMode = accessibilityMode;
            return this;
        }

        public DirectionsRequest build() {
            return new DirectionsRequest(this);
        }

        /**
         * Excludes the given region when calculating the path of the route.
         *
         * @param circle the area not to traverse in the route.
         * @return the {@link Builder} with the exclusion included.
         */
        public Builder excluding(Circle circle) {
            // Appends to the list that the built request will hold, so several calls exclude
            // several circles.
            this.exclusions.add(circle);
            return this;
        }

        public Builder from(Point from, Angle bearingFrom) {
            this.from = from;
            this.bearingFrom = bearingFrom;
            return this;
        }

        /**
         * Builds the start Point from the location's building, floor and both coordinates. The
         * bearing is replaced only when the location has a cartesian bearing; otherwise any
         * earlier bearing stays.
         */
        public Builder from(Location location) {
            this.from = new Point(location.getBuildingIdentifier(), location.getFloorIdentifier(),
                    location.getCoordinate(), location.getCartesianCoordinate());
            if (location.hasCartesianBearing()) {
                this.bearingFrom = location.getCartesianBearing();
            }
            return this;
        }

        /**
         * Indicate whether or not the requested route should be accessible.
         *
         * @param isAccessible {@code true} if you want this request to be just accessible.
         */
        public Builder isAccessible(boolean isAccessible) {
            // false selects CHOOSE_SHORTEST, so it also replaces an earlier
            // ONLY_NOT_ACCESSIBLE_FLOOR_CHANGES.
            this.accessibilityMode = isAccessible ?
                    AccessibilityMode.ONLY_ACCESSIBLE :
                    AccessibilityMode.CHOOSE_SHORTEST;
            return this;
        }

        /**
         * A null value is kept as null in the request, and legacyRequest then adds no modifier
         * tags.
         */
        public Builder options(DirectionsOptions options) {
            this.options = options;
            return this;
        }

        public Builder includedTags(List<String> includedTags) {
            this.includedTags = includedTags;
            return this;
        }

        public Builder excludedTags(List<String> excludedTags) {
            this.excludedTags = excludedTags;
            return this;
        }

        /**
         * Indicates whether the route should minimize floor changes.
         */
        public Builder minimizeFloorChanges(boolean minimizeFloorChanges) {
            this.minimizeFloorChanges = minimizeFloorChanges;
            return this;
        }

        /**
         * Sets only the POI identifier; a Point set through to(Point) is kept, so both can end up
         * in the request.
         */
        public Builder to(String poiToIdentifier) {
            this.poiToIdentifier = poiToIdentifier;
            return this;
        }

        /**
         * Indicates the destination Point.
         *
         * @param to the destination point.
         * @return the {@link Builder} with the destination point set.
         */
        public Builder to(Point to) {
            this.to = to;
            return this;
        }
    }


}
