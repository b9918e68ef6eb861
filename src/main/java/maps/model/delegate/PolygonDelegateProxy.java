package maps.model.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote polygon. Arguments are written after the interface token, and each call
 * sends a fixed transaction code that must match the remote numbering. remove, setStrokeWidth and
 * setClickable go through transactVoid. equalsDelegate and getStrokeColor read one int from the
 * reply and then recycle it.
 */
public final class PolygonDelegateProxy extends RemoteProxy implements PolygonDelegate {
    public PolygonDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IPolygonDelegate");
    }

    @Override
    public final boolean equalsDelegate(PolygonDelegate polygonDelegate) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        // The other polygon is sent as its binder. Transaction 19 answers 0 for unequal and any
        // other int for equal.
        MapReadyWrapper.writeBinder(newRequestParcel, polygonDelegate);
        Parcel transactForReply = transactForReply(19, newRequestParcel);
        boolean z = transactForReply.readInt() != 0;
        transactForReply.recycle();
        return z;
    }

    @Override
    public final void remove() {
        transactVoid(1, newRequestParcel());
    }

    @Override
    public final void setStrokeWidth(float f) {
        Parcel newRequestParcel = newRequestParcel();
        newRequestParcel.writeFloat(f);
        transactVoid(13, newRequestParcel);
    }

    @Override
    public final void setClickable(boolean z) {
        Parcel newRequestParcel = newRequestParcel();
        int i = MapReadyWrapper.version;
        // Parcels have no boolean slot here, so true is written as 1 and false as 0.
        newRequestParcel.writeInt(z ? 1 : 0);
        transactVoid(15, newRequestParcel);
    }

    @Override
    public final int getStrokeColor() throws RemoteException {
        Parcel transactForReply = transactForReply(20, newRequestParcel());
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }
}
