package app.show.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

/**
 * Caches the views of one invitation row in a RecyclerView list. These are the pk type icon and
 * text, the inviter's avatar, level and nickname, the time, and the refuse and accept texts. The
 * constructor passes the item view to the base class and then looks up each view once by ID in
 * initView.
 */
public class InviteViewHolder extends RecyclerView.ViewHolder {

    public ImageView pkTypeIcon;
    public ImageView avatar;
    public ImageView level;
    public TextView pkTypeText;
    public TextView nickname;
    public TextView time;
    public TextView refuse;
    public TextView accept;

    public InviteViewHolder(@NonNull View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * Each view type must match its field, or the assignment throws ClassCastException.
     */
    private void initView(View view) {
        pkTypeIcon = view.findViewById(R.id.iv_invite_pkType);
        avatar = view.findViewById(R.id.iv_invite_avatar);
        level = view.findViewById(R.id.iv_invite_level);
        pkTypeText = view.findViewById(R.id.tv_invite_pkType);
        nickname = view.findViewById(R.id.tv_invite_nickname);
        time = view.findViewById(R.id.tv_invite_time);
        refuse = view.findViewById(R.id.tv_invite_refuse);
        accept = view.findViewById(R.id.tv_invite_accept);
    }
}
