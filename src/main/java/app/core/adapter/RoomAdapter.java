/*
 * List adapter for room search results: setData swaps the list and redraws, getView fills each row
 * with Glide images, the anchor name and the room id, and a tap enters the room through
 * AudioShowLauncher tagged as a search result.
 */
package app.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alsania.domain.EnterType;
import com.alsania.domain.SearchUserInfo;
import com.alsania.ui.show.AudioShowLauncher;
import com.elbedex.ui.R;

import java.util.List;

/** Rooms found by the room search: anchor avatar, name and room id; a tap enters the room. */
public class RoomAdapter extends BaseAdapter {

    /**
     * Used for inflating rows and for entering a room; the plain context below is only handed to
     * Glide.
     */
    private final Activity activity;
    private final Context context;
    private List<SearchUserInfo> rooms;

    public RoomAdapter(Activity activity, Context context, List<SearchUserInfo> rooms) {
        this.activity = activity;
        this.context = context;
        this.rooms = rooms;
    }

    public void setData(List<SearchUserInfo> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_search_item, parent, false);
        }
        SearchUserInfo room = rooms.get(position);
        // Each bind starts two image loads, the anchor avatar and the level badge, into this row's
        // own views.
        Glide.with(context).load(room.getAvatar()).into((ImageView) convertView.findViewById(R.id.iv_search_room_cover));
        Glide.with(context).load(room.getLevel_url()).into((ImageView) convertView.findViewById(R.id.iv_search_room_level));
        ((TextView) convertView.findViewById(R.id.tv_search_room_nickname)).setText(room.getNick_name());
        ((TextView) convertView.findViewById(R.id.tv_search_room_member_num)).setText("ID:" + room.getRoomid());
        // The shared search row layout has a follow button; it is hidden on every bind so no room
        // row shows it, recycled ones included.
        convertView.findViewById(R.id.iv_search_room_follow).setVisibility(View.GONE);
        // The lambda captures this row's room, and replacing the listener on each bind keeps a
        // recycled row from entering the room it showed before; the avatar is passed along with
        // the room id.
        convertView.setOnClickListener(v -> AudioShowLauncher.enterRoomWithTypeProtocol(activity, room.getRoomid(),
                room.getAvatar(), EnterType.SEARCH_RESULT));
        return convertView;
    }
}
