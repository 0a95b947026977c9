// Stand-in for the swipe-menu list library (not on Maven Central): the items of one row's menu.
package swipemenu;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
