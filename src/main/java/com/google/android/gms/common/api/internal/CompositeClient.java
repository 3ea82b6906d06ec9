/*
 * Holds two client managers built from one set of API clients, one for clients that require
 * sign-in and one for the rest, and presents them as a single connection. The factory OooOOO0
 * splits clients, optional flags and callbacks between the two managers. The private constructor
 * maps each client key to its manager, so OooO0O0 and OooO0OO can route each call. Connect and
 * disconnect act on both managers. The two connection results are stored in OooOOo and OooOOoo
 * through static setters, and the static method OooOo0O merges them into one success or failure,
 * reported according to the mode in the field OooOo0O.
 */
package com.google.android.gms.common.api.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;
import androidx.collection.ArrayMap;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import javax.annotation.concurrent.GuardedBy;

// Routes API calls either to the manager of clients that require sign-in or to the manager of the other clients.
final class CompositeClient implements zaca {
    private final Context OooO;
    /**
     * Bundle merged by OooOo0 across calls; null until the first non-null bundle arrives, and
     * passed to OooOO0.OooO00o, possibly still null, on combined success in mode 2.
     */
    @Nullable
    private Bundle OooOOo0;
    private final Lock OooOo0;
    private final Looper OooOO0O;
    /**
     * Last client met in the factory's iteration whose providesSignIn is true; null when none is,
     * in which case OooOo returns no PendingIntent.
     */
    @Nullable
    private final Api.Client OooOOOo;
    private final zabe OooOO0;
    /**
     * Manager for clients that don't require sign-in, written out as anonClient by the dump
     * method.
     */
    private final zabi OooOO0o;
    /**
     * Manager for clients that require sign-in, written out as authClient; OooOO0 routes a call
     * here when its key maps to this exact instance.
     */
    private final zabi OooOOO0;
    /**
     * Unmodifiable map from each client key to the manager that owns it; a key missing here makes
     * OooOO0 fail its null check.
     */
    private final Map OooOOO;
    /**
     * Listeners notified once by OooO0oo and then cleared; because the set is backed by a
     * WeakHashMap, a listener nothing else references can drop out without being notified.
     */
    private final Set OooOOOO = Collections.newSetFromMap(new WeakHashMap());
    /**
     * Result checked first by OooOo0O; when it fails while OooOOoo succeeds, the sign-in manager
     * is disconnected, so it plays the part of the result of the manager without sign-in.
     */
    @Nullable
    private ConnectionResult OooOOo = null;
    /**
     * Result compared with error code 4 (ConnectionResult.SIGN_IN_REQUIRED) by OooO; both results
     * are reset to null on connect, on disconnect and in OooOo00.
     */
    @Nullable
    private ConnectionResult OooOOoo = null;
    /**
     * Flag cleared on each connect and otherwise written only through OooOOoo and read only
     * through OooOo0o.
     */
    private boolean OooOo00 = false;
    /**
     * Connection mode: OooO00o sets 2, and delivering a combined result or disconnecting sets 0.
     * Mode 1 only notifies listeners, mode 2 also reports to OooOO0, and any other value leads to
     * Log.wtf when a result arrives.
     */
    @GuardedBy("mLock")
    private int OooOo0O = 0;

    /**
     * Both managers share the context, apiClient, lock and looper; only the sign-in manager gets
     * clientSettings and clientBuilder, and each gets its own callback object bound to this
     * instance. A key present in both maps ends up routed to the sign-in manager, because its loop
     * runs second.
     */
    private CompositeClient(Context context, zabe apiClient, Lock lock, Looper looper, GoogleApiAvailabilityLight googleApiAvailability, Map clientsWithAuth, Map clientsWithoutAuth, ClientSettings clientSettings, Api.AbstractClientBuilder clientBuilder, @Nullable Api.Client signInClient, ArrayList clientCallbacksWithAuth, ArrayList clientCallbacksWithoutAuth, Map isOptionalWithAuth, Map isOptionalWithoutAuth) {
        this.OooO = context;
        this.OooOO0 = apiClient;
        this.OooOo0 = lock;
        this.OooOO0O = looper;
        this.OooOOOo = signInClient;
        this.OooOO0o = new zabi(context, apiClient, lock, looper, googleApiAvailability, clientsWithoutAuth, null, isOptionalWithoutAuth, null, clientCallbacksWithoutAuth, new o000O000(this, null));
        this.OooOOO0 = new zabi(context, apiClient, lock, looper, googleApiAvailability, clientsWithAuth, clientSettings, isOptionalWithAuth, clientBuilder, clientCallbacksWithAuth, new o000O0o(this, null));
        ArrayMap clientKeyMap = new ArrayMap();
        for (Api.AnyClientKey key : (Set<Api.AnyClientKey>) clientsWithoutAuth.keySet()) {
            clientKeyMap.put(key, this.OooOO0o);
        }
        for (Api.AnyClientKey key : (Set<Api.AnyClientKey>) clientsWithAuth.keySet()) {
            clientKeyMap.put(key, this.OooOOO0);
        }
        this.OooOOO = Collections.unmodifiableMap(clientKeyMap);
    }

    /**
     * True only when the sign-in side failed with code 4; routing then fails sign-in calls at once
     * instead of queuing them, and OooOo0O counts the combined connection as a success.
     */
    @GuardedBy("mLock")
    private final boolean OooO() {
        ConnectionResult connectionResult = this.OooOOoo;
        return connectionResult != null && connectionResult.getErrorCode() == 4;
    }

    /**
     * Reports a combined failure by mode: mode 2 forwards the result to OooOO0 before notifying
     * listeners, and mode 1 only notifies listeners. The mode is then reset to 0, so the same
     * attempt can't report twice.
     */
    @GuardedBy("mLock")
    private final void OooO0oO(ConnectionResult connectionResult) {
        int i = this.OooOo0O;
        if (i != 1) {
            if (i != 2) {
                Log.wtf("CompositeGAC", "Attempted to call failure callbacks in CONNECTION_MODE_NONE. Callbacks should be disabled via GmsClientSupervisor", new Exception());
            } else {
                this.OooOO0.OooO0OO(connectionResult);
                OooO0oo();
            }
        } else {
            OooO0oo();
        }
        this.OooOo0O = 0;
    }

    /**
     * Calls each listener once and then empties the set, so every listener hears at most one
     * outcome per registration.
     */
    @GuardedBy("mLock")
    private final void OooO0oo() {
        for (SignInConnectionListener listener : (Set<SignInConnectionListener>) this.OooOOOO) {
            listener.OooO00o();
        }
        this.OooOOOO.clear();
    }

    /**
     * Returns whether the call belongs to the sign-in manager; checkNotNull throws when the call's
     * API was never registered with this client.
     */
    private final boolean OooOO0(BaseImplementation.ApiMethodImpl apiMethod) {
        Api.AnyClientKey clientKey = apiMethod.getClientKey();
        zabi manager = (zabi) this.OooOOO.get(clientKey);
        Preconditions.checkNotNull(manager, "GoogleApiClient is not configured to use the API required for this call.");
        return manager.equals(this.OooOOO0);
    }

    /**
     * A null result counts as not successful, so a side that hasn't reported never looks
     * connected.
     */
    private static boolean OooOO0O(@Nullable ConnectionResult connectionResult) {
        return connectionResult != null && connectionResult.isSuccess();
    }

    /**
     * Splits clients by requiresSignIn; when several clients provide sign-in, the last one in the
     * map's iteration order wins. Each optional-flag entry must belong to a client in one of the
     * two maps, and each callback's API must be in one of the optional maps. Otherwise
     * IllegalStateException is thrown, so no entry is silently dropped.
     */
    public static CompositeClient OooOOO0(Context context, zabe apiClient, Lock lock, Looper looper, GoogleApiAvailabilityLight googleApiAvailability, Map clientsByApiKey, ClientSettings clientSettings, Map apiOptionalMap, Api.AbstractClientBuilder clientBuilder, ArrayList clientCallbacks) {
        Api.Client signInCandidate;
        Map clientsWithAuth = new ArrayMap();
        Map clientsWithoutAuth = new ArrayMap();
        Api.Client signInClient = null;
        for (Map.Entry entry : (Set<Map.Entry>) clientsByApiKey.entrySet()) {
            Api.Client entryClient = (Api.Client) entry.getValue();
            if (true != entryClient.providesSignIn()) {
                signInCandidate = null;
            } else {
                signInCandidate = entryClient;
            }
            if (signInCandidate != null) {
                signInClient = signInCandidate;
            }
            if (entryClient.requiresSignIn()) {
                clientsWithAuth.put((Api.AnyClientKey) entry.getKey(), entryClient);
            } else {
                clientsWithoutAuth.put((Api.AnyClientKey) entry.getKey(), entryClient);
            }
        }
        Preconditions.OooOOOo(!clientsWithAuth.isEmpty(), "CompositeGoogleApiClient should not be used without any APIs that require sign-in.");
        Map isOptionalWithAuth = new ArrayMap();
        Map isOptionalWithoutAuth = new ArrayMap();
        for (Api api : (Set<Api>) apiOptionalMap.keySet()) {
            Api.AnyClientKey key = api.OooO0O0();
            if (clientsWithAuth.containsKey(key)) {
                isOptionalWithAuth.put(api, (Boolean) apiOptionalMap.get(api));
            } else if (clientsWithoutAuth.containsKey(key)) {
                isOptionalWithoutAuth.put(api, (Boolean) apiOptionalMap.get(api));
            } else {
                throw new IllegalStateException("Each API in the isOptionalMap must have a corresponding client in the clients map.");
            }
        }
        ArrayList clientCallbacksWithAuth = new ArrayList();
        ArrayList clientCallbacksWithoutAuth = new ArrayList();
        int size = clientCallbacks.size();
        for (int i = 0; i < size; i++) {
            zat callback = (zat) clientCallbacks.get(i);
            // callback.OooO is the Api key of the optional maps, so each callback goes to the same
            // side as its API.
            if (isOptionalWithAuth.containsKey(callback.OooO)) {
                clientCallbacksWithAuth.add(callback);
            } else if (isOptionalWithoutAuth.containsKey(callback.OooO)) {
                clientCallbacksWithoutAuth.add(callback);
            } else {
                throw new IllegalStateException("Each ClientCallbacks must have a corresponding API in the isOptionalMap");
            }
        }
        return new CompositeClient(context, apiClient, lock, looper, googleApiAvailability, clientsWithAuth, clientsWithoutAuth, clientSettings, clientBuilder, signInClient, clientCallbacksWithAuth, clientCallbacksWithoutAuth, isOptionalWithAuth, isOptionalWithoutAuth);
    }

    /**
     * Builds the PendingIntent attached to status 4 failures from the sign-in client's intent. The
     * request code comes from the identity hash of OooOO0, and 134217728 is
     * PendingIntent.FLAG_UPDATE_CURRENT, so a repeat call updates the same pending intent's
     * extras.
     */
    @Nullable
    private final PendingIntent OooOo() {
        if (this.OooOOOo == null) {
            return null;
        }
        return PendingIntent.getActivity(this.OooO, System.identityHashCode(this.OooOO0), this.OooOOOo.getSignInIntent(), com.google.android.gms.internal.base.zap.zaa | 134217728);
    }

    /**
     * The first non-null bundle is kept as is and later ones are copied into it with putAll; a
     * null argument changes nothing.
     */
    static void OooOo0(CompositeClient compositeClientManager, Bundle bundle) {
        Bundle bundle2 = compositeClientManager.OooOOo0;
        if (bundle2 == null) {
            compositeClientManager.OooOOo0 = bundle;
        } else if (bundle != null) {
            bundle2.putAll(bundle);
        }
    }

    /**
     * Forwards both values to OooOO0.OooO0O0 and drops both stored results, so OooOo0O then waits
     * for fresh results from both managers.
     */
    static void OooOo00(CompositeClient compositeClientManager, int i, boolean z) {
        compositeClientManager.OooOO0.OooO0O0(i, z);
        compositeClientManager.OooOOoo = null;
        compositeClientManager.OooOOo = null;
    }

    /**
     * Acts only once the results it needs are non-null. Example: OooOOo success with OooOOoo
     * failing on code 4 counts as success. OooOOo success with OooOOoo code 7 reports code 7 and
     * disconnects the manager without sign-in; in mode 1 it only notifies listeners. OooOOo
     * failure with OooOOoo success disconnects the sign-in manager and reports the OooOOo failure.
     */
    static void OooOo0O(CompositeClient compositeClientManager) {
        if (OooOO0O(compositeClientManager.OooOOo)) {
            if (OooOO0O(compositeClientManager.OooOOoo) || compositeClientManager.OooO()) {
                int i = compositeClientManager.OooOo0O;
                if (i != 1) {
                    if (i != 2) {
                        Log.wtf("CompositeGAC", "Attempted to call success callbacks in CONNECTION_MODE_NONE. Callbacks should be disabled via GmsClientSupervisor", new AssertionError());
                    } else {
                        Preconditions.checkNotNull(compositeClientManager.OooOO0).OooO00o(compositeClientManager.OooOOo0);
                        compositeClientManager.OooO0oo();
                    }
                } else {
                    compositeClientManager.OooO0oo();
                }
                compositeClientManager.OooOo0O = 0;
            } else {
                ConnectionResult connectionResult = compositeClientManager.OooOOoo;
                if (connectionResult != null) {
                    if (compositeClientManager.OooOo0O == 1) {
                        compositeClientManager.OooO0oo();
                    } else {
                        compositeClientManager.OooO0oO(connectionResult);
                        compositeClientManager.OooOO0o.OooO0o0();
                    }
                }
            }
        } else if (compositeClientManager.OooOOo != null && OooOO0O(compositeClientManager.OooOOoo)) {
            compositeClientManager.OooOOO0.OooO0o0();
            compositeClientManager.OooO0oO(Preconditions.checkNotNull(compositeClientManager.OooOOo));
        } else {
            ConnectionResult connectionResult2 = compositeClientManager.OooOOo;
            if (connectionResult2 != null) {
                ConnectionResult connectionResult3 = compositeClientManager.OooOOoo;
                if (connectionResult3 != null) {
                    // When both sides fail, the sign-in result is reported only if its manager's
                    // OooOo0 value is lower. For example, 1 against 3 reports OooOOoo, while equal
                    // values report OooOOo.
                    int i2 = compositeClientManager.OooOOO0.OooOo0;
                    int i3 = compositeClientManager.OooOO0o.OooOo0;
                    if (i2 < i3) {
                        connectionResult2 = connectionResult3;
                    }
                    compositeClientManager.OooO0oO(connectionResult2);
                }
            }
        }
    }

    @Override
    @GuardedBy("mLock")
    public final void OooO00o() {
        this.OooOo0O = 2;
        this.OooOo00 = false;
        this.OooOOoo = null;
        this.OooOOo = null;
        this.OooOO0o.OooO00o();
        this.OooOOO0.OooO00o();
    }

    @Override
    @GuardedBy("mLock")
    public final BaseImplementation.ApiMethodImpl OooO0O0(@NonNull BaseImplementation.ApiMethodImpl apiMethod) {
        if (!OooOO0(apiMethod)) {
            this.OooOO0o.OooO0O0(apiMethod);
            return apiMethod;
        } else if (OooO()) {
            apiMethod.setFailedResult(new Status(4, null, OooOo()));
            return apiMethod;
        } else {
            this.OooOOO0.OooO0O0(apiMethod);
            return apiMethod;
        }
    }

    @Override
    @GuardedBy("mLock")
    public final BaseImplementation.ApiMethodImpl OooO0OO(@NonNull BaseImplementation.ApiMethodImpl apiMethod) {
        if (!OooOO0(apiMethod)) {
            return this.OooOO0o.OooO0OO(apiMethod);
        }
        if (OooO()) {
            apiMethod.setFailedResult(new Status(4, null, OooOo()));
            return apiMethod;
        }
        return this.OooOOO0.OooO0OO(apiMethod);
    }

    @Override
    @GuardedBy("mLock")
    public final void OooO0Oo() {
        this.OooOO0o.OooO0Oo();
        this.OooOOO0.OooO0Oo();
    }

    @Override
    public final void OooO0o(String prefix, @Nullable FileDescriptor fd, PrintWriter writer, @Nullable String[] args) {
        writer.append(prefix).append("authClient").println(":");
        this.OooOOO0.OooO0o(String.valueOf(prefix).concat("  "), fd, writer, args);
        writer.append(prefix).append("anonClient").println(":");
        this.OooOO0o.OooO0o(String.valueOf(prefix).concat("  "), fd, writer, args);
    }

    @Override
    @GuardedBy("mLock")
    public final void OooO0o0() {
        this.OooOOoo = null;
        this.OooOOo = null;
        this.OooOo0O = 0;
        this.OooOO0o.OooO0o0();
        this.OooOOO0.OooO0o0();
        OooO0oo();
    }

    static ConnectionResult OooOO0o(CompositeClient compositeClientManager) {
        return compositeClientManager.OooOOoo;
    }

    static zabi OooOOO(CompositeClient compositeClientManager) {
        return compositeClientManager.OooOO0o;
    }

    static zabi OooOOOO(CompositeClient compositeClientManager) {
        return compositeClientManager.OooOOO0;
    }

    static Lock OooOOOo(CompositeClient compositeClientManager) {
        return compositeClientManager.OooOo0;
    }

    static void OooOOo(CompositeClient compositeClientManager, ConnectionResult connectionResult) {
        compositeClientManager.OooOOoo = connectionResult;
    }

    static void OooOOo0(CompositeClient compositeClientManager, ConnectionResult connectionResult) {
        compositeClientManager.OooOOo = connectionResult;
    }

    static void OooOOoo(CompositeClient compositeClientManager, boolean z) {
        compositeClientManager.OooOo00 = z;
    }

    static boolean OooOo0o(CompositeClient compositeClientManager) {
        return compositeClientManager.OooOo00;
    }
}
