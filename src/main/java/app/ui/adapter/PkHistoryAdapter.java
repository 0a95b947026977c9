/*
 * Binds a list of past PK opponents into rows showing avatar, grade icon, nickname and room id,
 * with an invite button on each row. The inviteEnabled flag is drawn onto the button and also
 * checked again inside its click handler. The listener receives the button view, the anchor and
 * the holder's adapter position read at click time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.alsania.domain.pk.PKAnchorInfoBean;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.OnItemActionListener;
import com.elbedex.ui.R;

import java.util.List;

import app.show.ui.adapter.holder.PkRecordViewHolder;

/** Anchors met in earlier PKs; the invite button reports the row to the listener while inviting is enabled. */
public class PkHistoryAdapter extends BaseListAdapter<PKAnchorInfoBean, PkRecordViewHolder> {

    private OnItemActionListener listener;
    private boolean inviteEnabled = true;

    public PkHistoryAdapter(Context context, List<PKAnchorInfoBean> data) {
        super(context, data);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Changing this only affects rows bound afterwards: buttons already on screen keep their
     * enabled look until rebound. The click check, however, reads the field live, so it takes
     * effect on the next tap.
     */
    public void setInviteEnabled(boolean inviteEnabled) {
        this.inviteEnabled = inviteEnabled;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pk_history_item;
    }

    @Override
    protected PkRecordViewHolder createViewHolder(View view) {
        return new PkRecordViewHolder(view);
    }

    @Override
    protected void bindItem(PkRecordViewHolder holder, PKAnchorInfoBean item, int position) {
        AvatarLoader.load(item.getAvatar(), holder.avatar);
        AvatarLoader.load(item.getGradeIcon(), holder.level);
        holder.nickname.setText(item.getNickname());
        holder.roomId.setText("ID:" + item.getRoomId());
        holder.invite.setEnabled(inviteEnabled);
        holder.invite.setOnClickListener(v -> {
            if (inviteEnabled && listener != null) listener.onItemClick(v, item, holder.getAdapterPosition());
        });
    }
}
