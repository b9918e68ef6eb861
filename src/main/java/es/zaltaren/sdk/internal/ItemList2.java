/*
 * Mutable holder of a WifiSsid list that starts empty.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class ItemList2 {

    public List<WifiSsid> items = new ArrayList<>();
}
