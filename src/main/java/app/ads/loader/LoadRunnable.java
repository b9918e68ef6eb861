/*
 * Runs the same s20 and j1 load that AdLoader performs on the main thread, for use through
 * c50.b.execute. The constructor only stores its four arguments. run reads them back into locals
 * and sends a RemoteException from j1 to j50.i. An IllegalStateException from building the s20,
 * reading the params or calling j1 goes to u00.b(context).d under the label "RewardedAd.load".
 */
package app.ads.loader;

import ads.AdRequest;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.j20;
import com.google.android.gms.internal.ads.j50;
import com.google.android.gms.internal.ads.s20;
import com.google.android.gms.internal.ads.t20;
import com.google.android.gms.internal.ads.u00;
import com.google.android.gms.internal.ads.zw0;

import client.AdRequestParams;
import client.ObjectWrapperUtil;

public final class LoadRunnable implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final AdRequest request;
    public final zw0 callback;

    public LoadRunnable(Context context, String adUnitId, AdRequest request, zw0 callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        AdRequest request = this.request;
        zw0 callback = this.callback;
        try {
            s20 internal = new s20(context, adUnitId);
            AdRequestParams params = request.params;
            try {
                j20 remote = internal.a;
                // A null internal.a skips the call, so the callback is left unused.
                if (remote != null) {
                    remote.j1(ObjectWrapperUtil.wrap(internal.b, params), new t20(callback, internal));
                }
            } catch (RemoteException e) {
                j50.i("#007 Could not call remote method.", e);
            }
        } catch (IllegalStateException e) {
            u00.b(context).d("RewardedAd.load", e);
        }
    }
}
