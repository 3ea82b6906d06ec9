// Host glue for the start command: starts the account-server stand-in and points the app at it.
package com.ralvovio.host;

import android.content.Context;

final class HostSetup {
    private HostSetup() {
    }

    static void start(Context context) {
    }

    static void stop() {
    }
}
