/*
 * Turns each row of an events query into a StoredEvent and appends it to the shared list, tagging
 * every event with the same EventContext. apply returns null, so results come back only through
 * the list.
 */
package app.callback;

import android.database.Cursor;

import encoding.Encoding;

import events.Event;
import events.EventContext;
import events.Payload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EventRowMapper implements Spot.Function {
    public final Spot store;
    public final List events;
    public final EventContext eventContext;

    public EventRowMapper(Spot store, ArrayList arrayList, EventContext eventContext) {
        this.store = store;

        this.events = arrayList;

        this.eventContext = eventContext;
    }

    @Override
    public final Object apply(Object obj) {
        Spot store = this.store;
        List list = this.events;
        EventContext eventContext = this.eventContext;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            // Column 0 is the event id, reused below to look up payload rows when the payload is
            // not stored inline.
            long j = cursor.getLong(0);
            // column 7 tells whether the payload is stored inline
            boolean z = cursor.getInt(7) != 0;
            Event.Builder builder = new Event.Builder();
            // A fresh metadata map for each row keeps the built events from sharing one map.
            builder.metadata = new HashMap<>();
            builder.setName(cursor.getString(1));
            builder.eventMillis = cursor.getLong(2);
            builder.uptimeMillis = cursor.getLong(3);
            if (z) {
                String encodingName = cursor.getString(4);
                // A null encoding name falls back to Spot.DEFAULT_ENCODING; the inline bytes come
                // from column 5.
                builder.setPayload(new Payload(encodingName == null ? Spot.DEFAULT_ENCODING : new Encoding(encodingName), cursor.getBlob(5)));
            } else {
                String encodingName = cursor.getString(4);
                // Otherwise the bytes come from the event_payloads rows for this id, ordered by
                // sequence_num and passed through withCursor.
                builder.setPayload(new Payload(encodingName == null ? Spot.DEFAULT_ENCODING : new Encoding(encodingName), (byte[]) Spot.withCursor(store.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(j)}, null, null, "sequence_num"), new androidx.room.f_2(1))));
            }
            // Column 6 may be null, and the code is then left unset on the builder.
            if (!cursor.isNull(6)) {
                builder.code = cursor.getInt(6);
            }
            list.add(new StoredEvent(j, eventContext, builder.build()));
        }
        return null;
    }

}
