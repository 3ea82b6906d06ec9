// Stand-in for Play services' zabf: a client manager's connection state.
package com.google.android.gms.common.api.internal;

interface zabf {
}
