package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Indication;

import java.util.List;

/**
 * Filter that processes a list of indications.
 */
public interface IndicationFilter {
    /**
     * Returns a list of indications built from the given list; whether the input may be modified
     * or returned as-is depends on the implementation.
     */
    List<Indication> filterIndications(List<Indication> indications);
}
