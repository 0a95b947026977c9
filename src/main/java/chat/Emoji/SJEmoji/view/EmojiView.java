package chat.Emoji.SJEmoji.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import chat.entity.SMEmoji.SMEmoji;

/**
 * The emoji panel as ChatActivity's layout names it: the chat's SJEmojiView, handing each picked emoji's text to one
 * listener (its delete key and stickers are not used there).
 */
public class EmojiView extends SJEmojiView {

    public interface EmojiClickListener {
        void onEmojiClick(String emoji);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEmojiClickListener(final EmojiClickListener listener) {
        initView(((FragmentActivity) getContext()).getSupportFragmentManager(), new chat.ui.EmojiClickListener() {
            @Override
            public void onEmojiDelete() {
            }

            @Override
            public void onEmojiClick(int flag, String emoji) {
                listener.onEmojiClick(emoji);
            }

            @Override
            public void onSMEmojiClick(SMEmoji emoji) {
            }
        });
    }
}
