/*
 * Parcelable error contract: a Domain and an int code within it, plus a message and a Bundle of
 * extras, so that errors can travel between components.
 */
package es.zaltaren.sdk.error;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * An error reported by the SDK: a domain, a code within it, a message and extra properties.
 */
public interface Error extends Parcelable {

    /**
     * The part of the SDK the error comes from. Parcels store the ordinal, so the order is fixed.
     */
    enum Domain {
        COMMUNICATION,
        LOCATION,
        ROUTE,
        INTERNAL
    }

    int getCode();

    Domain getDomain();

    Bundle getExtras();

    String getMessage();
}
