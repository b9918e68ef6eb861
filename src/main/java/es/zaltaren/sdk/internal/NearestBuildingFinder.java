/*
 * Finds the building closest to a given location among the buildings list, which starts as an
 * empty list.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.EmptyList;

public final class NearestBuildingFinder {
    public List<? extends Building2> buildings;

    public NearestBuildingFinder() {
        this.buildings = EmptyList.INSTANCE;
    }

    /**
     * The distance difference is cut toward zero to an int. For example 3.7 and 3.2 give (int) 0.5
     * = 0, so those two buildings count as equally near.
     */
    public static final int compareDistance(Location baseLocation, Building2 building1, Building2 building2) {
        double dif = ZaltarenUtils.distanceToBuilding(building1, baseLocation) - ZaltarenUtils.distanceToBuilding(building2, baseLocation);
        return (int) dif;
    }

    public final Building2 findNearest(Location baseLocation) {
        if (!buildings.isEmpty()) {
            // A copy is sorted, so the buildings list keeps its order; an empty list returns null,
            // and a single building is returned without sorting.
            ArrayList orderedList = new ArrayList(buildings);
            Comparator comparator = (Comparator<Building2>) (o1, o2) -> compareDistance(baseLocation, o1, o2);

            if (orderedList.size() > 1) {
                Collections.sort(orderedList, comparator);
            }

            return (Building2) orderedList.get(0);
        } else {
            return null;
        }
    }
}
