package app.ui.adapter;

import android.app.Activity;

import com.alsania.show.bean.AttentionRoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The room grid of the hot, category and recently-watched lists: two rooms a row, tagged with the list's type.
 */
public class RoomListAdapter extends RoomGridAdapter {

    public RoomListAdapter(int type, Activity activity) {
        super(activity, type);
    }

    /** The rooms to show; the online total the lists pass along is not shown in the rows. */
    public void setData(int onlineNum, List<AttentionRoomInfo> rooms) {
        setRooms(rooms == null ? null : new ArrayList<>(rooms));
    }

    public void setRooms(int onlineNum, List<AttentionRoomInfo> rooms) {
        setData(onlineNum, rooms);
    }
}
