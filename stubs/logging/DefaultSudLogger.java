// Stand-in for the SUD game SDK (vendor, can't be had here): the default logger, writing to android.util.Log at or above its level.
package logging;

import android.util.Log;

import tech.renlefen.gip.core.ISudLogger;

public class DefaultSudLogger implements ISudLogger {
    private int level = Log.DEBUG;

    @Override
    public void setLogLevel(int level) {
        this.level = level;
    }

    @Override
    public void log(int level, String tag, String message) {
        if (level >= this.level) Log.println(level, tag, message);
    }

    @Override
    public void log(int level, String tag, String message, Throwable throwable) {
        if (level >= this.level) Log.println(level, tag, message + '\n' + Log.getStackTraceString(throwable));
    }
}
