/*
 * Binds history rows with Glide-loaded cover and level images and a follow toggle whose icon
 * reflects the anchor's relation. A tap does not change the row; it posts an event on the default
 * EventBus.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.alsania.event.HistoryRecordEvent;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The rooms of one day of the watch history: cover, anchor, level, audience and a follow button. The button posts a
 * FOLLOW HistoryRecordEvent [type (1 follow, 2 unfollow), anchor uid, day index, row index] for the history screen.
 */
public class SearchRoomAdapter extends BaseQuickAdapter<RecommendAnchorInfo, BaseViewHolder> {

    private final Context context;
    private int parentPosition;

    public SearchRoomAdapter(int layoutResId, @Nullable List<RecommendAnchorInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendAnchorInfo item) {
        Glide.with(context).load(item.getBig_avatar()).into((ImageView) helper.getView(R.id.iv_search_room_cover));
        Glide.with(context).load(item.getLevel_url()).into((ImageView) helper.getView(R.id.iv_search_room_level));
        helper.setText(R.id.tv_search_room_nickname, item.getNickname());
        helper.setText(R.id.tv_search_room_member_num, String.valueOf(item.getMember_num()));
        // Relations 2 and 3 count as followed. Any other value, 0 included, shows the unfollowed
        // icon, and a tap then asks to follow.
        boolean followed = item.getRelation() == 2 || item.getRelation() == 3;
        ImageView follow = helper.getView(R.id.iv_search_room_follow);
        follow.setImageResource(followed ? R.drawable.usercard_focused_on : R.drawable.usercard_no_focus_on);
        // The row index is taken at bind time and captured by the lambda. parentPosition, by
        // contrast, is read from the field when tapped, so it carries whatever setParentPosition
        // last set, or 0 if it was never called.
        int row = helper.getAdapterPosition();
        follow.setOnClickListener(v -> EventBus.getDefault().post(new HistoryRecordEvent(HistoryRecordEvent.Type.FOLLOW,
                followed ? 2 : 1, item.getUid(), parentPosition, row)));
    }
}
