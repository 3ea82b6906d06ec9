// Stand-in for Play services' zzgd: the analytics host. It owns the components (logger, scheduler,
// persisted config, event manager, service client, ...) and handles upload results.
package com.google.android.gms.measurement.internal;

import android.content.Context;
import java.util.Map;

final class zzgd implements o000OO0O {
    private final Context context;
    private final Clock clock = new Clock();
    private final zzab environment = new zzab();
    private final zzag config = new zzag();
    private final zzek appInfo;
    private final o0OO00O persisted;
    private final zzet logger;
    private final zzga scheduler;
    private final zzlp utils = new zzlp();
    private final zzik events;
    private final zzjz serviceClient;
    private final zzd adExposure;
    private Boolean dataCollectionEnabled;

    zzgd(Context context) {
        this.context = context.getApplicationContext();
        this.appInfo = new zzek(this.context);
        this.persisted = new o0OO00O(this.context);
        this.logger = new zzet(this);
        this.scheduler = new zzga(this);
        this.events = new zzik(this);
        this.serviceClient = new zzjz(this);
        this.adExposure = new zzd(this);
    }

    @Override
    public Context zzaw() {
        return context;
    }

    @Override
    public Clock zzax() {
        return clock;
    }

    @Override
    public zzab zzay() {
        return environment;
    }

    @Override
    public zzet zzaA() {
        return logger;
    }

    @Override
    public zzga zzaB() {
        return scheduler;
    }

    o0OO00O OooOoOO() {
        return persisted;
    }

    zzik OooOooO() {
        return events;
    }

    zzlp Oooo0() {
        return utils;
    }

    zzjz Oooo00O() {
        return serviceClient;
    }

    zzag OooOo0() {
        return config;
    }

    zzek OooOo0o() {
        return appInfo;
    }

    zzd OooOo00() {
        return adExposure;
    }

    /** An upload's result. */
    void OooO0OO(String appId, int status, Throwable error, byte[] body, Map headers) {
        // Only a log line is written here, and status, body and headers are otherwise dropped;
        // Play services also acts on the response body.
        if (error == null && status >= 200 && status < 300) {
            logger.OooOO0o().OooO0OO("Upload succeeded. appId, status", appId, status);
        } else {
            logger.OooOOO0().OooO0Oo("Upload failed. appId, status, error", appId, status, error);
        }
    }

    /** Sets whether data collection is enabled. */
    void OooO0oo(Boolean enabled) {
        this.dataCollectionEnabled = enabled;
    }

    /** Applies the init params: the persisted config is initialized. */
    static void OooO00o(zzgd host, zzhi params) {
        // This stub only marks the persisted config initialized and ignores the params, including
        // their data collection flag; Play services runs its full startup from them.
        host.persisted.initialized = true;
    }
}
