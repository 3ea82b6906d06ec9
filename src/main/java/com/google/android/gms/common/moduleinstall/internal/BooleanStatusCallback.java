/*
 * Settles a pending task when the remote status arrives. It passes the status, Boolean.TRUE as the
 * value and the task source to TaskUtil, and ignores the client argument.
 */
package com.google.android.gms.common.moduleinstall.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class BooleanStatusCallback extends IStatusCallback.Stub {
    final TaskCompletionSource OooO;

    BooleanStatusCallback(zay client, TaskCompletionSource taskCompletionSource2) {
        this.OooO = taskCompletionSource2;
    }

    @Override
    public final void onResult(Status status) {
        TaskUtil.OooO0OO(status, Boolean.TRUE, this.OooO);
    }
}
