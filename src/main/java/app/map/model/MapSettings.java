/*
 * Snapshot of the remote application config: seven maps are copied into this object's own HashMaps
 * and accuracy_range into a final float. clone gives the copy fresh top-level maps, so adding or
 * removing keys in one does not affect the other. The values inside the maps are still shared.
 */
package app.map.model;

import java.io.Serializable;
import java.util.HashMap;

import jp.co.bralavel.app.pinnar.common.realtimedatabase.ApplicationConfig;

public final class MapSettings implements Cloneable, Serializable {
    public HashMap store;
    public HashMap help;
    public HashMap tos;
    public HashMap privacyPolicy;
    public HashMap versionUpMessage;
    public HashMap appVersion;
    public HashMap maintenance;
    /**
     * The field is final, so a clone keeps the same value.
     */
    public final float accuracyRange;

    /**
     * Copying keeps these maps apart from later changes to the config object; a null map in the
     * config makes putAll throw NullPointerException.
     */
    public MapSettings(ApplicationConfig config) {
        this.appVersion = new HashMap();
        this.help = new HashMap();
        this.maintenance = new HashMap();
        this.privacyPolicy = new HashMap();
        this.store =  new HashMap();
        this.tos =  new HashMap();
        this.versionUpMessage =  new HashMap();
        appVersion.putAll(config.app_version);
        help.putAll(config.help);
        maintenance.putAll(config.maintenance);
        privacyPolicy.putAll(config.privacy_policy);
        store.putAll(config.store);
        tos.putAll(config.tos);
        versionUpMessage.putAll(config.version_up_message);
        accuracyRange = config.accuracy_range;
    }

    @Override
    public Object clone() {
        try {
            final MapSettings clone = (MapSettings) super.clone();
            clone.appVersion = new HashMap(appVersion);
            clone.help = new HashMap(help);
            clone.maintenance = new HashMap(maintenance);
            clone.privacyPolicy = new HashMap(privacyPolicy);
            clone.store = new HashMap(store);
            clone.tos = new HashMap(tos);
            clone.versionUpMessage = new HashMap(versionUpMessage);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
