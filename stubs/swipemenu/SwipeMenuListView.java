// Stand-in for the swipe-menu list library (not on Maven Central): a ListView whose row menu
// (from the SwipeMenuCreator) opens on a long press as a row of buttons; a tap reports the item.
package swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * On a long press, builds the row's menu afresh through the creator and shows it as a popup bar of
 * buttons; a tap dismisses it and reports row and button index. The real library opens menus by
 * swiping the row instead.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> showMenu(view, position));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    private boolean showMenu(View row, int position) {
        if (menuCreator == null) {
            return false;
        }
        SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        LinearLayout bar = new LinearLayout(getContext());
        PopupWindow popup = new PopupWindow(bar, LayoutParams.WRAP_CONTENT, row.getHeight(), true);
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.title);
            button.setTextColor(item.titleColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            button.setBackground(item.background);
            final int index = i;
            button.setOnClickListener(v -> {
                popup.dismiss();
                if (menuItemClickListener != null) {
                    menuItemClickListener.onMenuItemClick(position, menu, index);
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
        }
        popup.showAsDropDown(row, row.getWidth(), -row.getHeight());
        return true;
    }
}
