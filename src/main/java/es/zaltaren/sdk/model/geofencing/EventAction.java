/*
 * Two constants naming a user's action on a shown event.
 */
package es.zaltaren.sdk.model.geofencing;

/**
 * What the user did with an event. A click must come before a conversion.
 */
public enum EventAction {
    EVENT_CLICKED,
    EVENT_CONVERTED
}
