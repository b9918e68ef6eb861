/*
 * Models a calibration held remotely for one building and floor, with a lifecycle state and a uri.
 * Instances come from the nested Builder, whose values the constructor copies through static
 * accessors, or from a Parcel read in the same order that writeToParcel writes it.
 * Builder(RemoteCalibration) copies an existing instance so a caller can change some fields and
 * build a new one. isInvalid, isUsed and isWaiting group states into coarse categories; UNKNOWN,
 * NOT_USED and a null state fall into none of them.
 */
package es.zaltaren.sdk.model.calibration;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.FloorResource;
import es.zaltaren.sdk.model.Resource;

import java.io.Serializable;

public class RemoteCalibration extends Resource implements FloorResource, Parcelable {

    /**
     * Parcels store the ordinal of a state, so reordering or inserting constants changes which
     * constant an already written ordinal is read back as; only appending keeps existing ordinals
     * stable.
     */
    public enum State {
        UNKNOWN,

        NOT_USED,
        USED,

        TRAINING,
        WAITING,

        FAILED,

        TRAIN_USED;
    }


    public final String name;
    public final String floorIdentifier;
    public final String buildingIdentifier;

    public final State state;

    public final String uri;

    /**
     * Values are taken as they are, with no checks, so any field here, including state, may be
     * null; super(builder) fills the inherited fields.
     */
    public RemoteCalibration(Builder builder) {
        super(builder);
        this.name = Builder.nameOf(builder);
        this.floorIdentifier = Builder.floorIdentifierOf(builder);
        this.buildingIdentifier = Builder.buildingIdentifierOf(builder);
        this.state = Builder.stateOf(builder);
        this.uri = Builder.uriOf(builder);
    }

    /**
     * Get the name of this calibration.
     *
     * @return The name of this calibration.
     */
    public String getName() {
        return name;
    }

    @Override
    public String getFloorIdentifier() {
        return floorIdentifier;
    }

    @Override
    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    /**
     * Get the state of this calibration.
     *
     * @return The state of this calibration, or null if it is not set.
     */
    public State getState() {
        return state;
    }

    /**
     * Get the uri associated to this calibration.
     *
     * @return The uri associated to this calibration.
     */
    public String getUri() {
        return uri;
    }

    /**
     * Return true iff the calibration has failed.
     *
     * @return true iff the state is FAILED.
     */
    public boolean isInvalid() {
        return state == State.FAILED;
    }

    /**
     * Return true iff the calibration is used.
     *
     * @return true iff the state is USED or TRAIN_USED.
     */
    public boolean isUsed() {
        // TRAIN_USED counts as used as well as USED; a null state returns false.
        return state == State.USED || state == State.TRAIN_USED;
    }

    /**
     * Return true iff the calibration is waiting.
     *
     * @return true iff the state is WAITING or TRAINING.
     */
    public boolean isWaiting() {
        // TRAINING also counts as waiting, so a calibration in training is neither used nor
        // invalid here.
        return state == State.WAITING || state == State.TRAINING;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Inherited fields are compared first by Resource.equals, then each field declared here.
        if (!super.equals(o)) return false;

        RemoteCalibration that = (RemoteCalibration) o;

        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        if (floorIdentifier != null ? !floorIdentifier.equals(that.floorIdentifier) : that.floorIdentifier != null)
            return false;
        if (buildingIdentifier != null ? !buildingIdentifier.equals(that.buildingIdentifier) : that.buildingIdentifier != null)
            return false;
        if (state != that.state) return false;
        return uri != null ? uri.equals(that.uri) : that.uri == null;

    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, starting from the inherited hash, so equal instances
        // get equal hash codes.
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (floorIdentifier != null ? floorIdentifier.hashCode() : 0);
        result = 31 * result + (buildingIdentifier != null ? buildingIdentifier.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RemoteCalibration{" +
                "identifier='" + getIdentifier() + '\'' +
                ", name='" + name + '\'' +
                ", floorIdentifier='" + floorIdentifier + '\'' +
                ", buildingIdentifier='" + buildingIdentifier + '\'' +
                ", creationDate='" + getCreatedAt() + '\'' +
                ", modificationDate='" + getUpdatedAt() + '\'' +
                ", state=" + state +
                ", uri='" + uri + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is a contract: the first four values must match what super(parcel)
        // reads, and the rest must match the reads in the Parcel constructor below.
        parcel.writeString(this.identifier);
        parcel.writeLong(this.createdAt);
        parcel.writeLong(this.updatedAt);
        // The cast requires the runtime customFields object to be Serializable, otherwise it
        // throws ClassCastException.
        parcel.writeSerializable((Serializable) this.customFields);
        parcel.writeString(this.name);
        parcel.writeString(this.floorIdentifier);
        parcel.writeString(this.buildingIdentifier);
        // A null state is encoded as -1; otherwise the ordinal is written, for example WAITING is
        // written as 4 because it is the fifth constant.
        parcel.writeInt(this.state == null ? -1 : this.state.ordinal());
        parcel.writeString(this.uri);
    }

    public static final Parcelable.Creator<RemoteCalibration> CREATOR = new Parcelable.Creator<RemoteCalibration>() {
        public RemoteCalibration createFromParcel(Parcel in) {
            return new RemoteCalibration(in);
        }

        public RemoteCalibration[] newArray(int size) {
            return new RemoteCalibration[size];
        }
    };

    /*
    * Restores a calibration written by writeToParcel.
    */
    public RemoteCalibration(Parcel parcel) {
        super(parcel);
        this.name = parcel.readString();
        this.floorIdentifier = parcel.readString();
        this.buildingIdentifier = parcel.readString();
        int stateOrd = parcel.readInt();
        // -1 maps back to null and any other value indexes State.values(), so 4 gives WAITING; a
        // value outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        this.state = stateOrd == -1 ? null : State.values()[stateOrd];
        this.uri = parcel.readString();

    }

    /**
     * Setters assign one field and return this so calls can be chained before build(); fields left
     * unset stay null.
     */
    public static final class Builder extends Resource.Builder<Builder> {
        public  String name;
        public  String floorIdentifier;
        public  String buildingIdentifier;
        public  State state;
        public  String uri;

        public Builder() {
            super();
        }

        public Builder(RemoteCalibration remoteCalibration) {
            // super(remoteCalibration) copies the inherited fields, then each field declared here
            // is copied from the given instance.
            super(remoteCalibration);
            this.name = RemoteCalibration.nameOf(remoteCalibration);
            this.floorIdentifier = RemoteCalibration.floorIdentifierOf(remoteCalibration);
            this.buildingIdentifier = RemoteCalibration.buildingIdentifierOf(remoteCalibration);
            this.state = RemoteCalibration.stateOf(remoteCalibration);
            this.uri = RemoteCalibration.uriOf(remoteCalibration);
        }

        public RemoteCalibration build() {
            return new RemoteCalibration(this);
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder floorIdentifier(String floorIdentifier) {
            this.floorIdentifier = floorIdentifier;
            return this;
        }

        public Builder buildingIdentifier(String buildingIdentifier) {
            this.buildingIdentifier = buildingIdentifier;
            return this;
        }

        public Builder state(State state) {
            this.state = state;
            return this;
        }

        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        /**
         * These static readers let the RemoteCalibration constructor take each builder field by
         * name.
         */
        public static String nameOf(Builder builder) {
            return builder.name;
        }

        public static String floorIdentifierOf(Builder builder) {
            return builder.floorIdentifier;
        }

        public static String buildingIdentifierOf(Builder builder) {
            return builder.buildingIdentifier;
        }

        public static State stateOf(Builder builder) {
            return builder.state;
        }

        public static String uriOf(Builder builder) {
            return builder.uri;
        }
    }

    /**
     * Used by Builder(RemoteCalibration) to read each field of the instance being copied.
     */
    public static String nameOf(RemoteCalibration remoteCalibration) {
        return remoteCalibration.name;
    }

    public static String floorIdentifierOf(RemoteCalibration remoteCalibration) {
        return remoteCalibration.floorIdentifier;
    }

    public static String buildingIdentifierOf(RemoteCalibration remoteCalibration) {
        return remoteCalibration.buildingIdentifier;
    }

    public static State stateOf(RemoteCalibration remoteCalibration) {
        return remoteCalibration.state;
    }

    public static String uriOf(RemoteCalibration remoteCalibration) {
        return remoteCalibration.uri;
    }
}
