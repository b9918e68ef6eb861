/*
 * Completes a real-time request: on success the response stream is read to a string by the
 * reader's listener, parsed as JSON into a RealTimeResponse, converted against the request's
 * building into RealTimeData, and passed to the listener as user locations. Transport failures go
 * straight to the listener's onError.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.realtime.RealTimeData;
import es.zaltaren.sdk.realtime.RealTimeListener;
import es.zaltaren.sdk.realtime.RealTimeRequest;
import es.zaltaren.sdk.utils.Handler;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeUserLocationHandler implements Handler {
    public final HttpCallState reader;
    public final RealTimeRequest request;
    public final RealTimeListener listener;

    public RealTimeUserLocationHandler(HttpCallState reader,
                                       RealTimeRequest request,
                                       RealTimeListener listener) {
        this.reader = reader;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object o) {
        // Assumes the success value is an InputStream; any other type throws ClassCastException.
        InputStream stream = (InputStream) o;
        String str = reader.listener.read(stream);
        try {
            RealTimeResponse response = new RealTimeResponse(new JSONObject(str));
            RealTimeData data = ZaltarenUtils.toRealTimeData(request.getBuilding(), response);
            listener.onUserLocations(data);
        } catch (JSONException exc) {
            es.zaltaren.sdk.error.Error err = ErrorFactory.createUnreadableJsonError(exc);
            listener.onError(err);
        }
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error e) {
        listener.onError(e);
    }
}
