package sdk.log.entry;

public class LogEntryBuilder {


    private LogEntry entry;

    /**
     * Leaves entry null. Use create(), or setFields throws NullPointerException.
     */
    public LogEntryBuilder() {
    }

    public static LogEntryBuilder create() {
        LogEntryBuilder builder = new LogEntryBuilder();
        builder.entry = new LogEntry();
        return builder;
    }

    /**
     * Returns the same instance each time, so a later setFields also changes built entries.
     */
    public LogEntry build() {
        return entry;
    }

    public LogEntryBuilder setFields(int level, String message,
                                     String tag, String source) {
        entry.setLevel(level);
        entry.setMessage(message);
        entry.setTag(tag);
        entry.setSource(source);
        return this;
    }
}
