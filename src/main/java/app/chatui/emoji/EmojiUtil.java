package app.chatui.emoji;

import android.widget.TextView;

import com.alsania.utils.TextFormatter;

/**
 * Shows a user's text with its emoji. The text goes through the app's TextFormatter; no built-in
 * emoji list ships with the app, so emoji codes show as the text they are written in.
 */
public class EmojiUtil {

    public static void setEmojiText(TextView textView, CharSequence text) {
        textView.setText(TextFormatter.getInstance().format(text == null ? null : text.toString()));
    }
}
