/*
 * Replacement of the JS bridge library: a plugin answers the page's calls to its module and identifiers.
 */
package com.qualator.lib.wdjsbridge.interfaces;

import org.json.JSONObject;

import java.util.List;

public interface IPlugin {

    String module();

    List<String> identifiers();

    void handle(String identifier, JSONObject params, ICallback callback);
}
