package app.show.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.fansclub.view.FansClubLevelView;
import com.alsania.ui.avatarFrame.AvatarFrameView;

/**
 * Caches the views of one search result row in a RecyclerView list. These are the row layout,
 * avatar with its frame, nickname, gender and level images, followed and intro texts, the living
 * animation, more icon and fans club level view, and the live tag and animation. The constructor
 * looks each one up once by ID, so binding code uses the fields directly.
 */
public class SearchViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout itemLayout;
    public ImageView avatar;
    public AvatarFrameView avatarFrame;
    public TextView nickname;
    public ImageView gender;
    public ImageView level;
    public TextView followed;
    public TextView intro;
    public SVGAImageView livingSvga;
    public ImageView more;
    public FansClubLevelView fansClubLevel;

    public View liveTag;//房间直播中标识
    public LottieAnimationView liveAnimation;//房间直播中动画标识

    /**
     * Custom views such as AvatarFrameView and FansClubLevelView are cast on assignment, so each
     * ID must name a view of that type in the layout. For example, tv_live must be a
     * LottieAnimationView, or the constructor throws ClassCastException.
     */
    public SearchViewHolder(@NonNull View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.rl_search_item_layout);
        avatar = itemView.findViewById(R.id.iv_search_avatar);
        avatarFrame = itemView.findViewById(R.id.af_avatar_frame);
        nickname = itemView.findViewById(R.id.tv_search_nickname);
        gender = itemView.findViewById(R.id.iv_gender);
        level = itemView.findViewById(R.id.iv_search_level);
        followed = itemView.findViewById(R.id.tv_search_followed);
        intro = itemView.findViewById(R.id.tv_search_intro);
        livingSvga = itemView.findViewById(R.id.svga_living);
        more = itemView.findViewById(R.id.iv_more);
        fansClubLevel = itemView.findViewById(R.id.ll_cur_fans_club);
        liveTag = itemView.findViewById(R.id.v_live_tag);
        liveAnimation = itemView.findViewById(R.id.tv_live);
    }
}
