/*
 * Checked exception whose single constructor sets no message or cause.
 */
package es.zaltaren.sdk.internal;

public class SdkException extends Exception {
    public SdkException(){
        super();
    }
}
