/*
 * Remote contract for turning a Bitmap into an ObjectWrapper, which may fail with RemoteException.
 */
package maps.model.delegate;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import dynamic.ObjectWrapper;

public interface BitmapDescriptorFactoryDelegate extends IInterface {
    ObjectWrapper wrapBitmap(Bitmap bitmap) throws RemoteException;
}
