// Stand-in for Play services' zag: the module install API's client key.
package com.google.android.gms.common.moduleinstall.internal;

import com.google.android.gms.common.api.Api;

class zag extends Api.AnyClientKey {
}
