/*
 * Deprecated Parcelable wrapper around a PoiCategory, returned by ZaltarenPOI.getCategory. Getters
 * delegate to the wrapped category. Parcelling writes and reads only that category, and equals and
 * hashCode also depend on it alone.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.PoiCategory;

import java.util.Locale;

@Deprecated
public class ZaltarenPOICategory implements Parcelable {

    public static final int NORMAL_ICON = 0;

    public static final int SELECTED_ICON = 1;


    /**
     * Rebuilds instances through the Parcel constructor, which reads the single PoiCategory
     * written by writeToParcel.
     */
    public static final Parcelable.Creator<ZaltarenPOICategory> CREATOR = new Parcelable.Creator<ZaltarenPOICategory>() {
        public ZaltarenPOICategory createFromParcel(Parcel source) {
            return new ZaltarenPOICategory(source);
        }

        public ZaltarenPOICategory[] newArray(int size) {
            return new ZaltarenPOICategory[size];
        }
    };

    public PoiCategory wrapped;


    public ZaltarenPOICategory(PoiCategory wrapped) {
        this.wrapped = wrapped;
    }

    public ZaltarenPOICategory(Parcel in) {
        wrapped = in.readParcelable(PoiCategory.class.getClassLoader());
    }

    public String getNameEs() {
        // Looks up the localized name map with the String key "es", while getNameEn uses
        // Locale.ENGLISH as its key.
        return wrapped.getNameAsI18n().get("es");
    }

    public String getNameEn() {
        return wrapped.getNameAsI18n().get(Locale.ENGLISH);
    }

    public String getCode() {
        return wrapped.getCode();
    }

    public boolean isPublic() {
        return wrapped.isPublic();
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
        return "ZaltarenPOICategory{" +
               "wrapped=" + wrapped +
               '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenPOICategory that = (ZaltarenPOICategory) o;

        // Two instances with null wrapped categories are equal, and both hash to 0.
        return wrapped != null ? wrapped.equals(that.wrapped)
                : that.wrapped == null;

    }

    @Override
    public int hashCode() {
        return wrapped != null ? wrapped.hashCode() : 0;
    }

    public PoiCategory getWrapped() {
        return wrapped;
    }
}
