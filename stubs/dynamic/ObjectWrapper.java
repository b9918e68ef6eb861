// Stand-in for Google Play services' IObjectWrapper / ObjectWrapper
// (com.google.android.gms.dynamic), which is not served from Maven Central: carries an object (a
// bitmap, a camera update) across the Maps interfaces as a binder. In this process the binder is
// the wrapper itself, so unwrap gives the object back.
package dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class ObjectWrapper extends Binder implements IInterface {
    private static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    private final Object wrapped;

    private ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
        attachInterface(this, DESCRIPTOR);
    }

    public static ObjectWrapper wrap(Object object) {
        return new ObjectWrapper(object);
    }

    /** The wrapped object, or null for a null wrapper. */
    public static Object unwrap(ObjectWrapper wrapper) {
        return wrapper == null ? null : wrapper.wrapped;
    }

    /** A binder of another process cannot be unwrapped here and gives null. */
    public static ObjectWrapper asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // A binder from another process gives null here; the library's
        // IObjectWrapper.Stub.asInterface wraps such a binder in a proxy instead.
        return local instanceof ObjectWrapper ? (ObjectWrapper) local : null;
    }

    /** Reads a wrapper binder from a reply parcel, which is recycled afterwards. */
    public static ObjectWrapper readFrom(Parcel reply) {
        try {
            return asInterface(reply.readStrongBinder());
        } finally {
            reply.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
