/*
 * Holds a shared integer constant whose value is zero.
 */
package es.zaltaren.sdk.internal;

public class Constants {
  public static final int ZERO_VALUE = 0;
}
