/*
 * Stand-in of the plugin host framework that loads the SDK: with no host around, the activity runs as a plain app
 * activity, so the context and theme are its own and the lifecycle calls have nothing to tell.
 */
package com.qualator.framework.bundle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PluginPresenter {

    public PluginPresenter(Activity activity) {
    }

    public void onCreate() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public Context createContext(Context base) {
        return base;
    }

    /**
     * 0: the host maps no theme, the activity keeps the one it asked for.
     */
    public int getTheme(int resid) {
        return 0;
    }

    public void startActivityForResult(Intent intent) {
    }
}
