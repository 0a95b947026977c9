/*
 * Caches the views of one account row in a RecyclerView list: avatar, level image, nickname,
 * showId text, arrow and login-type icon. The constructor looks each one up once by ID in the item
 * view, so binding code can set them directly; an ID missing from the layout leaves its field
 * null.
 */
package app.show.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

public class ChangeAccountViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatar;
    public ImageView level;
    public TextView nickname;
    public TextView showId;
    public ImageView arrow;
    public ImageView loginType;

    public ChangeAccountViewHolder(@NonNull View itemView) {
        super(itemView);

        avatar = itemView.findViewById(R.id.iv_change_account_avatar);
        level = itemView.findViewById(R.id.iv_change_account_level);
        nickname = itemView.findViewById(R.id.tv_change_account_nickname);
        showId = itemView.findViewById(R.id.tv_change_account_showid);
        arrow = itemView.findViewById(R.id.iv_change_account_arrow);
        loginType = itemView.findViewById(R.id.iv_change_account_loginType);
    }
}
