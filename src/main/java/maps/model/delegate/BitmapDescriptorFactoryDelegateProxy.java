package maps.model.delegate;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import dynamic.ObjectWrapper;

/**
 * Client side of the bitmap factory: it sends the bitmap across the binder and rebuilds an
 * ObjectWrapper from the reply.
 */
public final class BitmapDescriptorFactoryDelegateProxy extends RemoteProxy implements BitmapDescriptorFactoryDelegate {
    public BitmapDescriptorFactoryDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    @Override
    public final ObjectWrapper wrapBitmap(Bitmap bitmap) throws RemoteException {
        // The parcel starts with the interface token. The bitmap follows, and the request goes out
        // as transaction 6.
        Parcel newRequestParcel = newRequestParcel();
        MapReadyWrapper.writeParcelable(newRequestParcel, bitmap);
        return ObjectWrapper.readFrom(transactForReply(6, newRequestParcel));
    }
}
