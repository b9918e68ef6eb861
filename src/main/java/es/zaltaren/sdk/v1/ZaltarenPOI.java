/*
 * Deprecated wrapper that exposes a cartography Poi through legacy getters. Each getter delegates
 * to the wrapped Poi, and the int getters parse its string identifiers, falling back to 0.
 * Parcelling, equality and hashing are all based on the wrapped Poi alone.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.utils.filter.Filterable;

import java.util.Map;

@Deprecated
public abstract class ZaltarenPOI implements Parcelable, Filterable {

    @Deprecated
    public Poi wrapped;

    @Deprecated
    public ZaltarenPOI() {}

    /**
     * Reads back exactly what writeToParcel wrote: one Parcelable Poi.
     */
    public ZaltarenPOI(Parcel in) {
        wrapped = in.readParcelable(Poi.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(wrapped, flags);
    }

    @Override
    public String toString() {
        return "ZaltarenPOI{" +
               "wrapped=" + wrapped +
               '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means two subclasses that wrap equal Pois are still not equal.
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenPOI zaltarenPOI = (ZaltarenPOI) o;

        return wrapped != null ? wrapped.equals(zaltarenPOI.wrapped)
                : zaltarenPOI.wrapped == null;

    }

    @Override
    public int hashCode() {
        return wrapped != null ? wrapped.hashCode() : 0;
    }

    @Deprecated
    public int getBuildingId() {
        try {
            // Integer.valueOf throws NumberFormatException for null or non-numeric text, so, for
            // example, "12" gives 12 and "B-12" gives 0.
            return Integer.valueOf(wrapped.getBuildingIdentifier());
        }catch (NumberFormatException ex) {
            return 0;
        }
    }

    @Deprecated
    public ZaltarenPOICategory getCategory() {
        return new ZaltarenPOICategory(wrapped.getCategory());
    }

    @Override
    @Deprecated
    public Map<String, String> getCustomFields() {
        return wrapped.getCustomFields();
    }

    /**
     * Returns the same info HTML as getHtmldescription.
     */
    @Deprecated
    public String getDescription() {
        return wrapped.getInfoHtml();
    }

    @Deprecated
    public String getHtmldescription() {
        return wrapped.getInfoHtml();
    }

    @Deprecated
    public int getId() {
        try {
            // "-1" maps to 0, just as a non-numeric identifier does, so 0 stands for both "none"
            // and "unparseable".
            return ("-1".equals(wrapped.getIdentifier())) ? 0 : Integer.valueOf(wrapped.getIdentifier());
        }catch (NumberFormatException ex) {
            return 0;
        }
    }

    @Deprecated
    public int getLevelId() {
        try {
            return Integer.valueOf(wrapped.getFloorIdentifier());
        }catch (NumberFormatException ex) {
            return 0;
        }
    }

    @Deprecated
    public String getName() {
        return wrapped.getName();
    }


    @Deprecated
    public String getType() {
        // An absent type_name field gives "" rather than null.
        String typeName = wrapped.getCustomFields().get(CUSTOM_FIELDS_IDS.TYPE_NAME);
        return typeName != null ? typeName : "";
    }

    @Deprecated
    public int getTypeId() {
        String typeId = wrapped.getCustomFields().get(CUSTOM_FIELDS_IDS.TYPE_ID);
        // An absent type_id gives 0. A present but non-numeric value is not caught here, so
        // parseInt's NumberFormatException reaches the caller.
        return typeId != null ? Integer.parseInt(typeId) : 0;
    }

    @Deprecated
    public static final class CUSTOM_FIELDS_IDS {

        public static final String TYPE_ID = "type_id";
        public static final String TYPE_NAME = "type_name";

        public static final String SERGAS_HAS_SHIFTS = "sergas_properties_has_shifts";
        public static final String SERGAS_CUSTOM_ID = "sergas_properties_custom_id";
    }

    @Deprecated
    public Poi getWrapped() {
        return wrapped;
    }
}
