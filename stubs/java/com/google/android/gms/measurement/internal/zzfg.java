// Stand-in for Play services' zzfg: the persisted log; it keeps the latest 100 lines.
package com.google.android.gms.measurement.internal;

import java.util.ArrayDeque;

final class zzfg {
    private final ArrayDeque<String> lines = new ArrayDeque<>();

    synchronized void OooO0O0(String line, long weight) {
        if (lines.size() == 100) {
            lines.removeFirst();
        }
        lines.addLast(line);
    }
}
