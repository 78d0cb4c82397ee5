/*
 * Base for every request class in this package. Each subclass keeps the API and params from
 * construction, then pairs them with its own path through url() inside execute.
 */
package com.fenvolin.payment.e;

import com.fenvolin.payment.Protocol;
import com.fenvolin.payment.api.PayThorApi;

import java.util.Map;

/**
 * One cashier server call: its params, sent through PayThorApi to a path under Protocol.HOST.
 */
abstract class PayRequest {

    /**
     * Both are stored as passed; the constructor does not copy the map.
     */
    protected final PayThorApi thorApi;
    protected final Map<String, Object> params;

    PayRequest(PayThorApi thorApi, Map<String, Object> params) {
        this.thorApi = thorApi;
        this.params = params;
    }

    /**
     * Read at send time, so a Protocol switch applies to every request made afterwards.
     */
    static String url(String path) {
        // Plain concatenation with no separator added between HOST and path.
        return Protocol.HOST + path;
    }
}
