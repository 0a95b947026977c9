/*
 * Shows pending PK invitations with the sender's avatar, level, nickname, PK kind and a seconds
 * count, plus accept and refuse buttons. Both buttons share one click handler, so the listener can
 * tell them apart only by the view it receives.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.alsania.domain.pk.PKInviteBean;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.OnItemActionListener;
import com.elbedex.ui.R;

import java.util.List;

import app.show.ui.adapter.holder.InviteViewHolder;

/** Received PK invitations; accept and refuse report the tapped view and the invitation to the listener. */
public class PkInviteAdapter extends BaseListAdapter<PKInviteBean, InviteViewHolder> {

    private OnItemActionListener listener;

    public PkInviteAdapter(Context context, List<PKInviteBean> data) {
        super(context, data);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pk_invite_item;
    }

    @Override
    protected InviteViewHolder createViewHolder(View view) {
        return new InviteViewHolder(view);
    }

    @Override
    protected void bindItem(InviteViewHolder holder, PKInviteBean item, int position) {
        AvatarLoader.load(item.getAvatar(), holder.avatar);
        AvatarLoader.load(item.getLevel(), holder.level);
        holder.nickname.setText(item.getNickname());
        // pkWebType 0 is an appointed PK, anything else a link PK.
        holder.pkTypeText.setText(item.getPkWebType() == 0 ? "PK" : "Link");
        holder.time.setText(item.getTime() + "s");
        // One handler is built on each bind. It reads the holder's position at click time rather
        // than the bound position, so a row that has moved still reports where it sits now.
        View.OnClickListener click = v -> {
            if (listener != null) listener.onItemClick(v, item, holder.getAdapterPosition());
        };
        holder.accept.setOnClickListener(click);
        holder.refuse.setOnClickListener(click);
    }
}
