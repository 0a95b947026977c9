/*
 * Click callback carrying the clicked view and the item object tied to it.
 */
package chat.ui;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, Object obj);
}
