/*
 * Renders the picked anchors as avatar-only tiles and forwards a tap on a tile to the remove
 * listener passed in at construction. The click handler does not take the anchor out of the list
 * itself; that is left to whoever implements the listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.alsania.domain.pk.PKSelectAnchorBean;
import com.alsania.utils.AvatarLoader;
import com.elbedex.ui.R;

import java.util.List;

import app.show.ui.adapter.holder.PkSelectedViewHolder;

/** Avatars of the anchors picked for an appointed PK; a tap reports the anchor for removal. */
public class PkSelectedAdapter extends BaseListAdapter<PKSelectAnchorBean, PkSelectedViewHolder> {

    public interface OnRemoveListener {
        void onRemove(PKSelectAnchorBean anchor);
    }

    private final OnRemoveListener removeListener;

    public PkSelectedAdapter(Context context, List<PKSelectAnchorBean> data, OnRemoveListener removeListener) {
        super(context, data);
        this.removeListener = removeListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pk_selected_item;
    }

    @Override
    protected PkSelectedViewHolder createViewHolder(View view) {
        return new PkSelectedViewHolder(view);
    }

    @Override
    protected void bindItem(PkSelectedViewHolder holder, PKSelectAnchorBean item, int position) {
        AvatarLoader.load(item.getAvatar(), holder.avatar);
        // The field is final but can still be null if the constructor was given null, hence the
        // check.
        holder.itemView.setOnClickListener(v -> {
            if (removeListener != null) removeListener.onRemove(item);
        });
    }
}
