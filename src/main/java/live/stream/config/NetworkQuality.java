/*
 * Maps numeric network-quality codes to constants, from Unknown at -1 and Excellent at 0 through
 * Good, Middle and Poor to Die at 4.
 */
package live.stream.config;

public enum NetworkQuality {
    Unknown(-1),
    Excellent(0), Good(1), Middle(2), Poor(3), Die(4);

    private int code;

    private NetworkQuality(int code) {
        this.code = code;
    }

    /**
     * Checks each constant's code in turn; any other value, such as 5 or -2, returns null rather
     * than throwing, so callers must check for null.
     */
    public static NetworkQuality fromCode(int code) {
        try {
            if (NetworkQuality.Unknown.code == code) {
                return NetworkQuality.Unknown;
            } else if (NetworkQuality.Excellent.code == code) {
                return NetworkQuality.Excellent;
            } else if (NetworkQuality.Good.code == code) {
                return NetworkQuality.Good;
            } else if (NetworkQuality.Middle.code == code) {
                return NetworkQuality.Middle;
            } else if (NetworkQuality.Poor.code == code) {
                return NetworkQuality.Poor;
            } else if (NetworkQuality.Die.code == code) {
                return NetworkQuality.Die;
            }
            return null;
        } catch (Exception e) {
            throw new RuntimeException("SJLiveNetQuality The enumeration cannot be found");
        }
    }
}
