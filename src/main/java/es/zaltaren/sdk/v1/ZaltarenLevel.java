/*
 * A deprecated wrapper that presents a Floor through older numeric and string accessors.
 * Parceling, equality and hashing all delegate to the wrapped floor.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.internal.DateFormats;
import es.zaltaren.sdk.model.cartography.Floor;

import java.util.Date;

@Deprecated
public class ZaltarenLevel implements Parcelable {

    public Floor floor;

    public ZaltarenLevel(Floor floor) {
        this.floor = floor;
    }

    public int getLevel() {
        return floor.getLevel();
    }

    public int getLevelId() {
        try {
            // An identifier of "-1" maps to 0, which is the same value as an unparsable one; "12"
            // gives 12.
            if ("-1".equals(floor.getIdentifier())) return 0;
            return Integer.valueOf(floor.getIdentifier());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getBuildingId() {
        try {
            // A non-numeric or null building identifier makes valueOf throw NumberFormatException,
            // which is turned into 0.
            return Integer.valueOf(floor.getBuildingIdentifier());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getScale() {
        return floor.getScale();
    }

    public String getUpdated_at() {
        Date updatedAt = floor.getUpdatedAt();
        // Returns null when the floor has no update date, and otherwise formats the date with
        // DateFormats.DATE_TIME.
        if (updatedAt == null) return null;
        else return DateFormats.DATE_TIME.format(updatedAt);
    }

    public String getMap_fileName() {
        return floor.getMapUrl().getLastTerm();
    }

    public String getMap_url() {
        return floor.getMapUrl().getValue();
    }

    /**
     * Signed level difference: from level 1 to level 3 it is 2, and it is negative when the other
     * level is lower.
     */
    public int distanceToLevel(ZaltarenLevel otherLevel){
        return otherLevel.getLevel() - this.getLevel();
    }

    public Floor getWrapped() {
        return floor;
    }

    public ZaltarenLevel() {
        this.floor = new Floor.Builder().build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.floor, flags);
    }

    public ZaltarenLevel(Parcel in) {
        this.floor = in.readParcelable(Floor.class.getClassLoader());
    }

    public static final Creator<ZaltarenLevel> CREATOR = new Creator<ZaltarenLevel>() {
        public ZaltarenLevel createFromParcel(Parcel source) {
            return new ZaltarenLevel(source);
        }

        public ZaltarenLevel[] newArray(int size) {
            return new ZaltarenLevel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenLevel that = (ZaltarenLevel) o;

        // Null-safe comparison: two levels that both wrap null are equal.
        if (floor != null ? !floor.equals(that.floor) : that.floor != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return floor != null ? floor.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ZaltarenLevel{" +
                "wrapped=" + floor +
                '}';
    }
}
