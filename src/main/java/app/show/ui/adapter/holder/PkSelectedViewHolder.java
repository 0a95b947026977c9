package app.show.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

/**
 * Holds the avatar image of one already-selected pk entry, looked up once by ID when the holder is
 * created.
 */
public class PkSelectedViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatar;

    public PkSelectedViewHolder(@NonNull View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.pk_selected_item_avatar);
    }
}
