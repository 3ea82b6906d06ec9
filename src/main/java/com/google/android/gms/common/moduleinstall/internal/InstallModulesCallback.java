/*
 * Settles a pending task when the remote side answers a module install request. The status and the
 * response, which may be null, go unchanged to TaskUtil together with the task source.
 */
package com.google.android.gms.common.moduleinstall.internal;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.tasks.TaskCompletionSource;

final class InstallModulesCallback extends zaa {
    final TaskCompletionSource OooO;

    InstallModulesCallback(zay client, TaskCompletionSource taskCompletionSource2) {
        this.OooO = taskCompletionSource2;
    }

    @Override
    public final void OoooOoO(Status status, @Nullable ModuleInstallResponse moduleInstallResponse) {
        TaskUtil.OooO0OO(status, moduleInstallResponse, this.OooO);
    }
}
