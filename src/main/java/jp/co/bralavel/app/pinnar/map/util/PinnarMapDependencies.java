/*
 * Holds the Popup and Context given at construction as final fields, and implements
 * PopupDialogFragment.PopupListener without declaring any methods of its own.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.content.Context;

import jp.co.bralavel.app.pinnar.map.PopupDialogFragment;
import app.api.model.Popup;

public final class PinnarMapDependencies implements PopupDialogFragment.PopupListener {
    public final Popup clusterItemStore;
    public final Context context;

    public PinnarMapDependencies(Popup clusterItemStore, Context context) {
        this.clusterItemStore = clusterItemStore;
        this.context = context;
    }
}
