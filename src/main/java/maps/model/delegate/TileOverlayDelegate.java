/*
 * Remote tile overlay operations. Only equalsDelegate and getIndex declare RemoteException.
 */
package maps.model.delegate;

import android.os.IInterface;
import android.os.RemoteException;

public interface TileOverlayDelegate extends IInterface {
    void clearTileCache();

    boolean equalsDelegate(TileOverlayDelegate tileOverlay) throws RemoteException;

    int getIndex() throws RemoteException;

    void remove();
}
