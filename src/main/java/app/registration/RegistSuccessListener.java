/*
 * One callback method, with no arguments, for the code that reports a finished registration.
 */
package app.registration;

/**
 * Told when the registration of a new member is through, so that the success can be shown.
 */
public interface RegistSuccessListener {
    void showRegistSuccess();
}
