/*
 * Maps floor identifiers to floor levels and holds a coordinate converter built from a building's
 * dimensions, center and rotation. It carries both across Android parcels. writeToParcel writes
 * the entry count, then each key and level, then the converter. The Parcel constructor reads them
 * back in that same order, so the two must change together. equals and hashCode both use the two
 * fields.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RouteFloorInfo implements Parcelable {

  //Map floor identifier to level
  public Map<String, Integer> floorLevels;
  public CoordinateConverter converter;

  /**
   * Constructor for RouteFloorInfo.
   *
   * @param floors the floors of the route.
   */
  public RouteFloorInfo(Collection<Floor> floors, Building building) {
    // With null floors the map is empty but the converter is still built, so building must not be
    // null.
    if (floors == null) {
      this.floorLevels = Collections.emptyMap();
    } else {
      // Sized to the floor count. If two floors share an identifier, the later floor's level is
      // kept.
      androidx.collection.ArrayMap<String, Integer> floorIdToLevel = new androidx.collection.ArrayMap<>(floors.size());
      for (Floor f : floors) {
        floorIdToLevel.put(f.getIdentifier(), f.getLevel());
      }
      this.floorLevels = CustomFieldsParser.copyMap(floorIdToLevel);
    }
    this.converter = new CoordinateConverter(
        building.getDimensions(),
        building.getCenter(),
        building.getRotation()
    );
  }

  /**
   * Gets the converter to translate coordinates.
   *
   * @return the converter.
   */
  public CoordinateConverter getConverter() {
    return converter;
  }

  @Override public String toString() {
    return "";
  }

  @Override public void writeToParcel(Parcel out, int flags) {
    out.writeInt(floorLevels.size());
    for (Map.Entry<String, Integer> e : floorLevels.entrySet()) {
      out.writeString(e.getKey());
      // writeValue also accepts null, so a null level is written and restored as null.
      out.writeValue(e.getValue());
    }
    // The converter is written last, and the Parcel constructor reads it last.
    out.writeParcelable(converter, flags);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    RouteFloorInfo that = (RouteFloorInfo) obj;
    if (floorLevels != null ? !floorLevels.equals(that.floorLevels) : that.floorLevels != null) {
      return false;
    }
    // Two instances are equal only when both the level map and the converter match.
    return converter != null ? converter.equals(that.converter) : that.converter == null;
  }

  @Override public int hashCode() {
    int result = floorLevels != null ? floorLevels.hashCode() : 0;
    // Combines both field hashes with the usual multiplier 31, which keeps it consistent with
    // equals.
    result = 31 * result + (converter != null ? converter.hashCode() : 0);
    return result;
  }

  public static final Creator<RouteFloorInfo> CREATOR = new Creator<RouteFloorInfo>() {
    @Override public RouteFloorInfo createFromParcel(Parcel source) {
      return new RouteFloorInfo(source);
    }

    @Override public RouteFloorInfo[] newArray(int size) {
      return new RouteFloorInfo[size];
    }
  };

  public RouteFloorInfo(Parcel in) {
    int size = in.readInt();
    // The restored map is a HashMap; it still equals the original, since map equality compares
    // entries only.
    this.floorLevels = new HashMap<String, Integer>(size);
    for (int i = 0; i < size; ++i) {
      String key = in.readString();
      // Reads the value written by writeValue, so it may be null.
      Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
      this.floorLevels.put(key, value);
    }
    this.converter =
        in.readParcelable(CoordinateConverter.class.getClassLoader());
  }
}
