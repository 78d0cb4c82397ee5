/*
 * Replacement of the JS bridge library: how a plugin answers the page's call.
 */
package com.qualator.lib.wdjsbridge.interfaces;

import org.json.JSONObject;

public interface ICallback {

    void onSuccess(JSONObject result);

    void onFail(String message);
}
