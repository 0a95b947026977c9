/*
 * List adapter for followed users: the list comes in through the constructor or setData, setType
 * picks which label prefixes each row's intro, and getView binds avatar, nickname and text and
 * sets a click that opens the user's card.
 */
package app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.domain.MyAttentionInfo;
import com.alsania.ui.CardActivity;
import com.elbedex.ui.R;
import com.renmezo.ImageLoader;

import java.util.List;

/**
 * The rows of MyFollowFragment: avatar, nickname and intro of each user, under the tab's type (1 upload,
 * 2 gift, 3 attention, 4 honor) named in the row; a tap opens the user's card.
 */
public class FollowNotificationAdapter extends BaseAdapter {
    /**
     * Indexed by the tab type; slot 0 is the fallback for any type outside 1 to 4.
     */
    private static final String[] TYPE_NAMES = {"", "上传", "礼物", "关注", "荣誉"};
    private final Context context;
    private List<MyAttentionInfo> items;
    /**
     * setType only stores the value without redrawing; rows show the new label the next time they
     * are bound, for example after setData.
     */
    private int type = 1;

    public FollowNotificationAdapter(Context context, List<MyAttentionInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<MyAttentionInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.follow_notification_item, parent, false);
        }
        // Final so the click listener below can capture it. The content text is the type label, a
        // dot and the intro: type 2 with a null intro gives the gift label followed by " · " and
        // nothing, while type 7 gives just " · " and the intro.
        final MyAttentionInfo info = items.get(position);
        ImageLoader.getInstance(context).displayImage(info.getAvatar(), (ImageView) convertView.findViewById(R.id.iv_follow_avatar));
        ((TextView) convertView.findViewById(R.id.tv_follow_nickname)).setText(info.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_follow_content))
                .setText(TYPE_NAMES[type < 1 || type > 4 ? 0 : type] + " · " + (info.getIntro() == null ? "" : info.getIntro()));
        // The listener is replaced on every bind, so a recycled row always opens the user it now
        // shows rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK is added because the start goes through the adapter's context, which
                // need not be an activity.
                context.startActivity(new Intent(context, CardActivity.class).putExtra("id", info.getUid())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        return convertView;
    }
}
