/*
 * Worker-thread step of image loading that decodes the bitmap and closes the descriptor. It then
 * posts the bitmap, or null, in an OnBitmapLoadedRunnable to the handler from
 * ImageManager.OooO0O0. Finally it blocks on a one-count latch until that runnable counts it down,
 * so this thread stays held until delivery is done.
 */
package com.google.android.gms.common.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Asserts;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * ImageManager runnable responsible for loading a bitmap from the provided file
 * descriptor.
 */
final class LoadBitmapFromDiskRunnable implements Runnable {
    final ImageManager imageManager;
    private final Uri uri;
    @Nullable
    private final ParcelFileDescriptor descriptor;

    public LoadBitmapFromDiskRunnable(
            ImageManager imageManager,
            Uri pUri,
            @Nullable ParcelFileDescriptor fileDescriptor) {
        this.imageManager = imageManager;
        uri = pUri;
        descriptor = fileDescriptor;
    }

    @Override
    public final void run() {
        // The decode and the latch wait below must stay off the main thread, because the posted
        // runnable runs and counts down on the main thread; waiting there would never end.
        Asserts.checkNotMainThread("LoadBitmapFromDiskRunnable can't be executed in the main thread");
        boolean isOomError = false;
        Bitmap bitmap = null;
        // A null descriptor skips decoding but still posts, so the waiting requests take the
        // failure path.
        if (descriptor != null) {
            try {
                FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            } catch (OutOfMemoryError e) {
                isOomError = true;
                String valueOf = String.valueOf(uri);
                new StringBuilder(valueOf.length() + 33)
                        .append("OOM while loading bitmap for uri: ")
                        .append(valueOf);
            }
            // The descriptor is closed after a successful decode or an out-of-memory failure, and
            // errors from close are ignored.
            try {
                descriptor.close();
            } catch (IOException e) {
                // Ignore
            }
        }
        CountDownLatch latch = new CountDownLatch(1);
        Handler mainThreadHandler = ImageManager.OooO0O0(imageManager);
        mainThreadHandler.post(new OnBitmapLoadedRunnable(imageManager, uri, bitmap, isOomError, latch));
        // An interrupt ends the wait early, but the posted runnable still runs on its own.
        try {
            latch.await();
        } catch (InterruptedException e) {
            String valueOf = String.valueOf(uri);
            new StringBuilder(valueOf.length() + 32)
                    .append("Latch interrupted while posting ")
                    .append(valueOf);
        }
    }
}
