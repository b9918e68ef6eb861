package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;

import java.util.ArrayList;

/**
 * Holds ListItem entries in a mutable list that is exposed directly.
 */
public final class ItemList {
    public final ArrayList<ListItem> arrayList = new ArrayList<>();

    /**
     * The error of the first entry, in list order, that the request does not match; null when it
     * matches them all.
     */
    public es.zaltaren.sdk.error.Error checkFilters(LocationRequest request) {
        for (ListItem item : arrayList) {
            if (!item.matches(request)) {
                return item.getError();
            }
        }
        return null;
    }
}
