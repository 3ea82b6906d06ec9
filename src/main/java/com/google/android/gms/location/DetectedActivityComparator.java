/*
 * Orders detected activities by OooO0o0 descending, then by OooOooo ascending.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Comparator;

final class DetectedActivityComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        DetectedActivity detectedActivity = (DetectedActivity) obj;
        DetectedActivity detectedActivity2 = (DetectedActivity) obj2;
        Preconditions.OooOO0O(detectedActivity);
        Preconditions.OooOO0O(detectedActivity2);
        // The arguments are swapped here to sort in descending order. For example, 80 against 40
        // gives 40.compareTo(80) = -1, so the 80 entry comes first.
        int compareTo = Integer.valueOf(detectedActivity2.OooO0o0()).compareTo(Integer.valueOf(detectedActivity.OooO0o0()));
        if (compareTo == 0) {
            return Integer.valueOf(detectedActivity.OooOooo()).compareTo(Integer.valueOf(detectedActivity2.OooOooo()));
        }
        return compareTo;
    }
}
