package es.zaltaren.sdk.utils;

import es.zaltaren.sdk.error.Error;

/**
 * Receives the result of an asynchronous SDK operation: one call to onSuccess or onFailure.
 */
public interface Handler<T> {

    void onSuccess(T result);

    void onFailure(Error error);
}
