/*
 * Checked exception that carries an SDK Error; it sets no message or cause.
 */
package es.zaltaren.sdk.internal;

public final class SdkException2 extends Exception {
    public final es.zaltaren.sdk.error.Error error;

    public SdkException2(es.zaltaren.sdk.error.Error error) {
        this.error = error;
    }
}
