package app.chat.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import chat.entity.SMEmoji.SMEmojiData;

import com.renmezo.ImageLoader2;
import com.torvefen.sjchat.R;

import java.util.List;

public class SmEmojiAdapter extends f.h.a.a.a.b<SMEmojiData, f.h.a.a.a.c> {


    public SmEmojiAdapter( int layoutResId, @Nullable List<SMEmojiData> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(f.h.a.a.a.c helper, SMEmojiData item) {

        ImageView imageView = helper.g(R.id.iv_sm_emoji);

        String uri = item.getThumb().getGif_still();


        ImageLoader2.loadWithPlaceholder(mContext, uri, R.drawable
                .icon_default_emoji, R.drawable.icon_default_emoji, imageView);
        helper.c(R.id.iv_sm_emoji);
        helper.d(R.id.iv_sm_emoji);

    }
}
