/*
 * Lists recharge amounts for a ListView from the adapter's own copy of the data, each row rendered
 * as one formatted line. The caller's click listener is shared by every row, and it identifies the
 * tapped amount through the RechargeValue stored as the text view's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.galvavik.poker.bean.RechargeValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The card-recharge amounts of RechargePayActivity: one row a value, its fee and the coins it buys;
 * the row's tv_local_city_num carries its RechargeValue as tag and reports taps to the listener.
 */
public class RechargeAdapter extends BaseAdapter {
    private final Context context;
    private final View.OnClickListener listener;
    private final List<RechargeValue> values = new ArrayList<>();

    public RechargeAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen until setData is called again. A null list throws in addAll.
     */
    public void setData(List<RechargeValue> data) {
        values.clear();
        values.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public RechargeValue getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_recharge_value, parent, false);
        RechargeValue value = values.get(position);
        TextView text = row.findViewById(R.id.tv_local_city_num);
        text.setText(context.getString(R.string.recharge_value_row, value.getMoney(), value.getGold()));
        // The tag is reset on every bind, so a recycled row reports the amount it now shows, not
        // the one it was inflated for.
        text.setTag(value);
        text.setOnClickListener(listener);
        return row;
    }
}
