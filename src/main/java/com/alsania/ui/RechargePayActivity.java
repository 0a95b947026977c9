/*
 * Lists the recharge amounts for one card type and category, and opens RechargeActivity for the
 * one tapped. onCreate reads the title, type and category from the intent. init sets up the list
 * with an adapter that shares the click listener, and loadRechargeList queues request 10075.
 * refresh fills the adapter when the reply succeeds with a non-empty list.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.galvavik.poker.bean.RechargeValue;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.utils.Utils;

import app.ui.adapter.RechargeAdapter;

import java.util.HashMap;
import java.util.List;

public class RechargePayActivity extends BaseActivity {

	private ListView listView;
	private String title;
	private int type,productId;
	private int category;
	private RechargeAdapter adapter;
	private List<RechargeValue> rechargeList;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_nav_left) {
				finish();
			} else if (id == R.id.tv_local_city_num) {
				// The tapped view's tag must hold its RechargeValue; the adapter received this
				// listener in init.
				RechargeValue rechargeValue = (RechargeValue) v.getTag();
				productId = rechargeValue.getProduct_id();
				Intent intent = new Intent(RechargePayActivity.this,
						RechargeActivity.class);
				intent.putExtra("title", getString(R.string.telecom_card));
				intent.putExtra("type", type);
				intent.putExtra("nohint", getString(R.string.unicom_card_hint1));
				intent.putExtra("pwhint", getString(R.string.unicom_card_hint2));
				// The title, hints and category 1 are fixed regardless of this screen's own
				// category; only type, amount and product id come from the data.
				intent.putExtra("category", 1);
				intent.putExtra("value", rechargeValue.getMoney());
				intent.putExtra("product_id", productId);
				startActivity(intent);
			}
		}
	};

	private void loadRechargeList() {
		HashMap<Object, Object> requestTack = new HashMap<Object, Object>();
		requestTack.put("type", type);
		requestTack.put("category", category);
		addTask(new RequestTask(10075,
						requestTack), this);
	}

	@Override
	public void init() {
		// 获取控件对象
		TextView titleTextView = (TextView) findViewById(R.id.tv_nav_title);
		Button backButton = (Button) findViewById(R.id.btn_nav_left);
		listView = (ListView) findViewById(R.id.lv_live_address_content);
		titleTextView.setText(title);
		backButton.setOnClickListener(clickListener);
		// Shares clickListener, so item taps arrive in the same onClick as the back button.
		adapter = new RechargeAdapter(this, clickListener);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_list);
		title = getIntent().getStringExtra("title");
		// Falls back to type 103 and category 1 when these extras are absent.
		type = getIntent().getIntExtra("type", 103);
		getIntent().getStringExtra("nohint");
		getIntent().getStringExtra("pwhint");
		category = getIntent().getIntExtra("category", 1);
		getIntent().getIntExtra("vip_productid", 0);
		getIntent().getStringExtra("prompt");
		getIntent().getIntExtra("realvalue", 0);

		init();
		// Runs after init, so the adapter exists by the time the 10075 reply reaches refresh.
		loadRechargeList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void refresh(Object... params) {
		Utils.dismissProgressDialog(this);
		int what = (Integer) params[0];
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		if (result != null) {
			int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
			String message = (String) result.get(ApiEndpoints.messageKey);
			switch (what) {
			case 10075:
				if (statusCode == ApiEndpoints.defaultCode) {
					rechargeList = (List<RechargeValue>) result.get("recharge_list");
					// A missing or empty list leaves the adapter's current data unchanged and
					// shows no message.
					if(rechargeList!=null&&rechargeList.size()>0){
						adapter.setData(rechargeList);
					}
				} else {
					Utils.showToast(this, message);
				}
			}
		}
		// Unregistered after every result, including a null map.
		ServiceHelper.unregister(this);
	}

}
