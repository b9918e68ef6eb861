package maps.model.delegate;

import android.os.Parcel;

import com.google.android.gms.maps.model.Tile;

import tiles.TileProviderImpl;

/**
 * Local tile provider endpoint. It answers transaction 1 by asking TileProviderImpl for a tile and
 * writing back a flag followed by the tile.
 */
public abstract class TileProviderDelegateStub extends BinderStub implements TileProviderDelegate {
    public static final int version;

    static {
        version = 0;
    }

    public TileProviderDelegateStub() {
        // Unlike the other stubs here, it attaches a real descriptor, so the token check in
        // BinderStub.onTransact can match.
        super("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        // Any code other than 1 is reported as unhandled by returning false.
        if (i != 1) {
            return false;
        }
        int readInt = parcel.readInt();
        int readInt2 = parcel.readInt();
        int readInt3 = parcel.readInt();
        // The three ints are passed to getTile in the order they were read. The parcel must
        // contain nothing beyond them.
        MapReadyWrapper.checkFullyRead(parcel);
        // The cast requires this stub to be a TileProviderImpl; any other subclass fails here with
        // ClassCastException.
        Tile tile = ((TileProviderImpl) this).getTile(readInt, readInt2, readInt3);
        parcel2.writeNoException();
        // The reply is a presence flag: 0 alone for a null tile, or 1 followed by the tile written
        // with flag 1 (PARCELABLE_WRITE_RETURN_VALUE).
        if (tile == null) {
            parcel2.writeInt(0);
        } else {
            parcel2.writeInt(1);
            tile.writeToParcel(parcel2, 1);
        }
        return true;
    }
}
