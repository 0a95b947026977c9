/*
 * Lays out store props three to a row in a list and runs their purchase flow. Tapping a slot opens
 * showPropDialog. Its buy button goes through PropBuyListener and BuyConfirmCallback, which call
 * back into purchaseProp or showConfirmDialog here. purchaseProp sets the purchasing flag, queues
 * request 10085 on the BaseActivity with this adapter's Handler and shows a progress dialog. The
 * Handler passes the reply to handleResult, which clears the flag, hides the progress dialog, and
 * then either offers a recharge on code -300 or broadcasts a refresh and toasts the server
 * message.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PropInfo;
import com.alsania.fragment.StoreShowFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.PropProvider;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.ChatSpanBuilder;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.HashMap;
import java.util.List;

public class StorePropAdapter extends BaseAdapter {
	/**
	 * Package-private so that PropBuyListener and BuyConfirmCallback can use it for strings,
	 * resources and dialogs.
	 */
	Activity activity;
	private List<PropInfo> props;
	private ImageLoader imageLoader;
	/**
	 * One third of the screen width in pixels, given to each of the three slots in a row; for
	 * example, 1080 px gives 360.
	 */
	private int itemWidth;
	private Handler handler;
	/**
	 * Admin pid of the prop to mark as in use. A value of 0 marks none, because getView checks for
	 * 0 before comparing.
	 */
	private int usingPropId;
	/**
	 * True from purchaseProp until handleResult runs, so a second purchase can't start while one
	 * is waiting for its reply.
	 */
	private boolean purchasing;
	/**
	 * Switched to page 1 when the user accepts a confirm dialog whose positive text isn't the
	 * recharge text.
	 */
	private StoreShowFragment storeFragment;
	private PropProvider propProvider;
	
	/**
	 * 实例化 StorePropAdapter
	 * @param activity
	 * @param props
	 */
	public StorePropAdapter(Activity activity,List<PropInfo> props, StoreShowFragment storeFragment) {
		// Created without a Looper argument, this Handler binds to the constructing thread's
		// Looper, so the adapter must be built on a thread that has one, such as the main thread.
		// Each message's what, obj and arg1 go to handleResult, which reads only the first two.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if (handler == null) {
					return;
				} else {
					int eventCode = msg.what;
					handleResult(eventCode, msg.obj, msg.arg1);
				}
				
			}
			
		};
		this.activity = activity;
		this.props = props;
		imageLoader = ImageLoader.getInstance(activity);
		this.storeFragment = storeFragment;
		// Casts to BaseActivity, so any other Activity fails here with a ClassCastException.
		itemWidth = ((BaseActivity) activity).getWindowManager().getDefaultDisplay().getWidth() / 3;
		propProvider = PropProvider.getInstance();
	}

	/**
	 * Bound to one prop. getView sets a new listener on each visible slot at every bind, so a
	 * recycled slot opens the prop it now shows.
	 */
	private class PropClickListener implements View.OnClickListener
	{

		private PropInfo prop;


		public PropClickListener(PropInfo prop) {
			this.prop = prop;
		}

		@Override
		public void onClick(View view) {
			showPropDialog(prop);
		}

	}

	/**
	 * 购买道具
	 * @param prop
	 */
	final void purchaseProp(PropInfo prop) {
		// Ignores calls while an earlier purchase is waiting for its reply; handleResult resets
		// the flag.
		if (purchasing) {
			return;
		}
		purchasing = true;
		LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(activity);
		HashMap<Object, Object> purchaseRequsetParams = new HashMap<Object, Object>();
		purchaseRequsetParams.put("admin_pid", prop.getAdmin_pid());
		// Both uid and fuid are set to the logged-in user's id, and used is always 1 in this
		// request.
		purchaseRequsetParams.put("uid", loginResultInfo.getUserId());
		purchaseRequsetParams.put("fuid", loginResultInfo.getUserId());
		purchaseRequsetParams.put("used", 1);
		// Request id 10085 is the event code that handleResult checks before acting on the reply.
		RequestTask storeTask = new RequestTask(10085, purchaseRequsetParams);
		((BaseActivity) activity).addTask(storeTask, activity, handler);
		// The progress dialog stays up until handleResult dismisses it.
		Utils.showProgressDialog(activity);
	}

	/**
	 * 显示提示信息
	 * @param message 提示信息
	 * @param positiveText 确定按钮上的文字
	 * @param negativeText 取消按钮上的文字
	 */
	final void showConfirmDialog(String message, final String positiveText, final String negativeText) {
		// The choice is told apart by the positive button's text. The recharge text opens
		// recharge, any other text switches the store fragment to page 1, and the negative choice
		// does nothing.
		Utils.showCustomDialog(activity, null, message, negativeText, activity.getResources().getColor(com.dravanex.R.color.custom_dialog_negative), 
				positiveText, activity.getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {

			@Override
			public void userAction(boolean userChoice) {
				if (userChoice) {
					if (activity.getString(R.string.get_money_free).equals(positiveText)) {
						GoldHelper.openRecharge(activity);
					} else {
						storeFragment.setCurrentPage(1);
					}
				}
			}
			
		}, true);
	}

	@Override
	public int getCount() {
		// Each row shows three props. The count rounds up, so 7 props give (7 + 2) / 3 = 3 rows.
		// Slots past the end of the list are hidden in getView. A null list
		// gives 0 rows.
		return (props == null) ? 0 : (props.size() + 2) / 3;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed row index, not a PropInfo, since one row holds up to three props.
		return position;
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoreItemHolder storeItemHolder;
		View view;
		if (convertView == null) {
			storeItemHolder = new StoreItemHolder();
			// Inflates with no parent, then sets each slot's width to itemWidth below. Only the
			// first slot also gets a fixed height of 130 dp.
			view = View.inflate(activity, R.layout.hongren_store_list_item, null);
			storeItemHolder.rowLayout1 = (RelativeLayout) view.findViewById(R.id.rl_store_item_layout1);
			storeItemHolder.image1 = (ImageView) view.findViewById(R.id.iv_store_image1);
			storeItemHolder.vip1 = (ImageView) view.findViewById(R.id.iv_store_vip1);
			storeItemHolder.usingMark1 = (ImageView) view.findViewById(R.id.iv_is_using1);
			storeItemHolder.price1 = (TextView) view.findViewById(R.id.tv_store_nane_money1);
			storeItemHolder.priceText1 = (TextView) view.findViewById(R.id.tv_store_nane_money_text1);
			storeItemHolder.duration1 = (TextView) view.findViewById(R.id.tv_store_duration1);
			
			storeItemHolder.rowLayout2 = (RelativeLayout) view.findViewById(R.id.rl_store_item_layout2);
			storeItemHolder.image2 = (ImageView) view.findViewById(R.id.iv_store_image2);
			storeItemHolder.vip2 = (ImageView) view.findViewById(R.id.iv_store_vip2);
			storeItemHolder.usingMark2 = (ImageView) view.findViewById(R.id.iv_is_using2);
			storeItemHolder.price2 = (TextView) view.findViewById(R.id.tv_store_nane_money2);
			storeItemHolder.priceText2 = (TextView) view.findViewById(R.id.tv_store_nane_money_text2);
			storeItemHolder.duration2 = (TextView) view.findViewById(R.id.tv_store_duration2);
			
			storeItemHolder.rowLayout3 = (RelativeLayout) view.findViewById(R.id.rl_store_item_layout3);
			storeItemHolder.image3 = (ImageView) view.findViewById(R.id.iv_store_image3);
			storeItemHolder.vip3 = (ImageView) view.findViewById(R.id.iv_store_vip3);
			storeItemHolder.usingMark3 = (ImageView) view.findViewById(R.id.iv_is_using3);
			storeItemHolder.price3 = (TextView) view.findViewById(R.id.tv_store_nane_money3);
			storeItemHolder.priceText3 = (TextView) view.findViewById(R.id.tv_store_nane_money_text3);
			storeItemHolder.duration3 = (TextView) view.findViewById(R.id.tv_store_duration3);
			
			storeItemHolder.rowLayout1.getLayoutParams().width = itemWidth;
			storeItemHolder.rowLayout1.getLayoutParams().height = DensityUtils.dipToPxWithContext(activity, 130.0F);
			storeItemHolder.rowLayout2.getLayoutParams().width = itemWidth;
			storeItemHolder.rowLayout3.getLayoutParams().width = itemWidth;
			view.setTag(storeItemHolder);
		} else {
			storeItemHolder = (StoreItemHolder) convertView.getTag();
			view = convertView;
		}
			
		// Slot k of a row shows prop 3 * position + k. With 7 props, row 2 covers indexes 6, 7 and
		// 8, so only the first slot is filled and the other two are hidden.
		if (3 * position < props.size()) {
			PropInfo prop = props.get(3 * position);
			imageLoader.displayImage(prop.getImage(), storeItemHolder.image1);
			// Despite their names, priceText1 shows the spend and price1 shows the prop name; the
			// same holds for slots 2 and 3.
			storeItemHolder.priceText1.setText("" + prop.getSpend());
			storeItemHolder.price1.setText(prop.getName());
			storeItemHolder.duration1.setText(prop.getDuration() + "天");
			// A nonzero VIP level shows that level's icon. Level 0 hides it, so a recycled slot
			// doesn't keep an old icon.
			if (prop.getVip_level() != 0) {
				storeItemHolder.vip1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(propProvider.getVipIconUrl(prop.getVip_level(), 0), storeItemHolder.vip1);
			} else {
				storeItemHolder.vip1.setVisibility(View.GONE);
			}
			// The in-use mark appears only when usingPropId is set and equals this prop's admin
			// pid.
			if (0 != usingPropId && usingPropId == prop.getAdmin_pid()) {
				storeItemHolder.usingMark1.setBackgroundResource(R.drawable.prop_using);
				storeItemHolder.usingMark1.setVisibility(View.VISIBLE);
			} else {
				storeItemHolder.usingMark1.setVisibility(View.GONE);
			}
			storeItemHolder.rowLayout1.setOnClickListener(new PropClickListener(prop));
			storeItemHolder.rowLayout1.setVisibility(View.VISIBLE);
		} else {
			// The slot is hidden, so a recycled row doesn't show a prop from its earlier position.
			storeItemHolder.rowLayout1.setVisibility(View.GONE);	
		}
		
		if (3 * position + 1 < props.size()) {
			PropInfo prop = props.get(3 * position + 1);
			imageLoader.displayImage(prop.getImage(), storeItemHolder.image2);
			storeItemHolder.priceText2.setText("" + prop.getSpend());
			storeItemHolder.price2.setText(prop.getName());
			storeItemHolder.duration2.setText(prop.getDuration() + "天");
			if (prop.getVip_level() != 0) {
				storeItemHolder.vip2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(propProvider.getVipIconUrl(prop.getVip_level(), 0), storeItemHolder.vip2);
			} else {
				storeItemHolder.vip2.setVisibility(View.GONE);
			}
			if (0 != usingPropId && usingPropId == prop.getAdmin_pid()) {
				storeItemHolder.usingMark2.setBackgroundResource(R.drawable.prop_using);
				storeItemHolder.usingMark2.setVisibility(View.VISIBLE);
			} else {
				storeItemHolder.usingMark2.setVisibility(View.GONE);
			}
			storeItemHolder.rowLayout2.setOnClickListener(new PropClickListener(prop));
			storeItemHolder.rowLayout2.setVisibility(View.VISIBLE);
		} else {
			storeItemHolder.rowLayout2.setVisibility(View.GONE);	
		}
		
		if (3 * position + 2 < props.size()) {
			PropInfo prop = props.get(3 * position + 2);
			imageLoader.displayImage(prop.getImage(), storeItemHolder.image3);
			storeItemHolder.priceText3.setText("" + prop.getSpend());
			storeItemHolder.price3.setText(prop.getName());
			storeItemHolder.duration3.setText(prop.getDuration() + "天");
			if (prop.getVip_level() != 0) {
				storeItemHolder.vip3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(propProvider.getVipIconUrl(prop.getVip_level(), 0), storeItemHolder.vip3);
			} else {
				storeItemHolder.vip3.setVisibility(View.GONE);
			}
			if (0 != usingPropId && usingPropId == prop.getAdmin_pid()) {
				storeItemHolder.usingMark3.setBackgroundResource(R.drawable.prop_using);
				storeItemHolder.usingMark3.setVisibility(View.VISIBLE);
			} else {
				storeItemHolder.usingMark3.setVisibility(View.GONE);
			}
			storeItemHolder.rowLayout3.setOnClickListener(new PropClickListener(prop));
			storeItemHolder.rowLayout3.setVisibility(View.VISIBLE);
		} else {
			storeItemHolder.rowLayout3.setVisibility(View.GONE);	
		}

		return view;
	}



	public void showPropDialog(PropInfo prop) {
		final PopupDialog alertDialog = new PopupDialog();
		View view = View.inflate(activity, R.layout.show_store_prop_dialog, null);
		ImageView image = (ImageView)view.findViewById(R.id.iv_show_prop_pic);
		// The image is forced to a 59 dp square and stretched with FIT_XY.
		image.getLayoutParams().width = image.getLayoutParams().height = DensityUtils.dipToPxWithContext(activity, 59.0F);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.displayImage(prop.getImage(), image);
		((TextView) view.findViewById(R.id.tv_content)).setText(prop.getName());
		TextView priceText = (TextView) view.findViewById(R.id.tv_show_prop_gold);
		
		TextView onceText = (TextView) view.findViewById(R.id.tv_show_prop_renewals);
		TextView propDesctv = (TextView) view.findViewById(R.id.show_prop_descr);
		// Each dialog shows the plain description view and hides the VIP description list.
		propDesctv.setVisibility(View.VISIBLE);
		ListView vipPropDesclv = (ListView) view.findViewById(R.id.vip_show_prop_descr);
		vipPropDesclv.setVisibility(View.GONE);
		propDesctv.setText(prop.getDescr());
		priceText.setText(prop.getSpend()+"蜜钻");
		onceText.setText(prop.getRenew_price()+"蜜钻");
		TextView propDurationText = (TextView) view.findViewById(R.id.tv_show_prop_duration);
		propDurationText.setText(ChatSpanBuilder.buildColoredText3("有效期: ", Color.parseColor("#616161"), 
				"" + prop.getDuration(), Color.parseColor("#af41cf"), "天", Color.parseColor("#616161")));

		ScrollView scrollView = (ScrollView) view.findViewById(R.id.sv_show_prop);
		// An empty description collapses the scroll view to zero height.
		if (TextUtils.isEmpty(prop.getDescr())) {
			scrollView.getLayoutParams().height = 0;
		}
		Button purchaseBt = (Button) view.findViewById(R.id.bt_buy);
		// The listener keeps this dialog so that BuyConfirmCallback can dismiss it after the user
		// answers.
		purchaseBt.setOnClickListener(new PropBuyListener(this, prop, alertDialog));
		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
			
		});
		// Shown centered, 226 dp wide, with its height wrapping the content.
		alertDialog.show(activity, view, 1.0F, Gravity.CENTER,
				DensityUtils.dipToPxWithContext(activity, 226.0F), ViewGroup.LayoutParams.WRAP_CONTENT, com.dravanex.R.style.anim_sclae_inout_style);
	}


	public void handleResult(Object... params) {
		// The flag and the progress dialog are reset before the reply is read, for every event
		// code, so a new purchase can start whatever the outcome.
		purchasing = false;
		Utils.dismissProgressDialog(activity);
		// params[0] is the event code and params[1] is the reply map holding the status code and
		// message.
		int eventCode = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<Object, Object> resultMap = (HashMap<Object, Object>) params[1];
		int code = (Integer) resultMap.get(ApiEndpoints.statusCodeKey);
		String message = (String) resultMap.get(ApiEndpoints.messageKey);
		if (eventCode == 10085) {
			// Code -300 opens a prompt whose positive text is the recharge string, which
			// showConfirmDialog matches to open recharge.
			if (code == -300) {
				showConfirmDialog(message, activity.getString(R.string.get_money_free), activity.getString(com.dravanex.R.string.negative));
			} else {
				// Any other code, success or failure, sends the refresh broadcast and shows the
				// server's message as a toast.
				activity.sendBroadcast(new Intent("com.alsania.refresh.stor"));
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	
	/**
	 * Holds the views of the three slots in a row, with suffixes 1 to 3 for each slot.
	 */
	private class StoreItemHolder {
		RelativeLayout rowLayout1;
		ImageView image1;
		ImageView vip1;
		ImageView usingMark1;
		TextView price1;
		TextView priceText1;
		TextView duration1;
		
		RelativeLayout rowLayout2;
		ImageView image2;
		ImageView vip2;
		ImageView usingMark2;
		TextView price2;
		TextView priceText2;
		TextView duration2;
		
		RelativeLayout rowLayout3;
		ImageView image3;
		ImageView vip3;
		ImageView usingMark3;
		TextView price3;
		TextView priceText3;
		TextView duration3;
	}
}
