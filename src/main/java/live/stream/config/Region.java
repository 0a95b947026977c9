/*
 * An area in pixels, with its top-left corner, size and an optional label.
 */
package live.stream.config;

public class Region {
    public int left = 0;
    public int top = 0;
    public int width = 0;
    public int height = 0;
    public String label;
}
