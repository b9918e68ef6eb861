/*
 * A contract for reading a value of type T from a response's input stream.
 */
package es.zaltaren.sdk.internal;

import java.io.InputStream;

public interface ResponseParser<T> {
  T read(InputStream in);
}
