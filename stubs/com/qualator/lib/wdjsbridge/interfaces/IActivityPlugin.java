/*
 * Replacement of the JS bridge library: a plugin that also gets the activity results of what it started.
 */
package com.qualator.lib.wdjsbridge.interfaces;

import android.content.Intent;

public interface IActivityPlugin extends IPlugin {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
