// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which is not served from
// Maven Central: the listener told when a Task has finished, either way.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
