/*
 * Registers a broadcast receiver, using the flags overload only when zan.zaa() is true so the
 * receiver is marked exported, and returns the Intent the platform call returns.
 */
package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public final class zao extends ContextCompat {
    @Nullable
    @Deprecated
    public static Intent zaa(Context context, @Nullable BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (zan.zaa()) {
            // Inside this branch zan.zaa() is true, so the flags value is always
            // Context.RECEIVER_EXPORTED.
            return context.registerReceiver(broadcastReceiver, intentFilter, true != zan.zaa() ? 0 : Context.RECEIVER_EXPORTED);
        }
        // When zan.zaa() is false, the two-argument call is used and no flag is passed.
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }
}
