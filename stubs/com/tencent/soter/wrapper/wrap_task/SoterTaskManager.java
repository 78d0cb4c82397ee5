/*
 * Stand-in of the fingerprint framework (a device service): the authentications under way.
 */
package com.tencent.soter.wrapper.wrap_task;

import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;

import java.util.ArrayList;
import java.util.List;

public class SoterTaskManager {

    private static final SoterTaskManager INSTANCE = new SoterTaskManager();

    private final List<SoterFingerprintCanceller> tasks = new ArrayList<>();

    public static SoterTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(SoterFingerprintCanceller canceller) {
        tasks.add(canceller);
    }

    public synchronized void remove(SoterFingerprintCanceller canceller) {
        tasks.remove(canceller);
    }

    public void cancelAllTask() {
        List<SoterFingerprintCanceller> pending;
        synchronized (this) {
            pending = new ArrayList<>(tasks);
        }
        for (SoterFingerprintCanceller canceller : pending) {
            canceller.asyncCancelFingerprintAuthentication();
        }
    }
}
