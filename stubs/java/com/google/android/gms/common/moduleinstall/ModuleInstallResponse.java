// Stand-in for Play services' ModuleInstallResponse: an install's session and whether the modules were
// already installed.
package com.google.android.gms.common.moduleinstall;

public class ModuleInstallResponse {
    private final int sessionId;
    private final boolean alreadyInstalled;

    public ModuleInstallResponse(int sessionId, boolean alreadyInstalled) {
        this.sessionId = sessionId;
        this.alreadyInstalled = alreadyInstalled;
    }

    /** Whether the modules were already installed (nothing to do). */
    public boolean OooOooo() {
        return alreadyInstalled;
    }
}
