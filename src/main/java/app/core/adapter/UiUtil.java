/*
 * List adapter for join requests: the list comes from the constructor or setItems, and getView
 * writes the requester's nickname and hands both buttons to one click listener owned by the
 * caller, who tells approve from reject by the clicked view and finds the request through its tag.
 */
package app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.show.bean.ArmyApproveAddBean;

import java.util.ArrayList;

/**
 * The rows of the army's join requests (ArmyApproveAdd): who asks, with an approve and a reject
 * button; both carry the row's bean as tag and go to the given click listener.
 */
public class UiUtil extends BaseAdapter {
    private final Context context;
    private ArrayList<ArmyApproveAddBean> items;
    /**
     * Shared by every row's two buttons; it is never replaced after construction.
     */
    private final View.OnClickListener listener;

    public UiUtil(Context context, ArrayList<ArmyApproveAddBean> items, View.OnClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setItems(ArrayList<ArmyApproveAddBean> items) {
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
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_army_approveadd, parent, false);
        ArmyApproveAddBean bean = items.get(position);
        ((TextView) row.findViewById(R.id.tv_item_army_approveadd_name)).setText(bean.getNickName());
        View yes = row.findViewById(R.id.button_item_army_approveadd_yes);
        View no = row.findViewById(R.id.button_item_army_approveadd_no);
        // Tags are set again on each bind, so a recycled row's buttons point at the request now
        // shown, not the one shown before.
        yes.setTag(bean);
        no.setTag(bean);
        yes.setOnClickListener(listener);
        no.setOnClickListener(listener);
        return row;
    }
}
