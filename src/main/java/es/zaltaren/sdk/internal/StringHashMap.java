/*
 * Names HashMap<String, String> as its own type without adding behaviour.
 */
package es.zaltaren.sdk.internal;

import java.util.HashMap;

public class StringHashMap extends HashMap<String, String> {

}
