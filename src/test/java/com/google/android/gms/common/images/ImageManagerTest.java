/*
 * Writes a 4×4 PNG to the cache directory and asks ImageManager to load it through a zag. That
 * zag's two overrides record either the decoded bitmap (OooO0OO) or a placeholder path (OooO0O0).
 * The result may arrive later, so the test polls until one of the two overrides fires. After the
 * load, both collections read through ImageManager.OooO0oo and OooO0oO must be empty.
 */
package com.google.android.gms.common.images;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import com.google.android.gms.internal.base.zam;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageManagerTest {
    private Bitmap loaded;
    private boolean placeholder;

    @Test
    public void aRequestGetsTheBitmapDecodedFromItsFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageManager manager = ImageManager.create(context);
        Uri uri = Uri.fromFile(file);
        manager.loadImage(new zag() {
            public void OooO0OO(Context c, Bitmap bitmap, boolean fromCache) { loaded = bitmap; }
            public void OooO0O0(Context c, zam cache, boolean fromCache) { placeholder = true; }
        }, uri, ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        // The loop stops after 500 rounds of 10 ms, about five seconds. Each round also idles the
        // main looper so that posted callbacks can run.
        for (int i = 0; i < 500 && loaded == null && !placeholder; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A placeholder also ends the loop, but it leaves loaded null, so that case fails here.
        assertNotNull(loaded);
        // Both collections must be empty once the request is done.
        assertTrue(ImageManager.OooO0oo(manager).isEmpty() && ImageManager.OooO0oO(manager).isEmpty());
    }
}
