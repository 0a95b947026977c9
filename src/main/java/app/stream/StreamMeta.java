package app.stream;

/**
 * 流信息。
 */
public class StreamMeta {

    /**
     * Starts as an empty string, so it is never null unless assigned null.
     */
    public String pushStream = "";

    /** Highlight colour for the beauty panel, e.g. "#F45DFF". */
    public String label;

}
