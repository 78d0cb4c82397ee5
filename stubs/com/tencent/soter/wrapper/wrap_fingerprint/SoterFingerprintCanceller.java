/*
 * Stand-in of the fingerprint framework (a device service): stops an authentication that is under way; it then ends with
 * ERR_USER_CANCELLED.
 */
package com.tencent.soter.wrapper.wrap_fingerprint;

public class SoterFingerprintCanceller {

    private Runnable onCancel;
    private boolean cancelled;

    public synchronized void asyncCancelFingerprintAuthentication() {
        cancelled = true;
        if (onCancel != null) {
            onCancel.run();
        }
    }

    /** For the framework: runs when the authentication is cancelled. */
    public synchronized void setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
        if (cancelled) {
            onCancel.run();
        }
    }
}
