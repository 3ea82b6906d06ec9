// Host glue for the start command: starts the account-server stand-in and points the app at it.
package com.ralvovio.host;

import android.content.Context;
import com.ralvovio.stubs.AccountServer;
import com.ralvovio.stubs.LocalHostSetting;

final class HostSetup {
    private static AccountServer server;

    private HostSetup() {
    }

    /** Port from -Daccount.port (default 8099); the server's URL becomes the app's host and host list. */
    static void start(Context context) throws java.io.IOException {
        server = new AccountServer(Integer.getInteger("account.port", 8099));
        server.start();
        LocalHostSetting.use(server.url());
        System.out.println("account server stand-in on " + server.url() + " (codes: " + server.url() + "/dev/mail?email=…)");
    }

    static void stop() {
        if (server != null) {
            server.stop();
        }
    }
}
