/*
 * Shows a list of store items handed in at construction and keeps the store fragment's money
 * display current. onCreateView copies each StorePropBean into a PropInfo for StorePropAdapter. A
 * pull-down, or a "com.alsania.refresh.stor" broadcast that puts the header into its refreshing
 * state, queues request 200025 with the user id. The reply comes back through the handler into
 * handleResult. The loading flag stops overlapping requests, and onCreate must run first because
 * it sets the activity, context and login info that the later methods use.
 */
package com.alsania.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.StoreShowFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.domain.PropInfo;
import com.alsania.show.bean.StorePropBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;

import app.ui.adapter.StorePropAdapter;

import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;

public class WardFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Header pull-down view; handleResult stops its spinner on every reply.
     */
    private PullToRefreshView refreshView;
    private ListView listView;
    private StorePropAdapter adapter;
    private Context context;
    /**
     * Set when request 200025 is queued and cleared in handleResult, so a second pull before the
     * reply sends nothing.
     */
    private boolean loading;
    private RefreshReceiver refreshReceiver;
    private LoginResultInfo loginInfo;
    private BaseActivity activity;
    private List<StorePropBean> props;
    private int money;
    private StoreShowFragment storeFragment;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy sets the field to null, so replies that arrive after destruction are
            // dropped before they reach views that are gone.
            if (handler == null) {
                return;
            }
            // what carries the task id and obj carries the result map, which become values[0] and
            // values[1] in handleResult.
            handleResult(msg.what, msg.obj, msg.arg1);
        }
    };

    public WardFragment(List<StorePropBean> props, StoreShowFragment storeFragment) {
        this.props = props;
        this.storeFragment = storeFragment;
    }

    public void handleResult(Object... values) {
        // The flag is reset and the spinner stopped before the null check, so a null result still
        // ends the refresh.
        loading = false;
        refreshView.onHeaderRefreshComplete();
        int taskId = (Integer) values[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> result = (HashMap<String, Object>) values[1];
        if (result == null) {
            return;
        }
        Integer errCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
        String errMsg = (String) result.get(ApiEndpoints.messageKey);
        switch (taskId) {
            // Matches the id queued in onHeaderRefresh; other task ids fall through the switch
            // untouched.
            case 200025:
                if (errCode == 0) {
                    money = (Integer) result.get("money");
                    // The int is written as text; money 120 shows as "120".
                    storeFragment.moneyView.setText("" + money);
                } else {
                    Utils.showToast(context, errMsg);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // The application context outlives the activity and is what the toast, preferences and
        // task queue get.
        context = activity.getApplicationContext();
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alsania.refresh.stor");
        // Unregistered in onDestroy; each registration here is paired with that call.
        activity.registerReceiver(refreshReceiver, intentFilter);
        // Read once; onHeaderRefresh takes the user id from this copy.
        loginInfo = AppPreferences.loadLoginInfo(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_layout, null, false);
        refreshView = view.findViewById(R.id.refresh_activity);
        refreshView.setOnHeaderRefreshListener(this);
        listView = view.findViewById(R.id.lv_store_content);
        // With a null or empty list no adapter is set and the list stays blank.
        if (this.props != null && this.props.size() > 0) {
            // The adapter shows PropInfo: each ward is carried over under PropInfo's names.
            List<PropInfo> infos = new ArrayList<>();
            for (StorePropBean ward : this.props) {
                PropInfo info = new PropInfo();
                info.setAdmin_pid(ward.getAdmin_pid());
                info.setName(ward.getName());
                info.setImage(ward.getPic_url());
                info.setSpend(ward.getPrice());
                info.setRenew_price(ward.getRenew_price());
                info.setDescr(ward.getDesc());
                try {
                    // The text is trimmed first, so " 30 " becomes 30; a null duration throws
                    // NullPointerException, which the RuntimeException catch also absorbs.
                    info.setDuration(Integer.parseInt(ward.getDuration().trim()));
                } catch (RuntimeException e) {
                    // A duration that is no whole number of days shows as 0.
                }
                infos.add(info);
            }
            adapter = new StorePropAdapter(getActivity(), infos, storeFragment);
            listView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Cleared before super so the handler's null check already holds during teardown.
        handler = null;
        super.onDestroy();
        if (refreshReceiver != null) {
            activity.unregisterReceiver(refreshReceiver);
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!loading) {
            loading = true;
            HashMap<Object, Object> params = new HashMap<>();
            params.put("uid", loginInfo.getUserId());
            RequestTask model = new RequestTask(200025, params);
            // The handler is passed along so the reply for task 200025 is routed back into
            // handleResult.
            activity.addTask(model, context, handler);
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshView.headerRefreshing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
