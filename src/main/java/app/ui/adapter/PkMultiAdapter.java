/*
 * Fills each row of a multi-PK list with the anchor's avatar, nickname and a ready or waiting
 * label. The row layout is handed to the quick-adapter base at construction, and convert sets one
 * row's views from its anchor.
 */
package app.ui.adapter;

import com.alsania.domain.pk.PKAnchorInfoBean;
import com.alsania.utils.AvatarLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;

/** The other anchors of a multi PK and whether each is ready (status 1). */
public class PkMultiAdapter extends BaseQuickAdapter<PKAnchorInfoBean, BaseViewHolder> {

    public PkMultiAdapter() {
        super(R.layout.pk_multi_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PKAnchorInfoBean item) {
        AvatarLoader.load(item.getAvatar(), helper.getView(R.id.pk_multi_item_avatar));
        helper.setText(R.id.pk_multi_item_nickname, item.getNickname());
        helper.setText(R.id.pk_multi_item_status, item.getStatus() == 1 ? "Ready" : "Waiting");
    }
}
