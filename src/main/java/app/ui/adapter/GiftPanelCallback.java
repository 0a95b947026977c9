/*
 * Shows each army in the given list as a two-line platform row, with the place and army name above
 * its contribution value, and opens the army's page on a tap. setData swaps in a new list
 * reference and redraws. getCount treats a null list as empty.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.domain.EnterType;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.ui.TeamPersonActivity;

import java.util.List;

/**
 * The rows of the army ranking below its top three (ArmyPagerFragment): place, army and its
 * contribution; tapping a row opens the army's page. listType is the ranking's period tab.
 */
public class GiftPanelCallback extends BaseAdapter {
    /** The first three are in the ranking's header, so the rows start at place 4. */
    private static final int FIRST_PLACE = 4;
    private final Activity activity;
    private List<ArmyListBean> items;
    private final int listType;
    private final EnterType enterType;

    public GiftPanelCallback(Activity activity, List<ArmyListBean> items, int listType, EnterType enterType) {
        this.activity = activity;
        this.items = items;
        this.listType = listType;
        this.enterType = enterType;
    }

    public void setData(List<ArmyListBean> items) {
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
        // Uses the platform's simple_list_item_2 row, so the texts sit in android.R.id.text1 and
        // text2.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        // Position 0 with army name X reads "4  X" on the first line, with two spaces between
        // place and name.
        final ArmyListBean bean = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText((position + FIRST_PLACE) + "  " + bean.getArmyName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(String.valueOf(bean.getConValue()));
        // A new listener is set on every bind, so a recycled row opens the army it now shows
        // rather than the one it was made for.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TeamPersonActivity.class);
                // TeamPersonActivity gets the army's id under the key "jid".
                intent.putExtra("jid", bean.getId());
                activity.startActivity(intent);
            }
        });
        return row;
    }
}
