// Stand-in for Play services' DetectedActivity: an activity type and the confidence in it.
package com.google.android.gms.location;

public class DetectedActivity {
    private final int type;
    private final int confidence;

    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }

    /** Confidence. */
    public int OooO0o0() {
        return confidence;
    }

    /** Type. */
    public int OooOooo() {
        return type;
    }
}
