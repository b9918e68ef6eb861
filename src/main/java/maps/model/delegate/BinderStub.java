/*
 * Base binder for delegates implemented in this process. It attaches itself under the given
 * descriptor, returns itself from asBinder, and routes incoming transactions to
 * dispatchTransaction.
 */
package maps.model.delegate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    public BinderStub(String str) {
        attachInterface(this, str);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above 16777215 (IBinder.LAST_CALL_TRANSACTION) go to Binder first. Any that Binder
        // does not handle still reach dispatchTransaction, without the interface check.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            String descriptor = getInterfaceDescriptor();
            parcel.enforceInterface(descriptor);
        }
        return dispatchTransaction(i, parcel, parcel2);
    }

    public boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        // throw null raises NullPointerException, so every subclass that receives calls must
        // override this method.
        throw null;
    }
}
