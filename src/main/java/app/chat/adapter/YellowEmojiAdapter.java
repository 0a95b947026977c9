package app.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.renmezo.ImageLoader2;
import com.torvefen.sjchat.R;

import app.chatui.BitmapLoadCallback;
import app.common.emoji.model.EmojiItem;
import app.common.emoji.util.GiftCache;

import java.util.List;

public class YellowEmojiAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<EmojiItem, com.chad.library.adapter.base.BaseViewHolder> {


    public YellowEmojiAdapter(int layoutResId, @Nullable List<EmojiItem> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, EmojiItem item) {
        ImageView imageView = helper.getView(R.id.iv_emoji_yellow);
        String uri = item.getText();
        Bitmap bitmap = GiftCache.getBitmap(uri);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            ImageLoader2.loadInto(imageView.getContext(), uri, R.drawable.icon_default_emoji,
                    R.drawable.icon_default_emoji,
                    new BitmapLoadCallback(imageView));
        }


    }


}
