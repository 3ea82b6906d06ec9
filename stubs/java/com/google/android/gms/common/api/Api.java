// Stand-in for Play services' Api: an API's name, client builder and client key, with the client contract.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import java.util.Set;

public final class Api {
    private final String name;
    private final AbstractClientBuilder clientBuilder;
    private final AnyClientKey clientKey;

    /**
     * The name and client builder are stored but never returned, while Play services' Api exposes
     * the name through getName.
     */
    public Api(String name, AbstractClientBuilder clientBuilder, AnyClientKey clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    /** The key of this API's client. */
    public AnyClientKey OooO0O0() {
        return clientKey;
    }

    public static class AnyClientKey {
    }

    /**
     * Only part of Play services' Api.Client contract, which also declares methods such as
     * isConnected.
     */
    public interface Client {
        boolean providesSignIn();

        boolean requiresSignIn();

        Intent getSignInIntent();

        boolean requiresGooglePlayServices();

        void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks);

        void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes);

        void disconnect();
    }

    public abstract static class AbstractClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
                ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener);
    }

    public interface ApiOptions {
        final class NoOptions implements ApiOptions {
        }
    }
}
