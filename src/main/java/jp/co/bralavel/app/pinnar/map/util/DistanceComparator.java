/*
 * Orders FacilityGroup objects by distanceToUser(), nearest first, using Double.compare; if either
 * argument is not a FacilityGroup, the cast throws ClassCastException.
 */
package jp.co.bralavel.app.pinnar.map.util;

import java.util.Comparator;

import app.api.model.FacilityGroup;

public final class DistanceComparator implements Comparator {
    @Override
    public final int compare(Object object, Object object2) {
        FacilityGroup facilityGroup = (FacilityGroup) object;
        FacilityGroup facilityGroup2 = (FacilityGroup) object2;
        return Double.compare(facilityGroup.distanceToUser(), facilityGroup2.distanceToUser());
    }
}
