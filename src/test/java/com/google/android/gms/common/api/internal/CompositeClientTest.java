/*
 * Drives CompositeClient, which joins an anonymous client and a sign-in client, through one
 * connect. Each fake Api.Client reports at once through onReportServiceBinding with the result
 * code it was given. A client counts as a sign-in client when it returns true from providesSignIn
 * and requiresSignIn. The fakes log getRemoteService and disconnect in events. The outer callbacks
 * log connected, suspended, or failed with the error code, so a test reads the whole sequence from
 * one list. CompositeClient.OooOOO0 builds the composite, and the test calls OooO00o while holding
 * the same lock it passed in.
 */
package com.google.android.gms.common.api.internal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CompositeClientTest {
    private final List<String> events = new ArrayList<>();
    private final ReentrantLock lock = new ReentrantLock();
    private final Api.AnyClientKey anonKey = new Api.AnyClientKey();
    private final Api.AnyClientKey authKey = new Api.AnyClientKey();

    /**
     * connect(0) lets the sign-in side succeed, and connect(8) gives it a failing result whose
     * code must show up as "failed 8".
     */
    private Api.Client client(String name, boolean signIn, int result) {
        return new Api.Client() {
            public boolean providesSignIn() { return signIn; }
            public boolean requiresSignIn() { return signIn; }
            public Intent getSignInIntent() { return new Intent("sign-in"); }
            public boolean requiresGooglePlayServices() { return false; }
            public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
                callbacks.onReportServiceBinding(new ConnectionResult(result));
            }
            public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { events.add("service " + name); }
            public void disconnect() { events.add("disconnect " + name); }
            // toString returns the name, so a test can tell which client ran a call.
            public String toString() { return name; }
        };
    }

    private CompositeClient connect(int authResult) {
        zabe apiClient = new zabe(new ConnectionCallbacks() {
            public void onConnected(Bundle hint) { events.add("connected"); }
            public void onConnectionSuspended(int cause) { events.add("suspended"); }
        }, result -> events.add("failed " + result.getErrorCode()));
        Map<Api.AnyClientKey, Api.Client> clients = new HashMap<>();
        clients.put(anonKey, client("anon", false, 0));
        clients.put(authKey, client("auth", true, authResult));
        Map<Api, Boolean> optional = new HashMap<>();
        // Each Api is built with the same key as its client in clients, which lets the composite
        // pair them. Both entries map to false.
        optional.put(new Api("anon", null, anonKey), false);
        optional.put(new Api("auth", null, authKey), false);
        CompositeClient composite = CompositeClient.OooOOO0(RuntimeEnvironment.getApplication(), apiClient, lock, Looper.getMainLooper(),
                new GoogleApiAvailability(), clients, null, optional, null, new ArrayList());
        lock.lock();
        try {
            composite.OooO00o();
        } finally {
            lock.unlock();
        }
        // Idling runs the steps that connect posted to the main looper, so events is complete once
        // this helper returns.
        shadowOf(Looper.getMainLooper()).idle();
        return composite;
    }

    @Test
    public void bothSidesConnectThenCallsRunOnTheirClient() {
        CompositeClient composite = connect(0);
        // containsAll is used because clients is a HashMap, whose iteration order is not fixed.
        // Only the last event, connected, has a fixed position.
        assertTrue(events.containsAll(List.of("service anon", "service auth")));
        assertEquals("connected", events.get(events.size() - 1));
        List<Object> ran = new ArrayList<>();
        // The call is keyed by authKey, so OooO0OO must run it on the auth client through
        // doExecute and must not fail it through setFailedResult.
        composite.OooO0OO(new BaseImplementation.ApiMethodImpl(authKey) {
            protected void doExecute(Api.Client client) { ran.add(client.toString()); }
            public void setFailedResult(Status status) { ran.add(status); }
        });
        // ran holds only "auth": the name from the auth client's toString, and no Status.
        assertEquals(List.of("auth"), ran);
    }

    @Test
    public void aFailedSignInSideFailsTheConnect() {
        connect(8);
        assertTrue(events.contains("failed 8"));
        // A failing sign-in side must prevent any connected callback, not just add a failure after
        // it.
        assertTrue(!events.contains("connected"));
    }
}
