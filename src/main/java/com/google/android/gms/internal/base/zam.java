package com.google.android.gms.internal.base;

import com.ralvovio.demo.SizedBase;

/**
 * Fixed-size variant of SizedBase; the size passed up is always 10.
 */
public final class zam extends SizedBase {
    public zam() {
        super(10);
    }
}
