// Stand-in for Play services' zaf: an image request that stays tracked after it is served (a listener).
package com.google.android.gms.common.images;

public abstract class zaf extends zag {
}
