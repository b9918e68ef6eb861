/*
 * Listener contract with two hooks: one for each ZaltarenMessage sent to the engine and one for
 * each Response it gives.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;

/**
 * Receives the messages sent to the positioning engine and the responses it gives.
 */
public interface LocationListener2 {

    void handleMessage(Messages.ZaltarenMessage message);

    void handleResponse(Responses.Response response);
}
