// Stand-in for Play services' ActivityTransition: an activity type and a transition type (enter / exit).
package com.google.android.gms.location;

public class ActivityTransition {
    private final int activityType;
    private final int transitionType;

    public ActivityTransition(int activityType, int transitionType) {
        this.activityType = activityType;
        this.transitionType = transitionType;
    }

    public int OooO0o0() {
        return activityType;
    }

    public int OooOooo() {
        return transitionType;
    }
}
