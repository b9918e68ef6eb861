/*
 * Parser interface adding value and plain parse entry points to JsonParser2.
 */
package es.zaltaren.sdk.internal;

public interface ValueParser<T> extends JsonParser2<T> {

    T parseValue(String str);

    T parse(String str);

}
