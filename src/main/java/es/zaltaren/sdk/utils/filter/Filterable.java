/*
 * Exposes custom fields as a string-to-string map so filters can match on them.
 */
package es.zaltaren.sdk.utils.filter;

import java.util.Map;

/**
 * An object that can be filtered by its custom fields.
 */
public interface Filterable {

    Map<String, String> getCustomFields();
}
