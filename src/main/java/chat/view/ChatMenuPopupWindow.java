/*
 * Builds a copy, repeat and delete action popup for a chat message. actType chooses which of the
 * three rows are shown, and each tap goes to the given MenuActionListener. A row's tap only calls
 * the matching listener method. Acting on the message is left to the listener, and so is any
 * dismissal beyond what BasePopupWindow does.
 */
package chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.torvefen.sjchat.R;

import razerdp.basepopup.BasePopupWindow;

public class ChatMenuPopupWindow extends BasePopupWindow {

    public interface MenuActionListener {
        void onCopy();
        void onRepeat();
        void onDelete();
    }

    public ChatMenuPopupWindow(Context context, int actType, MenuActionListener listener) {
        super(context);
        setContentView(R.layout.layout_sj_chat_popup_item);
        setBackgroundColor(Gravity.NO_GRAVITY);
        setPopupGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        LinearLayout copyLayout = findViewById(R.id.ll_chat_copy);
        LinearLayout repeatLayout = findViewById(R.id.ll_chat_repeat);
        LinearLayout deleteLayout = findViewById(R.id.ll_chat_delete);
        // actType 0 shows all three actions and 1 hides repeat. Any other value, including a
        // negative one, leaves only delete.
        if (actType == 0) {
            copyLayout.setVisibility(View.VISIBLE);
            repeatLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
        } else if (actType == 1){
            copyLayout.setVisibility(View.VISIBLE);
            repeatLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            copyLayout.setVisibility(View.GONE);
            repeatLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
        }

        // Handlers are attached to hidden rows too, but a GONE row cannot be tapped, so only
        // visible actions reach the listener. The listener is not checked for null here, so a null
        // listener fails only when a row is tapped.
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCopy();
            }
        });

        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRepeat();
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete();
            }
        });
    }
}
