/*
 * Replacement of the JS bridge library: base of plugins, holding their context.
 */
package com.qualator.lib.wdjsbridge.plugin;

import android.content.Context;

import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

public abstract class AbsPlugin implements IPlugin {

    protected final Context context;

    public AbsPlugin(Context context) {
        this.context = context;
    }
}
