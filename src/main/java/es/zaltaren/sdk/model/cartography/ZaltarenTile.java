/*
 * Describes a map tile source that is either a remote URL or a file on the device, with TileType
 * recording which of the two applies. Instances are made through Builder, whose url and localPath
 * setters each set the type and clear the other field, so the last call decides the kind. Tiles
 * are Parcelable, sending the type by name followed by the two strings in a fixed order.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ZaltarenTile implements Parcelable {

    public enum TileType {
        URL, LOCAL_PATH
    }

    /**
     * Fields are public, so code writing them directly bypasses the Builder's rule that only the
     * field matching type is set.
     */
    public TileType type;
    public String url;  // If type is URL
    public String localPath; // If type is LOCAL_PATH


    public static class Builder {
        public TileType type;
        public String url;
        public String localPath;

        /**
         * Until url or localPath is called the type is null, and build then yields a tile whose
         * three fields are all null.
         */
        public Builder() {
        }

        /**
         * Starts from an existing tile's values so that one of them can be changed before building
         * a new tile.
         */
        public Builder(ZaltarenTile source) {
            this.type = source.getType();
            this.url = source.getUrl();
            this.localPath = source.getLocalPath();
        }

        /**
         * Switches to LOCAL_PATH and nulls url; for example url("a").localPath("b") builds a tile
         * with type LOCAL_PATH, url null and localPath "b".
         */
        public Builder localPath(String localPath) {
            this.type = TileType.LOCAL_PATH;
            this.url = null;
            this.localPath = localPath;
            return this;
        }


        public Builder url(String url) {
            this.type = TileType.URL;
            this.url = url;
            this.localPath = null;
            return this;
        }

        public ZaltarenTile build() {
            return new ZaltarenTile(this);
        }
    }

    public TileType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public File getLocalFile() {
        // Wraps localPath without checking type, so the result only makes sense when isLocalPath()
        // is true; a null path makes the File constructor throw NullPointerException.
        return new File(localPath);
    }


    public boolean isLocalPath() {
        return type == TileType.LOCAL_PATH;
    }

    public ZaltarenTile(Builder builder) {
        type = builder.type;
        url = builder.url;
        localPath = builder.localPath;
    }

    @Override
    public String toString() {
        // Any type other than URL, including null, is printed with the LOCALPATH prefix.
        return (type == TileType.URL ? "URL: " + url : "LOCALPATH: " + localPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type travels as its enum constant name and is restored with valueOf, so renaming a
        // constant stops parcels written before the rename from being read. Field order must match
        // ZaltarenTile(Parcel).
        dest.writeString(this.type == null ? null : this.type.name());
        dest.writeString(this.url);
        dest.writeString(this.localPath);
    }

    public ZaltarenTile(Parcel in) {
        String typeName = in.readString();
        // A null name restores a null type; a name matching no constant makes valueOf throw
        // IllegalArgumentException.
        this.type = typeName == null ? null : TileType.valueOf(typeName);
        this.url = in.readString();
        this.localPath = in.readString();
    }

    public static final Parcelable.Creator<ZaltarenTile> CREATOR = new Parcelable.Creator<ZaltarenTile>() {
        @Override
        public ZaltarenTile createFromParcel(Parcel source) {
            return new ZaltarenTile(source);
        }

        @Override
        public ZaltarenTile[] newArray(int size) {
            return new ZaltarenTile[size];
        }
    };
}
