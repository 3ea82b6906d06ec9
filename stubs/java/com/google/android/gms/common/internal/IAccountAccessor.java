// Stand-in for Play services' IAccountAccessor: gives clients the signed-in account.
package com.google.android.gms.common.internal;

import android.os.IInterface;

public interface IAccountAccessor extends IInterface {
}
