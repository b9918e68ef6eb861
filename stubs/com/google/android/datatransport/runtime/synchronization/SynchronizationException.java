// Stand-in for Google's datatransport runtime
// (com.google.android.datatransport.runtime.synchronization.SynchronizationException), which is
// not served from Maven Central: thrown when the transport's event database could not be locked or
// opened in time.
package com.google.android.datatransport.runtime.synchronization;

public final class SynchronizationException extends RuntimeException {
    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
