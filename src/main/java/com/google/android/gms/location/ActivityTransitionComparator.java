/*
 * Orders activity transitions by OooO0o0 ascending and breaks ties by OooOooo ascending. It
 * returns only -1, 0 or 1.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Comparator;

final class ActivityTransitionComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ActivityTransition activityTransition = (ActivityTransition) obj;
        ActivityTransition activityTransition2 = (ActivityTransition) obj2;
        Preconditions.OooOO0O(activityTransition);
        Preconditions.OooOO0O(activityTransition2);
        int primary1 = activityTransition.OooO0o0();
        int primary2 = activityTransition2.OooO0o0();
        // Comparing with < instead of subtracting avoids int overflow. For example, (3,1) against
        // (3,0) ties on 3 and returns 1 from the second value.
        if (primary1 != primary2) {
            return primary1 < primary2 ? -1 : 1;
        }
        int secondary1 = activityTransition.OooOooo();
        int secondary2 = activityTransition2.OooOooo();
        if (secondary1 == secondary2) {
            return 0;
        }
        return secondary1 < secondary2 ? -1 : 1;
    }
}
