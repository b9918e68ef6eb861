/*
 * Holds one popup parsed from JSON: its text, image and link, display time window, a location with
 * radius, a repeat flag and a level.
 */
package app.api.model;

import static app.util2.JsonUtils.getBoolean;
import static app.util2.JsonUtils.getDouble;
import static app.util2.JsonUtils.getInt;
import static app.util2.JsonUtils.getString;

import java.io.Serializable;

import org.json.JSONObject;

public final class Popup implements Cloneable, Serializable {
    public int popupId;
    public String title;
    public String content;
    public String imgUrl;
    public String url;
    public String dateTime;
    public String lifetimeTo;
    public double latitude;
    public double longitude;
    public Boolean repeatFlg;
    public String action;
    public double radius;
    public int level;

    public Popup(JSONObject jo) {
        popupId = 0;
        title = "";
        content = "";
        imgUrl = "";
        url = "";
        dateTime = "";
        lifetimeTo = "";
        latitude = 0.0;
        longitude = 0.0;
        // Each default here is overwritten by the reads below; repeatFlg is a boxed Boolean, and
        // the value from getBoolean replaces this true.
        repeatFlg = true;
        action = "";
        radius = 0.0;
        level = 0;

        // The reads run in one pass with no range checks; a missing key takes whatever the
        // JsonUtils helper returns for it.
        popupId = getInt("popupId", jo);
        title = getString("title", jo);
        content = getString("content", jo);
        imgUrl = getString("imgUrl", jo);
        url = getString("url", jo);
        dateTime = getString("dateTime", jo);
        getString("lifetimeFrom", jo);
        lifetimeTo = getString("lifetimeTo", jo);
        latitude = getDouble("latitude", jo);
        longitude = getDouble("longitude", jo);
        getInt("distance", jo);
        repeatFlg = getBoolean("repeatFlg", jo);
        action = getString("action", jo);
        radius = getDouble("radius", jo);
        level = getInt("level", jo);
    }

    @SuppressWarnings({"CloneDoesntCallSuperClone", "CloneDoesntDeclareCloneNotSupportedException"})
    @Override
    public Object clone() {
        // A shallow clone gives an independent copy because every field is a primitive, String or
        // Boolean; the result is typed Object, so callers cast it to Popup.
        try {
            return (Popup) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
