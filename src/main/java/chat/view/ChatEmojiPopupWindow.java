/*
 * Shows an emoji's GIF in a popup placed at the top and centred horizontally. The GIF comes from
 * GiftCache when it is cached, and is downloaded through EmojiRepository when it is not. showEmoji
 * stores the emoji in currentEmoji before any download starts. The download callback compares its
 * own emoji against that field, so after a newer showEmoji call, an older download's result is
 * ignored.
 */
package chat.view;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import app.common.data.cache.GiftCache;
import app.network.EmojiRepository;
import app.network.FileDownloadCallback;

import chat.entity.SMEmoji.SMEmoji;

import com.torvefen.sjchat.R;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

import razerdp.basepopup.BasePopupWindow;

public class ChatEmojiPopupWindow extends BasePopupWindow {

    private GifImageView emojiGif;

    /**
     * Most recent emoji passed to showEmoji. A download callback updates the view only while its
     * emoji is still this same object.
     */
    private SMEmoji currentEmoji;

    public ChatEmojiPopupWindow(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.layout_sj_chat_emoji_popup_item));
        emojiGif = findViewById(R.id.emoji_popup_gif);
        setBackgroundColor(Gravity.NO_GRAVITY);
        setPopupGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }


    public void showEmoji(SMEmoji smEmoji) {
        if (emojiGif != null) {
            // Hidden first so the previous emoji stays out of sight while a new file downloads.
            // The view becomes visible again only once an image is set.
            emojiGif.setVisibility(View.GONE);
            currentEmoji = smEmoji;
            if (!GiftCache.isCached(smEmoji.getGif())) {
                EmojiRepository.getInstance().downloadFile(smEmoji.getGif(), new FileDownloadCallback() {
                    @Override
                    public void onDownloadFinish(int result, File file) {
                        // Only result 0 for the emoji still being shown sets the image. Anything else
                        // leaves the view as it is.
                        if (result == 0 && smEmoji == currentEmoji) {
                            emojiGif.setImageURI(Uri.fromFile(file));
                            emojiGif.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                File file = new File(GiftCache.getFilePath(smEmoji.getGif()));
                emojiGif.setImageURI(Uri.fromFile(file));
                emojiGif.setVisibility(View.VISIBLE);
            }
        }
    }
}
