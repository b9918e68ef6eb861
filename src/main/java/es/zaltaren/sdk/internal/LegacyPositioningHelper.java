package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * What the global (outdoor) location task works with: the context, the local broadcaster its
 * updates go through, the positioning manager it stops and the pose receiver it unregisters.
 */
public class LegacyPositioningHelper {

    public Context context;
    public LocalBroadcastManager localBroadcaster;
    public PositioningManager positioningManager;
    public BroadcastReceiver poseReceiver;
}
