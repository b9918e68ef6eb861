/*
 * Client side of a remote marker. Each method builds a request through newRequestParcel, so it
 * opens with the interface token, then writes its arguments and sends a fixed transaction code.
 * The methods without results go through transactVoid, which recycles both parcels and rethrows
 * failures unchecked. The getters go through transactForReply and recycle the reply once they have
 * read it. Each code must match the remote side's numbering; for example, setTitle sends 5 and
 * getTitle sends 6, and swapping them would invoke the other operation.
 */
package maps.model.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import dynamic.ObjectWrapper;

public final class MarkerDelegateProxy extends RemoteProxy implements MarkerDelegate {
    public MarkerDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }

    @Override
    public final void setTitle(String str) {
        Parcel newRequestParcel = newRequestParcel();
        newRequestParcel.writeString(str);
        transactVoid(5, newRequestParcel);
    }

    @Override
    public final void setIcon(ObjectWrapper objectWrapper) {
        Parcel newRequestParcel = newRequestParcel();
        MapReadyWrapper.writeBinder(newRequestParcel, objectWrapper);
        transactVoid(18, newRequestParcel);
    }

    @Override
    public final int getZIndex() throws RemoteException {
        // The reply belongs to this method once transactForReply returns, so it is recycled right
        // after the single int is read.
        Parcel transactForReply = transactForReply(17, newRequestParcel());
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }

    @Override
    public final String getTitle() throws RemoteException {
        Parcel transactForReply = transactForReply(6, newRequestParcel());
        String readString = transactForReply.readString();
        transactForReply.recycle();
        return readString;
    }

    @Override
    public final void hideInfoWindow() {
        transactVoid(12, newRequestParcel());
    }

    @Override
    public final void showInfoWindow() {
        transactVoid(1, newRequestParcel());
    }

    @Override
    public final void setAlpha(float f) {
        Parcel newRequestParcel = newRequestParcel();
        newRequestParcel.writeFloat(f);
        transactVoid(27, newRequestParcel);
    }

    @Override
    public final void setSnippet(String str) {
        Parcel newRequestParcel = newRequestParcel();
        newRequestParcel.writeString(str);
        transactVoid(7, newRequestParcel);
    }

    @Override
    public final void setPosition(LatLng latLng) {
        Parcel newRequestParcel = newRequestParcel();
        MapReadyWrapper.writeParcelable(newRequestParcel, latLng);
        transactVoid(3, newRequestParcel);
    }

    @Override
    public final boolean isInfoWindowShown() throws RemoteException {
        Parcel transactForReply = transactForReply(13, newRequestParcel());
        int i = MapReadyWrapper.version;
        // The remote answers with an int: 0 gives false, and any other value, such as 1, gives
        // true.
        boolean z = transactForReply.readInt() != 0;
        transactForReply.recycle();
        return z;
    }

    @Override
    public final boolean equalsDelegate(MarkerDelegate marker) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        // The other marker is written as its binder, and transaction 16 reports equality as an int
        // in the same 0/non-zero form.
        MapReadyWrapper.writeBinder(newRequestParcel, marker);
        Parcel transactForReply = transactForReply(16, newRequestParcel);
        boolean z = transactForReply.readInt() != 0;
        transactForReply.recycle();
        return z;
    }

    @Override
    public final void remove() {
        transactVoid(11, newRequestParcel());
    }

    @Override
    public final void setRotation(float f) {
        Parcel newRequestParcel = newRequestParcel();
        newRequestParcel.writeFloat(f);
        transactVoid(25, newRequestParcel);
    }

    @Override
    public final LatLng getPosition() throws RemoteException {
        Parcel transactForReply = transactForReply(4, newRequestParcel());
        // readParcelable rebuilds the LatLng from the reply with LatLng.CREATOR before the reply
        // is recycled.
        LatLng latLng = (LatLng) MapReadyWrapper.readParcelable(transactForReply, LatLng.CREATOR);
        transactForReply.recycle();
        return latLng;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel transactForReply = transactForReply(8, newRequestParcel());
        String readString = transactForReply.readString();
        transactForReply.recycle();
        return readString;
    }
}
