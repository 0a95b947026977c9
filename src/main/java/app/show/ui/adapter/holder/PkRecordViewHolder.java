/*
 * Caches one pk record row's views: avatar, level image, nickname, room ID and invite text. The
 * constructor looks each up once by ID in the item view, so binding code sets the fields directly.
 */
package app.show.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

public class PkRecordViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatar;
    public ImageView level;
    public TextView nickname;
    public TextView roomId;
    public TextView invite;

    public PkRecordViewHolder(@NonNull View itemView) {
        super(itemView);

        avatar = itemView.findViewById(R.id.iv_pk_record_avatar);
        level = itemView.findViewById(R.id.iv_pk_record_level);
        nickname = itemView.findViewById(R.id.tv_pk_record_nickname);
        // Unlike the other IDs here, this one lacks the pk_record prefix, so the layout must use
        // the bare tv_room_id.
        roomId = itemView.findViewById(R.id.tv_room_id);
        invite = itemView.findViewById(R.id.tv_pk_record_invite);
    }
}
