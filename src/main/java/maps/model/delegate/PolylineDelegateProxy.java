package maps.model.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Client side of a remote polyline. Each method writes its arguments after the interface token and
 * sends a fixed transaction code. Calls without results go through transactVoid. equalsDelegate
 * and getColor read one int from the reply and recycle it.
 */
public final class PolylineDelegateProxy extends RemoteProxy implements PolylineDelegate {
    public PolylineDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }

    @Override
    public final boolean equalsDelegate(PolylineDelegate polylineDelegate) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        // The other polyline goes over as its binder, and the int reply is read as 0 for false and
        // anything else for true.
        MapReadyWrapper.writeBinder(newRequestParcel, polylineDelegate);
        Parcel transactForReply = transactForReply(15, newRequestParcel);
        boolean z = transactForReply.readInt() != 0;
        transactForReply.recycle();
        return z;
    }

    @Override
    public final void setGeodesic(boolean z) {
        Parcel newRequestParcel = newRequestParcel();
        int i = MapReadyWrapper.version;
        // The boolean travels as an int, 1 for true and 0 for false.
        newRequestParcel.writeInt(z ? 1 : 0);
        transactVoid(11, newRequestParcel);
    }

    @Override
    public final void remove() {
        transactVoid(1, newRequestParcel());
    }

    @Override
    public final void setPoints(ArrayList arrayList) {
        Parcel newRequestParcel = newRequestParcel();
        // writeTypedList writes the element count followed by each element, so every element must
        // be Parcelable. A null list is written as -1.
        newRequestParcel.writeTypedList(arrayList);
        transactVoid(3, newRequestParcel);
    }

    @Override
    public final void setWidth(float f) {
        Parcel newRequestParcel = newRequestParcel();
        newRequestParcel.writeFloat(f);
        transactVoid(9, newRequestParcel);
    }

    @Override
    public final int getColor() throws RemoteException {
        Parcel transactForReply = transactForReply(16, newRequestParcel());
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }
}
