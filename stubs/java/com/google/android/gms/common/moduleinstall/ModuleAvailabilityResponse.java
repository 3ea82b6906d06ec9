// Stand-in for Play services' ModuleAvailabilityResponse: whether the modules are available.
package com.google.android.gms.common.moduleinstall;

public class ModuleAvailabilityResponse {
    private final boolean modulesAvailable;

    public ModuleAvailabilityResponse(boolean modulesAvailable) {
        this.modulesAvailable = modulesAvailable;
    }
}
