/*
 * Validates an ad-load call and starts it, either synchronously on the main thread or by handing a
 * LoadRunnable to c50.b.execute when two flag checks both pass. Both paths build an s20 from the
 * context and ad unit id, and call j1 on its a field with the wrapped request params and a t20
 * that pairs the callback with that s20.
 */
package app.ads.loader;

import ads.AdRequest;
import ads.AdBase;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.c50;
import com.google.android.gms.internal.ads.ep;
import com.google.android.gms.internal.ads.j20;
import com.google.android.gms.internal.ads.j50;
import com.google.android.gms.internal.ads.s20;
import com.google.android.gms.internal.ads.t20;
import com.google.android.gms.internal.ads.wn;
import com.google.android.gms.internal.ads.zw0;

import client.AdRequestParams;
import client.ObjectWrapperUtil;
import client.ParcelUtil;

public abstract class AdLoader {
    /**
     * The null checks come before the main-thread check, so a null context or id raises
     * NullPointerException even off the main thread. request is not checked, and on this path a
     * null request fails at request.params.
     */
    public static void load(Context context, String adUnitId, AdRequest request, zw0 callback) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        }
        if (adUnitId == null) {
            throw new NullPointerException("AdUnitId cannot be null.");
        }
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        wn.b(context);
        // Takes the executor path only when ep.l.d() and the wn.Z7 flag are both true; otherwise
        // control falls through to the synchronous load below.
        if (((Boolean) ep.l.d()).booleanValue()) {
            if (((Boolean) ParcelUtil.instance.flags.get(wn.Z7)).booleanValue()) {
                c50.b.execute(new LoadRunnable(context, adUnitId, request, callback));
                return;
            }
        }
        j50.b("Loading on UI thread");
        s20 internal =new s20(context, adUnitId);
        AdRequestParams params = request.params;
        try {
            j20 remote = internal.a;
            // When internal.a is null, j1 is not called and the callback is never handed on.
            if (remote != null) {
                remote.j1(ObjectWrapperUtil.wrap(internal.b, params), new t20(callback, internal));
            }
        } catch (RemoteException e) {
            j50.i("#007 Could not call remote method.", e);
        }
    }

    public abstract AdBase getAdapter();

    public abstract void show(Activity activity);
}
