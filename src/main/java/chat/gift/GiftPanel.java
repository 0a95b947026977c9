/*
 * Drives a bottom-sheet gift panel for private chat or a room: the user picks a category tab or
 * the packet (backpack) view, a gift, a count and a receiver, then sends through EmojiRepository.
 * init must run before show, because show and the count logic read tpls, defaultTpls, giftMap and
 * giftTypeMap, which init fills. Gift views report taps back through setGiftContext, which stores
 * the selected gift id, packet count and display mode. sendGift then makes the request, and
 * onSendResult updates the balance, packet counts and listener. The requestPending and sending
 * flags link sendGift, onSendResult and the dismiss listener installed by show.
 */
package chat.gift;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.ChatManager;
import app.chatui.ChatUiUtils;
import app.chatui.DialogHelper;
import app.chatui.LoginPrefs;
import app.chatui.UserActionListener;
import app.event.EventType;
import app.event.SjEventBuilder;
import app.network.EmojiRepository;
import app.network.ResultCallback;

import chat.ui.activity.SJChatActivity;

import com.torvefen.sjchat.R;

import gift.adapter.GiftPagerAdapter;
import gift.adapter.GiftPagerAdapter2;
import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTpBean;
import gift.bean.SJChatGiftTplsBean;
import gift.bean.SJUserBean;
import gift.view.SJGiftCategoryTab;
import gift.view.SJGiftView;
import gift.view.SJGiftViewPager;
import gift.view.SJPacketGiftView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物盘
 */
public class GiftPanel implements View.OnClickListener
{
	/**
	 * The panel's current bottom dialog; show replaces it on each opening, and the count, recharge
	 * and dismiss paths all go through it.
	 */
	public DialogHelper dialog;
	
	//房间礼物 显示模式
	private int showMode = 0 ;
	
	//礼物盘显示金币
	private long money = 0L;
	
	//礼物盘赠送人
	private int receiverUid = 0;
	//赠送人列表
	private ArrayList<SJUserBean> receivers = new ArrayList<>();
	//选择的礼物Id ， 礼物数量模板Id
	private int giftId = 0, tplId = 0;
	/**
	 * Number of gifts to send; sendGift raises anything below 1 to 1 before the request.
	 */
	private int count = 1;
	//背包礼物数量
	private int packetCount = 0;
	//是否选择 其他数量选项
	private boolean customCount;
	
	//背包礼物列表
	private ArrayList<SJChatGiftBean> packetGifts = null;
	//礼物盘礼物分类名list
	private ArrayList<String> tabNames = new ArrayList<>();
	
	/**
	 * Set by sendGift once a request is issued and cleared at the top of onSendResult; while set,
	 * further sendGift calls return before any request.
	 */
	private boolean requestPending = false;
	/**
	 * Set by sendGift and consumed by the dismiss listener, which skips the CancelSendGift event
	 * when it is set.
	 */
	private boolean sending;
	
	/**
	 * Analytics subtype stored by addReceiver and sent only with room (non-private) send events.
	 */
	private String subtype = "";
	
	/**
	 * tpls is the working count list shown in the popup; defaultTpls is the list passed to init,
	 * used when a gift has no size list of its own.
	 */
	private ArrayList<SJChatGiftTplsBean> tpls , defaultTpls;
	/**
	 * Category name to gift list; show removes the packet category from this map before building
	 * tabs.
	 */
	private HashMap<String, ArrayList<SJChatGiftBean>> giftMap;
	/**
	 * Gift id to its selectable-size definition, built by buildGiftTypeMap from ChatManager's gift
	 * types.
	 */
	private HashMap<Integer, SJChatGiftTpBean> giftTypeMap;
	private Activity activity;
	
	/**
	 * myUid is compared with receiverUid in sendGift to block sending to oneself.
	 */
	private int roomId, myUid;
	/**
	 * Fallback receiver when sendGift runs with receiverUid 0; that send uses request type 1.
	 */
	private int anchorUid;
	
	private TextView luckTitleText;
	private TextView moneyText, personCountText, receiverText;
	
	private View packetCountView;
	
	/**
	 * Name of the tab in use; it is compared with the packet button text and with the luck tab
	 * name.
	 */
	private String currentTab;
	private GiftPagerAdapter2 pagerAdapter;
	
	/**
	 * Scroll index saved by the dialog's dismiss listener and handed back to the category tab on
	 * the next show.
	 */
	private int lastSelectedIndex;
	private GiftActionListener listener;
	
	private SJGiftViewPager giftPager;
	private SJGiftView giftView;
	
	private ArrayList<RelativeLayout> tabLayouts = new ArrayList<>();
	private boolean privateChat = false;
	
	//关闭时是否记录背包礼物的位置
	private boolean fromPacket = false;
	
	private SJGiftCategoryTab categoryTab;
	private SJPacketGiftView packetGiftView;
	
	private AbsListView.LayoutParams itemLayoutParams;
	private ListView giftListView;
	
	private View rootView;
	
	private View giftListLayout;
	private View coverView;
	
	private InputMethodManager inputMethodManager;
	//是否弹起输入框
	private boolean inputShowing;
	
	/**
	 * Only stores the activity and mode; init and then show must be called before the panel is
	 * usable.
	 */
	public GiftPanel(Activity act, boolean privateChat){
		activity = act;
		this.privateChat = privateChat;
	}
	
	//设置礼物信息 玩家如果先选数量，后选礼物的情况，上一个礼物的数量，可选数量列表
	private void applyGiftSelection(int currentGidtId,int lastGiftId) {

		// Returns without changes when neither the new gift nor the previous one has a size list,
		// so tplId and count carry over between two plain gifts.
		if (giftTypeMap == null ||
				(giftTypeMap.get(currentGidtId) == null && giftTypeMap.get(lastGiftId) == null)) { return; }

		//选择的礼物没有可选数量列表
		if (giftTypeMap.get(currentGidtId) == null) {
			// New gift has no size list but the previous one did: fall back to the first default
			// template and a count of 1.
			tplId = defaultTpls.get(0).gifttpl_id;
			count = 1;
			personCountText.setText("1");
		} else {
			// 其余礼物，选择的可选列表 赋个默认值
			//1214为可选数量列表的礼物模板值
			tplId = 1214;
			// Defaults to the first size of the gift's list, e.g. a size list of [10, 99] gives
			// count 10 and the label "10".
			count = giftTypeMap.get(currentGidtId).getSizeList().get(0);
			personCountText.setText(""+giftTypeMap.get(currentGidtId).getSizeList().get(0));
		}

	}

	//余额不足
	private void showRechargeDialog(String message) {
		// Opens a confirm dialog with the server message; only the positive button, past the
		// double-click guard, reaches ChatManager.attachContext.
		Activity act = activity;
		app.chatui.DialogHelper.createConfirmDialog(act, act.getString(R.string.send_gift_alert),
				message, act.getString(R.string.tex_negative), act.getResources().getColor(R.color.custom_dialog_negative),
				ChatManager.getInstance().getLabel(), act.getResources().getColor(R.color.custom_dialog_positive), new UserActionListener() {
					@Override
					public void userAction(boolean positive) {
						if (!positive) { return; }
						if (ChatUiUtils.isFastDoubleClick()) { return; }
						ChatManager.getInstance().attachContext(activity);
					}
				}, true);
	}
	
	/**更新头部标题*/
	private void updateTitle(){
		// The tab named 幸运 gets the luck title, every other tab the ordinary title; either way the
		// packet button is shown unselected.
		if ("幸运".equals(currentTab)){
			showTitle(activity.getString(R.string.luck_gift_title_txt));
		} else {
			showTitle(activity.getString(R.string.ordinary_gift_title_txt));
		}
		setTabSelected(packetGiftView , false);
	}
	
	// 礼物发送结果 -- 刷新背包礼物信息
	private void onSendResult(HashMap<Object, Object> map) {
		// Cleared first, so a later send is allowed even if parsing the map below throws.
		requestPending = false;
		try {
			// The casts throw if the map lacks these keys or holds other types; the catch below
			// only logs, so nothing else runs for that response.
			int statusCode = (Integer) map.get("statusCode");
			String statusMsg = (String) map.get("message");
			if (statusCode == 0) {

				// Private chat logs sender and target with subtype 6 inside SJChatActivity and 5
				// elsewhere; room sends log the receiver as uid plus the subtype from addReceiver.
				if (privateChat) {
					ChatManager instance = ChatManager.getInstance();
					SjEventBuilder eventBuilder = SjEventBuilder.create();
					eventBuilder.withCategory("Gift");
					eventBuilder.withPage("PrivateChat");
					eventBuilder.withAction("SendGift");
					eventBuilder.withType(EventType.Click);
					eventBuilder.putParam("roomId", roomId);
					eventBuilder.putParam("uid", myUid);
					eventBuilder.putParam("touid", receiverUid);
					eventBuilder.putParam("giftid", giftId);
					int type = activity instanceof SJChatActivity ? 6 : 5;
					eventBuilder.putParam("subtype", type);
					instance.sendEvent(eventBuilder.getEvent());
				} else {
					ChatManager instance = ChatManager.getInstance();
					SjEventBuilder eventBuilder = SjEventBuilder.create();
					eventBuilder.withCategory("Gift");
					eventBuilder.withPage("RoomGift");
					eventBuilder.withAction("SendGift");
					eventBuilder.withType(EventType.Click);
					eventBuilder.putParam("roomId", roomId);
					eventBuilder.putParam("uid", receiverUid);
					eventBuilder.putParam("giftid", giftId);
					eventBuilder.putParam("subtype", subtype);
					instance.sendEvent(eventBuilder.getEvent());
				}

				// The new balance goes to the listener and the panel's label.
				int money = (Integer) map.get("money");
				notifyMoneyChanged(money);
				//礼物盘金币
				if (moneyText != null){
					moneyText.setText("" + money);
				}

				if(privateChat){
					if(listener != null){
						//更新私聊界面
						listener.onResult(map);
					}
				}

				// Replaces the cached packet list with the one returned in the response under the
				// gift list key.
				packetGifts = (ArrayList<SJChatGiftBean>) map.get(ChatUiUtils.getAppString(R.string.tex_gift_list));
				/* 刷新背包数据 */
				if (packetGifts != null && packetGifts.size() > 0) {
					// packetCount was set from setGiftContext, so e.g. 5 held minus 3 sent leaves
					// 2 on the gift's badge.
					packetCount = packetCount - count;
					if (packetCountView != null){
						TextView textView = (TextView) packetCountView.findViewById(R.id.tv_show_gift_count);
						textView.setText("" + packetCount);
					}
					// 赠送完礼物，删除赠送的礼物
					if (packetCount <= 0) {
						// When the packet gift is used up, the selection is cleared and the pager
						// is rebuilt from the returned packet list; the listener gets onRetry.
						giftId = 0;
						giftPager.setAdapter(new GiftPagerAdapter(activity , packetGifts, ChatUiUtils.getAppString(R.string.tex_gift_packet), this));
						if (listener != null){
							listener.onRetry();
						}
					} else {
						// In show mode 1 the listener gets onCancel after a packet send that
						// leaves gifts remaining.
						if(showMode == 1) {
							if (listener != null) {
								listener.onCancel();
							}
						}
					}

				} else {
					// Same onCancel call for mode 1 when the response carries no packet gifts.
					if(showMode == 1) {
						if (listener != null) {
							listener.onCancel();
						}
					}
				}

			} else if (statusCode == -300 || statusCode == -310) {
				// Codes -300 and -310 open the recharge prompt; -301 and -302 go to
				// listener.onSuccess with code and message; any other non-zero code shows the
				// message as a toast.
				showRechargeDialog(statusMsg);// 余额不足，提示用户充值
			} else if (statusCode == -301) {
				if (listener != null){
					listener.onSuccess(statusCode , statusMsg);
				}
			} else if (statusCode == -302) {
				if (listener != null){
					listener.onSuccess(statusCode , statusMsg);
				}
			} else {
				// 其他错误提示
				ChatUiUtils.showToast(statusMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void hideGiftList(){
		// Plays the exit animation on the list, then hides the list container and the cover that
		// catches outside taps.
		Animation animation = AnimationUtils.loadAnimation(activity , R.anim.gift_bottom_exit );
		giftListView.setAnimation(animation);
		giftListView.startAnimation(animation);
		giftListLayout.setVisibility(View.GONE);
		coverView.setVisibility(View.GONE);
	}
	
	private void buildGiftTypeMap(){
		// Rebuilt on each init; if two type beans share a gift id, the later one stays in the map.
		giftTypeMap = new HashMap<Integer, SJChatGiftTpBean>();
		List<SJChatGiftTpBean> typeBeans = ChatManager.getInstance().getGiftTypes();
		for (SJChatGiftTpBean typeBean : typeBeans){
			giftTypeMap.put(typeBean.getGiftid() , typeBean);
		}
	}
	
	/** 加载可选数量列表 */
	private void loadCountItems(){
		// Clears and refills tpls in place, so the popup adapter, which reads tpls directly, sees
		// the new entries.
		tpls.clear();
		SJChatGiftTpBean typeBean = giftTypeMap.get(giftId);
		// Gifts without a size list get a copy of the default templates.
		if (typeBean == null){
			tpls.addAll(defaultTpls);
			return;
		}
		// Each size becomes one entry with template id 1214, that size as count and its text as
		// note; e.g. [1, 10] gives two entries, "1" and "10".
		List<Integer> sizeList = typeBean.getSizeList();
		for (Integer size : sizeList){
			SJChatGiftTplsBean tplsBean = new SJChatGiftTplsBean();
			tplsBean.count = size;
			tplsBean.gifttpl_id = 1214;
			tplsBean.note = String.valueOf(size);
			tplsBean.icon = "";
			tpls.add(tplsBean);
		}
	}
	
	/**切换tab**/
	private void switchTab(int currentIndex){
		// Only when the packet view is visible: clear the gift selection, show the pager, and hide
		// the packet view 50 ms later.
		if (giftView.getVisibility() != View.GONE) {
			giftId = 0;
			//礼物被选中状态重置
			giftView.notifyAdapter();
			giftPager.setVisibility(View.VISIBLE);
			//隐藏背包礼物
			giftView.postDelayed(new Runnable() {
				@Override
				public void run() {
					giftView.setVisibility(View.GONE);
				}
			} , 50);
		}
		// currentTab must be set before updateTitle, which picks the title from it.
		currentTab = tabNames.get(currentIndex);
		updateTitle();
	}
	
	/**
	 * Switches to the packet view: logs a GiftTab event, saves the button text as the remembered
	 * tab, highlights the packet button and deselects the category tab.
	 */
	private void selectTabButton(Button btn){
		//统计埋点
		ChatManager instance = ChatManager.getInstance();
		SjEventBuilder eventBuilder = SjEventBuilder.create();
		eventBuilder.withCategory("Gift");
		eventBuilder.withPage("RoomGift");
		eventBuilder.withAction("GiftTab");
		eventBuilder.withType(EventType.Click);
		instance.sendEvent(eventBuilder.getEvent());

		// The button text becomes currentTab, so onClick can ignore a second tap on the packet
		// button while this tab is already active.
		currentTab = btn.getText().toString();
		//记录选中礼物tab值
		LoginPrefs.setGiftTabValue(currentTab);
		setTabSelected(packetGiftView , true);
		categoryTab.unSelectItem();
		giftId = 0;
		//直接显示背包礼物
		giftView.setVisibility(View.VISIBLE);
		// The pager is refreshed and then hidden after 50 ms, while the packet view is shown at
		// once.
		if (giftPager.getVisibility() == View.VISIBLE) {
			categoryTab.updateGiftAdapter();
			//隐藏礼物
			giftPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					giftPager.setVisibility(View.GONE);
				}
			} , 50);
		}
	}
	
	//显示自定义数量dialog
	private void showCustomCountDialog(){
		// Hides the main panel's content while the count input is open; the dismiss listener below
		// shows it again.
		if (listener != null){
			listener.onHide();
		}
		// dialog must already exist, so this is reached only from the popup inside an open panel.
		dialog.getContentView().setVisibility(View.GONE);
		View cDialogView = LayoutInflater.from(activity).inflate(R.layout.show_defined_giftnum_layout, null);
		final DialogHelper cDialog = new DialogHelper();
		cDialog.showDialogWithStyle(activity, cDialogView, 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
		final EditText input = (EditText) cDialogView.findViewById(R.id.et_defined_giftnum);
		
		// On any dismissal the listener gets onRefresh and the panel content returns; an empty
		// field resets to a fixed count of 1.
		cDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null){
					listener.onRefresh();
				}
				//输入框存在 礼物数量默认为1
				GiftPanel.this.dialog.getContentView().setVisibility(View.VISIBLE);
				inputShowing = false;
				// A count typed but never confirmed is not applied; only the confirm button below
				// writes count.
				if(TextUtils.isEmpty(input.getText().toString())){
					customCount = false;
					count = 1 ;
				}
			}
		});

		// Focus is requested first, and the soft keyboard is asked for 100 ms later through a
		// Handler post.
		input.setFocusable(true);
		input.setFocusableInTouchMode(true);
		input.requestFocus();

		inputMethodManager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//弹出输入框
				inputMethodManager.showSoftInput(input , 0);
			}
		} , 100);

		TextView ensureText = (TextView) cDialogView.findViewById(R.id.tv_defined_sure);
		ensureText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field leaves count and label unchanged and only closes the dialog.
				String numString = input.getText().toString();
				if(!TextUtils.isEmpty(numString)){
					// Values above 3344 keep the dialog open with a toast; 0 becomes 1, e.g. "0"
					// gives count 1 and label "1".
					if(Integer.parseInt(numString) > 3344){
						ChatUiUtils.showToast("礼物数量至多3344");
						return;
					}
					if (Integer.parseInt(numString)== 0){
						count = 1;
					}else {
						count = Integer.parseInt(numString);
					}
					//发送礼物数量
					personCountText.setText(""+count);
				}
				cDialog.dismiss();
			}
		});

		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String numString = null;
				if (s != null) {
					numString = s.toString();
					if (!TextUtils.isEmpty(numString)){
						// Typing past 3344 rewrites the field to "3344" and puts the cursor after
						// its 4 digits.
						if (Integer.parseInt(numString) > 3344) {
							input.setText("3344");
							input.setSelection(4);
						}
					}
				}

			}

			@Override
			public void afterTextChanged(Editable s) {}
		});

	}
	
	/**
	 * The bottom line is always set on packetGiftView, whichever button is passed; only the text
	 * color uses btn.
	 */
	private void setTabSelected(Button btn, boolean isSelected){
		if (isSelected) {
			packetGiftView.setShowBottomLine(true);
			btn.setTextColor(activity.getResources().getColor(R.color.color_gift_tab_selected));
		} else {
			packetGiftView.setShowBottomLine(false);
			btn.setTextColor(activity.getResources().getColor(R.color.color_room_gift_name_unselect));
		}
	}
	
	/**
	 * Mirror of hideGiftList: enter animation, then the list and the cover become visible.
	 */
	private void showGiftList(){
		Animation animation = AnimationUtils.loadAnimation(activity , R.anim.gift_bottom_enter);
		giftListView.setAnimation(animation);
		giftListView.startAnimation(animation);
		giftListLayout.setVisibility(View.VISIBLE);
		coverView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows a title with position 0, 0, which puts it at the left-side layout with a top margin of
	 * minus 100 dp.
	 */
	private void showTitle(String title){
		showLuckTip(title, 0, 0);
	}
	
	/**
	 * Shows tip text above the tapped gift and fades it out; an empty title hides the view and
	 * stops its animation.
	 */
	private void showLuckTip( String title , int giftPos, int yPos){
		if (TextUtils.isEmpty(title)){
			luckTitleText.clearAnimation();
			luckTitleText.setVisibility(View.GONE);
			return;
		}
		// 显示文本的背景
		if (luckTitleText.getVisibility() != View.VISIBLE){
			luckTitleText.setVisibility(View.VISIBLE);
		}
		luckTitleText.setText(title);
		// Fades from opaque to transparent over 5 seconds; fillAfter keeps it invisible once done.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1 ,0);
		alphaAnimation.setDuration(1000 * 5);
		alphaAnimation.setFillAfter(true);
		luckTitleText.startAnimation(alphaAnimation);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) luckTitleText.getLayoutParams();
		// Places the tip 100 dp above the given y position.
		params.topMargin = yPos - ChatUiUtils.dpToPixels(100);
		
		// Gifts in the right half of the screen get the tip to their left, the others to their
		// right.
		if (giftPos > ChatUiUtils.getScreenWidth() / 2) {
			Paint paint = new Paint();
			paint.setTextSize(ChatUiUtils.dpToPixels(13));
			int textWidth = (int) paint.measureText(title);
			// E.g. screen 1080 px, giftPos 700, text width 100 px and 20 dp = 60 px: 700 + 270 -
			// 100 - 60 = 810 px.
			params.leftMargin = giftPos  +  ChatUiUtils.getScreenWidth()/4 - textWidth - ChatUiUtils.dpToPixels(20);
			luckTitleText.setBackgroundResource(R.drawable.icon_select_gift_left_bg);
		} else {
			// Left-half gifts: the tip starts 10 dp right of the gift position.
			params.leftMargin = giftPos + ChatUiUtils.dpToPixels(10);
			luckTitleText.setBackgroundResource(R.drawable.icon_select_gift_right_bg);
		}
	}
	
	//选择数量， 选择接受人
	private void showPopupList(View v, int type){
		// Type 0 lists counts and type 1 lists receivers; both return early when tpls is empty, so
		// the receiver list needs a non-empty count list too.
		if (activity == null){
			return;
		}
		// The 33 dp item layout is created once and shared by all rows of both adapters.
		if (tpls == null || tpls.size() <= 0){
			return;
		}
		if(itemLayoutParams == null){
			itemLayoutParams =	new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT ,
				app.chatui.ChatUiUtils.dpToPixels(33));
		}

		// The type is kept on the list container as its tag.
		giftListLayout.setTag(type);
		// loadCountItems runs first, so the list matches the selected gift's sizes or the
		// defaults.
		if (type == 0){
			loadCountItems();
			giftListView.setAdapter(new BaseAdapter(){
				@Override
				public int getCount() {
					return tpls.size();
				}
				@Override
				public Object getItem(int position) {
					return tpls != null ? tpls.get(position).note : null;
				}
				@Override
				public long getItemId(int position) {
					return position;
				}
				@Override
				public View getView(int position, View convert, ViewGroup viewGroup) {
					if (convert == null){
						convert = View.inflate(activity, R.layout.show_room_popup_item, null);
						convert.setLayoutParams(itemLayoutParams);
					}
					TextView textView = (TextView) convert;
					SJChatGiftTplsBean tpBean = tpls.get(position);
					// An entry with count 0 shows its note instead of a number.
					if(tpBean.count == 0){
						textView.setText(tpls.get(position).note);
					}else{
						textView.setText("" + tpls.get(position).count);
					}

					textView.setTag(tpls.get(position));
					convert.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Tapping a row sets tplId and count from that row's template, then
							// closes the list.
							if (ChatUiUtils.isFastDoubleClick()){
								return;
							}
							SJChatGiftTplsBean tp = (SJChatGiftTplsBean) view.getTag();
							tplId = tp.gifttpl_id;
							count = tp.count;
							hideGiftList();
							// A count of 0 opens the custom-count dialog; any other count is shown
							// at once.
							if(count==0){
								customCount = true;
								showCustomCountDialog();
							}else{
								customCount = false;
								personCountText.setText("" + count);
							}

						}
					});
					return convert;
				}
			});
		} else if (type == 1){
			// Lists every added receiver by nickname; a tap sets receiverUid and receiverName and
			// updates the label.
			giftListView.setAdapter(new BaseAdapter(){
				@Override
				public int getCount() {
					return receivers.size();
				}
				@Override
				public Object getItem(int position) {
					return receivers != null && receivers.size() > 0 ? receivers.get(position) : null;
				}
				@Override
				public long getItemId(int position) {
					return position;
				}
				@Override
				public View getView(int position, View convert, ViewGroup viewGroup) {
					if (convert == null){
						convert = View.inflate(activity, R.layout.show_room_popup_item, null);
						convert.setLayoutParams(itemLayoutParams);
					}
					TextView textView = (TextView) convert;
					textView.setText(receivers.get(position).getNickname());
					textView.setTag(receivers.get(position));

					convert.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (ChatUiUtils.isFastDoubleClick()){
								return;
							}
							SJUserBean user = (SJUserBean) view.getTag();
							receiverUid = user.getUid();
							receiverName = user.getNickname();
							receiverText.setText(receiverName);
							hideGiftList();
						}
					});

					return convert;
				}
			});
		}

		// Positions the list centered on the tapped button and just above it, using window
		// coordinates.
		int[] location = new int[2];
		v.getLocationInWindow(location);
		//相对点击的按钮居中
		int leftMargin = location[0] + (v.getWidth() - app.chatui.ChatUiUtils.dpToPixels(108)) / 2;
		int topMargin = location[1];
		//底部的坐标值
		int bottomMargin = rootView.getMeasuredHeight() - topMargin;
		//数量列表，发送对象列表的margin
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)giftListLayout.getLayoutParams();
		marginLayoutParams.leftMargin = leftMargin;
		// bottomMargin is the root height minus the button's top, plus 5 dp, e.g. 1500 - 1300 + 15
		// = 215 px at 3 px per dp.
		marginLayoutParams.bottomMargin = bottomMargin + app.chatui.ChatUiUtils.dpToPixels(5);
		showGiftList();
	}
	
	/**
	 * Balance changes are passed on through onCountdown.
	 */
	private void notifyMoneyChanged(long money){
		if (listener != null){
			listener.onCountdown(money);
		}
	}
	
	/**清空赠送对象*/
	public void clearReceivers(){
		// Only empties the list; receiverUid and receiverName keep their values.
		receivers.clear();
	}
	
	/**关闭礼物盘*/
	public void dismissGiftDialog(){
		if (dialog != null){
			dialog.dismiss();
		}
	}
	
	/**当前选中的礼物Id*/
	public int getGiftId(){
		return giftId;
	}
	/**设置选中的礼物信息*/
	public void setGiftContext(int giftId, int count, String giftName, String tip, String packetIcon,
			int showMode, View packView, String packetCount, int giftPos, int yPos) {
		// The listener hears about the selection only when the gift id differs from the current
		// one.
		if (this.giftId != giftId){
			if (listener != null){
				//选中的礼物变化时通知
				listener.onGiftSelected(giftId, count, giftName, tip, packetIcon, showMode, packView, packetCount);
			}
		}

		// Must run before this.giftId is overwritten, since it uses the old value as the previous
		// gift.
		applyGiftSelection(giftId , this.giftId);
		// The tapped view is kept so onSendResult can update its count badge.
		packetCountView = packView;
		this.giftId = giftId;
		// The count parameter is the gift's packet count, which sendGift and onSendResult read
		// from packetCount.
		this.packetCount = count;
		this.showMode = showMode;
		showLuckTip(tip , giftPos , yPos);
		
		// For gift ids 408 and 410 the template resets to the first count entry and the label
		// shows 1.
		if (this.giftId == 408 || this.giftId == 410) {
			tplId = tpls.get(0).gifttpl_id;
			count = 1;
			personCountText.setText("1");
		}
	}
	
	/**
	 * Fetches the balance and gift map; on status 0 it stores the balance, tells the listener
	 * through onCountdown, caches the map in ChatManager and then calls listener.onError with the
	 * status.
	 */
	public void requestMoney(){
		EmojiRepository.getInstance().queryAll(new ResultCallback() {
			@Override
			public void callback(HashMap<Object, Object> map) {
				// Non-zero statuses do nothing; the casts here sit outside the try, so a missing
				// status key throws from the callback.
				int statusCode = (Integer) map.get("statusCode");
				String statusMsg = (String) map.get("message");
				if (statusCode == 0) {
					try {
						// The balance must come back as a Long for this cast; otherwise the catch
						// below only logs.
						money = (Long) map.get("money");
						notifyMoneyChanged(money);
						ChatManager.getInstance().setGiftMap((HashMap<String, ArrayList<SJChatGiftBean>>) map.get(ChatUiUtils.getAppString(R.string.tex_gift_list)));
						if (listener != null) {
							listener.onError(statusCode, statusMsg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**判断礼物盘是否显示*/
	public boolean isDialogShowing(){
		// False before the first show, since dialog is only created there.
		return dialog != null ? dialog.isShowing() : false;
	}

	/**发送礼物*/
	public void sendGift() {
		// Checked before the anchor fallback below, so it compares against the explicitly chosen
		// receiver, or 0.
		if (myUid == receiverUid) {
			ChatUiUtils.showToast("不可以给自己赠送礼物哦");
			return;
		}

		// Gift id 0 means nothing is selected; switchTab, selectTabButton and show reset to it.
		if (giftId == 0) {
			ChatUiUtils.showToast("请选择礼物！");
			return;
		}
		//暂时把被弹窗关闭
		if(dialog != null && dialog.isShowing()){
			// The panel closes before the request, and its dismiss listener runs with sending set
			// further down.
			dialog.dismiss();
		}

		int type;
		// Type 2 targets a chosen receiver; type 1 targets the anchor, whose uid then stays in
		// receiverUid for later sends.
		if (receiverUid != 0) {
			type = 2;
		} else {
			//未指定赠送人时送给主播
			type = 1;
			receiverUid = anchorUid;
		}
		// Ensures a count of at least 1, e.g. 0 from a custom entry becomes 1.
		int sendCount = count < 1 ? 1 : count;

		// Set before the pending check, so even a blocked attempt counts as a send for the dismiss
		// listener.
		sending = true;
		if (requestPending){ return; }

		// Stays null for ordinary gifts; "999" is the value passed when the gift comes from the
		// packet.
		String sendPackage = null;
		if (packetCount > 0){
			// E.g. 5 held and 10 chosen gives a toast and no request; 5 held and 3 chosen sends
			// from the packet.
			if (packetCount < count){
				ChatUiUtils.showToastById(R.string.toast_text_pack_gift_lacked);
				return;
			} else {
				// Only the packet branch and the zero-count branch mark a request as pending; a
				// negative packetCount sends without setting it.
				requestPending = true;
				sendPackage = "999";
			}
		} else if (packetCount == 0){
			//单独处理背包数量为0礼物
			requestPending = true;
		}

		//记录是否发送背包礼物
		LoginPrefs.setSendPacketGift(sendPackage != null);

		// Private chat uses the one-receiver pack request; rooms add the type and room id. Both
		// report back through onSendResult.
		if (privateChat){
			EmojiRepository.getInstance().queryEmojiPack(receiverUid, sendCount, giftId, tplId,
					sendPackage, new ResultCallback() {
						@Override
						public void callback(HashMap<Object, Object> map) {
							onSendResult(map);
						}
					});
		} else {
			EmojiRepository.getInstance().queryEmojiSearch(type, roomId, receiverUid, sendCount, giftId,
					tplId, sendPackage, new ResultCallback() {
						@Override
						public void callback(HashMap<Object, Object> map) {
							onSendResult(map);
						}
					});
		}
	}
	
	/** 设置当前选中人，为一个userid */
	public void setReceiverUid(int receiverUid){
		this.receiverUid = receiverUid;
	}
	
	/**
	 * tpls becomes defaultTpls by reference and is also copied into this.tpls before the filter
	 * below runs.
	 */
	public void init(int uid, int anchorUid, int roomId, long money , ArrayList<SJChatGiftTplsBean> tpls,
			HashMap<String, ArrayList<SJChatGiftBean>> giftHashMap, GiftActionListener listener){
		this.myUid = uid;
		this.anchorUid = anchorUid;
		this.roomId = roomId;
		this.money = money;
		defaultTpls = tpls;
		this.tpls = new ArrayList<SJChatGiftTplsBean>();
		this.tpls.addAll(defaultTpls);
		giftMap = giftHashMap;
		this.listener = listener;
		//儲存礼物，可选数量礼物映射
		buildGiftTypeMap();

		//去除默认礼物中的“其他数量”礼物
		if (tpls != null && tpls.size() > 0){
			// The first entry noted 其他数量 is removed from the passed list, which defaultTpls
			// shares; the copy in this.tpls was made earlier and keeps it.
			for (SJChatGiftTplsBean tpGift : tpls){
				if(TextUtils.equals("其他数量" , tpGift.note)){
					tpls.remove(tpGift);
					break;
				}
			}
		}
	}
	
	/**
	 * Takes only the packet category from the map; a map without that key leaves packetGifts null.
	 */
	public void setPacketGifts(HashMap<String, ArrayList<SJChatGiftBean>> giftHashMap){
		packetGifts = giftHashMap.get(ChatUiUtils.getAppString(R.string.tex_gift_packet));
	}
	/**
	 * Label text for the receiver selector, set by addReceiver and by taps in the receiver list.
	 */
	private String receiverName;
	//添加受赠人
	public void addReceiver(int receiverUid, String receiverName, String subType){
		// The new receiver also becomes the current target, whether or not it is already listed.
		this.receiverUid = receiverUid;
		this.receiverName = receiverName;
		SJUserBean sjUserBean = new SJUserBean();
		sjUserBean.setUid(this.receiverUid);
		sjUserBean.setNickname(this.receiverName);
		//如果为私聊礼物，则集合里只有一个人
		if (privateChat){
			// Private chat keeps at most one receiver.
			receivers.clear();
		}
		// Duplicates are skipped according to SJUserBean's equals.
		if (!receivers.contains(sjUserBean)){
			receivers.add(sjUserBean);
		}
		this.subtype = subType;
	}
	
	/**
	 * Sets the send count directly, with none of the popup's checks.
	 */
	public void setCount(int count){
		this.count = count;
	}
	
	/**
	 * 显示礼物面板
	 */
	public void show(int receiverUid){
		//如果正在显示，则返回
		if (dialog != null && dialog.isShowing()){
			// A second call while the panel is visible changes nothing, not even the receiver.
			return;
		}
		//设置背包礼物
		setPacketGifts(ChatManager.getInstance().getGiftMap());
		// Refreshes packet gifts from ChatManager's cached map before any view is built.
		setReceiverUid(receiverUid);
		dialog = new DialogHelper();
		View giftView = View.inflate(activity , R.layout.sjchat_show_gift_dialog, null);

		categoryTab = (SJGiftCategoryTab)giftView.findViewById(R.id.tab_gift);
		this.giftView  = (SJGiftView) giftView.findViewById(R.id.packet_view);
		luckTitleText = (TextView)giftView.findViewById(R.id.tv_title_luck);
		//背包礼物按钮
		packetGiftView = (SJPacketGiftView) giftView.findViewById(R.id.bt_back_pack);

		moneyText = (TextView) giftView.findViewById(R.id.tv_show_gift_money);
		giftPager = (SJGiftViewPager) giftView.findViewById(R.id.vp_show_gift_scroll);
		Button sendButton = (Button) giftView.findViewById(R.id.bt_show_send_bt);//送礼按钮
		RelativeLayout giftChangeLayout = (RelativeLayout) giftView.findViewById(R.id.rl_gift_changeP);//礼物数量选择按钮
		personCountText = (TextView) giftView.findViewById(R.id.tv_show_gift_personP);//礼物发送数量

		receiverText = (TextView)giftView.findViewById(R.id.tv_gift_receiver);
		RelativeLayout receiverlayout = (RelativeLayout) giftView.findViewById(R.id.rv_gift_receiver);

		//赠送人
		receiverlayout.setOnClickListener(this);
		// Private chat hides the receiver selector but keeps its layout space.
		if (privateChat){
			receiverlayout.setVisibility(View.INVISIBLE);
		}


		ImageView rechargeImg = (ImageView) giftView.findViewById(R.id.iv_show_gift_recharge);//充值按钮
		giftListView = (ListView)giftView.findViewById(R.id.select_gift_list_view);
		giftListLayout = giftView.findViewById(R.id.ll_gift_list);
		rootView = giftView.findViewById(R.id.rl_gift_root);
		coverView = giftView.findViewById(R.id.view_gift_cover);
		if (rootView != null){
			rootView.setOnClickListener(this);
		}
		if (coverView != null){
			coverView.setOnClickListener(this);
		}
		// Shows the balance held in money, which requestMoney and init update; onSendResult only
		// updates the label.
		moneyText.setText(money + "");
		receiverText.setText(receiverName);
		giftView.findViewById(R.id.tv_show_gift_recharge_tag).setOnClickListener(this);
		moneyText.setOnClickListener(this);
		rechargeImg.setOnClickListener(this);
		giftChangeLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		sendButton.setVisibility(View.VISIBLE);
		// Starts from the first template; a count of 0 there is shown and used as 1.
		if (tpls != null && tpls.size() > 0){
			tplId = tpls.get(0).gifttpl_id;
			count = tpls.get(0).count;
			if(count == 0){
				count = 1;
			}
			personCountText.setText(count + "");
		}

		// Each opening starts with no gift selected.
		giftId = 0;
		giftView.findViewById(R.id.rl_show_gift_change_count).setVisibility(View.VISIBLE);
		String packetName = ChatUiUtils.getAppString(R.string.tex_gift_packet);

		//点击背包礼物按钮
		packetGiftView.setOnClickListener(this);
		//显示背包礼物
		this.giftView.setData(this , packetName , packetGifts);

		// Tabs are rebuilt from scratch on every show.
		tabNames.clear();
		tabLayouts.clear();
		//其余礼物
		//开始渲染 除了背包
		if (giftMap != null && giftMap.size() > 0){
			// Removes the packet category from the map passed to init, so later tab builds also
			// skip it.
			giftMap.remove(packetName);
			// The tab saved by selectTabButton picks the start page; pos stays 0 if it matches
			// none.
			currentTab = LoginPrefs.getGiftTabValue();
			String tabName;
			int index = 0 , pos = 0;
			// Tab order follows HashMap iteration order, with one empty RelativeLayout page per
			// category.
			for(Map.Entry<String, ArrayList<SJChatGiftBean>> entry : giftMap.entrySet()){
				tabName = entry.getKey();
				if (tabName.equals(currentTab)){
					pos = index;
				}
				tabNames.add(tabName);

				RelativeLayout rootView = new RelativeLayout(activity);
				rootView.setClipChildren(false);
				tabLayouts.add(rootView);
				index ++;

			}
			
			pagerAdapter = new GiftPagerAdapter2<RelativeLayout>(tabLayouts);
			giftPager.setAdapter(pagerAdapter);
			categoryTab.setViewPager(this , giftPager , tabLayouts, giftMap , tabNames ,
					new SJGiftCategoryTab.OnItemSelectedListener() {
						@Override
						public void onItemSelected(int position) {
							switchTab(position);
						}
					});

			//存在背包
			if(packetGifts != null && packetGifts.size() > 0){
				//选中背包
				selectTabButton(packetGiftView);
			}else{
				//上次是否发送背包礼物
				boolean fromPacKet = LoginPrefs.isSendPacketGift();
				//选中背包tab
				if(!TextUtils.isEmpty(currentTab) && currentTab.equals(packetName) && !fromPacKet){
					// With no packet gifts, the packet tab is still reopened if it was the
					// remembered tab and the last send was not from the packet.
					selectTabButton(packetGiftView);
				}else{
					//记忆中的礼物盘滚动位置
					categoryTab.rememberSelectGridIndex(pos ,lastSelectedIndex);
					//切换到记忆中的tab
					switchTab(pos);
					//选中礼物tab
					if (pos == 0) {
						// Position 0 is chosen through the tab itself; other positions through the
						// pager.
						categoryTab.selectItem(pos);
					} else {
						giftPager.setCurrentItem(pos);
					}
				}
			}
			
		}

		//底部Dialog展示
		dialog.showDialogWithStyle(activity, giftView, 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);

		//礼物dialog关闭监听事件
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Each dismissal tells the listener, then logs a cancel event unless a send is in
				// progress.
				if (listener != null) {
					listener.dismiss();
				}
				// The flag is used once: cleared here, so the next plain close logs a cancel
				// again.
				if (sending){
					sending = false;
				} else {
					ChatManager instance = ChatManager.getInstance();
					SjEventBuilder eventBuilder = SjEventBuilder.create();
					eventBuilder.withCategory("Gift");
					eventBuilder.withPage("RoomGift");
					eventBuilder.withAction("CancelSendGift");
					eventBuilder.withType(EventType.Click);
					instance.sendEvent(eventBuilder.getEvent());
				}
				// fromPacket decides whether the category tab's index or the packet view's index
				// is kept for the next show.
				if(!fromPacket){
					lastSelectedIndex = categoryTab.getCurrentIndex();
				}else{
					lastSelectedIndex = GiftPanel.this.giftView.getCurrentIndex();
				}
			}
		});

	}
	
	//1 选择人 ， 0 数量
	@Override
	public void onClick(View v) {
		// Rapid repeat taps are ignored for every view routed here.
		if (ChatUiUtils.isFastDoubleClick()) {
			return;
		}
		if (v.getId() == R.id.rv_gift_receiver){ // 赠送人
			showPopupList(v, 1);
		} else if (v.getId() == R.id.rl_gift_root){
			// A tap on the background first closes an open popup list; only a tap with no list
			// open closes the panel.
			if (giftListLayout.isShown()) {
				hideGiftList();
			}else{
				dialog.dismiss();
			}
		} else if (v.getId() == R.id.view_gift_cover){
			hideGiftList();
		} else if (v.getId() == R.id.tv_show_gift_money || v.getId() == R.id.tv_show_gift_recharge_tag
				|| v.getId() == R.id.iv_show_gift_recharge) { // 充值
			// Recharge taps close the panel, notify the listener through onShow and hand the
			// activity to ChatManager.
			if (dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			if (listener != null) {
				listener.onShow();
			}
			
			ChatManager.getInstance().attachContext(activity);
			
		} else if (v.getId() == R.id.rl_gift_changeP) { // 礼物数量
			int giftID = giftId;
			// Gift ids 408 and 410 get no count list: the first template is applied and a tip
			// toast shows instead.
			if (giftID == 408 || giftID == 410) {
				tplId = tpls.get(0).gifttpl_id;
				ChatUiUtils.showToastById(R.string.show_gift_num_one_tip);
			}else{
				//显示礼物数量listview
				showPopupList(v, 0);
			}
		} else if (v.getId() == R.id.bt_show_send_bt) {
			//赠送礼物
			sendGift();
		//背包礼物界面
		} else if (v.getId() == R.id.bt_back_pack) {// 背包
			// The packet button is handled as a Button and its text is the tab name.
			Button btn = (Button) v;
			String tabName = btn.getText().toString();
			// A tap on the packet button while its tab is already current does nothing.
			if (!TextUtils.isEmpty(currentTab) && currentTab.equals(tabName)) {
				return;
			} else {
				selectTabButton(btn);
				giftView.notifyAdapter();
			}
		}

	}
}
