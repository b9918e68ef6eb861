/*
 * Implements the Lifecycle2 start and stop calls with methods that do nothing.
 */
package es.zaltaren.sdk.internal;

public class NoOpTracker implements Lifecycle2 {

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
