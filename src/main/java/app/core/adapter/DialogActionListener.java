/*
 * List adapter that shows a contribution ranking in the platform's two-line list row: the caller
 * hands in the beans with setItems, which redraws the list, and getView fills each row from the
 * bean at its position.
 */
package app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.show.bean.ArmyContributionBean;

import java.util.ArrayList;

/**
 * The rows of an army's contribution ranking (ArmyContributionActivity): rank, member and what
 * they gave.
 */
public class DialogActionListener extends BaseAdapter {
    private final Context context;
    private ArrayList<ArmyContributionBean> items;

    public DialogActionListener(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<ArmyContributionBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before the first setItems, shows as an empty list rather than failing.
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
        // Reuses a recycled row when the list offers one, so both texts are always overwritten
        // below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        // The rank is the position plus one, so the bean at position 0 reads as "1  name" with two
        // spaces; the order of the list given is taken as the ranking.
        ArmyContributionBean bean = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText((position + 1) + "  " + bean.getNickName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(String.valueOf(bean.getContribution()));
        return row;
    }
}
