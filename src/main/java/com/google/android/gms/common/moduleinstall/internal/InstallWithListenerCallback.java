/*
 * Handles the reply to an install that also registered an InstallStatusListener. Any response is
 * stored in the shared reference for the caller, and the task is settled with a null value. The
 * listener registration is then either kept or removed, depending on the status and the response.
 */
package com.google.android.gms.common.moduleinstall.internal;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicReference;

final class InstallWithListenerCallback extends zaa {
    final zay OooOO0o;
    final AtomicReference OooO;
    final InstallStatusListener OooOO0O;
    final TaskCompletionSource OooOO0;

    InstallWithListenerCallback(zay client, AtomicReference atomicReference, TaskCompletionSource taskCompletionSource, InstallStatusListener installStatusListener) {
        this.OooOO0o = client;
        this.OooO = atomicReference;
        this.OooOO0 = taskCompletionSource;
        this.OooOO0O = installStatusListener;
    }

    @Override
    public final void OoooOoO(Status status, @Nullable ModuleInstallResponse moduleInstallResponse) {
        // A null response leaves whatever the reference already held untouched.
        if (moduleInstallResponse != null) {
            this.OooO.set(moduleInstallResponse);
        }
        TaskUtil.OooO0OO(status, null, this.OooOO0);
        // The listener is kept only when the status check holds and there is no response or its
        // flag is clear. A failed check or a flagged response falls through to unregistering.
        if (status.o00oO0O() && (moduleInstallResponse == null || !moduleInstallResponse.OooOooo())) {
            return;
        }
        // The key is rebuilt from the same listener and the listener type's simple name.
        this.OooOO0o.doUnregisterEventListener(ListenerHolders.createListenerKey(this.OooOO0O, InstallStatusListener.class.getSimpleName()), 27306);
    }
}
