// Stand-in for Play services' zaa: the module install callbacks; each answer is ignored unless overridden.
package com.google.android.gms.common.moduleinstall.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

abstract class zaa {
    /** Install answer. */
    public void OoooOoO(Status status, ModuleInstallResponse response) {
    }

    /** Availability answer. */
    public void Ooooo0o(Status status, ModuleAvailabilityResponse response) {
    }

    /** Release / deferred-install answer. */
    public void o00000O0(Status status) {
    }

    /** Install intent answer. */
    public void OooOooO(Status status, ModuleInstallIntentResponse response) {
    }
}
