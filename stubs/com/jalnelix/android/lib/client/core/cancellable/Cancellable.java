/*
 * Replacement of the outside network client library: a handle on a request under way.
 */
package com.jalnelix.android.lib.client.core.cancellable;

public interface Cancellable {

    /**
     * After this the request's callback is not called.
     */
    void cancel();
}
