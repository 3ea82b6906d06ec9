/*
 * Checks that each callback class completes the TaskCompletionSource it was built with.
 * InstallModulesCallback hands over the response object itself. BooleanStatusCallback turns the ok
 * Status into TRUE. OooO0o turns a failing Status into an ApiException.
 * InstallWithListenerCallback keeps the latest response in an AtomicReference. Once a response
 * built with true as its second argument arrives, it removes the listener's key from client.OooO
 * and completes its task. A single zay client is shared by both tests.
 */
package com.google.android.gms.common.moduleinstall.internal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModuleInstallCallbacksTest {
    private final Status ok = new Status(0, null, null);
    private final zay client = new zay();

    @Test
    public void callbacksCompleteTheirTasks() {
        ModuleInstallResponse response = new ModuleInstallResponse(7, false);
        TaskCompletionSource<ModuleInstallResponse> install = new TaskCompletionSource<>();
        new InstallModulesCallback(client, install).OoooOoO(ok, response);
        // assertSame requires the task result to be the very response passed in, not a copy.
        assertSame(response, install.getTask().getResult());

        TaskCompletionSource<Boolean> status = new TaskCompletionSource<>();
        new BooleanStatusCallback(client, status).onResult(ok);
        assertEquals(Boolean.TRUE, status.getTask().getResult());

        TaskCompletionSource<Void> failed = new TaskCompletionSource<>();
        new OooO0o(client, failed).o00000O0(new Status(13, "cancelled", null));
        // Status code 13 must fail the task with an ApiException, not complete it.
        assertTrue(failed.getTask().getException() instanceof ApiException);
    }

    @Test
    public void installListenerIsUnregisteredOnceModulesAreInstalled() {
        InstallStatusListener listener = new InstallStatusListener() { };
        // Registers the key made from the listener and its tag, so removing it can be observed.
        client.OooO.add(ListenerHolders.createListenerKey(listener, "InstallStatusListener"));
        AtomicReference<ModuleInstallResponse> latest = new AtomicReference<>();
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        InstallWithListenerCallback callback = new InstallWithListenerCallback(client, latest, task, listener);
        // A response built with false leaves the key registered.
        callback.OoooOoO(ok, new ModuleInstallResponse(1, false));
        assertFalse(client.OooO.isEmpty());
        ModuleInstallResponse done = new ModuleInstallResponse(1, true);
        // A response built with true removes the key, stores this response as the latest, and
        // completes the task successfully.
        callback.OoooOoO(ok, done);
        assertTrue(client.OooO.isEmpty());
        assertSame(done, latest.get());
        assertTrue(task.getTask().isSuccessful());
    }
}
