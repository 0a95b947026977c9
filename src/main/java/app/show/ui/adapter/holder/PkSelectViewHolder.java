package app.show.ui.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Caches the views of one pk selection row in a RecyclerView list. Both constructors bind the
 * avatar, level, animated status avatar, nickname, check box and unliving text. The two-argument
 * form additionally binds the count, live status animation and live tag when pkType is 1. Adapters
 * should use the two-argument form with type 1 whenever they read those three fields, since
 * otherwise the fields are null.
 */
public class PkSelectViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatar;
    public ImageView level;
    public SVGAImageView statusAvatar;
    public TextView nickname;
    public CheckBox check;
    public TextView unliving;

    // only bound when the holder is created with type 1
    public TextView count;
    public LottieAnimationView liveStatus;
    public View liveTag;

    /**
     * Leaves count, liveStatus and liveTag null, just as the two-argument form does for any pkType
     * other than 1.
     */
    public PkSelectViewHolder(@NonNull View itemView) {
        super(itemView);

        avatar = itemView.findViewById(R.id.pk_select_item_avatar);
        level = itemView.findViewById(R.id.pk_select_item_level);
        statusAvatar = itemView.findViewById(R.id.pk_select_item_avatar_status);
        nickname = itemView.findViewById(R.id.pk_select_item_nickname);
        check = itemView.findViewById(R.id.pk_select_item_check);
        unliving = itemView.findViewById(R.id.pk_select_item_unliving);


    }

    /**
     * Binds the same six views as the one-argument constructor. The order of the lookups does not
     * matter because none depends on another.
     */
    public PkSelectViewHolder(@NonNull View itemView, int pkType) {
        super(itemView);

        avatar = itemView.findViewById(R.id.pk_select_item_avatar);
        level = itemView.findViewById(R.id.pk_select_item_level);
        nickname = itemView.findViewById(R.id.pk_select_item_nickname);
        check = itemView.findViewById(R.id.pk_select_item_check);
        unliving = itemView.findViewById(R.id.pk_select_item_unliving);
        statusAvatar = itemView.findViewById(R.id.pk_select_item_avatar_status);

        // Only the exact value 1 adds the extra views; a pkType of 2 leaves them null, as the
        // one-argument constructor does.
        if (pkType == 1) {
            count = itemView.findViewById(R.id.pk_select_item_count);
            liveStatus = itemView.findViewById(R.id.live_status_view);
            liveTag = itemView.findViewById(R.id.v_live_tag);
        }
    }
}
