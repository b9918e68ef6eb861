// Stand-in for Google Play services Maps' Tile (com.google.android.gms.maps.model.Tile), which is
// not served from Maven Central: the encoded image of one map tile and its size in pixels. The
// constructor takes the data first, as the app's tile providers call it.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Tile implements Parcelable {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByteArray(data);
    }

    public static final Parcelable.Creator<Tile> CREATOR = new Parcelable.Creator<Tile>() {
        @Override
        public Tile createFromParcel(Parcel source) {
            int w = source.readInt();
            int h = source.readInt();
            return new Tile(source.createByteArray(), w, h);
        }

        @Override
        public Tile[] newArray(int size) {
            return new Tile[size];
        }
    };
}
