// Stand-in for Play services' ModuleInstallIntentResponse: the intent that installs the modules.
package com.google.android.gms.common.moduleinstall;

import android.app.PendingIntent;

public class ModuleInstallIntentResponse {
    private final PendingIntent pendingIntent;

    public ModuleInstallIntentResponse(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
