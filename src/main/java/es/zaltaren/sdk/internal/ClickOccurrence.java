/*
 * Parses a JSON event-occurrence record into a ClickOccurrence, copying its ids and encoded MAC
 * value and turning the optional click and conversion timestamps into dates.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.geofencing.EventOccurrence;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickOccurrence extends EventOccurrence {

    public static final class OccurrenceParser implements JsonParser2 {
        @Override
        public Object parse(String str) throws JSONException {
            JSONObject jSONObject = new JSONObject(str);
            EventOccurrence eventOccurrence = new ClickOccurrence();
            // optInt yields 0 when "id" is missing or not numeric; "event_id" is read the same
            // way.
            eventOccurrence.setId(jSONObject.optInt("id"));
            eventOccurrence.setEventId(jSONObject.optInt("event_id"));
            String str2 = "";
            // A JSON null or missing "clicked_at" becomes the empty string, which skips parsing
            // and leaves the click date null.
            String clickedAt = jSONObject.isNull("clicked_at") ? "" : jSONObject.optString("clicked_at", "");
            Date whenClicked = null;
            if (clickedAt != null && !clickedAt.isEmpty()) {
                try {
                    // Any exception, such as a malformed date string, leaves the date null instead
                    // of failing the whole record.
                    whenClicked = DateFormats.serverFormat.parse(clickedAt);
                } catch (Exception e) {
                    whenClicked = null;
                }
            }
            eventOccurrence.setWhenClicked(whenClicked);
            // Same null handling as for "clicked_at": str2 stays empty when the key is null or
            // absent, so whenConverted stays null.
            if (!jSONObject.isNull("converted_at")) {
                str2 = jSONObject.optString("converted_at", "");
            }
            Date whenConverted = null;
            if (str2 != null && !str2.isEmpty()) {
                try {
                    whenConverted = DateFormats.serverFormat.parse(str2);
                } catch (Exception e) {
                    // unparseable dates are left unset
                }
            }
            eventOccurrence.setWhenConverted(whenConverted);
            // optLong yields 0 when "encoded_macaddr" is missing or not numeric.
            eventOccurrence.encodedMacAddress = jSONObject.optLong("encoded_macaddr");
            return eventOccurrence;
        }
    }
}
