package app.ui.adapter;

import android.app.Activity;

import com.alsania.show.bean.AttentionRoomInfo;

import java.util.ArrayList;

/** The room grid of a theme's room list: two rooms a row. */
public class ThemeRoomListAdapter extends RoomGridAdapter {

    public ThemeRoomListAdapter(Activity activity) {
        super(activity, 0);
    }

    public void setData(ArrayList<AttentionRoomInfo> rooms) {
        setRooms(rooms);
    }
}
