/*
 * This adapts the Play services task OnFailureListener: implementers supply only showUnknownError,
 * and the default onFailure calls it without looking at the exception.
 */
package callback;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Hears a failed task of the scan-text screen: whatever the exception, the user is told of an
 * unknown error.
 */
public interface FailureListener extends OnFailureListener {

    void showUnknownError();

    @Override
    default void onFailure(Exception e) {
        showUnknownError();
    }
}
