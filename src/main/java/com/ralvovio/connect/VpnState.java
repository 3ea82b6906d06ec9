/*
 * Connection states, with Connecting and Connected flagged as active.
 */
package com.ralvovio.connect;

public enum VpnState {
    Idle(false), Connecting(true), Connected(true), Stopping(false), Stopped(false);

    private boolean active;

    VpnState(boolean active) {
        this.active = active;
    }
}
