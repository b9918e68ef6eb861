/*
 * Compares spots by name with compareToIgnoreCase, treating a missing name as the empty string.
 */
package sorting;

import java.util.Comparator;

import app.api.model.CouponDetail;

/**
 * Orders an indoor facility's spots by name, ignoring case, so that the spot list's index
 * headers (the upper-cased first letter of each name, see IndoorSpotListView) come out grouped
 * and in order. Spots without a name sort first.
 */
public final class SpotComparator implements Comparator<CouponDetail> {

    @Override
    public int compare(CouponDetail s1, CouponDetail s2) {
        String name1 = s1.name != null ? s1.name : "";
        String name2 = s2.name != null ? s2.name : "";
        // The empty string sorts before any name, and names that differ only in case, such as
        // "apple" and "Apple", compare as 0.
        return name1.compareToIgnoreCase(name2);
    }
}
