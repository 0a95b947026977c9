/*
 * Lists VIP levels in the platform's two-line row and makes each row a buy button. A tap builds a
 * request with the logged-in user id and the level's admin_pid and queues it through the hosting
 * BaseActivity, so the activity passed in must be one. The reply goes to the handler given at
 * construction.
 */
package app.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.domain.VIPDetial;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.AppPreferences;

import java.util.HashMap;
import java.util.List;

/**
 * The store's VIP levels, one row each: name, then price and duration. A tap buys the level with
 * request 200043; VipFragment's handler takes the reply.
 */
public class VipAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<VIPDetial> vips;
    private final Handler handler;

    public VipAdapter(Activity activity, List<VIPDetial> vips, Handler handler) {
        this.activity = activity;
        this.vips = vips;
        this.handler = handler;
    }

    @Override
    public int getCount() { return vips == null ? 0 : vips.size(); }

    @Override
    public Object getItem(int position) { return vips.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : View.inflate(activity, android.R.layout.simple_list_item_2, null);
        final VIPDetial vip = vips.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(vip.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(vip.getPrice() + "蜜钻  " + vip.getDuration() + "天");
        // A new listener is set on every bind and captures this row's vip, so a recycled row buys
        // the level it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Object, Object> params = new HashMap<Object, Object>();
                // The user id is read from the saved login info at tap time, not when the row is
                // bound.
                params.put("uid", AppPreferences.loadLoginInfo(activity).getUserId());
                params.put("admin_pid", vip.getAdmin_pid());
                ((BaseActivity) activity).addTask(new RequestTask(200043, params), activity, handler);
            }
        });
        return view;
    }
}
