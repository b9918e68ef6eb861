/*
 * Mutable record of one event occurrence: the event and phone ids, a server id that stays NO_ID
 * until set, and two nullable timestamps whose presence alone answers isClicked and isConverted.
 * Fields are public, so the setters and the clickedNow and convertedNow helpers are not the only
 * way to change them.
 */
package es.zaltaren.sdk.model.geofencing;

import java.util.Date;

/**
 * One showing of an event to this phone, with when it was clicked and converted.
 */
public class EventOccurrence {

    /** Id of an occurrence the server has not assigned yet. */
    public static final int NO_ID = 0;

    /**
     * An id of 0 cannot be told apart from NO_ID, so hasId reports such an occurrence as
     * unassigned.
     */
    public int id = NO_ID;
    public int eventId;
    public long encodedMacAddress;
    public Date whenClicked;
    public Date whenConverted;

    public EventOccurrence() {
    }

    /**
     * The phoneId argument is stored in encodedMacAddress, which getPhoneId returns.
     */
    public EventOccurrence(int eventId, long phoneId) {
        this.eventId = eventId;
        this.encodedMacAddress = phoneId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean hasId() {
        return id != NO_ID;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    /** The phone's identifier the occurrence was created for. */
    public long getPhoneId() {
        return encodedMacAddress;
    }

    public Date getWhenClicked() {
        return whenClicked;
    }

    public void setWhenClicked(Date whenClicked) {
        this.whenClicked = whenClicked;
    }

    public Date getWhenConverted() {
        return whenConverted;
    }

    public void setWhenConverted(Date whenConverted) {
        this.whenConverted = whenConverted;
    }

    public boolean isClicked() {
        return whenClicked != null;
    }

    public boolean isConverted() {
        return whenConverted != null;
    }

    /**
     * Stamps the current time and overwrites any earlier click; it does not look at whenConverted.
     */
    public void clickedNow() {
        whenClicked = new Date();
    }

    public void convertedNow() {
        whenConverted = new Date();
    }

    @Override
    public String toString() {
        return "EventOccurrence{" +
                "id=" + id +
                ", eventId=" + eventId +
                ", whenClicked=" + whenClicked +
                ", whenConverted=" + whenConverted +
                '}';
    }
}
