// Stand-in for Play services' InstallStatusListener: a module install's status listener.
package com.google.android.gms.common.moduleinstall;

public interface InstallStatusListener {
}
