/*
 * Binds a list of song entries to rows that each show a song name, an author name and a button.
 * setSongs must run before rows are drawn: until then the count stays zero and the list is null.
 * Each button carries its song's id as a tag and uses the one click listener passed at
 * construction, so that listener reads the tag to know which song was chosen. Row views are reused
 * through a holder stored in the view's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.ClickSongInfo;
import com.alsania.domain.LoginResultInfo;

import java.util.ArrayList;

public class ClickSongAdapter extends BaseAdapter
{
    private Context context;
    private int count;
    private View.OnClickListener clickListener;
    private ArrayList<ClickSongInfo> songs;
    
    
    public ClickSongAdapter(final int n, final LoginResultInfo loginResultInfo, final View.OnClickListener clickListener, final Context context) {
        super();
        this.count = 0;
        this.clickListener = clickListener;
        this.context = context;
    }
    
    public void setSongs(final ArrayList<ClickSongInfo> songs) {
        // The count is cached from the list at this moment, so later changes to the same list are
        // not seen until setSongs runs again; no notifyDataSetChanged is called here.
        this.count = (this.songs = songs).size();
    }
    
    @Override
    public int getCount() {
        return this.count;
    }
    
    @Override
    public Object getItem(final int n) {
        // Returns the position itself, not the song at that position.
        return n;
    }
    
    @Override
    public long getItemId(final int n) {
        return n;
    }
    
    @Override
    public View getView(final int n, View inflate, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (inflate == null) {
            viewHolder = new ViewHolder();
            inflate = LayoutInflater.from(this.context).inflate(R.layout.clicksong_item_layout, viewGroup, false);
            viewHolder.authorName = inflate.findViewById(R.id.tv_author);
            viewHolder.songName = inflate.findViewById(R.id.tv_song_name);
            viewHolder.actionButton = inflate.findViewById(R.id.bt_clicksong);
            inflate.setTag((Object)viewHolder);
        } else {
            viewHolder = (ViewHolder)inflate.getTag();
        }
        final ClickSongInfo info = this.songs.get(n);
        viewHolder.songName.setText((CharSequence)info.getSongName());
        viewHolder.authorName.setText((CharSequence)info.getAuthorName());
        viewHolder.actionButton.setTag((Object)info.getId());
        viewHolder.actionButton.setOnClickListener(this.clickListener);
        return inflate;
    }
    
    public class ViewHolder
    {
        Button actionButton;
        TextView authorName;
        TextView songName;
    }
}
