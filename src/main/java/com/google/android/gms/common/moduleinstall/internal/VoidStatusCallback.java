/*
 * Settles a pending task when the remote status arrives. The status and a null value are passed to
 * TaskUtil with the task source, and the client argument is not kept.
 */
package com.google.android.gms.common.moduleinstall.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class VoidStatusCallback extends IStatusCallback.Stub {
    final TaskCompletionSource OooO;

    VoidStatusCallback(zay client, TaskCompletionSource taskCompletionSource2) {
        this.OooO = taskCompletionSource2;
    }

    @Override
    public final void onResult(Status status) {
        TaskUtil.OooO0OO(status, null, this.OooO);
    }
}
