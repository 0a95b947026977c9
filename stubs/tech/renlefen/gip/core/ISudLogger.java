// Stand-in for the SUD game SDK (vendor, can't be had here): where the SDK's log lines go.
package tech.renlefen.gip.core;

public interface ISudLogger {
    void setLogLevel(int level);

    void log(int level, String tag, String message);

    void log(int level, String tag, String message, Throwable throwable);
}
