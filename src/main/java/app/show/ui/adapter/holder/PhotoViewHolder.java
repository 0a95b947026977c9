/*
 * Holds the photo image and like-count text of one RecyclerView grid item, each looked up once by
 * ID when the holder is created.
 */
package app.show.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {

    public ImageView photo;
    public TextView likeText;

    public PhotoViewHolder(@NonNull View itemView) {
        super(itemView);
        photo = itemView.findViewById(R.id.iv_my_photo);
        likeText = itemView.findViewById(R.id.tv_photo_like);
    }
}
