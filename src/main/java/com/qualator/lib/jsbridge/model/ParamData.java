/*
 * Groups the module, identifier, JSON param and bridge parameters of one bridge message.
 */
package com.qualator.lib.jsbridge.model;

import org.json.JSONObject;

/**
 * JS bridge消息参数
 */
public class ParamData {

    public String module;
    public String identifier;
    public JSONObject param;
    public BridgeParam bridgeParam;

}
