/*
 * Contract for a component that can be started and later stopped.
 */
package es.zaltaren.sdk.internal;

public interface Lifecycle2 {
    void start();

    void stop();
}
