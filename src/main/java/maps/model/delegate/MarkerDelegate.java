/*
 * Remote marker operations. The setters, showInfoWindow, hideInfoWindow and remove declare no
 * checked exception. The getters and equalsDelegate declare RemoteException.
 */
package maps.model.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import dynamic.ObjectWrapper;

public interface MarkerDelegate extends IInterface {
    void setTitle(String title);

    void setIcon(ObjectWrapper icon);

    int getZIndex() throws RemoteException;

    String getTitle() throws RemoteException;

    void hideInfoWindow();

    void showInfoWindow();

    void setAlpha(float alpha);

    void setSnippet(String snippet);

    void setPosition(LatLng position);

    boolean isInfoWindowShown() throws RemoteException;

    /**
     * Compares identity across the binder by sending the other delegate's binder rather than
     * comparing local fields.
     */
    boolean equalsDelegate(MarkerDelegate other) throws RemoteException;

    void remove();

    void setRotation(float rotation);

    LatLng getPosition() throws RemoteException;

    String getId() throws RemoteException;
}
