/*
 * Replacement of the outside network client library: a request that failed before the server answered it.
 */
package com.jalnelix.android.lib.protocol.thor;

public class ThorException extends Exception {

    public ThorException(String message, Throwable cause) {
        super(message, cause);
    }
}
