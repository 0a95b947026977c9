/*
 * Shows the dance partners of the user passed as "fuid", which is 0 when the extra is absent. init
 * sets the title and back button, attaches an adapter with no rows, and queues request task 10120
 * with that fuid and type 1 through addTask. The answer comes back through refresh. On success
 * refresh hands the "persons" list to the adapter; otherwise it toasts the server's message.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.DancerPartner;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.utils.Utils;

import app.ui.adapter.DancerPartnerAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * All dance partners of the user given as "fuid" (DancerFragment's "all partners" entry), one row each
 * through DancerPartnerAdapter.
 */
public class AllDancerPartnerActivity extends BaseActivity {
    private int fuid;
    private DancerPartnerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_all_dp);
        fuid = getIntent().getIntExtra("fuid", 0);
        init();
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_nav_title)).setText(R.string.dp_all);
        findViewById(R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts with no partners; rows appear only once refresh receives task 10120's answer.
        adapter = new DancerPartnerAdapter(this, null);
        ((ListView) findViewById(R.id.lv_all_dp)).setAdapter(adapter);
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("fuid", fuid);
        map.put("type", 1);
        // 10120 is the id that refresh checks for, so the two numbers must stay the same.
        addTask(new RequestTask(10120, map), this);
    }

    @Override
    public void refresh(Object... params) {
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        // refresh can be reached for other task ids, so only task 10120 with a non-null result map
        // is handled and anything else is ignored.
        if ((Integer) params[0] != 10120 || result == null) {
            return;
        }
        if ((Integer) result.get(ApiEndpoints.statusCodeKey) == ApiEndpoints.defaultCode) {
            adapter.setPartners((List<DancerPartner>) result.get("persons"));
        } else {
            Utils.showToast(this, (String) result.get(ApiEndpoints.messageKey));
        }
    }
}
