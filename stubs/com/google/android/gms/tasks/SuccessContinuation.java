// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which is not served from
// Maven Central: the step that turns the result of a Task that succeeded into the next Task.
package com.google.android.gms.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
