/*
 * Lists song requests with the song name, the requester, a coloured state label and the request
 * time as HH:mm. setSongs stores the list and caches its size, which getCount returns. getView
 * reads each SelectSongInfo by position and formats its time through formatSongTime.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.SelectSongInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SelectSongAdapter extends BaseAdapter {
    private ArrayList<SelectSongInfo> songs;
    /**
     * Fixed when setSongs is called; a list that grows or shrinks afterwards keeps the old count
     * until setSongs runs again.
     */
    private int count = 0;
    private Context context;

    public SelectSongAdapter(Context context) {
        this.context = context;
    }

    /**
     * Treats songTime as whole seconds since the epoch in decimal text: "90" becomes 90,000 ms and
     * prints as 00:01 in UTC, formatted in the device's default time zone. Text that is not a
     * number throws NumberFormatException.
     */
    public String formatSongTime(String songTime) {

        SimpleDateFormat sdr = new SimpleDateFormat("HH:mm");
        Date start = new Date(Long.parseLong(songTime) * 1000L);
        return sdr.format(start);
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do that for an attached list to redraw.
     */
    public void setSongs(ArrayList<SelectSongInfo> songsList) {
        songs = songsList;
        count = songs.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the SelectSongInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        SongViewHolder holder = null;

        if (convertView == null) {
            holder = new SongViewHolder();
            // Inflates against parent without attaching, so the row takes the parent's layout
            // params.
            view = LayoutInflater.from(context).inflate(R.layout.checksong_item_layout,
                    parent, false);
            holder.stateView = (TextView) view.findViewById(R.id.tv_agree_song);
            holder.songNameView = (TextView) view.findViewById(R.id.tv_song_name);
            holder.nickView = (TextView) view.findViewById(R.id.tv_nick_clicksong);
            holder.timeView = (TextView) view.findViewById(R.id.tv_agree_song_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SongViewHolder) view.getTag();
        }

        SelectSongInfo info = songs.get(position);
        holder.songNameView.setText(info.getSongName());
        holder.nickView.setText(info.getSongfans());
        // State 1 shows "queued", 2 shows "agreed" and 3 shows "refused"; other states show no
        // label.
        if (info.getState() == 2) {
            holder.stateView.setTextColor(Color.parseColor("#498f23"));
            holder.stateView.setText("同意");
        } else if (info.getState() == 3) {
            holder.stateView.setTextColor(context.getResources().getColor(R.color.RedColor));
            holder.stateView.setText("拒绝");
        } else if (info.getState() == 1) {
            holder.stateView.setTextColor(Color.parseColor("#1e84ec"));
            holder.stateView.setText("排队中");
        } else {
            // Clearing the text keeps a recycled row from showing its previous state; the text
            // colour is left as it was.
            holder.stateView.setText("");
        }
        holder.timeView.setText(formatSongTime(info.getSongTime()));
        return view;
    }

    public class SongViewHolder {
        TextView stateView;
        TextView nickView;
        TextView songNameView;
        TextView timeView;
    }
}
