// Stand-in for Play services' zact: receives the sign-in reply on a binder thread and delivers it, or a
// failure, to its callback on the handler's thread.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import com.google.android.gms.signin.internal.zac;
import com.google.android.gms.signin.internal.zak;

public final class zact extends zac {
    private final Handler handler;
    private final zacs callback;

    public zact(Handler handler, zacs callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void OooOo00(zak response) {
        handler.post(new SignInResultRunnable(this, response));
    }

    /** The sign-in service could not be reached: report SIGN_IN_REQUIRED. */
    public void OooO0o() {
        handler.post(new SignInRequiredRunnable(this));
    }

    static void o0000OO0(zact handler, zak response) {
        handler.callback.OooO0O0(response.OooO00o());
    }

    static zacs o0000O(zact handler) {
        return handler.callback;
    }
}
