/*
 * Stand-in of the fingerprint framework (a device service): the app's side that gets a challenge from the app's server for the next signature.
 */
package com.tencent.soter.wrapper.wrap_net;

public interface IWrapGetChallengeStr {

    void getChallenge(ChallengeCallback callback);

    interface ChallengeCallback {
        /** challenge is null when the server gave none. */
        void onResult(String challenge);
    }
}
