package sdk.log.entry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Plain holder. Fields stay at their defaults until setters run.
 */
public class LogEntry {

    private int level;
    private String message;
    private String source;
    private String tag;


    /**
     * Uses the time of formatting, not of creation. Fixed UTC+8. Locale.US keeps the digits ASCII.
     */
    public String formatTime() {
        SimpleDateFormat sdf = null;
        Date date = new Date();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return sdf.format(date);
    }

    public LogEntry() {
    }

    /** One log line: time, level, message, tag and source. */
    @Override
    public String toString() {
        return formatTime() + " " + level + " " + message + " " + tag + " " + source;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public String getSource() {
        return source;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
