/*
 * Deprecated filter that keeps POIs whose custom-field keys and/or values fully match regular
 * expressions. filterCustomFieldsOfPOIs combines the filters: in OR mode a POI is kept if any
 * filter matches it, in AND mode only if every filter does. The result holds POIs in the order
 * they first passed.
 */
package es.zaltaren.sdk.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@Deprecated
public class ZaltarenSearchManager {

    public static final FilterMode defaultFilterMode = FilterMode.OR;

    @Deprecated
    public enum FilterMode {
        OR,
        AND;

        private FilterMode(){}
    }

    @Deprecated
    public static class KeyValueFilter {

        @Deprecated
        public enum FilterBy {
            BOTH,
            KEY,
            VALUE;

            private FilterBy(){}
        }

        public Pattern pattern;
        public FilterBy filterBy;

        /**
         * Compiles the regex once here. Matching uses matches(), so the whole key or value must
         * match, not just part of it.
         */
        public KeyValueFilter(KeyValueFilter.FilterBy filterBy, String regex) {
            this.filterBy = filterBy;
            this.pattern = Pattern.compile(regex);
        }
    }

    /**
     * Uses OR mode.
     */
    public static List<ZaltarenPOI> filterCustomFieldsOfPOIs(
        List<ZaltarenPOI> pois,
        List<KeyValueFilter> keyValueFilters) {
        return filterCustomFieldsOfPOIs(pois, keyValueFilters, defaultFilterMode);
    }

    public static <T extends ZaltarenPOI> List<T> filterCustomFieldsOfPOIs(
        List<T> pois,
        List<KeyValueFilter> keyValueFilters,
        FilterMode filterMode) {

        if (pois == null) {
            throw new NullPointerException("pois must not be null");
        }

        if (keyValueFilters == null) {
            throw new NullPointerException("keyValueFilters must not be null");
        }

        if (filterMode == null) {
            throw new NullPointerException("filterMode must not be null");
        }

        // With no POIs or no filters, the same list passed in is returned, not a filtered copy.
        if (pois.isEmpty() || keyValueFilters.isEmpty()) {
            return pois;
        }

        List<T> result = new ArrayList<>(pois);
        List<T> ands = new ArrayList<>();

        // In AND mode the candidate set starts full and shrinks with each filter. In OR mode it
        // starts empty and grows.
        if (filterMode == FilterMode.AND) {
            ands.addAll(result);
        }

        for (KeyValueFilter filter : keyValueFilters) {

            // AND mode tests the survivors of the previous filter and keeps only those that match
            // again. OR mode keeps testing the full input list and adds to the same result.
            if (filterMode == FilterMode.AND) {
                result = ands;
                ands = new ArrayList<>();
            }

            for (T poi : result) {

                Map<String, String> customFields = poi.getCustomFields();
                // Skips a POI already kept, judged by equals, so equal POIs appear once. In OR
                // mode this also stops a second matching filter from adding the same POI again.
                if (ands.contains(poi)) {
                    continue;
                }

                List<String> strings = new ArrayList<>();

                // Example: for A with {type_id: 3} and B with {x: y}, filters KEY "type_.*" and
                // VALUE "y" give [A, B] in OR mode. In AND mode, A survives the first filter but
                // fails the second, so the result is [].
                switch (filter.filterBy) {
                    case BOTH:
                        strings.addAll(customFields.keySet());
                        strings.addAll(customFields.values());
                        break;
                    case KEY:
                        strings.addAll(customFields.keySet());
                        break;
                    case VALUE:
                        strings.addAll(customFields.values());
                        break;
                }

                boolean match = false;
                for (String s : strings) {
                    if (filter.pattern.matcher(s).matches()) {
                        match = true;
                        break;
                    }
                }

                if (match) {
                    ands.add(poi);
                }
            }
        }

        return ands;
    }

}
