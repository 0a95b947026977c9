package app.live.decoration;

import android.view.ViewGroup;

/**
 * The decorations (bubble backgrounds) of the room's public chat lines; cleared when the live ends.
 */
public class TextDecorationManager {

    private final ViewGroup chatLines;

    public TextDecorationManager(ViewGroup chatLines) {
        this.chatLines = chatLines;
    }

    public void clearDecoration() {
        for (int i = 0; i < chatLines.getChildCount(); i++) {
            chatLines.getChildAt(i).setBackground(null);
        }
    }
}
