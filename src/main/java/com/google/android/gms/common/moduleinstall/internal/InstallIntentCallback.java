/*
 * Settles a pending task once the remote side answers an install-intent request. The status and
 * the intent response, which may be null, are handed unchanged to TaskUtil with the task source.
 */
package com.google.android.gms.common.moduleinstall.internal;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.tasks.TaskCompletionSource;

final class InstallIntentCallback extends zaa {
    final TaskCompletionSource OooO;

    InstallIntentCallback(zay client, TaskCompletionSource taskCompletionSource2) {
        this.OooO = taskCompletionSource2;
    }

    @Override
    public final void OooOooO(Status status, @Nullable ModuleInstallIntentResponse moduleInstallIntentResponse) {
        TaskUtil.OooO0OO(status, moduleInstallIntentResponse, this.OooO);
    }
}
