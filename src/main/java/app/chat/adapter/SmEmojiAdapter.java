/*
 * Shows each SMEmojiData as one image cell, loading the still frame of its thumbnail with the
 * default emoji drawable as both placeholder and error image, and reports tap and long press on
 * the cell to the host.
 */
package app.chat.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import chat.entity.SMEmoji.SMEmojiData;

import com.renmezo.ImageLoader2;
import com.torvefen.sjchat.R;

import java.util.List;

public class SmEmojiAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<SMEmojiData, com.chad.library.adapter.base.BaseViewHolder> {


    public SmEmojiAdapter( int layoutResId, @Nullable List<SMEmojiData> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, SMEmojiData item) {

        ImageView imageView = helper.getView(R.id.iv_sm_emoji);

        // getThumb() must return a non-null value, or binding the cell throws.
        String uri = item.getThumb().getGif_still();


        ImageLoader2.loadWithPlaceholder(mContext, uri, R.drawable
                .icon_default_emoji, R.drawable.icon_default_emoji, imageView);
        helper.addOnClickListener(R.id.iv_sm_emoji);
        helper.addOnLongClickListener(R.id.iv_sm_emoji);

    }
}
