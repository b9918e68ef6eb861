/*
 * Handler that ignores both outcomes; onSuccess only casts the value to a List.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public final class EmptyListHandler implements Handler {
    @Override
    public void onSuccess(Object value) {
        List<?> list = (List<?>) value;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
    }
}
