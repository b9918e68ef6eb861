/*
 * Uploads one user action on an event occurrence to the server when run. The action's ordinal
 * picks both the endpoint and the JSON body, and the occurrence id fills the URL. The request goes
 * out as a PUT through the repository's HTTP client, with a HandlerCallback carrying the handler.
 * A JSON failure is reported to the handler instead.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.geofencing.EventAction;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.utils.Handler;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActionUploadTask implements Runnable {

	public final DataManager owner;
	public final EventOccurrence occurrence;
	public final EventAction action;
	public final Handler handler;

	public EventActionUploadTask(DataManager box, EventOccurrence occurrence, EventAction action, Handler handler) {
		this.owner = box;
		this.occurrence = occurrence;
		this.action = action;
		this.handler = handler;
	}

	@Override
	public void run() {
		BuildingDownloader repository = this.owner.repository;
		EventOccurrence occurrence = this.occurrence;
		EventAction action = this.action;
		Handler handler = this.handler;
		try {
			int ordinal = action.ordinal();
			ApiEndpoints.UrlPath endpoint;
			String body;
			// Ordinal 0 selects the click endpoint and clicked_at; any other ordinal selects the
			// conversion endpoint and conversion_at.
			if (ordinal != 0) {
				endpoint = ApiEndpoints.OCCURRENCE_CONVERSION;
				JSONObject occurrenceJson = new JSONObject();
				occurrenceJson.put("encoded_macaddr", occurrence.getPhoneId());
				Date whenConverted = occurrence.getWhenConverted();
				// With no conversion date the value is null, and org.json's put removes the key,
				// so conversion_at is left out of the body.
				occurrenceJson.put("conversion_at", whenConverted != null ? DateFormats.serverFormat.format(whenConverted) : null);
				body = new JSONObject().put("occurrence", occurrenceJson).toString();
			} else {
				endpoint = ApiEndpoints.OCCURRENCE_CLICK;
				JSONObject occurrenceJson = new JSONObject();
				occurrenceJson.put("encoded_macaddr", occurrence.getPhoneId());
				Date whenClicked = occurrence.getWhenClicked();
				occurrenceJson.put("clicked_at", whenClicked != null ? DateFormats.serverFormat.format(whenClicked) : null);
				body = new JSONObject().put("occurrence", occurrenceJson).toString();
			}
			HttpClient client;
			RequestHolder request = new RequestHolder<>(client = repository.httpClient, endpoint, new ClickOccurrence.OccurrenceParser());
			// The occurrence id is the only path parameter, e.g. id 42 gives buildPath with
			// {"42"}.
			String[] urlParams = {String.valueOf(occurrence.getId())};
			client.postJson("PUT", request.config.buildPath(urlParams), body, new HandlerCallback(request, handler, body));
			EventTelemetry.log("uploadEventAction: " + action.name(), "time_measurement");
		} catch (JSONException e) {
			occurrence.getId();
			// Reached only if building the JSON fails; nothing is sent and no telemetry is logged.
			handler.onFailure(ErrorFactory.fromException(e));
		}
	}
}
