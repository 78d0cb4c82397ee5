/*
 * Stand-in of the fingerprint framework (a device service): what init is given.
 */
package com.tencent.soter.wrapper.wrap_task;

import com.tencent.soter.core.model.ISoterLogger;
import com.tencent.soter.wrapper.wrap_net.IWrapGetSupportNet;

public class InitializeParam {

    IWrapGetSupportNet getSupportNetWrapper;
    int[] scenes;
    ISoterLogger soterLogger;

    public static class InitializeParamBuilder {
        private final InitializeParam param = new InitializeParam();

        public InitializeParamBuilder setGetSupportNetWrapper(IWrapGetSupportNet wrapper) {
            param.getSupportNetWrapper = wrapper;
            return this;
        }

        /**
         * In this stub, scenes are stored but never read.
         */
        public InitializeParamBuilder setScenes(int... scenes) {
            param.scenes = scenes;
            return this;
        }

        public InitializeParamBuilder setSoterLogger(ISoterLogger logger) {
            param.soterLogger = logger;
            return this;
        }

        public InitializeParam build() {
            return param;
        }
    }

    public IWrapGetSupportNet getGetSupportNetWrapper() {
        return getSupportNetWrapper;
    }

    public ISoterLogger getSoterLogger() {
        return soterLogger;
    }
}
