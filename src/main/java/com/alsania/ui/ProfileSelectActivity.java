/*
 * Shows a single-choice list whose contents depend on the "title" extra, and returns the picked
 * value to the caller through setResult with a "context" string. Some titles finish after one
 * pick. Two titles start multi-step chains instead: R.string.xiongwei leads to yaowei, tunwei and
 * then zhaobei, and R.string.shengzhixiashi leads to shengjishi and then xianqu. Each click in a
 * chain posts a Message to the handler, which swaps the list, the adapter and currentTitle. The
 * next click then matches the next branch in onItemClick. Names and sort ids picked along the way
 * are kept in fields until the final step packs them into the result.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import adapter.ProfileSelectAdapter;

import com.elbedex.ui.R;
import com.alsania.domain.CityInfo;
import com.alsania.domain.ProvinceInfo;
import com.alsania.domain.ZoneInfo;
import com.alsania.utils.Utils;
import com.alsania.utils.OptionDataUtils;
import com.alsania.utils.CloseUtils;

import region.CityDataUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileSelectActivity extends BaseActivity {

	private Button navLeftButton;
	private TextView titleView;
	private ListView listView;
	private ProfileSelectAdapter adapter;
	/**
	 * Holds plain string choices. It is replaced by each OptionDataUtils call, and the region
	 * steps pass it to the adapter unchanged.
	 */
	private List<String> options = new ArrayList<String>();
	// 省级
	private List<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();
	// 市级
	private List<CityInfo> cities = new ArrayList<CityInfo>();
	// 区县
	private List<ZoneInfo> zones = new ArrayList<ZoneInfo>();
	/**
	 * Acts as the chain's state: every branch in onItemClick compares against it, so each handler
	 * case must set it to its step's title.
	 */
	private String currentTitle = "";

	private String provinceName = "";
	private String cityName = "";
	private String districtName = "";

	/**
	 * provinceSort, citySort and zoneId are returned as "pid", "cid" and "zid". zoneId stays 0
	 * unless a zone is picked.
	 */
	private int provinceSort = 0;
	private int citySort = 0;
	private int zoneId = 0;

	/**
	 * Built with no Looper argument during activity construction, so it runs on the main thread
	 * after onItemClick returns; that is why the sequential ifs there match only one title per
	 * click. Each case rebuilds the adapter from the current lists rather than mutating the old
	 * one.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				currentTitle = getString(R.string.yaowei);
				provinceName = (String) msg.obj;
				titleView.setText(getString(R.string.xiongwei) + "("
						+ provinceName + ")" + getString(R.string.yaowei));
				options = OptionDataUtils.getWaistList();
				adapter = new ProfileSelectAdapter(ProfileSelectActivity.this,
						options, provinces, cities, zones);
				adapter.setListType(1);
				adapter.setItemStyle(0);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				currentTitle = getString(R.string.tunwei);
				cityName = (String) msg.obj;
				titleView.setText(getString(R.string.xiongwei) + "("
						+ provinceName + ")" + getString(R.string.yaowei)
						+ "(" + cityName + ")" + getString(R.string.tunwei));
				options = OptionDataUtils.getHipList();
				adapter = new ProfileSelectAdapter(ProfileSelectActivity.this,
						options, provinces, cities, zones);
				adapter.setListType(1);
				adapter.setItemStyle(0);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				currentTitle = getString(R.string.zhaobei);
				districtName = (String) msg.obj;
				// The third-step title nests three picked values, making it the longest title in
				// the chain.
				titleView.setTextSize(12);
				titleView.setText(getString(R.string.xiongwei) + "("
						+ provinceName + ")" + getString(R.string.yaowei)
						+ "(" + cityName + ")" + getString(R.string.tunwei)
						+ "(" + districtName + ")" + getString(R.string.zhaobei));
				options = OptionDataUtils.getCupList();
				adapter = new ProfileSelectAdapter(ProfileSelectActivity.this,
						options, provinces, cities, zones);
				adapter.setListType(1);
				adapter.setItemStyle(1);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 4:
				currentTitle = getString(R.string.shengjishi);
				titleView.setText(currentTitle);
				ProvinceInfo p = (ProvinceInfo) msg.obj;
				// Keeps the province name and sort for the result of a later step, then loads that
				// province's cities to show in place of the provinces.
				provinceSort = p.getProSort();
				provinceName = p.getProName();
				cities = CityDataUtils.getCities(p.getProSort());
				adapter = new ProfileSelectAdapter(ProfileSelectActivity.this,
						options, provinces, cities, zones);
				adapter.setListType(3);
				adapter.setItemStyle(0);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 5:
				currentTitle = getString(R.string.xianqu);
				titleView.setText(currentTitle);
				CityInfo c = (CityInfo) msg.obj;
				citySort = c.getCitySort();
				cityName = c.getCityName();
				// Only zones is replaced here; cities stays loaded, and cityName is kept so the
				// final xianqu pick can join it into "context".
				zones = CityDataUtils.getZones(c.getCitySort());
				adapter = new ProfileSelectAdapter(ProfileSelectActivity.this,
						options, provinces, cities, zones);
				adapter.setListType(4);
				adapter.setItemStyle(1);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_select_tab);
		navLeftButton = (Button) findViewById(R.id.btn_nav_left);
		navLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.tv_nav_title);
		// The caller must supply a "title" extra: getExtras() and the string are used without null
		// checks.
		Bundle bundle = getIntent().getExtras();
		currentTitle = bundle.getString("title");
		titleView.setText(currentTitle);

		// 加载数据
		if (currentTitle.equals(getString(R.string.marry_status)))
			options = OptionDataUtils.getMarryStatusList();
		if (currentTitle.equals(getString(R.string.stature)))
			options = OptionDataUtils.getStatureList();
		if (currentTitle.equals(getString(R.string.weight)))
			options = OptionDataUtils.getWeightList();
		if (currentTitle.equals(getString(R.string.blood)))
			options = OptionDataUtils.getBloodList();
		if (currentTitle.equals(getString(R.string.monthly_pay)))
			options = OptionDataUtils.getMonthlyPayList();
		if (currentTitle.equals(getString(R.string.xiongwei)))
			options = OptionDataUtils.getBustList();
		if (currentTitle.equals(getString(R.string.shengzhixiashi)))
			provinces = CityDataUtils.getProvinces();

		// 适配列表视图
		listView = (ListView) findViewById(R.id.lv_profile_selsect);
		adapter = new ProfileSelectAdapter(ProfileSelectActivity.this, options,
				provinces, cities, zones);

		// The adapter is attached before its list type and style are set; the notifyDataSetChanged
		// below makes the list pick up those settings.
		listView.setAdapter(adapter);
		if (currentTitle.equals(getString(R.string.marry_status))
				|| currentTitle.equals(getString(R.string.stature))
				|| currentTitle.equals(getString(R.string.weight))
				|| currentTitle.equals(getString(R.string.blood))
				|| currentTitle.equals(getString(R.string.monthly_pay))) {
			adapter.setListType(1);
			adapter.setItemStyle(1);
		}
		if (currentTitle.equals(getString(R.string.xiongwei))) {
			adapter.setListType(1);
			adapter.setItemStyle(0);
		}
		if (currentTitle.equals(getString(R.string.shengzhixiashi))) {
			adapter.setListType(2);
			adapter.setItemStyle(0);
		}

		adapter.notifyDataSetChanged();

		// 列表点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The five single-step titles return the tapped string directly, for example
				// "context" = options.get(2) for the third row.
				if (ProfileSelectActivity.this
						.getString(R.string.marry_status).equals(currentTitle)
						|| (ProfileSelectActivity.this
								.getString(R.string.stature))
								.equals(currentTitle)
						|| (ProfileSelectActivity.this
								.getString(R.string.weight))
								.equals(currentTitle)
						|| (ProfileSelectActivity.this
								.getString(R.string.blood))
								.equals(currentTitle)
						|| ProfileSelectActivity.this
								.getString(R.string.monthly_pay).equals(
										currentTitle)) {
					Intent intent = new Intent();
					intent.setClass(ProfileSelectActivity.this,
							ProfileActivity.class);
					Bundle b = new Bundle();
					b.putString("context", options.get(position));
					intent.putExtras(b);
					setResult(RESULT_OK, intent);
					finish();
				}
				// The chain steps only post a message here; currentTitle still holds the old title
				// until the handler runs, so the later ifs in this call do not fire for the new
				// step.
				if (ProfileSelectActivity.this
						.getString(R.string.xiongwei).equals(currentTitle)) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = options.get(position);
					handler.sendMessage(msg);
				}
				if (ProfileSelectActivity.this.getString(R.string.yaowei)
						.equals(currentTitle)) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = options.get(position);
					handler.sendMessage(msg);
				}
				if (ProfileSelectActivity.this.getString(R.string.tunwei)
						.equals(currentTitle)) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = options.get(position);
					handler.sendMessage(msg);
				}
				if (ProfileSelectActivity.this.getString(R.string.zhaobei)
						.equals(currentTitle)) {
					Intent intent = new Intent();
					intent.setClass(ProfileSelectActivity.this,
							ProfileActivity.class);
					Bundle b = new Bundle();
					// Joins the three earlier picks and this one, for example "P/C/D/X cup" for
					// picks P, C, D and X.
					b.putString("context", provinceName + "/" + cityName + "/"
							+ districtName + "/" + options.get(position)
							+ " cup");
					intent.putExtras(b);
					setResult(RESULT_OK, intent);
					finish();
				}
				if (ProfileSelectActivity.this
						.getString(R.string.shengzhixiashi).equals(currentTitle)) {
					Message msg = new Message();
					msg.what = 4;
					msg.obj = provinces.get(position);
					handler.sendMessage(msg);
				}
				if (ProfileSelectActivity.this.getString(R.string.shengjishi)
						.equals(currentTitle)) {
					// citySort is set before the zone check so the no-zone result below can still
					// report it.
					citySort = cities.get(position).getCitySort();
					// A city with zones moves on to the zone step. A city without zones finishes
					// at once with "context" = provinceName + "," + city name, for example "P,C",
					// and zid = 0 because zoneId has not been assigned.
					if (CityDataUtils.getZones(
							cities.get(position).getCitySort()
									).size() > 0) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = cities.get(position);
						handler.sendMessage(msg);
					} else {
						Intent intent = new Intent();
						intent.setClass(ProfileSelectActivity.this,
								ProfileActivity.class);
						Bundle b = new Bundle();
						b.putString("context", provinceName + ","
								+ cities.get(position).getCityName());
						b.putInt("pid", provinceSort);
						b.putInt("cid", citySort);
						b.putInt("zid", zoneId);
						intent.putExtras(b);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				if (ProfileSelectActivity.this.getString(R.string.xianqu)
						.equals(currentTitle)) {
					// The zone id is read from the tapped row and sent with the province and city
					// sorts captured in the earlier steps.
					zoneId = zones.get(position).getZoneID();
					Intent intent = new Intent();
					intent.setClass(ProfileSelectActivity.this,
							ProfileActivity.class);
					Bundle b = new Bundle();
					b.putString("context", provinceName + " " + cityName + " "
							+ zones.get(position).getZoneName());
					b.putInt("pid", provinceSort);
					b.putInt("cid", citySort);
					b.putInt("zid", zoneId);
					// The log text has no separators between pairs, so values 3, 5 and 7 appear as
					// "pid = 3cid = 5zid = 7".
					Utils.printLog("pid = " + provinceSort + "cid = " + citySort + "zid = " + zoneId);
					intent.putExtras(b);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void init() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes each list field that the adapters were built from to CloseUtils.clearList once
		// the activity is being torn down.
		CloseUtils.clearList(cities);
		CloseUtils.clearList(options);
		CloseUtils.clearList(provinces);
		CloseUtils.clearList(zones);
	}

}
