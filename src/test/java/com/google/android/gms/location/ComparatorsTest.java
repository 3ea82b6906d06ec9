/*
 * Sorts with ActivityTransitionComparator and DetectedActivityComparator and checks the resulting
 * order. The transitions (3,1), (1,1), (3,0) must give OooO0o0 values 1, 3, 3. The middle one must
 * have OooOooo 0, so (3,0) comes before (3,1), and the order is ascending on the first argument,
 * then the second. The activities (5,40), (2,90), (1,40) must give OooOooo values 2, 1, 5. That
 * order is highest second argument first, with the tie at 40 broken by the lower first argument.
 */
package com.google.android.gms.location;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ComparatorsTest {
    @Test
    public void transitionsByActivityThenTransitionAndActivitiesByConfidenceThenType() {
        List<ActivityTransition> transitions = new ArrayList<>(Arrays.asList(
                new ActivityTransition(3, 1), new ActivityTransition(1, 1), new ActivityTransition(3, 0)));
        transitions.sort(new ActivityTransitionComparator());
        assertEquals(Arrays.asList(1, 3, 3), Arrays.asList(transitions.get(0).OooO0o0(), transitions.get(1).OooO0o0(), transitions.get(2).OooO0o0()));
        assertEquals(0, transitions.get(1).OooOooo());

        List<DetectedActivity> activities = new ArrayList<>(Arrays.asList(
                new DetectedActivity(5, 40), new DetectedActivity(2, 90), new DetectedActivity(1, 40)));
        activities.sort(new DetectedActivityComparator());
        assertEquals(Arrays.asList(2, 1, 5), Arrays.asList(activities.get(0).OooOooo(), activities.get(1).OooOooo(), activities.get(2).OooOooo()));
    }
}
