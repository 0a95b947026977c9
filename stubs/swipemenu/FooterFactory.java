// Stand-in for the swipe-menu list library (not on Maven Central): the list's footer row, an
// empty strip that keeps the last row clear of the screen edge.
package swipemenu;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

public class FooterFactory {
    private final Context context;

    public FooterFactory(Context context) {
        this.context = context;
    }

    public View createView() {
        View footer = new View(context);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        return footer;
    }
}
