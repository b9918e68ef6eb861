/*
 * Remote polygon operations. Only equalsDelegate and getStrokeColor declare RemoteException.
 */
package maps.model.delegate;

import android.os.IInterface;
import android.os.RemoteException;

public interface PolygonDelegate extends IInterface {
    boolean equalsDelegate(PolygonDelegate polygonDelegate) throws RemoteException;

    void remove();

    void setStrokeWidth(float strokeWidth);

    void setClickable(boolean clickable);

    int getStrokeColor() throws RemoteException;
}
