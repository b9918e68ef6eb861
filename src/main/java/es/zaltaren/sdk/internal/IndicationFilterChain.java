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
     * The default chain merges runs of floor changes (IndicationMerger). The tree holds no other
     * indication filter, so that is the only pass.
     */
    public static IndicationFilterChain createDefault(){
        List<IndicationFilter> filters = Arrays.<IndicationFilter>asList(new IndicationMerger());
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
