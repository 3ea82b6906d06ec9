// Stand-in for Play services' zag: an image request; it is handed the loaded bitmap or the placeholder.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import com.google.android.gms.internal.base.zam;

public abstract class zag {
    /** The bitmap was loaded. */
    public abstract void OooO0OO(Context context, Bitmap bitmap, boolean fromCache);

    /** Loading failed: show the placeholder (from the drawable cache). */
    public abstract void OooO0O0(Context context, zam cache, boolean fromCache);
}
