// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which is not served from
// Maven Central: the listener told the result of a Task that succeeded.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
