/*
 * Converts a list of elements into Parcelables and sends them together as one local broadcast.
 * Subclasses supply the conversion, the intent action and the extra key, and send combines them
 * through the shared InternalBroadcaster.
 */
package es.zaltaren.sdk.internal;

import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public abstract class BroadcastListSender<T, U extends Parcelable> {

    public final InternalBroadcaster broadcaster;

    public BroadcastListSender(InternalBroadcaster broadcaster){
        this.broadcaster = broadcaster;
    }

    public void send(long syncId, List<T> elements){
        ArrayList<U> list = new ArrayList<>();
        for (T element : elements) {
            // Every element is converted with the same syncId, so receivers can treat the batch as
            // one sync. An empty list still sends a broadcast, carrying an empty list extra.
            list.add(toParcelable(syncId, element));
        }

        Intent i = new Intent(getAction());
        i.putParcelableArrayListExtra(getExtraName(), list);
        broadcaster.sendBroadcast(i);
    }

    public abstract U toParcelable(long syncId, T element);

    public abstract String getExtraName();

    public abstract String getAction();
}
