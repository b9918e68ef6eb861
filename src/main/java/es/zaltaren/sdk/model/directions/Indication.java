/*
 * Models one navigation instruction on a route: an action, a turn direction derived from an angle
 * in radians, a walking distance in metres, a floor change and an optional cached sentence.
 * Instances come from the angle-based constructors, which classify the angle through
 * setOrientation, from Builder, from a key-value map through fromMap, or from a Parcel. They go
 * back out through toMap and writeToParcel. Consecutive instances are tested with isChunckableWith
 * and merged with chunk. toText turns an instance into a sentence from Android string and plural
 * resources, optionally for another locale.
 */
package es.zaltaren.sdk.model.directions;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.R;
import es.zaltaren.sdk.internal.ServiceLocator;
import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.internal.FromMap;

import app.mapping.MapConverter;
import text.Texts;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Contains information about a specific indication to make a part of a {@link Route}.
 */
public class Indication implements Parcelable, MapperInterface {
    @FromMap
    private int stepIdxOrigin = 0;
    @FromMap
    private int stepIdxDestination = 0;
    @FromMap
    private Action indicationType = Action.INVALID_ACTION;
    /**
     * Not annotated like its neighbours, so fromMap reads it from the map by hand; the angle-based
     * constructors fill it through setOrientation.
     */
    public Orientation orientationType = Orientation.INVALID_ORIENTATION;
    @FromMap
    private double orientation = 0;
    @FromMap
    private double distance = 0;
    @FromMap
    private boolean needLevelChange = false;
    @FromMap
    private int distanceToNextLevel = 0;
    @FromMap
    private String humanReadableMessage;
    /**
     * Target floor, kept only when distanceToNextLevel is non-zero; the constructors store null
     * otherwise, even when a value was passed in.
     */
    public Integer nextLevel;

    /**
     * An empty Builder leaves type and orientation null, so the constructor keeps INVALID_ACTION
     * and INVALID_ORIENTATION and EMPTY.isValid() is false; END and CALCULATING differ from it
     * only in their action.
     */
    public static final Indication EMPTY = new Builder().build();
    public static final Indication END =
            new Builder().setInstructionType(Action.END).build();
    public static final Indication CALCULATING =
            new Builder().setInstructionType(Action.CALCULATING).build();

    /**
     * Reads fields in exactly the order writeToParcel writes them, with nextLevel last.
     */
    public Indication(Parcel in) {
        stepIdxOrigin = in.readInt();
        stepIdxDestination = in.readInt();
        int tmpIndicationType = in.readInt();
        // Ordinals index values(), so the Action and Orientation constants must keep their order;
        // -1 marks a null written by writeToParcel and is read back as the invalid default, not as
        // null.
        this.indicationType = tmpIndicationType == -1 ? Action.INVALID_ACTION : Action.values()[tmpIndicationType];
        int tmpOrientationType = in.readInt();
        this.orientationType = tmpOrientationType == -1 ? Orientation.INVALID_ORIENTATION : Orientation.values()[tmpOrientationType];
        this.orientation = in.readDouble();
        this.distance = in.readDouble();
        this.needLevelChange = in.readByte() != 0;
        this.distanceToNextLevel = in.readInt();
        // A null message stays null after a round trip, so toText(Context) still generates the
        // text from resources.
        this.humanReadableMessage = in.readString();
        // readValue pairs with writeValue and gives back null when nextLevel was null.
        this.nextLevel = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Builds an indication whose orientation type and action are derived from the given orientation.
     */
    public Indication(int stepIdxDestination, double orientation, double distance, int distanceToNextLevel) {
        this.stepIdxDestination = stepIdxDestination;
        // Origin and destination share one step index here.
        this.stepIdxOrigin = stepIdxDestination;
        this.distance = distance;
        this.distanceToNextLevel = distanceToNextLevel;
        this.needLevelChange = Math.abs(distanceToNextLevel) != 0;
        this.nextLevel = null;
        // Must run after distanceToNextLevel is stored, because setOrientation picks CHANGE_FLOOR
        // from it before looking at the angle. Example: orientation 0.1 with distanceToNextLevel 2
        // gives STRAIGHT and CHANGE_FLOOR; with distanceToNextLevel 0 it gives STRAIGHT and
        // GO_AHEAD.
        setOrientation(orientation);
    }

    public Indication(int stepIdxDestination, double orientation, double distance, int distanceToNextLevel,
                      Integer nextLevel) {
        this(stepIdxDestination, orientation, distance, distanceToNextLevel);
        // The given level is kept only for a floor change; with distanceToNextLevel 0 it is
        // dropped and nextLevel stays null.
        if (needLevelChange && distanceToNextLevel != 0) {
            this.nextLevel = nextLevel;
        }
    }

    public Indication(Builder b) {
        stepIdxOrigin = Builder.stepIdxOriginOf(b);
        stepIdxDestination = Builder.stepIdxDestinationOf(b);
        // A null type or orientation in the builder keeps the field's INVALID default rather than
        // storing null.
        if (Builder.indicationTypeOf(b) != null) {
            indicationType = Builder.indicationTypeOf(b);
        }
        if (Builder.orientationTypeOf(b) != null) {
            orientationType = Builder.orientationTypeOf(b);
        }
        orientation = Builder.orientationOf(b);
        distance = Builder.distanceOf(b);
        distanceToNextLevel = Builder.distanceToNextLevelOf(b);
        // needLevelChange is never taken from the builder but derived, so it always matches
        // distanceToNextLevel; for example -1 gives true.
        needLevelChange = Math.abs(distanceToNextLevel) != 0;
        if (Builder.humanReadableMessageOf(b) != null) {
            humanReadableMessage = Builder.humanReadableMessageOf(b);
        }
        // Same rule as the angle-based constructor: a builder nextLevel with distanceToNextLevel 0
        // becomes null.
        nextLevel = this.needLevelChange && distanceToNextLevel != 0 ?
                Builder.nextLevelOf(b) : null;
    }

    public static int stepIdxDestinationOf(Indication indication) {
        return indication.stepIdxDestination;
    }

    public static Action indicationTypeOf(Indication indication) {
        return indication.indicationType;
    }

    public static Orientation orientationTypeOf(Indication indication) {
        return indication.orientationType;
    }

    public static double orientationOf(Indication indication) {
        return indication.orientation;
    }

    public static double distanceOf(Indication indication) {
        return indication.distance;
    }

    public static int distanceToNextLevelOf(Indication indication) {
        return indication.distanceToNextLevel;
    }

    public static Integer nextLevelOf(Indication indication) {
        return indication.nextLevel;
    }

    /**
     * The message has no instance getter, so Builder(Indication) reads it through this static
     * reader.
     */
    public static String humanReadableMessageOf(Indication indication) {
        return indication.humanReadableMessage;
    }

    public static int stepIdxOriginOf(Indication indication) {
        return indication.stepIdxOrigin;
    }

    /**
     * Staging for every field except needLevelChange, which the Indication constructor derives
     * from distanceToNextLevel; a null type or orientation here means keep the invalid default.
     */
    public static class Builder {
        public int stepIdxOrigin;
        public int stepIdxDestination;
        public Action indicationType;
        public Orientation orientationType;
        public double orientation;
        public double distance;
        public int distanceToNextLevel;
        public Integer nextLevel;
        public String humanReadableMessage;

        /**
         * Copies an existing indication, cached message included, so an altered copy can be built;
         * the copied nextLevel is still dropped on build when distanceToNextLevel is 0.
         */
        public Builder(Indication indication) {
            stepIdxOrigin = indication.getStepIdxOrigin();
            stepIdxDestination = indication.getStepIdxDestination();
            indicationType = indication.getIndicationType();
            orientationType = indication.getOrientationType();
            orientation = indication.getOrientation();
            distance = indication.getDistance();
            distanceToNextLevel = indication.getDistanceToNextLevel();
            nextLevel = indication.getNextLevel();
            humanReadableMessage = Indication.humanReadableMessageOf(indication);
        }

        public Builder() { /* empty builder */ }


        public Builder setStepIdxOrigin(int stepIdxOrigin) {
            this.stepIdxOrigin = stepIdxOrigin;
            return this;
        }

        public Builder setStepIdxDestination(int stepIdxDestination) {
            this.stepIdxDestination = stepIdxDestination;
            return this;
        }

        public Builder setInstructionType(Action indicationType) {
            this.indicationType = indicationType;
            return this;
        }

        public Builder setOrientationType(Orientation orientationType) {
            this.orientationType = orientationType;
            return this;
        }

        public Builder setOrientation(double orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setDistance(double distance) {
            this.distance = distance;
            return this;
        }

        public Builder setDistanceToNextLevel(int distanceToNextLevel) {
            this.distanceToNextLevel = distanceToNextLevel;
            return this;
        }

        public Builder setHumanReadableMessage(String humanReadableMessage) {
            this.humanReadableMessage = humanReadableMessage;
            return this;
        }

        public Builder setNextLevel(Integer nextLevel) {
            this.nextLevel = nextLevel;
            return this;
        }

        public Indication build() {
            return new Indication(this);
        }

        public static int stepIdxOriginOf(Builder builder) {
            return builder.stepIdxOrigin;
        }

        public static int stepIdxDestinationOf(Builder builder) {
            return builder.stepIdxDestination;
        }

        public static Action indicationTypeOf(Builder builder) {
            return builder.indicationType;
        }

        public static Orientation orientationTypeOf(Builder builder) {
            return builder.orientationType;
        }

        public static double orientationOf(Builder builder) {
            return builder.orientation;
        }

        public static double distanceOf(Builder builder) {
            return builder.distance;
        }

        public static int distanceToNextLevelOf(Builder builder) {
            return builder.distanceToNextLevel;
        }

        public static String humanReadableMessageOf(Builder builder) {
            return builder.humanReadableMessage;
        }

        public static Integer nextLevelOf(Builder builder) {
            return builder.nextLevel;
        }
    }


    /**
     * Ordinals are written to parcels, so inserting or reordering constants changes how stored
     * parcels decode.
     */
    public enum Action {
        // Do not modify the order
        /** The directions are being calculated. */
        CALCULATING,
        /** The {@link Indication} is invalid. */
        INVALID_ACTION,
        /** Perform a turn. The direction can be obtained by calling {@link Indication#getOrientationType()}*/
        TURN,
        /** Continue forward. */
        GO_AHEAD,
        /** Change the floor of the building.
         *  The number of floors to go is given by {@link Indication#getDistanceToNextLevel()}. */
        CHANGE_FLOOR,
        /** Pass through a door. */
        PASS_THROUGH,
        /** Reached the destination. */
        END
    }

    /**
     * setOrientation only produces STRAIGHT, RIGHT, LEFT, BACKWARD or INVALID_ORIENTATION; the
     * veer and sharp values arrive only through a builder, map or parcel.
     */
    public enum Orientation {
        // Do not modify the order
        /** The {@link Orientation} is unknown.*/
        INVALID_ORIENTATION,
        /** Continue forwards. */
        STRAIGHT,
        /** Veer to the right. */
        VEER_RIGHT,
        /** Turn right. */
        RIGHT,
        /** Turn sharply to the right. */
        SHARP_RIGHT,
        /** Veer to the left. */
        VEER_LEFT,
        /** Turn left. */
        LEFT,
        /** Turn sharply to the left. */
        SHARP_LEFT,
        /** Turn around. */
        BACKWARD
    }

    public static final Creator<Indication> CREATOR = new Creator<Indication>() {
        @Override
        public Indication createFromParcel(Parcel in) {
            // Reading order is defined by the Parcel constructor.
            return new Indication(in);
        }

        @Override
        public Indication[] newArray(int size) {
            return new Indication[size];
        }
    };


    public static Indication fromMap(Map<String, Object> map) {
        // The object from MapConverter.fromMap seeds the builder; orientationType and nextLevel
        // are not annotated fields, so they are then read from the map by hand.
        Builder builder = new Builder(MapConverter.fromMap(map, Indication.class));
        String orientationTypeStr = (String) map.get("orientationType");
        Orientation orientationType;
        // "AROUND" is accepted as an alias of BACKWARD and an empty string as INVALID_ORIENTATION;
        // any other text must match a constant name exactly, or valueOf throws
        // IllegalArgumentException.
        if (orientationTypeStr.equals("AROUND")) {
            orientationType = Orientation.BACKWARD;
        } else if (orientationTypeStr.equals("")) {
            orientationType = Orientation.INVALID_ORIENTATION;
        } else {
            orientationType = Orientation.valueOf(orientationTypeStr);
        }
        builder.setOrientationType(orientationType);
        Object nextLevelValue = map.get("nextLevel");
        // Going through Number accepts any numeric type, e.g. a Double 3.0 becomes 3; build still
        // discards it when distanceToNextLevel is 0.
        builder.setNextLevel(nextLevelValue == null ? null : ((Number) nextLevelValue).intValue());
        return builder.build();
    }

    /**
     * All fields keep their declared defaults; no orientation type or action is derived here.
     */
    public Indication() {
    }

    /**
     * Merges this indication with the following one.
     *
     * @param projectedChunk Another indication we will use to make a merge.
     * @return The new indication.
     */
    public Indication chunk(Indication projectedChunk) {
        // Keeps this indication's action, orientation type and next level, and adds the other's
        // distance, angle and floor count; the destination becomes the other's origin. Example:
        // GO_AHEAD 3 m from step 2 merged with GO_AHEAD 4 m starting at step 5 gives steps 2 to 5
        // and 7 m. orientationType is copied, not recomputed from the summed angle, and the cached
        // message is not carried over, so toText regenerates text.
        return new Builder()
                .setStepIdxOrigin(getStepIdxOrigin())
                .setStepIdxDestination(projectedChunk.getStepIdxOrigin())
                .setInstructionType(getIndicationType())
                .setDistance(getDistance() + projectedChunk.getDistance())
                .setOrientation(getOrientation() + projectedChunk.getOrientation())
                .setOrientationType(getOrientationType())
                .setDistanceToNextLevel(getDistanceToNextLevel() + projectedChunk.getDistanceToNextLevel())
                .setNextLevel(getNextLevel())
                .build();
    }

    /**
     * Tells whether this indication can be merged with the next one.
     * Criteria:
     * (TURN + GO_AHEAD) or (GO_AHEAD + GO_AHEAD) -> ok
     * (TURN + TURN) -> not
     * (CHANGE_FLOOR + CHANGE_FLOOR with distance 0) -> ok
     * (CHANGE_FLOOR + CHANGE_FLOOR with distance greater 0) -> not
     * (CHANGE_FLOOR + GO_AHEAD < 5 meters) -> ok
     * all other -> not
     */
    public boolean isChunckableWith(Indication indication) {
        // Example of the third branch: CHANGE_FLOOR with 2 m followed by GO_AHEAD 2.5 m sums to
        // 4.5 and merges; 3 m plus 2 m is exactly 5 and does not.
        if ((getIndicationType() == Action.GO_AHEAD || getIndicationType() == Action.TURN)
                && (indication.getIndicationType() == Action.GO_AHEAD)) {
            return true;
        }else if (getIndicationType() == Action.CHANGE_FLOOR
                && indication.getIndicationType() == Action.CHANGE_FLOOR && getDistance() == 0) {
            // This branch tests this indication's walking distance in metres, not its floor count.
            return true;
        }else if (getIndicationType() == Action.CHANGE_FLOOR
                && indication.getIndicationType() == Action.GO_AHEAD
                && getDistance() + indication.getDistance() < 5) {
            return true;
        }
        return false;
    }

    /**
     * @return Index of the destination step of this indication.
     */
    public int getStepIdxDestination() {
        return stepIdxDestination;
    }

    /**
     * @return Index of the origin step of this indication.
     */
    public int getStepIdxOrigin() {
        return stepIdxOrigin;
    }

    /**
     * @return Action of the indication.
     */
    public Action getIndicationType() {
        return indicationType;
    }

    /**
     * When {@link Indication#getIndicationType()} is {@link Indication.Action#TURN}
     * you can use this method to obtain the certain type of orientation you must follow to reach your destination.
     *
     * @return The orientation defined by {@link Orientation}
     */
    public Orientation getOrientationType() {
        return orientationType;
    }

    /**
     * @return The orientation in radians you must follow to reach your destination.
     */
    public double getOrientation() {
        return orientation;
    }

    /**
     * @return The distance in meters you must walk to reach the next {@link Indication}
     */
    public double getDistance() {
        return distance;
    }

    /**
     * @return The number of floors you have to go from your current location to reach the next {@link Indication}
     */
    public int getDistanceToNextLevel() {
        return distanceToNextLevel;
    }

    /**
     * @return The destination floor at which the indication will be reached.
     */
    public Integer getNextLevel() {
        return nextLevel;
    }

    /**
     * @return <b>false</b> if the indication is {@link Indication.Action#INVALID_ACTION} and the orientation is {@link Indication.Orientation#INVALID_ORIENTATION}.
     */
    public boolean isValid() {
        // True when either part is set, so CALCULATING and END are valid with no orientation; only
        // both invalid gives false.
        return indicationType != Action.INVALID_ACTION || orientationType != Orientation.INVALID_ORIENTATION;
    }

    /**
     * @return Indicates if the indication requires a level change to be reached.
     * When this value is true, indication will include the next level where to go.
     */
    public boolean isNeededLevelChange() {
        return needLevelChange;
    }

    // ---------------------------------INTERNAL USE------------------------------------------------

    public void setStepIdxOrigin(int stepIdxOrigin) {
        this.stepIdxOrigin = stepIdxOrigin;
    }

    public void setOrientation(double orientation) {
        // Later checks override earlier ones, so exactly π/4 ends as LEFT and exactly -π/4 as
        // RIGHT; ±3π/4 are still LEFT or RIGHT, and anything beyond is BACKWARD. Positive angles
        // turn left. NaN fails every test, stays INVALID_ORIENTATION and gives INVALID_ACTION.
        this.orientation = orientation;
        /**
         * Fill orientationType.
         */
        if (orientation > -Math.PI / 4 && orientation < Math.PI / 4) {
            orientationType = Orientation.STRAIGHT;
        } else {
            orientationType = Orientation.INVALID_ORIENTATION;
        }
        if (orientation <= -Math.PI / 4 && orientation >= -3 * Math.PI / 4) {
            orientationType = Orientation.RIGHT;
        }
        if (orientation >= Math.PI / 4 && orientation <= 3 * Math.PI / 4) {
            orientationType = Orientation.LEFT;
        }
        if (orientation < -3 * Math.PI / 4 || orientation > 3 * Math.PI / 4) {
            orientationType = Orientation.BACKWARD;
        }
        /**
         * Fill indicationType.
         */
        if (Math.abs(distanceToNextLevel) > 0) {
            // Any non-zero floor distance wins over the angle, so even a turn angle yields
            // CHANGE_FLOOR.
            indicationType = Action.CHANGE_FLOOR;
        } else {
            // The action follows the orientation type just derived; only INVALID_ORIENTATION
            // reaches the default branch.
            switch (orientationType) {
                case STRAIGHT:
                    indicationType = Action.GO_AHEAD;
                    break;
                case RIGHT:
                case LEFT:
                case VEER_RIGHT:
                case VEER_LEFT:
                case SHARP_RIGHT:
                case SHARP_LEFT:
                case BACKWARD:
                    indicationType = Action.TURN;
                    break;
                default:
                    indicationType = Action.INVALID_ACTION;
                    break;
            }
        }
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistanceToNextLevel(int distanceToNextLevel) {
        this.distanceToNextLevel = distanceToNextLevel;
        // Keeps needLevelChange in step but leaves indicationType alone; the action is derived
        // only inside setOrientation, from the floor distance at that moment.
        this.needLevelChange = distanceToNextLevel != 0;
    }

    //------------------------------PARCELABLE-----------------------------------------------------
    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly; nextLevel goes last through
        // writeValue so that a null survives.
        dest.writeInt(this.stepIdxOrigin);
        dest.writeInt(this.stepIdxDestination);
        dest.writeInt(this.indicationType == null ? -1 : this.indicationType.ordinal());
        dest.writeInt(this.orientationType == null ? -1 : this.orientationType.ordinal());
        dest.writeDouble(this.orientation);
        dest.writeDouble(this.distance);
        dest.writeByte(needLevelChange ? (byte) 1 : (byte) 0);
        dest.writeInt(this.distanceToNextLevel);
        dest.writeString(humanReadableMessage);
        dest.writeValue(this.nextLevel);
    }

    //-------------------------------toString------------------------------------------------------
    @Override
    public String toString() {
        return "Indication{" +
                "stepIdxOrigin=" + stepIdxOrigin +
                ", stepIdxDestination=" + stepIdxDestination +
                ", indicationType=" + indicationType +
                ", orientationType=" + orientationType +
                ", orientation=" + orientation +
                ", distance=" + distance +
                ", needLevelChange=" + needLevelChange +
                ", distanceToNextLevel=" + distanceToNextLevel +
                ", nextLevel=" + nextLevel +
                '}';
    }

    //-------------------------------toText--------------------------------------------------------
    public String toText(Context context) {
        // A cached message, e.g. from a map or builder, wins over generated text and ignores
        // resource localization.
        if (humanReadableMessage != null) return humanReadableMessage;
        else return toText(context, null);
    }

    public String toText(Context context, Locale locale) {
        String str = "";
        Resources resources;
        if (locale != null) {
            Resources res = context.getResources();
            // A copied configuration in a new Resources localizes the strings without changing the
            // context's own resources.
            Configuration c = new Configuration(res.getConfiguration());
            c.locale = locale;
            resources = new Resources(res.getAssets(), res.getDisplayMetrics(), c);
        } else {
            resources = context.getResources();
        }
        switch (getIndicationType()) {
            case TURN:
                switch (getOrientationType()) {
                    case RIGHT:
                        str = resources.getString(R.string.turn_right);
                        break;
                    case LEFT:
                        str = resources.getString(R.string.turn_left);
                        break;
                    case BACKWARD:
                        str = resources.getString(R.string.turn_around);
                        break;
                    default:
                        // pass
                        break;
                }
                // Distances round up, so 2.1 m shows as 3, and the plural form is chosen from that
                // rounded count. Turn types other than RIGHT, LEFT and BACKWARD leave the text
                // empty before the distance part.
                int intDistance = (int) Math.ceil(getDistance());
                if (getDistance() > 0.0) {
                    str = Texts.startWith(str, " ").append(resources.getString(R.string.go_ahead2)).append(" ")
                            .append(resources.getQuantityString(R.plurals.metre, intDistance, intDistance)).toString();
                }
                break;
            case GO_AHEAD:
                int intDist = (int) Math.ceil(getDistance());
                str = resources.getString(R.string.go_ahead1)
                        + " " + resources.getQuantityString(R.plurals.metre, intDist, intDist);
                break;
            case CHANGE_FLOOR:
                if (getNextLevel() != null) {
                    if (getDistanceToNextLevel() > 0) {
                        str = resources.getString(R.string.go_up_to_floor);
                    } else if (getDistanceToNextLevel() < 0) {
                        str = resources.getString(R.string.go_down_to_floor);
                    }
                    // The floor string is formatted with the device default locale, with nextLevel
                    // filling its placeholder.
                    str = String.format(Locale.getDefault(), str, getNextLevel());
                } else {
                    if (getDistanceToNextLevel() > 0) {
                        str = resources.getString(R.string.go_up);
                    } else if (getDistanceToNextLevel() < 0) {
                        str = resources.getString(R.string.go_down);
                    }
                    // The floor count is shown without sign and the direction comes from the up or
                    // down string, e.g. -2 gives go_down with the plural for 2.
                    int floorNumber = Math.abs(getDistanceToNextLevel());
                    str = Texts.startWith(str, " ").append(resources.getQuantityString(R.plurals.floor, floorNumber, floorNumber)).toString();
                    if (getDistance() > 0.0) {
                        int meters = (int) Math.ceil(getDistance());
                        str = Texts.startWith(str, " ").append(resources.getString(R.string.go_ahead2)).append(" ")
                                .append(resources.getQuantityString(R.plurals.metre, meters, meters)).toString();
                    }
                }
                break;
            case INVALID_ACTION:
                str = resources.getString(R.string.undefined);
                break;
            case CALCULATING:
                str = resources.getString(R.string.calculating_directions);
                break;
            case PASS_THROUGH:
                str = resources.getString(R.string.pass_through);
                break;
            case END:
                str = resources.getString(R.string.end);
                break;
        }
        return str;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass keeps equality limited to this exact class.
        if (o == null || getClass() != o.getClass()) return false;

        Indication that = (Indication) o;

        if (stepIdxOrigin != that.stepIdxOrigin) return false;
        if (stepIdxDestination != that.stepIdxDestination) return false;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // doubleToLongBits in hashCode; the message is left out of both methods.
        if (Double.compare(that.orientation, orientation) != 0) return false;
        if (Double.compare(that.distance, distance) != 0) return false;
        if (needLevelChange != that.needLevelChange) return false;
        if (distanceToNextLevel != that.distanceToNextLevel) return false;
        if (indicationType != that.indicationType) return false;
        if (orientationType != that.orientationType) return false;
        return nextLevel != null ? nextLevel.equals(that.nextLevel) : that.nextLevel == null;

    }

        @Override
    public int hashCode() {
        int result;
        long temp;
        result = stepIdxOrigin;
        result = 31 * result + stepIdxDestination;
        // Hashes the same fields equals compares, combined with the usual multiply-by-31 scheme.
        result = 31 * result + indicationType.hashCode();
        result = 31 * result + orientationType.hashCode();
        temp = Double.doubleToLongBits(orientation);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distance);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (needLevelChange ? 1 : 0);
        result = 31 * result + distanceToNextLevel;
        result = 31 * result + (nextLevel != null ? nextLevel.hashCode() : 0);
        return result;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("distance", getDistance());
        map.put("distanceToNextLevel", getDistanceToNextLevel());
        map.put("indicationType", getIndicationType().toString());
        map.put("orientation", getOrientation());
        map.put("orientationType", getOrientationType().toString());
        map.put("stepIdxDestination", getStepIdxDestination());
        map.put("stepIdxOrigin", getStepIdxOrigin());
        map.put("neededLevelChange", isNeededLevelChange());
        // The message is added only when ServiceLocator.appContext is set, generated by toText if
        // none is cached; enums go out as their names, which fromMap reads back through valueOf.
        Context context = ServiceLocator.appContext;
        if (context != null)
            map.put("humanReadableMessage", toText(context));
        map.put("nextLevel", getNextLevel());
        return map;
    }
}
