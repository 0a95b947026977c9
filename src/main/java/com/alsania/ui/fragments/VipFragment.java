/*
 * Lists the VIP packages passed to the constructor under a pull-to-refresh view, and turns request
 * replies into payments, prompts and refreshes. The adapter is given handler, and handleResult
 * routes each reply by request ID. Request 10076 starts a PayTask payment on a worker thread,
 * 200043 and 10079 report their outcome and refresh, and 200025 updates the shared balance view.
 * The payment thread posts its result string back to the same handler with what = 1. handleMessage
 * then parses resultStatus and the success flag to pick a success or failure toast.
 */
package com.alsania.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.VIPDetial;
import com.alsania.fragment.StoreShowFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.PropProvider;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.view.PullToRefreshView;

import app.ui.adapter.VipAdapter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener {

	private Context context;
	private ImageView ivFirst;
	private ImageView ivThird;
	private ImageView ivSecond;
	private ImageLoader imageLoader;
	private PropProvider imageUrls;

	private BaseActivity activity;

	private LoginResultInfo loginInfo;

	private PullToRefreshView refreshView;
	private ListView listView;

	/**
	 * Replaced by the constructor argument; the adapter is built only when it is non-empty.
	 */
	private List<VIPDetial> vips = new ArrayList<VIPDetial>();

	private LinearLayout headerLayout;

	private VipAdapter adapter;

	/**
	 * Allows only one balance request at a time and is cleared at the start of handleResult.
	 */
	private boolean refreshing;
	private ProgressDialog progressDialog = null;
	private StoreShowFragment showFragment;

	public VipFragment(List<VIPDetial> vips, StoreShowFragment showFragment) {
		super();
		this.vips = vips;
		this.showFragment=showFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = (BaseActivity) getActivity();
		// The application context is used for toasts, for queuing requests and for loading login
		// info.
		this.context = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.refresh_layout, null, false);
		imageLoader = ImageLoader.getInstance(getActivity());

		imageUrls = PropProvider.getInstance();
		refreshView = (PullToRefreshView) view
				.findViewById(R.id.refresh_activity);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) view.findViewById(R.id.lv_store_content);
		headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.vip_content_header, null);
		// The header is inflated and filled with images but kept hidden.
		headerLayout.setVisibility(View.GONE);
		ivFirst = (ImageView) headerLayout.findViewById(R.id.iv_vip_first);
		ivSecond = (ImageView) headerLayout.findViewById(R.id.iv_vip_second);
		ivThird = (ImageView) headerLayout.findViewById(R.id.iv_vip_third);
		if (vips != null && vips.size() > 0) {
			// The adapter gets handler, so replies it triggers reach handleResult through
			// handleMessage.
			adapter = new VipAdapter(activity, vips, handler);
			listView.setAdapter(adapter);
		}
		imageLoader.displayImage(imageUrls.getImageUrl(3, 0), ivFirst);
		imageLoader.displayImage(imageUrls.getImageUrl(2, 0), ivThird);
		imageLoader.displayImage(imageUrls.getImageUrl(1, 0), ivSecond);
		LinearLayout contentVip = (LinearLayout) headerLayout
				.findViewById(R.id.ll_vip_content_myvip);
		// Loaded here rather than in onCreate, so onHeaderRefresh needs the view to have been
		// created first.
		loginInfo = AppPreferences.loadLoginInfo(context);
		return view;
	}

	@Override
	public void onDestroy() {
		// Both the payment thread and handleMessage check this field, so results that arrive after
		// destroy are dropped.
		handler= null;
		super.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!refreshing) {
			refreshing = true;
			HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
			hashMap.put("uid", loginInfo.getUserId());
			RequestTask requestTask = new RequestTask(
					200025, hashMap);
			this.activity.addTask(requestTask, context, handler);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(handler==null){
				return;
			}
			try {
				int code = msg.what;
				// what = 1 is used only for the payment result posted by the worker thread; every
				// other value is treated as a request ID.
				if (code != 1) {
					handleResult(code, msg.obj, msg.arg1);
				} else {
					String result = (String) msg.obj;
					dismissProgress();
					String resultStatus = "";
					boolean paysuccess = false;
					// Example: in "resultStatus={9000};memo={}…", the text between
					// "resultStatus={" and "};memo=" is "9000".
					String str = "resultStatus={";
					int imemoStart = result.indexOf(str);
					imemoStart += str.length();
					int imemoEnd = result.indexOf("};memo=");
					resultStatus = result.substring(imemoStart, imemoEnd).trim();
					boolean success = result.contains("success=\"true\"");
					// Success needs both resultStatus "9000" and success="true" in the string;
					// either one alone counts as failure.
					if ("9000".equals(resultStatus) && success) {
						paysuccess = true;
					}
					if (paysuccess) {
						Utils.showToastRes(context, R.string.recharge_success);
					} else {
						Utils.showToastRes(context, R.string.recharge_fail);
					}
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 打开充值提示框
	private void showDiamondDialog(String message) {
		// Only a confirming tap, where result is true, starts the recharge; the negative button
		// just closes the dialog.
		Utils.showCustomDialog(activity, null, message, getString(com.dravanex.R.string.negative), getResources()
						.getColor(com.dravanex.R.color.custom_dialog_negative), "获取蜜钻",
				getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
				new UserActionListener() {

					@Override
					public void userAction(boolean result) {
						if (result) {
							GoldHelper.startRecharge(activity);
						}
					}
				}, true);
	}

	// 充值渠道提示
	private void showRechargeAlert(String message) {
		// Shows retmsg under the recharge_alert title with a single positive button that has no
		// listener.
		Utils.showCustomDialog(activity, getString(R.string.recharge_alert), message, null, 0, getString(com.dravanex.R.string.positive),
				getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
				null, true);
	}

	/**
	 * 取消弹出提示框
	 */
	void dismissProgress() {
		// The null check and reset make repeated calls do nothing.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public void handleResult(Object... args) {
		// Reset before the null-map check, so any reply ends the pull spinner.
		refreshing = false;
		refreshView.onHeaderRefreshComplete();
		Utils.dismissProgressDialog(null);
		int requestId = (Integer) args[0];
		HashMap<String, Object> map = (HashMap<String, Object>) args[1];
		if (map == null) {
			return;
		}
		Integer status = (Integer) map.get(ApiEndpoints.statusCodeKey);
		String message = (String) map.get(ApiEndpoints.messageKey);
		switch (requestId) {
			case 10076:
				if (status == 0) {
					Integer ret = (Integer) map.get("ret");
					final String payInfo = (String) map.get("retmsg");
					// When ret is 0, retmsg is a URL-encoded payment string; otherwise it is shown
					// as alert text.
					if (ret != null && ret == 0) {
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								// The one-argument decode uses the platform default charset.
								String decode = URLDecoder.decode(payInfo);
								// 构造PayTask 对象
								PayTask alipay = new PayTask(activity);
								// 调用支付接口，获取支付结果
								String result = alipay.pay(decode, true);
								Message msg = new Message();
								msg.what = 1;
								msg.obj = result;
								// Reads the field when payment finishes, not when the thread
								// starts, so a fragment destroyed in between gets no message.
								Handler handler = VipFragment.this.handler;
								if (handler != null) {
									handler.sendMessage(msg);
								}
							}
						};
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					} else {
						showRechargeAlert(payInfo);
					}
				} else {
					Utils.showToast(context, message);
				}
				break;
			case 200043:
				// Status -300 offers a recharge; status 0 refreshes this list and broadcasts so
				// the store and vehicle lists refresh too.
				if (status == -300) {
					showDiamondDialog(message);
				} else if (status == 0) {
					refreshView.headerRefreshing();
					Utils.showToast(context, message);
					activity.sendBroadcast(new Intent("com.alsania.refresh.stor"));
				} else {
					Utils.showToast(context, message);
				}
				break;
			case 10079:
				// The message is always shown, and the list refreshes only on success.
				Utils.showToast(context, message);
				if (status == 0) {
					refreshView.headerRefreshing();
				}
				break;
			case 200025:
				if (status == 0) {
					// Example: money 20 shows "20" in the shared balance view.
					int money = (Integer) map.get("money");
					showFragment.moneyView.setText(""+money);
				} else {
					Utils.showToast(context, message);
				}
				break;
			default:
				break;
		}
	}

}
