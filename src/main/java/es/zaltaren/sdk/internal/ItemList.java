package es.zaltaren.sdk.internal;

import java.util.ArrayList;

/**
 * Holds ListItem entries in a mutable list that is exposed directly.
 */
public final class ItemList {
    public final ArrayList<ListItem> arrayList = new ArrayList<>();
}
