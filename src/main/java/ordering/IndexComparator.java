/*
 * Compares labels as Strings, with empty labels handled before the order is applied.
 */
package ordering;

import java.util.Comparator;

/**
 * Orders the index labels of a list (the headings that ListIndexView shows and the sections they
 * jump to). The order given is 1 for ascending and -1 for descending; a missing or empty label
 * always goes last.
 */
public final class IndexComparator implements Comparator<String> {

    public final int order;

    public IndexComparator(int order) {
        this.order = order;
    }

    @Override
    public int compare(String s1, String s2) {
        boolean empty1 = s1 == null || s1.isEmpty();
        boolean empty2 = s2 == null || s2.isEmpty();
        // An empty label sorts after a non-empty one whatever the order: Boolean.compare(true,
        // false) is 1, so an empty s1 against "A" gives 1. Two empty labels compare equal.
        if (empty1 || empty2) {
            return Boolean.compare(empty1, empty2);
        }
        // With order -1, "A" against "B" gives -1 × -1 = 1, so B comes first.
        return order * s1.compareTo(s2);
    }
}
