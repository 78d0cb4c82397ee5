/*
 * Stand-in of the fingerprint framework (a device service): routes the framework's log lines.
 */
package com.tencent.soter.core.model;

public interface ISoterLogger {

    void v(String tag, String format, Object... args);

    void d(String tag, String format, Object... args);

    void i(String tag, String format, Object... args);

    void w(String tag, String format, Object... args);

    void e(String tag, String format, Object... args);

    void printErrStackTrace(String tag, Throwable throwable, String message);
}
