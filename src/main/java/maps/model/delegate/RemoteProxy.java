/*
 * Shared client-side transport for the delegate proxies, holding the remote binder and the
 * interface descriptor. A request is created with newRequestParcel and then passed to transactVoid
 * or transactForReply. Both of those recycle the request parcel, so callers must not reuse it
 * afterwards.
 */
package maps.model.delegate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public final void transactVoid(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                // readException rethrows any exception the remote side wrote into the reply. The
                // finally block still recycles both parcels.
                this.remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable th) {
            // Every Throwable, including RemoteException, is rethrown unchanged but unchecked, so
            // the void calls need no throws clause.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * On success the caller receives the reply positioned after its exception header, and must
     * recycle it after reading.
     */
    public final Parcel transactForReply(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    public final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        // The token lets the receiving stub's enforceInterface match the request to this
        // descriptor.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
