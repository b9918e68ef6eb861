package maps.model.delegate;

import android.os.IBinder;

/**
 * Proxy that binds a binder to the tile provider descriptor and adds no calls of its own.
 */
public final class TileProviderDelegateProxy extends RemoteProxy implements TileProviderDelegate {
    public TileProviderDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }
}
