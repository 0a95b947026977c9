/*
 * Feeds a ListView from the list handed in, without copying it, using the platform's two-line row
 * with the nickname on top and the room id below.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.show.bean.TeamMassListBean;

import java.util.List;

/**
 * The rows of an army's roll call (TeamPersonActivity): who answered and in which room.
 */
public class TeamMassListAdapter extends BaseAdapter {
    private final Context context;
    private final List<TeamMassListBean> items;

    public TeamMassListAdapter(Context context, List<TeamMassListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getView or getItem, which do
        // no null check, for a position.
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
        // Recycled rows are reused as they are, since both text lines are overwritten on every
        // bind.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        TeamMassListBean bean = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(bean.getNickName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(String.valueOf(bean.getRoomID()));
        return row;
    }
}
