package maps.model.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Remote polyline operations. Only equalsDelegate and getColor declare RemoteException.
 */
public interface PolylineDelegate extends IInterface {
    boolean equalsDelegate(PolylineDelegate polylineDelegate) throws RemoteException;

    void setGeodesic(boolean geodesic);

    void remove();

    void setPoints(ArrayList points);

    void setWidth(float width);

    int getColor() throws RemoteException;
}
