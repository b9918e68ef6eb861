/*
 * Runnable that posts one event occurrence to the server. It wraps the phone id in a JSON body,
 * sends it through the owner's repository HTTP client to the event-occurrences endpoint with the
 * event id as path parameter, and reports the parsed answer or a failure to the handler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.utils.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class EventOccurrenceSender implements Runnable {
    public final DataManager owner;
    public final EventOccurrence occurrence;
    public final Handler handler;

    public EventOccurrenceSender(DataManager dataManager, EventOccurrence eventOccurrence, Handler handler) {
        this.owner = dataManager;
        this.occurrence = eventOccurrence;
        this.handler = handler;
    }

    @Override
    public void run() {
        BuildingDownloader repository = this.owner.repository;
        EventOccurrence occurrence = this.occurrence;
        Handler onEventOccurrenceSent = this.handler;
        // Throws NullPointerException here if the owner has no repository, before any request is
        // built.
        repository.getClass();
        try {
            JSONObject occurrenceJson = new JSONObject();
            occurrenceJson.put("encoded_macaddr", occurrence.getPhoneId());
            // Body shape: {"occurrence":{"encoded_macaddr":<phone id>}}.
            String body = new JSONObject().put("occurrence", occurrenceJson).toString();
            new JsonRequest<>(repository.httpClient, ApiEndpoints.EVENT_OCCURRENCES, new ClickOccurrence.OccurrenceParser()).post(body, new String[]{String.valueOf(occurrence.getEventId())}, onEventOccurrenceSent);
        } catch (JSONException e) {
            occurrence.getEventId();
            // Only JSON building errors land here; network and parse results reach the handler
            // through JsonRequest.
            onEventOccurrenceSent.onFailure(ErrorFactory.fromException(e));
        }
    }
}
