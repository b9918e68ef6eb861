/*
 * Holds one geofenced event: a trigger circle, an optional conversion circle, a conversion area,
 * HTML content, custom fields and the last EventOccurrence the server returned. The position,
 * radius, building and floor accessors all read through the trigger circle and its center, so
 * trigger must be set before they are used. The deprecated notify methods report the event to the
 * communication manager, and each successful callback replaces occurrence. Clicked and converted
 * reports send that stored occurrence rather than the event itself. The object round-trips through
 * a Parcel in a fixed field order, and toMap flattens it into string-keyed values.
 */
package es.zaltaren.sdk.v1;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.cartography.Circle;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ZaltarenEvent implements Parcelable, MapperInterface {

    public final static String TAG = ZaltarenEvent.class.getSimpleName();

    public int id;
    public String name;
    public String html;
    public ZaltarenConversionArea conversionArea;
    public Circle trigger;
    public Circle conversion;
    public EventOccurrence occurrence = null;
    /**
     * The no-argument constructor sets this to an immutable empty map; the Parcel constructor
     * replaces it with the HashMap read back from the parcel.
     */
    public Map<String, String> customFields;

    /**
     * Only name, html, conversionArea and customFields get defaults here, so trigger and
     * conversion stay null and any accessor that goes through trigger throws NullPointerException
     * until trigger is assigned.
     */
    public ZaltarenEvent() {
        name = "";
        html = "";
        // Placeholder area built from four points at the origin and a zero last argument.
        conversionArea = new ZaltarenConversionArea(new Point2f(0.0, 0.0),
                new Point2f(0.0, 0.0), new Point2f(0.0, 0.0), new Point2f(0.0, 0.0), 0);
        customFields = Collections.emptyMap();
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Narrows the trigger center's double coordinate to float; toMap stores the unnarrowed value
     * instead.
     */
    public float getX() {
        return (float) trigger.getCenter().getCartesianCoordinate().getX();
    }

    public float getY() {
        return (float) trigger.getCenter().getCartesianCoordinate().getY();
    }

    public float getRadius() {
        return trigger.getRadius();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Circle getTrigger() {
        return trigger;
    }

    public Circle getConversion() {
        return conversion;
    }

    public ZaltarenConversionArea getConversionArea() {
        return conversionArea;
    }

    public String getHtml() {
        return html;
    }

    /**
     * The center's building identifier is a string, so a non-numeric value makes parseInt throw
     * NumberFormatException; getFloor_id has the same rule.
     */
    public int getBuildingId() {
        return Integer.parseInt(trigger.getCenter().getBuildingIdentifier());
    }

    public int getFloor_id() {
        return Integer.parseInt(trigger.getCenter().getFloorIdentifier());
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    @Deprecated
    public boolean notifySeen(Context context, String profile_id) {
        // Sends this event and returns the manager's boolean result at once; the occurrence from a
        // later success is what notifyClicked and notifyConverted send.
        return ZaltarenSdk.communicationManager().eventSeen(this, null, new Handler<EventOccurrence>() {
            @Override
            public void onSuccess(EventOccurrence data) {
                occurrence = data;
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                // failures are ignored
            }
        });
    }

    @Deprecated
    public boolean notifyClicked(Context context, String profile_id) {
        // The occurrence is set only by a successful callback or by the Parcel constructor, so
        // before either happens this sends null.
        return ZaltarenSdk.communicationManager().eventClicked(occurrence, null, new Handler<EventOccurrence>() {
            @Override
            public void onSuccess(EventOccurrence data) {
                occurrence = data;
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                // failures are ignored
            }
        });
    }

    @Deprecated
    public boolean notifyConverted(Context context, String profile_id) {
        // Works like notifyClicked, and a success again replaces the stored occurrence.
        return ZaltarenSdk.communicationManager().eventConverted(occurrence, null, new Handler<EventOccurrence>() {
            @Override
            public void onSuccess(EventOccurrence data) {
                occurrence = data;
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                // failures are ignored
            }
        });
    }

    @Override
    public String toString() {
        return "ZaltarenEvent{" +
                "name='" + name + '\'' +
                ", html='" + html + '\'' +
                ", trigger=" + trigger +
                ", conversion=" + conversion +
                ", customFields=" + customFields +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in exactly this order: id, name, html, conversionArea,
        // conversion, trigger, the occurrence flag with its fields, then customFields. Reordering
        // either side shifts every later read.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.html);
        dest.writeParcelable(this.conversionArea, flags);
        dest.writeParcelable(this.conversion, flags);
        dest.writeParcelable(this.trigger, flags);
        // The occurrence is not Parcelable: a presence flag, then its fields.
        dest.writeByte(this.occurrence == null ? (byte) 0 : (byte) 1);
        if (this.occurrence != null) {
            // Occurrence fields go in the order id, eventId, encodedMacAddress, whenClicked,
            // whenConverted, and the two dates are written as Serializable.
            dest.writeInt(this.occurrence.id);
            dest.writeInt(this.occurrence.eventId);
            dest.writeLong(this.occurrence.encodedMacAddress);
            dest.writeSerializable(this.occurrence.whenClicked);
            dest.writeSerializable(this.occurrence.whenConverted);
        }
        dest.writeMap(this.customFields);
    }

    /**
     * Rebuilds the object in writeToParcel's order, so conversion is read before trigger.
     */
    public ZaltarenEvent(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.html = in.readString();
        this.conversionArea = in.readParcelable(ZaltarenConversionArea.class.getClassLoader());
        this.conversion = in.readParcelable(Circle.class.getClassLoader());
        this.trigger = in.readParcelable(Circle.class.getClassLoader());
        if (in.readByte() != 0) {
            // The occurrence is built with zero arguments and its fields are then overwritten by
            // the parceled values.
            this.occurrence = new EventOccurrence(0, 0L);
            this.occurrence.id = in.readInt();
            this.occurrence.eventId = in.readInt();
            this.occurrence.encodedMacAddress = in.readLong();
            this.occurrence.whenClicked = (java.util.Date) in.readSerializable();
            this.occurrence.whenConverted = (java.util.Date) in.readSerializable();
        }
        // readHashMap returns an untyped HashMap, which is stored as the string map.
        this.customFields = in.readHashMap(ZaltarenEvent.class.getClassLoader());
    }

    public static final Parcelable.Creator<ZaltarenEvent> CREATOR = new Parcelable.Creator<ZaltarenEvent>() {
        public ZaltarenEvent createFromParcel(Parcel source) {
            return new ZaltarenEvent(source);
        }

        public ZaltarenEvent[] newArray(int size) {
            return new ZaltarenEvent[size];
        }
    };

    @Override
    public Map<String, Object> toMap() {
        // Keys x and y hold the trigger center's double coordinates. The conversion key is present
        // only when a conversion circle exists, while trigger is always required.
        HashMap<String, Object> zaltarenMap = new HashMap<>();
        zaltarenMap.put("buildingIdentifier", getTrigger().getCenter().getBuildingIdentifier());
        zaltarenMap.put("identifier", getId());
        zaltarenMap.put("floorIdentifier", getTrigger().getCenter().getFloorIdentifier());
        zaltarenMap.put("infoHtml", getHtml());
        zaltarenMap.put("customFields", getCustomFields());
        zaltarenMap.put("radius", getTrigger().getRadius());
        zaltarenMap.put("name", getName());
        zaltarenMap.put("x", getTrigger().getCenter().getCartesianCoordinate().getX());
        zaltarenMap.put("y", getTrigger().getCenter().getCartesianCoordinate().getY());
        if (getConversion() != null) {
            zaltarenMap.put("conversion", getConversion().toMap());
        }
        zaltarenMap.put("trigger", getTrigger().toMap());
        return zaltarenMap;
    }
}
