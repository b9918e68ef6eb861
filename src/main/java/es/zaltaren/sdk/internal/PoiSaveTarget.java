/*
 * Generic contract: fetch a database response (which may throw JSONException), accept a value, or
 * cancel.
 */
package es.zaltaren.sdk.internal;

import org.json.JSONException;

public interface PoiSaveTarget<T> {
    DbResponse<T> fetch() throws JSONException;

    void accept(T t);

    void cancel();
}
