/*
 * Copies a sequence's elements, in iteration order, into a new list and returns the result of
 * ListUtils.toReadOnly on that list.
 */
package app.util.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lists.ListUtils;

/**
 * Copies the elements of a sequence into a list.
 */
public final class ArrayListCopier extends SequenceFunctions {
    public static List toUnmodifiableList(Sequence original) {
        final List<Object> list = new ArrayList<>();
        // An empty sequence produces an empty list.
        for (Iterator iterator = original.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            list.add(element);
        }
        return ListUtils.toReadOnly(list);
    }
}
