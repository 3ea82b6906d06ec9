// Stand-in for Play services' zzeg: the config flags the tree reads.
package com.google.android.gms.measurement.internal;

final class zzeg {
    static final zzef Oooo0oo = new zzef("measurement.test.string_flag", "---");
    static final zzef Oooo0o = new zzef("measurement.test.boolean_flag", false);
    static final zzef OoooO00 = new zzef("measurement.test.long_flag", -1L);
    static final zzef Oooo = new zzef("measurement.test.int_flag", -2);
    static final zzef Oooo0oO = new zzef("measurement.test.double_flag", -3.0);
    static final zzef o00o0O = new zzef("measurement.consent.apply_updates", true);
}
