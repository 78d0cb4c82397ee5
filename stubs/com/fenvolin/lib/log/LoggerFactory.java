/*
 * Replacement of the outside logging library (com.fenvolin.lib.log): hands out loggers by tag.
 */
package com.fenvolin.lib.log;

public class LoggerFactory {

    private static final Logger DEFAULT_LOGGER = new Logger("pay");

    public static Logger getDefaultLogger() {
        return DEFAULT_LOGGER;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }
}
