/*
 * Abstract local base for markers, attached under a null descriptor. Its asInterface gives callers
 * a MarkerDelegate for any binder.
 */
package maps.model.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MarkerDelegateStub extends BinderStub implements MarkerDelegate {
    public static MarkerDelegate asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
        // A binder in this process that already holds a MarkerDelegate under this descriptor is
        // returned directly. Any other binder is wrapped in a MarkerDelegateProxy.
        return queryLocalInterface instanceof MarkerDelegate ? (MarkerDelegate) queryLocalInterface : new MarkerDelegateProxy(iBinder);
    }

    protected MarkerDelegateStub() {
        super(null);
    }
}
