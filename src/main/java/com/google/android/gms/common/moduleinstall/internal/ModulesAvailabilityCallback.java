/*
 * Settles a pending task when a module availability reply arrives. The status and the response,
 * which may be null, are passed unchanged to TaskUtil together with the task source.
 */
package com.google.android.gms.common.moduleinstall.internal;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.tasks.TaskCompletionSource;

final class ModulesAvailabilityCallback extends zaa {
    final TaskCompletionSource OooO;

    ModulesAvailabilityCallback(zay client, TaskCompletionSource taskCompletionSource2) {
        this.OooO = taskCompletionSource2;
    }

    @Override
    public final void Ooooo0o(Status status, @Nullable ModuleAvailabilityResponse moduleAvailabilityResponse) {
        TaskUtil.OooO0OO(status, moduleAvailabilityResponse, this.OooO);
    }
}
