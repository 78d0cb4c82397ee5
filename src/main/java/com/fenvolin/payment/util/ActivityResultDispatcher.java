/*
 * Keeps one process-wide table that maps a request code to a listener. register fills the table; a
 * screen's onActivityResult calls dispatch first and handles the result itself only when dispatch
 * returns false.
 */
package com.fenvolin.payment.util;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Activity results by request code, for whoever registered for that code; screens ask it first.
 */
public class ActivityResultDispatcher {

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    private final SparseArray<Listener> listeners = new SparseArray<>();

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(int requestCode, Listener listener) {
        // A later register for the same code replaces the earlier listener. Nothing here removes
        // entries, so a listener stays referenced for the life of the process.
        listeners.put(requestCode, listener);
    }

    /**
     * @return true when a listener took the result.
     */
    public boolean dispatch(int requestCode, int resultCode, Intent data) {
        Listener listener = listeners.get(requestCode);
        if (listener == null) {
            return false;
        }
        listener.onActivityResult(requestCode, resultCode, data);
        return true;
    }

    public interface Listener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
