/*
 * Describes a category of points of interest as a Resource with a code, a translated name, a
 * public flag, and selected and unselected icons given either as URLs or as base64 text. Values
 * flow from a Builder through the constructor, which keeps the field defaults for anything left
 * null. They leave again through writeToParcel, the Parcel constructor and toMap. The Parcel read
 * order must mirror the write order exactly, because each read takes the next value in the parcel.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.I18nString;
import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;

import java.util.HashMap;
import java.util.Map;

/**
 * A category of POIs, with its code, translated name and its icons (as URLs or base64 data) for
 * the selected and unselected states.
 */
public class PoiCategory extends Resource implements Parcelable, MapperInterface {

    public static final class Builder extends Resource.Builder<Builder> {
        public String code;
        public I18nString name;
        /**
         * A Boolean rather than a boolean so that null can mean "not set" and leave the false
         * default in place.
         */
        public Boolean isPublic;
        public URL selectedIcon;
        public URL unselectedIcon;
        public String selectedIconBase64;
        public String unselectedIconBase64;

        public Builder() {
        }

        /**
         * Copies a category's values for editing; the stored I18nString and URL objects are
         * shared, not copied.
         */
        public Builder(PoiCategory category) {
            super(category);
            code = category.code;
            name = category.name;
            isPublic = category.isPublic;
            selectedIcon = category.selectedIcon;
            unselectedIcon = category.unselectedIcon;
            selectedIconBase64 = category.selectedIconBase64;
            unselectedIconBase64 = category.unselectedIconBase64;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder name(I18nString name) {
            this.name = name;
            return this;
        }

        /**
         * Takes a primitive and boxes it, so once this is called the flag always overrides the
         * default, even when the value is false.
         */
        public Builder isPublic(boolean isPublic) {
            this.isPublic = isPublic;
            return this;
        }

        public Builder selectedIcon(URL selectedIcon) {
            this.selectedIcon = selectedIcon;
            return this;
        }

        public Builder unselectedIcon(URL unselectedIcon) {
            this.unselectedIcon = unselectedIcon;
            return this;
        }

        public Builder selectedIconBase64(String selectedIconBase64) {
            this.selectedIconBase64 = selectedIconBase64;
            return this;
        }

        public Builder unselectedIconBase64(String unselectedIconBase64) {
            this.unselectedIconBase64 = unselectedIconBase64;
            return this;
        }

        public PoiCategory build() {
            return new PoiCategory(this);
        }
    }

    /**
     * Defaults are empty strings, I18nString.EMPTY and URL.EMPTY, so a category built without
     * calling any setter has no null fields.
     */
    public String code = "";
    public I18nString name = I18nString.EMPTY;
    public boolean isPublic = false;
    public URL selectedIcon = URL.EMPTY;
    public URL unselectedIcon = URL.EMPTY;
    public String selectedIconBase64 = "";
    public String unselectedIconBase64 = "";

    /**
     * Builder fields left null keep the defaults above.
     */
    public PoiCategory(Builder builder) {
        super(builder);
        if (builder.code != null) code = builder.code;
        if (builder.name != null) name = builder.name;
        // The Boolean is unboxed only after the null check, which keeps an unset flag from
        // throwing a NullPointerException.
        if (builder.isPublic != null) isPublic = builder.isPublic;
        if (builder.selectedIcon != null) selectedIcon = builder.selectedIcon;
        if (builder.unselectedIcon != null) unselectedIcon = builder.unselectedIcon;
        if (builder.selectedIconBase64 != null) selectedIconBase64 = builder.selectedIconBase64;
        if (builder.unselectedIconBase64 != null) unselectedIconBase64 = builder.unselectedIconBase64;
    }

    /**
     * Reads back in writeToParcel order after super(in) has taken the Resource values; any nonzero
     * byte counts as true.
     */
    public PoiCategory(Parcel in) {
        super(in);
        code = in.readString();
        name = in.readParcelable(I18nString.class.getClassLoader());
        isPublic = in.readByte() != 0;
        selectedIcon = in.readParcelable(URL.class.getClassLoader());
        unselectedIcon = in.readParcelable(URL.class.getClassLoader());
        selectedIconBase64 = in.readString();
        unselectedIconBase64 = in.readString();
    }

    public String getCode() {
        return code;
    }

    /** The name in the default language. */
    public String getName() {
        // Calls defaultValue() on name, so it needs name to be non-null; this always holds for
        // categories made by the builder.
        return name.defaultValue();
    }

    public I18nString getNameAsI18n() {
        return name;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public URL getSelectedIconUrl() {
        return selectedIcon;
    }

    public URL getUnselectedIconUrl() {
        return unselectedIcon;
    }

    public String getSelectedIconBase64() {
        return selectedIconBase64;
    }

    public String getUnselectedIconBase64() {
        return unselectedIconBase64;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        // The Resource values go first: identifier, both timestamps, then the custom fields copied
        // into a HashMap.
        dest.writeSerializable(new HashMap<>(customFields));
        dest.writeString(code);
        dest.writeParcelable(name, flags);
        // The flag is written as a byte, 1 or 0, to match the readByte() != 0 test in the Parcel
        // constructor.
        dest.writeByte(isPublic ? (byte) 1 : (byte) 0);
        dest.writeParcelable(selectedIcon, flags);
        dest.writeParcelable(unselectedIcon, flags);
        dest.writeString(selectedIconBase64);
        dest.writeString(unselectedIconBase64);
    }

    public static final Creator<PoiCategory> CREATOR = new Creator<PoiCategory>() {
        @Override
        public PoiCategory createFromParcel(Parcel in) {
            return new PoiCategory(in);
        }

        @Override
        public PoiCategory[] newArray(int size) {
            return new PoiCategory[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        PoiCategory that = (PoiCategory) o;
        // The primitive flag is compared first, then the reference fields null-safely; hashCode
        // mixes in the same fields, with true counted as 1 and false as 0.
        if (isPublic != that.isPublic) return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (selectedIcon != null ? !selectedIcon.equals(that.selectedIcon) : that.selectedIcon != null)
            return false;
        return unselectedIcon != null ? unselectedIcon.equals(that.unselectedIcon) : that.unselectedIcon == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (isPublic ? 1 : 0);
        result = 31 * result + (selectedIcon != null ? selectedIcon.hashCode() : 0);
        result = 31 * result + (unselectedIcon != null ? unselectedIcon.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PoiCategory{" +
                "identifier='" + identifier + '\'' +
                ", code='" + code + '\'' +
                ", name=" + name +
                ", isPublic=" + isPublic +
                '}';
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(IDENTIFIER, getIdentifier());
        map.put(CODE, getCode());
        // The name is nested as its own map so that all of its translations are kept, not just the
        // default one.
        map.put(NAME, getNameAsI18n().toMap());
        map.put(IS_PUBLIC, isPublic());
        // Only the URL values of the icons go into the map; the base64 icons are not written.
        map.put(POI_CATEGORY_ICON_SELECTED, getSelectedIconUrl().getValue());
        map.put(POI_CATEGORY_ICON_UNSELECTED, getUnselectedIconUrl().getValue());
        map.put(CUSTOM_FIELDS, getCustomFields());
        return map;
    }
}
