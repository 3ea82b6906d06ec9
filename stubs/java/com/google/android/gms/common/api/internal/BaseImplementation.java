// Stand-in for Play services' BaseImplementation: an API method call, run against its API's client.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;

public final class BaseImplementation {
    public abstract static class ApiMethodImpl {
        private final Api.AnyClientKey clientKey;

        protected ApiMethodImpl(Api.AnyClientKey clientKey) {
            this.clientKey = clientKey;
        }

        public Api.AnyClientKey getClientKey() {
            return clientKey;
        }

        /** Runs the call against its connected client. */
        protected abstract void doExecute(Api.Client client);

        /** Ends the call with a failed status. */
        public abstract void setFailedResult(Status status);
    }
}
