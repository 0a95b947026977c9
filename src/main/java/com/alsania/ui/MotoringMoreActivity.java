/*
 * Lists a user's vehicle props and lets the owner use one or renew it from a popup. onCreate reads
 * the initial list and the target uid from the intent, then init binds an adapter and requests the
 * list from the profile prop endpoint. Use requests return a fresh list that goes through the same
 * handler. Renewals pass through RenewClickListener and RenewConfirmCallback before renewProp
 * posts the purchase. Replies are status maps: success is a code equal to
 * ApiEndpoints.defaultCode, and other codes show the server message as a toast.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.GetCardMotoringParser;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PopupDialog;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.ui.adapter.PropCardAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MotoringMoreActivity extends BaseActivity {
	private LoginResultInfo loginInfo;// 登录会话类
	private ButtonClickListener buttonListener;// 自定义ButtonClickListener
	private TextView titleView;// 标题的View控件
	private Button backButton;// 返回退出的Button
	/**
	 * Starts empty, is replaced in onCreate by the intent's "list" extra, and is replaced again by
	 * each list reply.
	 */
	private ArrayList<PropShallBean> propList = new ArrayList<PropShallBean>();
	private ListView listView;
	private String emptyHint;

	private PropCardAdapter motoringAdapter;
	private ImageLoader imageLoader;
	/**
	 * uid whose vehicles are shown, taken from the intent's "id" extra and defaulting to 0 when
	 * absent.
	 */
	private int targetUid;

	/**
	 * init sets this to 1 when targetUid equals the logged-in user, and it is passed to the
	 * adapter.
	 */
	private int ownerFlag = 0;// 表示个人中心的座驾（ 0 1 ：表示是自己 ）

	// 内部类实现button的点击事件
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {
				case R.id.btn_nav_left:
					finish();
					break;
				// Both cancel buttons open the renew popup for the PropShallBean stored in the
				// clicked view's tag.
				case R.id.user_card_motoring_cancleuser1:
				case R.id.user_card_motoring_cancleuser2:
					PropShallBean propShallBeanTemp1 = (PropShallBean) v.getTag();
					showPropDialog(propShallBeanTemp1);
					break;
				// Both use buttons send a use request for the PropShallBean stored in the clicked
				// view's tag.
				case R.id.user_card_motoring_use1:
				case R.id.user_card_motoring_use2:

					PropShallBean propShallBeanTemp2 = (PropShallBean) v.getTag();
					useProp(propShallBeanTemp2);
					break;
			}
		}
	}

	@Override
	public void refresh(Object... params) {
	}

	/**
	 * 实现初始化控件对象
	 */
	@Override
	public void init() {
		backButton = (Button) findViewById(R.id.btn_nav_left);
		titleView = (TextView) findViewById(R.id.tv_nav_title);
		titleView.setText("座驾");
		titleView.setSelected(true);
		backButton.setOnClickListener(buttonListener);
		this.listView = (ListView) findViewById(R.id.lv_glory_user);

		// Comparing the target with the logged-in uid picks owner mode and the wording of the
		// empty hint.
		if(targetUid==loginInfo.getUserId()){
			ownerFlag=1;
			emptyHint="您还木有炫酷的座驾呢~";
		}else{
			emptyHint="TA还木有炫酷的座驾呢~";
		}

		motoringAdapter = new PropCardAdapter(MotoringMoreActivity.this, ownerFlag, buttonListener);
		listView.setAdapter(motoringAdapter);
		// The list from the intent is shown right away, before the network reply replaces it.
		motoringAdapter.setProps(propList);
		requestCardMotoring();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 先获取Intent里面的参数
		setContentView(R.layout.motoring_more_layout);
		// The order matters: loginInfo, targetUid and buttonListener must all be set before init,
		// which reads each of them.
		Intent intent = getIntent();

		propList = (ArrayList<PropShallBean>) intent.getSerializableExtra("list");
		targetUid=intent.getIntExtra("id",0);
		imageLoader = ImageLoader.getInstance(MotoringMoreActivity.this);
		loginInfo = AppPreferences.loadLoginInfo(MotoringMoreActivity.this);// 获取登录会话信息
		buttonListener = new ButtonClickListener();// 为自定义ButtonClickListener实例化
		init();// 初始化活动界面（声明控件对象并实现）
	}


	/**
	 * Offered when a renew reply carries code -300. Confirming opens the recharge flow, and fast
	 * repeat taps are ignored.
	 */
	private void showGetMoneyDialog(String msg) {
		Utils.showDialog(
				MotoringMoreActivity.this,
				this.getString(R.string.sweet_hint),
				msg,
                this.getString(com.dravanex.R.string.negative),
                this.getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
				this.getString(R.string.get_money_free),
                this.getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                new UserActionListener() {
					@Override
					public void userAction(boolean confirm) {
						if (confirm) {
							if(Utils.isFastClick()){
								return;
							}
							GoldHelper.startRecharge(MotoringMoreActivity.this);
						}
					}
				}, true);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Fetches category 2 props for targetUid and passes the parsed map to handleListResult without
	 * a toast.
	 */
	private void requestCardMotoring() {
		RequestParams httpParams = new RequestParams();
		httpParams.putInt("fuid", targetUid);
		httpParams.putInt("category", 2);
		String url = HttpRequest.getUrl(
				ApiEndpoints.getProfilePropUrl, 0);

		GetCardMotoringParser fp = new GetCardMotoringParser();
		new HttpRequest(url, httpParams, fp, this)
		.execute(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request,
										Object result) {
				@SuppressWarnings("unchecked")
				HashMap<Object, Object> records = (HashMap<Object, Object>) result;
				handleListResult(records,false);

			}
		});

	}

	/**
	 * Reloads the list from a second endpoint after a successful renew, asking for the first 20
	 * entries. The parsed list arrives under "vehiclePropsBean".
	 */
	private void requestPropShall() {
		RequestParams httpParams = new RequestParams();
		httpParams.putInt("anchor_uid",targetUid);
		httpParams.putInt("type", 2);
		httpParams.putInt("startindex", 0);
		httpParams.putInt("recordnum", 20);

		String url = HttpRequest.getUrl(
				"serv_getprop_shall.php", 0);

		GetPropShallParser fp = new GetPropShallParser();
		new HttpRequest(url, httpParams, fp, this)
				.execute(new OnRequestFinishListener() {
					@Override
					public void onRequestFinish(HttpRequest request,
												Object result) {
						@SuppressWarnings("unchecked")
						HashMap<Object, Object> records = (HashMap<Object, Object>) result;
						handlePropList(records);

					}
				});
	}

	private void handlePropList(
			HashMap<Object, Object> data) {

		if (data != null) {
			int code = (Integer) data.get(ApiEndpoints.statusCodeKey);
			String msg = (String) data.get(ApiEndpoints.messageKey);
			// Success here means a status code equal to ApiEndpoints.defaultCode.
			if (code == ApiEndpoints.defaultCode) {
				this.motoringAdapter.notifyDataSetChanged();
				this.propList = (ArrayList<PropShallBean>) data
						.get("vehiclePropsBean");

				this.motoringAdapter.setProps(propList);
			} else {
				Utils.showToast(this, msg);
			}

		}
	}

	private void handleRenewResult(
			HashMap<Object, Object> data) {

		if (data != null) {
			int code = (Integer) data.get(ApiEndpoints.statusCodeKey);
			String msg = (String) data.get(ApiEndpoints.messageKey);
			// A successful renew reloads through requestPropShall; -300 offers recharge without a
			// toast; any other code reloads the card list and shows the message.
			if (code == ApiEndpoints.defaultCode) {
				requestPropShall();
				Utils.showToast(this, msg);
			} else if (code == -300) {
				showGetMoneyDialog(msg);
			} else {
				requestCardMotoring();
				Utils.showToast(this, msg);
			}
		}
	}

	/**
	 * Shared by the initial load and use replies. showToast is true only for use, so a plain load
	 * stays quiet.
	 */
	private void handleListResult(
			HashMap<Object, Object> data, Boolean showToast) {

		if (data != null) {

			int code = (Integer) data.get(ApiEndpoints.statusCodeKey);
			String msg = (String) data.get(ApiEndpoints.messageKey);
			if (code == ApiEndpoints.defaultCode) {
				// The old list is cleared, then replaced by the reply's "tag" list, which may be
				// null.
				if (this.propList != null) {
					this.propList.clear();
				}
				this.propList = (ArrayList<PropShallBean>) data
						.get("tag");

				this.motoringAdapter.setProps(propList);
				if (showToast) {
					Utils.showToast(this, msg);
				}
				// A missing or empty list adds a footer with the empty image and hint, sized at
				// 110 dp converted to pixels.
				if (this.propList == null || this.propList.size() == 0) {
					LoadMoreFooter loadMoreFooter = new LoadMoreFooter(this);
					View footerView = loadMoreFooter.getFooterView();
					listView.addFooterView(footerView);
					loadMoreFooter.showEmptyImage(R.drawable.icon_no_manager,emptyHint, DensityUtils.dipToPx(110.0F), DensityUtils.dipToPx(110.0F), 175);
				}
			} else {
				// On failure the empty footer is added only when nothing is shown yet, so a list
				// already on screen stays.
				if (this.propList == null || this.propList.size() == 0) {
					LoadMoreFooter loadMoreFooter = new LoadMoreFooter(this);
					View footerView = loadMoreFooter.getFooterView();
					listView.addFooterView(footerView);
					loadMoreFooter.showEmptyImage(R.drawable.icon_no_manager,emptyHint, DensityUtils.dipToPx(110.0F), DensityUtils.dipToPx(110.0F), 175);
				}
				Utils.showToast(this, msg);
			}	
		}
	}

	/**
	 * Sends action 40 with the bean's admin pid and status. The reply is parsed like the list and
	 * shown with a toast.
	 */
	private void useProp(final PropShallBean bean) {
		RequestParams httpParams = new RequestParams();
		httpParams.putInt("admin_pid", bean.getAdmin_pid());
		httpParams.putInt("status", bean.getStatus());
		httpParams.putInt("action", 40);
		httpParams.putInt("uid", targetUid);
		httpParams.putInt("roomid", 7000000);

		String url = HttpRequest.getUrl(
				"serv_interact_shall.php", 0);

		GetCardMotoringParser fp = new GetCardMotoringParser();
		HttpRequest motoringListRequest = new HttpRequest(url, httpParams, fp,
				MotoringMoreActivity.this);

		motoringListRequest
				.execute(new OnRequestFinishListener() {
					@Override
					public void onRequestFinish(HttpRequest request,
												Object result) {
						@SuppressWarnings("unchecked")
						HashMap<Object, Object> records = (HashMap<Object, Object>) result;

						handleListResult(records,true);

					}
				});
	}

	/**
	 * Package-private so RenewConfirmCallback can call it after the user confirms. It sends the
	 * bean's renew pid as admin_pid, with uid and fuid both set to the target.
	 */
	final void renewProp(final PropShallBean bean) {
		RequestParams httpParams = new RequestParams();
		httpParams.putInt("admin_pid", bean.getRenew_pid());
		httpParams.putInt("fuid", targetUid);
		httpParams.putInt("uid", targetUid);
		httpParams.putInt("type", 2);
		httpParams.putInt("used", 2);
		httpParams.putInt("roomid", 7000000);

		String url = HttpRequest.getUrl(ApiEndpoints.buyPropUrl,
				0);

		GetCardMotoringParser fp = new GetCardMotoringParser();
		HttpRequest motoringListRequest = new HttpRequest(url, httpParams, fp,
				MotoringMoreActivity.this);

		motoringListRequest
				.execute(new OnRequestFinishListener() {
					@Override
					public void onRequestFinish(HttpRequest request,
												Object result) {
						@SuppressWarnings("unchecked")
						HashMap<Object, Object> records = (HashMap<Object, Object>) result;

						handleRenewResult(records);

					}
				});
	}

	/**
	 * Builds the renew popup from the bean's picture, name, prices and description. The buy button
	 * is relabelled as renew and routed through RenewClickListener, which asks for confirmation
	 * before renewProp runs.
	 */
	public void showPropDialog(final PropShallBean bean) {
		final PopupDialog dialog = new PopupDialog();
		View dv = View.inflate(MotoringMoreActivity.this,
				R.layout.show_prop_dialog, null);
		ImageView v1 = (ImageView) dv
				.findViewById(R.id.iv_show_prop_pic);
		imageLoader.displayImage(bean.getPic_url(), v1);
		TextView content = (TextView) dv.findViewById(R.id.tv_content);
		content.setText(bean.getName());
		TextView purchase = (TextView) dv.findViewById(R.id.tv_show_prop_gold);
		TextView renewals = (TextView) dv.findViewById(R.id.tv_show_prop_renewals);
		purchase.setText("购买价格" + bean.getPrice() + "/个");
		renewals.setText("续费价格" + bean.getRenew_price() + "/个");
		TextView descr = (TextView) dv.findViewById(R.id.show_prop_descr);
		descr.setText(bean.getDesc());

		Button purchaseBt = (Button) dv.findViewById(R.id.bt_buy);
		purchaseBt.setText("续费");
		purchaseBt.setOnClickListener(new RenewClickListener(MotoringMoreActivity.this, dialog, bean));
		dv.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show(MotoringMoreActivity.this, dv, 1.0f, Gravity.CENTER, com.dravanex.R.style.anim_sclae_inout_style);
	}

}
