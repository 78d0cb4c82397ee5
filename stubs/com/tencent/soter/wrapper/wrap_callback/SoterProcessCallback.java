/*
 * Stand-in of the fingerprint framework (a device service): the answer of one framework process.
 */
package com.tencent.soter.wrapper.wrap_callback;

public interface SoterProcessCallback<T extends SoterProcessResultBase<?>> {

    void onResult(T result);
}
