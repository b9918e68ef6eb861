// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which is not served from
// Maven Central: the listener told the exception of a Task that failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
