/*
 * Bridges a status-and-result callback to a TaskCompletionSource: zzb wraps the result in an
 * AppSetIdInfo and hands the status, that info and the stored source to TaskUtil.
 */
package com.google.android.gms.internal.appset;

import androidx.annotation.Nullable;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzo extends zze {
    final TaskCompletionSource zza;

    zzo(zzp owner, TaskCompletionSource taskCompletionSource) {
        this.zza = taskCompletionSource;
    }

    @Override
    public final void zzb(Status status, @Nullable com.google.android.gms.appset.zzc result) {
        AppSetIdInfo appSetIdInfo = null;
        // A null result leaves appSetIdInfo null, so TaskUtil gets the status with no result
        // object.
        if (result != null) {
            appSetIdInfo = new AppSetIdInfo(result.OooOooo(), result.OooO0o0());
        }
        TaskUtil.OooO0O0(status, appSetIdInfo, this.zza);
    }
}
