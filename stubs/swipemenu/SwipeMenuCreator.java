// Stand-in for the swipe-menu list library (not on Maven Central): builds the menu of one row.
package swipemenu;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
