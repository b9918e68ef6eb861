/*
 * Carries a list of Location values and can be passed between Android components as a Parcelable.
 * An instance comes either from a Builder or from a Parcel via CREATOR. writeToParcel writes the
 * list, and the Parcel constructor reads it back.
 */
package es.zaltaren.sdk.model.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.location.Location;

import java.util.List;

public class RealTimeData implements Parcelable {
  public List<Location> locations;

  public RealTimeData(Builder builder) {
    this.locations = Builder.locationsOf(builder);
  }

  public static List locationsOf(RealTimeData realTimeData) {
    return realTimeData.locations;
  }

  /**
   * Reads the list written by writeToParcel. writeTypedList and createTypedArrayList must stay
   * paired with Location.CREATOR, or the parcel is misread.
   */
  public RealTimeData(Parcel in) {
    locations = in.createTypedArrayList(Location.CREATOR);
  }

  public static final Creator<RealTimeData> CREATOR = new Creator<RealTimeData>() {
    @Override
    public RealTimeData createFromParcel(Parcel in) {
      return new RealTimeData(in);
    }

    @Override
    public RealTimeData[] newArray(int size) {
      return new RealTimeData[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Delegates to the list's equals, comparing elements in order, so locations must be non-null
   * here and in hashCode.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    RealTimeData that = (RealTimeData) o;

    return locations.equals(that.locations);
  }

  public List<Location> getLocations() {
    return locations;
  }

  @Override
  public int hashCode() {
    return locations.hashCode();
  }

  @Override
  public String toString() {
    return "RealTimeData{" +
            "locations=" + locations +
            '}';
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeTypedList(locations);
  }

  public final static class Builder {

    public List<Location> locations;

    public Builder(RealTimeData realTimeData) {
      this.locations = RealTimeData.locationsOf(realTimeData);
    }

    public Builder() {
    }

    public static List locationsOf(Builder b) {
      return b.locations;
    }

    public RealTimeData build() {
      return new RealTimeData(this);
    }

    public Builder locations(List<Location> locations) {
      this.locations = locations;
      return this;
    }
  }

}
