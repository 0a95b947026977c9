package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.alsania.domain.pk.PKSelectAnchorBean;
import com.alsania.utils.AvatarLoader;
import com.elbedex.ui.R;

import java.util.List;

import app.show.ui.adapter.holder.PkSelectViewHolder;

/** Anchors to pick for an appointed PK; a tap on a live anchor other than this room toggles its pick
 * (only unpicking once picking is closed) and reports it. */
public class PkAnchorSelectAdapter extends BaseListAdapter<PKSelectAnchorBean, PkSelectViewHolder> {

    public interface OnSelectListener {
        void onSelect(PKSelectAnchorBean anchor);
    }

    private final int roomId;
    private OnSelectListener selectListener;
    private boolean selectable = true;

    public PkAnchorSelectAdapter(Context context, List<PKSelectAnchorBean> data, int roomId) {
        super(context, data);
        this.roomId = roomId;
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pk_select_item;
    }

    @Override
    protected PkSelectViewHolder createViewHolder(View view) {
        return new PkSelectViewHolder(view);
    }

    @Override
    protected void bindItem(PkSelectViewHolder holder, PKSelectAnchorBean item, int position) {
        AvatarLoader.load(item.getAvatar(), holder.avatar);
        AvatarLoader.load(item.getLevelUrl(), holder.level);
        holder.nickname.setText(item.getNickname());
        boolean live = item.getLiveStatus() == 1;
        holder.unliving.setVisibility(live ? View.GONE : View.VISIBLE);
        holder.check.setChecked(item.isSelected());
        holder.check.setEnabled(live && (selectable || item.isSelected()));
        holder.itemView.setOnClickListener(v -> {
            if (!live || String.valueOf(roomId).equals(item.getRoomId())) return;
            if (!selectable && !item.isSelected()) return;
            // The tap toggles the pick; the listener reads the new state from the anchor.
            item.setSelected(!item.isSelected());
            notifyItemChanged(holder.getAdapterPosition());
            if (selectListener != null) selectListener.onSelect(item);
        });
    }
}
