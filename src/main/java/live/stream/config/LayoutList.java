/*
 * A count alongside the list of layout regions it describes.
 */
package live.stream.config;

import java.util.ArrayList;

public class LayoutList {
    public int count;
    public ArrayList<Region> layouts;


}
