// Stand-in for Play services' ImageManager: loads images by Uri off the main thread (the tree's LoadBitmapFromDiskRunnable)
// and serves the requests waiting for each Uri on the main thread (the tree's OnBitmapLoadedRunnable).
package com.google.android.gms.common.images;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import com.google.android.gms.internal.base.zam;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageManager {
    private static final Object LOCK = new Object();
    private static final HashSet<Uri> PENDING = new HashSet<>();
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final zam drawableCache = new zam();
    private final Map<Uri, ImageReceiver> receivers = new HashMap<>();
    private final Map<Uri, Long> failures = new HashMap<>();
    private final Map<zag, ImageReceiver> requests = new HashMap<>();

    private ImageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context);
    }

    /** Loads the image of a Uri from its file for a request, on the main thread. */
    public void loadImage(zag request, Uri uri, ParcelFileDescriptor file) {
        ImageReceiver receiver = receivers.get(uri);
        if (receiver == null) {
            receiver = new ImageReceiver();
            receivers.put(uri, receiver);
        }
        receiver.waiting.add(request);
        requests.put(request, receiver);
        synchronized (LOCK) {
            if (!PENDING.add(uri)) {
                return;
            }
        }
        executor.execute(new LoadBitmapFromDiskRunnable(this, uri, file));
    }

    static Handler OooO0O0(ImageManager manager) {
        return manager.mainHandler;
    }

    static Context OooO00o(ImageManager manager) {
        return manager.context;
    }

    static Map OooO0oo(ImageManager manager) {
        return manager.receivers;
    }

    /** Uri to the time its load failed. */
    static Map OooO0o(ImageManager manager) {
        return manager.failures;
    }

    static zam OooO0OO(ImageManager manager) {
        return manager.drawableCache;
    }

    static Map OooO0oO(ImageManager manager) {
        return manager.requests;
    }

    static Object OooO0Oo() {
        return LOCK;
    }

    static HashSet OooO0o0() {
        return PENDING;
    }

    /** The requests waiting for one Uri. */
    public static final class ImageReceiver {
        private final ArrayList<zag> waiting = new ArrayList<>();

        static ArrayList OooO00o(ImageReceiver receiver) {
            return receiver.waiting;
        }
    }
}
