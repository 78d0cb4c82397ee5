/*
 * Replacement of the outside network client library: the answer of one request, on the main thread.
 */
package com.jalnelix.android.lib.protocol.thor;

public interface ThorCallback<T> {

    /**
     * The server answered; status carries its code (0 for success) and message.
     */
    void onSuccess(ThorStatus status, T result);

    /**
     * The server could not be reached or its answer not read.
     */
    void onFailure(ThorException error);
}
