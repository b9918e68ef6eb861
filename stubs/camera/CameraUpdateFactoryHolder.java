// Stand-in for Google Play services Maps' CameraUpdateFactory
// (com.google.android.gms.maps.CameraUpdateFactory) as the app's code reads it: the holder of the
// factory delegate, which the real library sets when Maps is initialised. The stand-in needs no
// service, so the delegate is there from the start.
package camera;

import delegates.CameraUpdateFactoryDelegate;

public final class CameraUpdateFactoryHolder {
    public static final CameraUpdateFactoryDelegate delegate = new CameraUpdateFactoryDelegate();

    private CameraUpdateFactoryHolder() {
    }
}
