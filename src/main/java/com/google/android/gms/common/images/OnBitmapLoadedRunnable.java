/*
 * Main-thread step of image loading that gives one decoded bitmap, or its failure, to every
 * request waiting on the uri. It then releases the loader thread blocked on the latch, and removes
 * the uri from the map guarded by ImageManager.OooO0Oo().
 */
package com.google.android.gms.common.images;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Asserts;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * ImageManager runnable that hands a loaded bitmap to the image requests
 * waiting for its uri.
 */
final class OnBitmapLoadedRunnable implements Runnable {
    final ImageManager imageManager;
    private final Uri uri;
    @Nullable
    private final Bitmap bitmap;
    private final CountDownLatch latch;

    public OnBitmapLoadedRunnable(
            ImageManager imageManager,
            Uri pUri,
            @Nullable Bitmap pBitmap,
            boolean pIsOomError,
            CountDownLatch pLatch) {
        this.imageManager = imageManager;
        uri = pUri;
        bitmap = pBitmap;
        latch = pLatch;
    }

    @Override
    public final void run() {
        Asserts.checkMainThread("OnBitmapLoadedRunnable must be executed in the main thread");
        boolean isCorrectBitmapAndUri = (bitmap != null);
        // The receiver is removed before serving, so each waiting request is served once by this
        // run; when no receiver is registered nothing is delivered, but the latch is still
        // released.
        ImageManager.ImageReceiver imageReceiver = (ImageManager.ImageReceiver) ImageManager.OooO0oo(imageManager).remove(uri);
        if (imageReceiver != null) {
            ArrayList imagesWaitingForUri = ImageManager.ImageReceiver.OooO00o(imageReceiver);
            int numImages = imagesWaitingForUri.size();
            for (int imageIndex = 0; imageIndex < numImages; ++imageIndex) {
                zag imageRequest = (zag) imagesWaitingForUri.get(imageIndex);
                if (isCorrectBitmapAndUri && bitmap != null) {
                    imageRequest.OooO0OO(ImageManager.OooO00o(imageManager), bitmap, false);
                } else {
                    // On failure the uri is stamped with SystemClock.elapsedRealtime in the OooO0o
                    // map, once for each waiting request, before the request gets the value from
                    // ImageManager.OooO0OO.
                    ImageManager.OooO0o(imageManager).put(uri, SystemClock.elapsedRealtime());
                    imageRequest.OooO0O0(ImageManager.OooO00o(imageManager), ImageManager.OooO0OO(imageManager), false);
                }
                // Requests of type zaf stay in the OooO0oO map; all other requests are removed
                // once served.
                if (!(imageRequest instanceof zaf)) {
                    ImageManager.OooO0oO(imageManager).remove(imageRequest);
                }
            }
        }
        // Counted down only after every request has been served, so the loader thread resumes
        // after delivery.
        latch.countDown();
        // The uri is removed from the OooO0o0 map while holding the lock object returned by
        // OooO0Oo.
        synchronized (ImageManager.OooO0Oo()) {
            ImageManager.OooO0o0().remove(uri);
        }
    }
}
