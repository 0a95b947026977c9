/*
 * Routes every static log call to one shared ISudLogger kept in a static field. It starts as
 * DefaultSudLogger until setLogger replaces it. Each method passes a fixed level, and the
 * three-argument forms also pass a Throwable.
 */
package tech.renlefen.gip.logger;

import tech.renlefen.gip.core.ISudLogger;

import logging.DefaultSudLogger;

/**
 * Static logging facade that forwards to a replaceable {@link ISudLogger}.
 * Level values follow Android's log priorities (2 = verbose ... 6 = error).
 */
public class SudLogger {
    private static ISudLogger impl = new DefaultSudLogger();

    private SudLogger() {
    }

    public static void d(String tag, String msg) {
        impl.log(3, tag, msg);
    }

    public static void e(String tag, String msg) {
        impl.log(6, tag, msg);
    }

    public static void i(String tag, String msg) {
        impl.log(4, tag, msg);
    }

    /**
     * Applies only to the logger current at call time, so a level set before setLogger is not
     * carried over to the new logger.
     */
    public static void setLogLevel(int level) {
        impl.setLogLevel(level);
    }

    public static void setLogger(ISudLogger logger) {
        // A null argument is ignored, so impl stays non-null and later log calls keep working.
        if (logger != null) {
            impl = logger;
        }
    }

    public static void v(String tag, String msg) {
        impl.log(2, tag, msg);
    }

    public static void w(String tag, String msg) {
        impl.log(5, tag, msg);
    }

    /**
     * Same levels as the two-argument forms, e.g. d passes 3 along with the throwable.
     */
    public static void d(String tag, String msg, Throwable throwable) {
        impl.log(3, tag, msg, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        impl.log(6, tag, msg, throwable);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        impl.log(4, tag, msg, throwable);
    }

    public static void v(String tag, String msg, Throwable throwable) {
        impl.log(2, tag, msg, throwable);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        impl.log(5, tag, msg, throwable);
    }
}
