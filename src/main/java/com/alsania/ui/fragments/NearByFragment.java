/*
 * Shows a paged list of nearby users, fetched with the device's coordinates and a gender filter,
 * with pull-to-refresh at the top and a load-more footer at the bottom. A header refresh resets
 * paging and calls loadUsers, which sends request 10056 through the host BaseActivity. The reply
 * comes back through handler to onResponse, which fills the shared users list, and finishLoad then
 * updates the footer and adapter. Scrolling to the last row loads the next page. The gender button
 * in the activity's nav bar opens a bottom dialog whose choices reset the list and refresh again.
 * requestGeneration, loading and hasMore keep overlapping or stale loads out.
 */
package com.alsania.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.elbedex.ui.R;
import com.alsania.domain.NearByUser;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.StorActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.ShowConstants;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PopupDialog;
import com.alsania.view.PullToRefreshView;

import app.ui.adapter.NearByAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearByFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
	private View footerView;
	private ListView listView;
	private NearByAdapter adapter;
	private BaseActivity activity;
	private Context context;
	/**
	 * Backing list shared with the adapter. onResponse clears it when the first page arrives, a
	 * gender change clears it, and onDestroy sets it to null.
	 */
	private List<NearByUser> users = new ArrayList<NearByUser>();
	/**
	 * Together with loading, gates loadUsers: no request is sent while one is pending or after a
	 * short page showed that no more users remain.
	 */
	private boolean hasMore = true;
	private LoadMoreFooter footerHelper;
	private PullToRefreshView pullToRefreshView;
	private Button genderButton;
	private boolean loading = false;
	/** Incremented by each header refresh, so replies to earlier requests can be told apart. */
	private int requestGeneration = 0;
	private double latitude;
	private double longitude;

	/** 性别类型 */
	private int genderType = 3;
	/**
	 * Offset of the next page, advanced by the size of each page received. recordNum is the page
	 * size asked for, and a shorter page ends paging.
	 */
	private int startIndex = 0;
	private int recordNum = 40;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BaseActivity, because loadUsers queues its request through addTask.
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
		// Coordinates are read once here, from the device. Both being 0 is treated as having no location (see
		// onCreateView).
		ShowConstants.locate(context);
		longitude = ShowConstants.longitude;
		latitude = ShowConstants.latitude;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.refresh_layout, null,
				false);
		listView = (ListView) fragmentView.findViewById(R.id.lv_store_content);
		pullToRefreshView = (PullToRefreshView) fragmentView.findViewById(R.id.refresh_activity);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		adapter = new NearByAdapter(activity, users);
		footerHelper = new LoadMoreFooter(activity);
		footerView = footerHelper.getView();
		// The footer is added before setAdapter, because older platform versions reject footers
		// added to a ListView after its adapter is set.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The state is recorded so that onScroll loads only while the user is scrolling,
				// not for the onScroll calls made while the list sits idle.
				NearByFragment.this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// load the next page once the list has been scrolled to its last item
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
						&& hasMore) {
					loadUsers();
					footerHelper.setState(1);
				}
			}
		});
		// The button belongs to the activity's nav bar, not to this fragment's layout, so it is
		// looked up on the activity and made visible again in onResume.
		genderButton = (Button) activity.findViewById(R.id.btn_nav_right);
		genderButton.setText(R.string.select_gender_all);
		genderButton.setVisibility(View.VISIBLE);
		genderButton.setOnClickListener(this);
		// With no location, only a prompt is shown and nothing is requested. Otherwise the refresh
		// is started 200 ms later on the fragment's handler.
		if(ShowConstants.latitude == 0 && ShowConstants.longitude == 0){
			showLocationDialog();
		}else{
			 handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pullToRefreshView.headerRefreshing();
				}
			}, 200);
		}
		return fragmentView;
	}

	private void showLocationDialog(){
		Utils.showCustomDialog(activity,
				getString(R.string.prompt),
				getString(R.string.nearby_alert2),
				null, 0,
				getString(com.dravanex.R.string.positive),
				getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
				null, true);
	}
	
	/**
	 * 更新附近的人
	 */
	private void loadUsers() {
		// Repeated scroll events or a second refresh while a request is in flight return here, so
		// each page is requested only once.
		if (!hasMore || loading)
			return;
		loading = true;
		HashMap<Object, Object> parms = new HashMap<Object, Object>();
		parms.put("type", genderType);
		parms.put("startIndex", startIndex);
		parms.put("recordNum", recordNum);
		parms.put("longitude", longitude);
		parms.put("latitude", latitude);
		RequestTask task = new RequestTask(10056, parms);
		// The current generation is captured so the reply can be compared with the latest
		// generation when it arrives.
		final int generation = requestGeneration;
		activity.addTask(task, context, new Handler() {
			public void handleMessage(Message msg) {
				// Replies to a request started before the latest header refresh are dropped.
				if (handler == null || generation != requestGeneration) {
					return;
				}
				handler.handleMessage(msg);
			}
		});
	}

	private void finishLoad() {
		pullToRefreshView.onHeaderRefreshComplete();
		// The threshold is 24*3600*100 = 8,640,000 milliseconds. A saved date of 0 means the
		// dialog has never been shown. The date is saved right after showing it, so the dialog
		// waits for the next interval.
		if(System.currentTimeMillis() - AppPreferences.getNearByDate() > 24*3600*100 || AppPreferences.getNearByDate() == 0){
			showStoreDialog();
			AppPreferences.saveNearByDate();
		}
		// After each reply the footer goes to state 0 if more pages may follow, or to state 2 once
		// paging has ended. The scroll listener sets state 1 while loading.
		if (hasMore)
			footerHelper.setState(0);
		else
			footerHelper.setState(2);
		adapter.notifyDataSetChanged();
	}

	private void showStoreDialog() {
		Utils.showCustomDialog(activity,
				null,
				getString(R.string.nearby_alert),
				getString(com.dravanex.R.string.negative),
				getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
				getString(com.dravanex.R.string.positive),
				getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
				new UserActionListener() {
					public void userAction(boolean positive) {
						// Only the positive choice opens StorActivity. The negative choice just
						// closes the dialog.
						if (positive) {
							Intent intent = new Intent(context
									.getApplicationContext(), StorActivity.class);
							startActivity(intent);
						}
					}
				}, true);
	}
	 
	public void showFilterDialog() {
		PopupDialog dialog = new PopupDialog();
		final View view = LayoutInflater.from(context).inflate(
				R.layout.nearbyusers_dialog, null);
		Button btn_one = (Button) view.findViewById(R.id.btn_one);
		Button btn_two = (Button) view.findViewById(R.id.btn_two);
		Button btn_three = (Button) view.findViewById(R.id.btn_three);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show(activity, view, 1f,
				Gravity.BOTTOM);
		// Each dialog button carries the dialog in its tag, so the shared onClick can dismiss it.
		btn_one.setTag(dialog);
		btn_two.setTag(dialog);
		btn_three.setTag(dialog);
		btn_cancel.setTag(dialog);
		btn_one.setOnClickListener(this);
		btn_two.setOnClickListener(this);
		btn_three.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	private int scrollState;
	/**
	 * Unpacks a task reply into onResponse(what, obj, arg1), so args[1] is the response map. After
	 * onDestroy sets the field to null, replies are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(NearByFragment.this.handler == null){
				return;
			}
			onResponse(msg.what, msg.obj, msg.arg1);
		};
	};

	public void onResponse(Object... args) {
		// loading is cleared before the isAdded check, so a reply that arrives while the fragment
		// is detached still lets the next load start.
		loading = false;
		if (!isAdded()) {
			return;
		}
		HashMap<String, Object> response = (HashMap<String, Object>) args[1];
		if (response != null) {
			Integer code = (Integer) response.get(ApiEndpoints.statusCodeKey);
			String message = (String) response.get(ApiEndpoints.messageKey);
			if (code == 0) {
				// An offset of 0 means a refresh, so the first page replaces the old rows instead
				// of being appended to them.
				if(startIndex == 0){
					users.clear();
				}
				List<NearByUser> list = (List<NearByUser>) response.get("users");
				if (list != null) {
					users.addAll(list);
					// With recordNum 40, a page of 25 users sets hasMore to false and moves
					// startIndex from 0 to 25. A full page of 40 keeps paging on.
					if(list.size() < recordNum)
						hasMore = false;
					else
						hasMore = true;
					startIndex += list.size();
				}else{
					hasMore = false;
				}
			} else {
				// On a non-zero status code only the server message is shown. users and startIndex
				// stay as they were, and finishLoad still ends the refresh.
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		}
		finishLoad();
	}

	@Override
	public void onClick(View v) {
		PopupDialog popupDialog = null;
		// Only the dialog buttons carry a tag. The nav button has none, so popupDialog stays null
		// on that path.
		if (v.getTag() != null && v.getTag() instanceof PopupDialog) {
			popupDialog = (PopupDialog) v.getTag();
		}
		switch (v.getId()) {
		case R.id.btn_nav_right:
			showFilterDialog();
			break;
		case R.id.btn_one:
			// Each gender choice stores the new type, empties the list, relabels the button,
			// closes the dialog and starts a header refresh.
			genderType = 2;
			users.clear();
			genderButton.setText(R.string.select_gender_girl);
			popupDialog.dismiss();
			pullToRefreshView.headerRefreshing();
			break;
		case R.id.btn_two:
			genderType = 1;
			users.clear();
			genderButton.setText(R.string.select_gender_boy);
			popupDialog.dismiss();
			pullToRefreshView.headerRefreshing();
			break;
		case R.id.btn_three:
			genderType = 3;
			users.clear();
			genderButton.setText(R.string.select_gender_all);
			popupDialog.dismiss();
			pullToRefreshView.headerRefreshing();
			break;
		case R.id.btn_cancel:
			popupDialog.dismiss();
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Clearing the handler makes both handleMessage paths drop replies that arrive after
		// destruction.
		handler = null;
		if (users != null) {
			users.clear();
			users = null;
		}
		super.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Paging is reset and the generation bumped before loading is cleared. An in-flight reply
		// is then ignored, and loadUsers is not blocked by it.
		startIndex = 0;
		hasMore = true;
		requestGeneration++;
		loading = false;
		footerHelper.setState(0);
		loadUsers();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The nav button is shared with the activity, so it is made visible again on every resume.
		genderButton.setVisibility(View.VISIBLE);
	}
}
