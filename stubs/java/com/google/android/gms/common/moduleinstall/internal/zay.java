// Stand-in for Play services' zay: the module install client; it keeps its registered listener keys.
package com.google.android.gms.common.moduleinstall.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.HashSet;
import java.util.Set;

public class zay {
    /** The registered install status listeners. */
    final Set<ListenerHolder.ListenerKey> OooO = new HashSet<>();

    /** Unregisters a listener; the task answers whether it was registered. */
    public Task<Boolean> doUnregisterEventListener(ListenerHolder.ListenerKey key, int methodKey) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        boolean removed;
        synchronized (OooO) {
            removed = OooO.remove(key);
        }
        TaskUtil.OooO0O0(new Status(0, null, null), removed, source);
        return source.getTask();
    }
}
