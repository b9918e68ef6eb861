package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Indication;

import java.util.Arrays;
import java.util.List;

/**
 * Runs each filter in list order, feeding each one's output to the next; an empty filter list
 * returns the input list unchanged.
 */
public class IndicationFilterChain implements IndicationFilter {

    public final List<IndicationFilter> filters;

    public IndicationFilterChain(List<IndicationFilter> filters) {
        this.filters = filters;
    }

    /**
     * The first pass always runs before the second, so the second filter only sees indications the
     * first one kept.
     */
    public static IndicationFilterChain createDefault(){
        List<IndicationFilter> filters = Arrays.asList(new FirstPassIndicationFilter(), new SecondPassIndicationFilter());
        return new IndicationFilterChain(filters);
    }

    @Override
    public List<Indication> filterIndications(List<Indication> list) {
        for (IndicationFilter filter : filters) {
            list = filter.filterIndications(list);
        }
        return list;
    }
}
