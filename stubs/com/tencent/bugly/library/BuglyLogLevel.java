// Stand-in for the Bugly crash-reporting SDK's log levels (bugly-pro is not on Maven Central).
package com.tencent.bugly.library;

public class BuglyLogLevel {
    public static final int LEVEL_OFF = 0, LEVEL_ERROR = 1, LEVEL_WARN = 2, LEVEL_INFO = 3, LEVEL_DEBUG = 4, LEVEL_VERBOSE = 5;
}
