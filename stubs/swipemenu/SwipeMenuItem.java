// Stand-in for the swipe-menu list library (not on Maven Central): one button of a row's menu.
package swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    Drawable background;
    int width;
    int titleSize;
    int titleColor;
    String title;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) { this.background = background; }

    public void setWidth(int width) { this.width = width; }

    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }

    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }

    public void setTitle(String title) { this.title = title; }
}
