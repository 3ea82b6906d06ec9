/*
 * Callback whose o00000O0 passes the received Status, a null result and the TaskCompletionSource
 * stored at construction to TaskUtil.OooO0OO.
 */
package com.google.android.gms.common.moduleinstall.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class OooO0o extends zaa {
    final TaskCompletionSource OooO;

    OooO0o(zay client, TaskCompletionSource taskCompletionSource2) {
        this.OooO = taskCompletionSource2;
    }

    @Override
    public final void o00000O0(Status status) {
        TaskUtil.OooO0OO(status, null, this.OooO);
    }
}
