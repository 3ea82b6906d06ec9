// Stand-in for Play services' TaskUtil: completes a task with a result, or with an ApiException when the
// status failed.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskUtil {
    /** Sets the result or the failure unless the task is already complete; true when it was set. */
    public static <R> boolean OooO0OO(Status status, R result, TaskCompletionSource<R> source) {
        return status.o00oO0O() ? source.trySetResult(result) : source.trySetException(new ApiException(status));
    }

    /** Sets the result or the failure. */
    public static <R> void OooO0O0(Status status, R result, TaskCompletionSource<R> source) {
        if (status.o00oO0O()) {
            source.setResult(result);
        } else {
            source.setException(new ApiException(status));
        }
    }
}
