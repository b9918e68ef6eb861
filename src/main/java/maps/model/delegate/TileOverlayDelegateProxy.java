package maps.model.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote tile overlay. Each call writes the interface token and any arguments,
 * sends a fixed code, and reads one int for the equality and index queries before recycling the
 * reply.
 */
public final class TileOverlayDelegateProxy extends RemoteProxy implements TileOverlayDelegate {
    public TileOverlayDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
    }

    @Override
    public final void clearTileCache() {
        Parcel newRequestParcel = newRequestParcel();
        // Although the method takes no argument, the request always carries the float 1.0f.
        newRequestParcel.writeFloat(1.0f);
        transactVoid(4, newRequestParcel);
    }

    @Override
    public final boolean equalsDelegate(TileOverlayDelegate tileOverlay) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        // The other overlay is sent as its binder, and an int reply of 0 means not equal.
        MapReadyWrapper.writeBinder(newRequestParcel, tileOverlay);
        Parcel transactForReply = transactForReply(8, newRequestParcel);
        boolean z = transactForReply.readInt() != 0;
        transactForReply.recycle();
        return z;
    }

    @Override
    public final int getIndex() throws RemoteException {
        Parcel transactForReply = transactForReply(9, newRequestParcel());
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }

    @Override
    public final void remove() {
        transactVoid(1, newRequestParcel());
    }
}
