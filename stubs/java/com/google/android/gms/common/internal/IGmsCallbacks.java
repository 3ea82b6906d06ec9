// Stand-in for Play services' IGmsCallbacks: the broker's reply channel.
package com.google.android.gms.common.internal;

import android.os.IInterface;

public interface IGmsCallbacks extends IInterface {
}
