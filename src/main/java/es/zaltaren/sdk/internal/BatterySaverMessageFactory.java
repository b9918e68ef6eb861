/*
 * Builds a protobuf message carrying a battery-saver on/off flag, stamped with the device ID, the
 * building's identifier, the current time and the caller's session timestamp.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.v1.messages.Messages;

public class BatterySaverMessageFactory {

    public Messages.ZaltarenMessage buildBatterySaverMessage(Building building, boolean enable, long sessionTimestamp) {
        final Messages.BatterySaver batterySaver = Messages.BatterySaver.newBuilder()
                .setEnabled(enable)
                .build();
        // Long.valueOf parses the building identifier string, so a non-numeric identifier throws
        // NumberFormatException here and no message is built.
        return Messages.ZaltarenMessage.newBuilder()
                .setMac(ZaltarenSdk.getDeviceID())
                .setBuildingId(Long.valueOf(building.getIdentifier()))
                .setTimestamp(System.currentTimeMillis())
                .setBatterySaver(batterySaver)
                .setTimestampSession(sessionTimestamp)
                .build();
    }
}
