package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;

/**
 * Callback with separate entry points for incoming ZaltarenMessage values and Response values.
 */
public interface MessageListener {
    void onMessage(Messages.ZaltarenMessage zaltarenMessage);

    void onResponse(Responses.Response response);
}
