/*
 * Shows a flat list of PrettyBean items in rows of two: row r holds items 2r and 2r+1, and each
 * slot is found through one row of SLOT_IDS. setData replaces the list and refreshes the view.
 * getView fills both slots of a new or recycled row view.
 */
package ui.mine.pretty.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.elbedex.ui.R;
import com.alsania.domain.PrettyBean;

import java.util.List;

/**
 * The pretty-number list, two numbers a row (card_show_motoring_list_item). In owner mode (mode 1)
 * each number has a use/cancel button and a renew button, both tagged with their PrettyBean for the
 * shared click listener, and shows its days left.
 */
public class PrettyNumberAdapter extends BaseAdapter {
    /**
     * For each slot, in order: the container, the in-use marker, the name, the days-left text, the
     * use/cancel button, the renew button, and an icon that getView always hides.
     */
    private static final int[][] SLOT_IDS = {
            {R.id.rl_motoring1, R.id.tv_isuser_motoring1, R.id.rv_card_motoring_name1, R.id.rv_card_motoring_effective1,
                    R.id.user_card_motoring_use1, R.id.user_card_motoring_cancleuser1, R.id.iv_card_motoring_icon1},
            {R.id.rl_motoring2, R.id.tv_isuser_motoring2, R.id.rv_card_motoring_name2, R.id.rv_card_motoring_effective2,
                    R.id.user_card_motoring_use2, R.id.user_card_motoring_cancleuser2, R.id.iv_card_motoring_icon2}};

    private final Activity activity;
    private final int mode;
    private final View.OnClickListener clickListener;
    private List<PrettyBean> data;

    public PrettyNumberAdapter(Activity activity, int mode, View.OnClickListener listener) {
        this.activity = activity;
        this.mode = mode;
        this.clickListener = listener;
    }

    public void setData(List<PrettyBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up: 5 items make 3 rows, and the last row holds item 4 alone. A null list shows
        // no rows.
        return data == null ? 0 : (data.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Items are whole rows, so the row position serves as both the item and its id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; each visible slot's views are set again on every
        // call, so nothing carries over from the row shown before.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.card_show_motoring_list_item, null);
        }
        for (int slot = 0; slot < 2; slot++) {
            int[] ids = SLOT_IDS[slot];
            // For example, the second slot of row 2 shows item 2*2+1 = 5.
            int index = position * 2 + slot;
            // An empty slot keeps its space, so the single number of an odd last row keeps its width.
            if (index >= data.size()) {
                convertView.findViewById(ids[0]).setVisibility(View.INVISIBLE);
                continue;
            }
            PrettyBean pretty = data.get(index);
            convertView.findViewById(ids[0]).setVisibility(View.VISIBLE);
            convertView.findViewById(ids[6]).setVisibility(View.GONE);
            // Status 1 marks the number as in use: the marker shows, and the button switches to
            // its cancel text and red style.
            boolean inUse = pretty.getStatus() == 1;
            convertView.findViewById(ids[1]).setVisibility(inUse ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(ids[2])).setText(pretty.getName());
            TextView effective = (TextView) convertView.findViewById(ids[3]);
            // Days left show only in mode 1, and only while the remaining count is positive.
            if (pretty.getRemain() > 0 && mode == 1) {
                effective.setVisibility(View.VISIBLE);
                effective.setText(new SpanUtils().append("有效期: ").setForegroundColor(Color.parseColor("#737373"))
                        .append(pretty.getRemain() + "").setForegroundColor(Color.parseColor("#af41cf"))
                        .append("天").setForegroundColor(Color.parseColor("#737373")).create());
            } else {
                effective.setVisibility(View.GONE);
            }
            TextView use = (TextView) convertView.findViewById(ids[4]);
            TextView renew = (TextView) convertView.findViewById(ids[5]);
            use.setText(inUse ? "取消" : "使用");
            use.setTextColor(Color.parseColor(inUse ? "#fc3d50" : "#7bb956"));
            use.setBackgroundResource(inUse ? R.drawable.user_card_motoring_use_red : R.drawable.user_card_motoring_use_green);
            renew.setText("续费");
            // Both buttons carry the PrettyBean as their tag, so the one shared listener can tell
            // from the clicked view which number it belongs to.
            use.setTag(pretty);
            renew.setTag(pretty);
            use.setOnClickListener(clickListener);
            renew.setOnClickListener(clickListener);
            // Outside mode 1 both buttons stay hidden, though they still get their tag and
            // listener.
            use.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
            renew.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
