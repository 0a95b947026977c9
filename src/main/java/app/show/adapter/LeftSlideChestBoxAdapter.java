/*
 * Binds chest-box items to an icon and a label chosen by each item's displayState. The constructor
 * receives no Context, so the ImageLoader is fetched from mContext on the first bind. Binding then
 * looks up the appearance entry for the current state.
 */
package app.show.adapter;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.box.BoxBean;
import com.alsania.show.bean.box.BoxItemBean;

import java.util.List;

public class LeftSlideChestBoxAdapter extends BaseQuickAdapter<BoxItemBean, BaseViewHolder> {

    private ImageLoader imageLoader;

    public LeftSlideChestBoxAdapter(int layoutResId, @Nullable List<BoxItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxItemBean item) {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(mContext);
        }
        ImageView iv_chest_item = (ImageView) helper.getView(R.id.iv_chest_item);
        TextView tv_chest_item = (TextView) helper.getView(R.id.tv_chest_item);
        int state = item.displayState;
        int index = state - 1;
        // only states 1 and 2 have an appearance entry, stored at state - 1
        if (state == 1 || state == 2) {
            // The size check keeps get within range; state 2 needs at least two entries.
            if (item.appearances.size() > index) {
                BoxBean appearResource = item.appearances.get(index);
                // The entry is applied only when its own state matches the item's. If it does not
                // match, the views are left as they were.
                if (appearResource.state == state) {
                    tv_chest_item.setText(appearResource.text);
                    // A non-empty local iconPath is decoded from the file; otherwise the icon is
                    // loaded through the ImageLoader.
                    if (!TextUtils.isEmpty(appearResource.iconPath)) {
                        iv_chest_item.setImageBitmap(BitmapFactory.decodeFile(appearResource.iconPath));
                    } else {
                        imageLoader.displayImage(appearResource.icon, iv_chest_item);
                    }
                }
            }
        }
    }
}
