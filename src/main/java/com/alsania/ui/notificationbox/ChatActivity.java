/*
 * Runs a one-to-one private chat screen with one other user. It loads stored messages page by page
 * from ChatDataStore into the in-memory messages list and shows them through ChatMessageAdapter.
 * Each outgoing text, gift or lottery message is written to the store before its JSON is handed to
 * MessageResender. A background thread logs into OpenfireChatManager, and MessageReceiver,
 * registered in onResume and removed in onStop, reloads or marks the list as broadcasts arrive.
 * Server replies for follow, block, report, prop and gift requests reach refresh keyed by an
 * action code, and the gift panel, prop dialog and follow card are built on demand from fields
 * those replies fill.
 */
package com.alsania.ui.notificationbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.media.emoji.cache.EmojiPreloader;
import app.common.chat.message.ChatMessageUtil;
import chat.Emoji.SJEmoji.view.EmojiView;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.entity.NotificationNumber;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.adapter.ChatMessageAdapter;
import com.alsania.analytics.Analytics;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MessageBaseInfo;
import com.alsania.domain.PropInfo;
import com.alsania.net.ApiEndpoints;
import chat.database.ChatDataStore;
import com.alsania.provider.PropProvider;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import com.alsania.resource.ResourceManager;
import com.alsania.service.ServiceHelper;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.GiftBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.StorActivity;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.AppConfig;
import app.chat2.MessageResender;
import app.chat2.OpenfireChatManager;
import com.alsania.utils.DialogCallback;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.AppPreferences;
import app.chatui.MessageJsonUtils;
import com.alsania.utils.ScreenUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.view.PopupDialog;
import com.renmezo.ImageLoader2;

import gift.bean.SJChatGiftTplsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ChatActivity extends BaseActivity {

	/**
	 * Set by requestFollow and cleared at the top of refresh. While it is true a second follow tap
	 * returns without sending another request.
	 */
	private boolean refreshing = false;
	/**
	 * Count left of the selected gift, stored by setGiftTarget. sendGift treats any positive value
	 * as a backpack gift and refuses to send when it is below giftCount.
	 */
	private int packageCount = 0;//背包礼物数量
	private String giftCategory;//礼物的类别
	private int giftId;//礼物的id
	/**
	 * Zero means no count template is chosen; sendGift then falls back to the template id of the
	 * first entry in giftPopupItems.
	 */
	private int giftTplId = 0;//礼物的模板id
	/**
	 * Reset to 1 each time the gift panel opens, then replaced by the count of a picked template
	 * or by the custom count dialog, which caps it at 3344.
	 */
	private int giftCount = 1;
	private int giftTargetUid = 0;//礼物接收者id
	private int propCategory;//道具的类别
	/**
	 * Filled from the gift list response and from the 20026 gift reply, and copied into goldText
	 * only when showGiftPanel builds the panel.
	 */
	private long goldBalance;//余额
	/**
	 * Read from the "type" extra. The value 24 sends the autosend text straight through
	 * sendTextMessage; any other value routes it through the input box and the send button.
	 */
	private int entryType;
	private int giftMoney;
	private String autoSendText;
	private PropProvider privilegeProvider;
	private int selfUid;
	private String selfAvatar;
	/**
	 * Comes from the user info reply. Values 0 and 1 show the follow card, and a successful follow
	 * moves 1 to 3 and 0 to 2. The value is written into each conversation record and message JSON
	 * this screen builds.
	 */
	private int relation = 0;
	/**
	 * Starts at 2 and is overwritten by the "f_gender" extra in onCreate. It selects the prompt
	 * text of the card dialog shown when canSend fails.
	 */
	private int friendGender = 2;

	private EmojiView emojiView;
	private LoginPrefs vipManager;
	/**
	 * Fixed JSON payload sent to the friend after login and again for each incoming message from
	 * the friend whose type is not 4.
	 */
	String heartbeatJson = "{\"type\":4,\"_seq\":\"0\"}";

	private TextView titleText;
	private ListView messageList;
	private ImageView emojiButton;
	private EditText inputEdit;
	private Button addButton;
	private Button sendButton;
	private ChatMessageAdapter messageAdapter;
	ImageLoader imageLoader;
	Thread loadThread;
	/**
	 * Zero only until the first history page lands. While it is zero loadHistory clears messages
	 * before inserting; after each page it holds the combined count.
	 */
	private int historyOffset = 0;
	/**
	 * Rows requested per history query. A page shorter than this marks the history as exhausted.
	 */
	private int pageSize = 20;
	private boolean hasMoreHistory = true;
	private OpenfireChatManager connectionManager;
	private LoginResultInfo loginInfo;
	/**
	 * Shared by every send path, the history loader and MessageReceiver. Pages are inserted at
	 * index 0, sends are appended, and the receiver replaces the whole list with a fresh reversed
	 * query. The last element supplies the sysdateline from which each new message's value is
	 * derived.
	 */
	private List<MessageInfo> messages = new ArrayList<MessageInfo>();
	private ChatDataStore chatStore;
	private MessageReceiver messageReceiver;
	private IntentFilter receiverFilter;
	private List<PropInfo> propList;
	Dialog propDialog;
	/**
	 * Same object as this, used by inner listeners that need the activity as a Context or need its
	 * gift fields.
	 */
	private ChatActivity selfRef;
	/** 礼物类别 */
	private LinkedHashMap<String, ArrayList<GiftBean>> giftTabs = new LinkedHashMap<>();
	/**
	 * Filled once in onCreate. sendGift reads index 0 when no template is chosen, so it must hold
	 * at least one item by then.
	 */
	private ArrayList<SJChatGiftTplsBean> giftPopupItems = new ArrayList<>();
	private ArrayList<GiftBean> packageGifts = null;
	private LinearLayout tabContainer;
	private ViewPager giftPager;
	private TextView goldText;
	private Button sendGiftButton;
	private RelativeLayout changeCountLayout;
	private TextView giftCountText;
	private ImageView rechargeButton;
	private RadioGroup pageIndicator;
	private PopupWindow giftPopup;
	private ListView giftPopupList;
	private AbsListView.LayoutParams popupItemParams;
	private RadioGroup.LayoutParams indicatorParams;

	private String giftNote;
	/**
	 * Number of eight-gift pages in the current tab, recomputed on every tab switch;
	 * onPageSelected uses it as a modulus.
	 */
	private int pageCount = 0;
	/**
	 * From the "skip_type" extra. The value 2 opens the gift panel once the gift list has loaded,
	 * and it is then reset to 0 so this happens only once.
	 */
	private int skipType;
	private String isOfficial;
	private int friendUid = 0;
	private String friendAvatar = "";
	private String friendNickname = "";
	/**
	 * Last scroll state reported by the list. Older history is requested only while it is not
	 * idle, so the first-row check during layout does not trigger a load.
	 */
	private int scrollState;
	/**
	 * cardMessage is sent with type 22 when a 10057 reply succeeds, and both fields are then
	 * cleared. With removeSrc set, sendTextMessage puts pendingNote into the in-memory message
	 * after it has been stored and queued.
	 */
	private String cardMessage;
	private String pendingNote;

	private ChatClickListener clickHandler;
	private ImageView emojiToggle;
	private ImageView giftButton;
	private LinearLayout addPanel;
	/**
	 * Handles messages on the main thread. msg.obj must be a Float; the value 10 redraws the list
	 * and jumps to its end, and MessageReceiver sends exactly 10f after marking a failed send.
	 */
	private Handler scrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Casting to int truncates the float, so 10.0f and 10.9f both match the check below.
			int flagScroll = (int) ((Float) msg.obj).floatValue();
			if (flagScroll == 10) {
				messageAdapter.setData(messages, true);
				messageList.setSelection(messageAdapter.getCount());
			}
		}
	};
	/**
	 * Tracks the add panel so the add button can toggle it. The emoji buttons set it back to true
	 * when they close the panel.
	 */
	private boolean addPanelHidden = true;
	private ImageView backButton;
	private RelativeLayout followCard;
	private ImageView followAvatar;
	private TextView followNickname;
	private ImageView anchorLevelIcon;
	private ImageView userLevelIcon;
	private TextView followIntro;
	private ImageView followButton;
	private ImageView clearButton;
	private MessageBaseInfo followInfo;
	private SVGAImageView livingSvga;
	private InputMethodManager popupInputManager;
	/**
	 * Set only by the 20025 reply. While it is false the gift button requests the list and sets
	 * openGiftAfterLoad, so handleGiftListResponse opens the panel when the list arrives.
	 */
	private boolean hasGiftList = false;
	private boolean openGiftAfterLoad = false;
	private RelativeLayout giftPanel;
	private View coverView;
	private InputMethodManager inputManager;
	/**
	 * Text chosen for a resend from the context menu. The send click uses it instead of the input
	 * box, leaves the typed draft untouched while it is set, and clears it after each send.
	 */
	String pendingInput = "";

	/**
	 * Filled by formatGiftMessage with sender, receiver, count and gift name in that order. For
	 * example "A", "B", 3 and "Rose" give 【A】送【B】3个【Rose】.
	 */
	String giftFormat = "【%s】送【%s】%d个【%s】";
	/**
	 * Filled by formatLuckyMessage with sender, multiplier, gift name and gold amount in that
	 * order.
	 */
	String luckyFormat = "恭喜【%s】喜中【%d】倍【%s】大奖，活的【%d】蜜钻！";

	/**
	 * Passed to addTask by requestFollow. Each message carries the action code in what and the
	 * content map in obj; arg1 is forwarded too, but refresh reads only the first two values.
	 */
	public Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null check on the handler itself lets the callback end quietly if the field is
			// cleared.
			if (ChatActivity.this.refreshHandler == null) {
				return;
			}
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The unread count for the logged-in user is recomputed after the adapter is released, so
		// the shared badge matches the store when the screen goes away.
		messageAdapter.release();
		NotificationNumber.getShareNotificationNum().setChatNum(
				chatStore.getUnreadCount(loginInfo.getUserId()));
	}

	@Override
	protected void onResume() {
		// This pair's unread messages are cleared first, so the recount and the broadcast that
		// follows already leave them out. The receiver is registered after that, and onStop
		// removes it again.
		chatStore.clearUnread(selfUid, friendUid);
		NotificationNumber.getShareNotificationNum().setChatNum(
				chatStore.getUnreadCount(loginInfo.getUserId()));
		sendBroadcast(new Intent(AppConfig.notificationActionName));
		registerReceiver(messageReceiver, receiverFilter);
		super.onResume();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(messageReceiver);
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only this onCreate assigns selfRef, the click listener, the store and the login info, so
		// the code below can assume each of them.
		setContentView(R.layout.chat_new_tab);
		selfRef = this;
		clickHandler = new ChatClickListener();
		chatStore = new ChatDataStore();
		loginInfo = AppPreferences.loadLoginInfo(this);
		connectionManager = OpenfireChatManager.getInstance();
		messageList = (ListView) findViewById(R.id.lv_chat_context);
		giftPanel = (RelativeLayout) findViewById(R.id.rlv_gift_bottom_contain);
		coverView = findViewById(R.id.view_cover);
		emojiToggle = (ImageView) findViewById(R.id.iv_input_emoji);
		emojiToggle.setOnClickListener(clickHandler);
		giftPanel.setVisibility(View.GONE);
		coverView.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.tv_chat_title);
		Bundle bundle = getIntent().getExtras();
		// The "fuid" extra identifies the friend. getExtras must return a bundle, because every
		// extra below is read from it.
		friendUid = bundle.getInt("fuid");
		// Login and the first payload run off the main thread. The finally block runs whether or
		// not login threw, so the title shows either the friend's nickname or 未连接, according to
		// the connection state.
		new Thread() {
			@Override
			public void run() {
				try {
					connectionManager.login(loginInfo.getUserId());
					connectionManager.sendChatMessage("" + friendUid, heartbeatJson, ChatActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (connectionManager.isConnectedAndAuthed()) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								titleText.setText(friendNickname);
							}
						});
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								titleText.setText("未连接");
							}
						});
					}
				}
			}
		}.start();

		vipManager = LoginPrefs.getInstance();
		// When no login info is stored, selfUid stays 0 and selfAvatar stays null.
		if (loginInfo != null) {
			selfUid = loginInfo.getUserId();
			selfAvatar = loginInfo.getAvatar();
		}
		privilegeProvider = PropProvider.getInstance();
		receiverFilter = new IntentFilter();
		// Each of the five actions is matched by name in MessageReceiver.
		receiverFilter.addAction("com.alsania.receive_openfiremsg");
		receiverFilter.addAction("com.alsania.send_openfiremsg_success");
		receiverFilter.addAction("com.alsania.action_openfire_msg_sendfail");
		receiverFilter.addAction("com.alsania.action_openfire_login_success");
		receiverFilter.addAction("com.alsania.action_openfire_connect_close");
		// With a high priority on an ordered broadcast this receiver runs before lower-priority
		// ones, and abortBroadcast in MessageReceiver then stops delivery for the cases it
		// handles.
		receiverFilter.setPriority(1000);
		messageReceiver = new MessageReceiver();
		friendAvatar = bundle.getString("favatar");
		friendNickname = bundle.getString("fnickname");
		friendGender = bundle.getInt("f_gender");
		skipType = bundle.getInt("skip_type");
		isOfficial = bundle.getString("isOfficial");
		if (bundle.containsKey("autosend")) {
			autoSendText = bundle.getString("autosend");
		}
		if (bundle.containsKey("type")) {
			entryType = bundle.getInt("type");
		}
		// The adapter calls back into this screen to resend text through sendTextMessage, to
		// delete a row from both the store and the list, and to use a prop.
		messageAdapter = new ChatMessageAdapter(this, friendUid, messages,
				friendAvatar, new ChatMessageAdapter.ChatMessageListener() {
					@Override
					public void onSend(String str, int type, boolean removeSrc) {
						sendTextMessage(str, type, removeSrc);
					}

					@Override
					public void onDelete(String msgid, long masId) {
						chatStore.deleteMessage(msgid, masId);
						removeMessageById(msgid);
					}

					@Override
					public void onUseProp(int aid) {
						usePropRequest(aid);
					}
				});
		// The views below are looked up and wired only when the first history page has arrived on
		// the UI thread. If the store query returns null, this callback does not run and these
		// views stay unbound.
		loadHistory(new Runnable() {
			@Override
			public void run() {
				backButton = (ImageView) findViewById(R.id.iv_history_back);
				clearButton = (ImageView) findViewById(R.id.tv_clear_record);
				followCard = (RelativeLayout) findViewById(R.id.rl_follow_chat);
				followAvatar = (ImageView) findViewById(R.id.iv_chat_follow_avatar);
				livingSvga = (SVGAImageView) findViewById(R.id.svga_chat_follow_living);
				followNickname = (TextView) findViewById(R.id.tv_follow_chat_nickname);
				anchorLevelIcon = (ImageView) findViewById(R.id.iv_follow_anchor_level);
				userLevelIcon = (ImageView) findViewById(R.id.iv_follow_user_level);
				followIntro = (TextView) findViewById(R.id.tv_follow_chat_intro);
				followButton = (ImageView) findViewById(R.id.iv_chat_follow);
				backButton.setOnClickListener(clickHandler);
				clearButton.setVisibility(View.VISIBLE);
				clearButton.setOnClickListener(clickHandler);
				followButton.setOnClickListener(clickHandler);
				followCard.setOnClickListener(clickHandler);

				titleText.setSelected(true);
				imageLoader = ImageLoader.getInstance(getApplicationContext());
				init();
				addPanel = (LinearLayout) findViewById(R.id.ll_chat_add);
				addPanel.setVisibility(View.GONE);

				// Outside entry type 24 the autosend text goes through the input box and a
				// simulated send click, so it gets the same canSend check as typed text. With type
				// 24 it goes to sendTextMessage with type 24, which has no canSend check.
				if (!TextUtils.isEmpty(autoSendText)
						&& entryType != 24) {
					inputEdit.setText(autoSendText);
					sendButton.performClick();
				} else if (entryType == 24
						&& !TextUtils.isEmpty(autoSendText)) {
					sendTextMessage(autoSendText, entryType, false);
				}
				giftButton = (ImageView) findViewById(R.id.iv_chat_send_gift);
				giftButton.setOnClickListener(clickHandler);
				// The notification broadcast is sent only when the store's canSend check with flag
				// "5" passes for this pair.
				if (chatStore.canSend("5", loginInfo.getUserId(), friendUid)) {
					sendBroadcast(new Intent(AppConfig.notificationActionName));
				}

				inputManager = (InputMethodManager) inputEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				requestUserInfo(friendUid);
			}
		});

		// The templates are copied before the gift list request, so the count popup and sendGift's
		// fallback template are ready.
		giftPopupItems.addAll(ResourceManager.getGiftTplsListRemoveZeroData());
		requestGiftList();
	}

	@Override
	public void init() {
		// Expects the adapter from onCreate and the first history page already in messages;
		// selecting getCount() scrolls to the newest row.
		messageList.setAdapter(messageAdapter);
		messageAdapter.notifyDataSetChanged();
		messageList.setSelection(messageAdapter.getCount());
		this.messageList
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						ChatActivity.this.scrollState = scrollState;
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// 滚动到顶部时加载更早的记录
						if (ChatActivity.this.scrollState != SCROLL_STATE_IDLE
								&& firstVisibleItem == 0 && hasMoreHistory) {
							// loadHistory ignores a call while its previous thread is alive, so
							// repeated scroll callbacks at the top start at most one load. The
							// callback only refreshes the adapter and does not jump to the end.
							loadHistory(new Runnable() {
								@Override
								public void run() {
									messageAdapter.setData(messages, true);
								}
							});
						}
					}
				});
		messageAdapter.setIsOfficial(isOfficial);
		emojiButton = (ImageView) findViewById(R.id.bt_chat_emoji);
		emojiButton.setOnClickListener(clickHandler);
		inputEdit = (EditText) findViewById(R.id.et_chat_context);

		// The input box starts unfocusable so the keyboard does not open on entry. The
		// et_chat_context click in ChatClickListener makes it focusable and shows the keyboard.
		inputEdit.setFocusable(false);
		inputEdit.setFocusableInTouchMode(false);
		inputEdit.setOnClickListener(clickHandler);
		sendButton = (Button) findViewById(R.id.btn_chat_send);
		sendButton.setOnClickListener(clickHandler);
		addButton = (Button) findViewById(R.id.btn_chat_add);
		addButton.setOnClickListener(clickHandler);
		sendButton.setVisibility(View.VISIBLE);
		// Needs sendButton to be assigned first, because the watcher changes its visibility.
		bindInputWatcher();
		emojiView = (EmojiView) findViewById(R.id.emoji_view);
		emojiView.setOnEmojiClickListener(new EmojiView.EmojiClickListener() {
			@Override
			public void onEmojiClick(String emoji) {
				// Each emoji tap appends its text at the end of the input box, not at the cursor.
				inputEdit.append(emoji);
			}
		});
		emojiView.setVisibility(View.GONE);
	}

	private void bindInputWatcher() {
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty box hides the send button only when the login info's upload switch is
				// 0. Otherwise the button stays visible and the send handler rejects blank text
				// itself.
				if (inputEdit.getText().toString() == null
						|| "".equals(inputEdit.getText().toString())) {
					if (loginInfo != null) {
						if (loginInfo.getPriv_letter_upload_switch() == 0) {
							sendButton.setVisibility(View.GONE);
						}
					}

				} else {
					sendButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void loadHistory(final Runnable callback) {
		// A load already running makes this call a no-op, and its callback is dropped.
		if (loadThread != null && loadThread.isAlive()) {
			return;
		}
		if (hasMoreHistory) {
			Utils.showProgress(this);
			// The offset is the list size at call time. For example, with 20 messages held and
			// pageSize 20, the query asks for rows 20 to 39.
			final int offset = messages.size();
			loadThread = new Thread(new Runnable() {
				@Override
				public void run() {
					final List<MessageInfo> items = chatStore.queryMessages(selfUid, friendUid,
							offset, pageSize);
					if (items != null) {
						// The page is reversed and then inserted at index 0, so each older page
						// lands above the rows already shown, in the opposite of the store's query
						// order.
						Collections.reverse(items);
						for (MessageInfo info : items) {
							// Each message text goes through ChatMessageUtil.preload on the
							// background thread, before the list sees the page.
							ChatMessageUtil.preload(info.getMessage());
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (historyOffset == 0) {
									messages.clear();
								}
								// A short page ends paging. For example, 7 rows with pageSize 20
								// set hasMoreHistory to false, and scrolling to the top no longer
								// loads.
								if (items.size() < pageSize) {
									hasMoreHistory = false;
								} else {
									hasMoreHistory = true;
								}
								historyOffset = messages.size() + items.size();
								messages.addAll(0, items);
								// The progress shown above is dismissed only here, so it is
								// dismissed only when the store returned a non-null page.
								Utils.dismissProgress(ChatActivity.this);
								if (callback != null) {
									callback.run();
								}
							}
						});
					}
				}
			});
			loadThread.start();
		}
	}

	/**
	 * Queues request 10059 with the friend's id and a type; refresh then shows the block result.
	 * confirmBlockUser passes type 1.
	 */
	private void sendFollowRequest(int fuid, int type) {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("fuid", fuid);
		params.put("type", type);
		RequestTask task = new RequestTask(10059, params);
		addTask(task, getApplicationContext());
	}

	/**
	 * Queues request 20004. The extra flag of 0 is added only when action is 3, the value
	 * confirmReportUser passes with room id 0.
	 */
	private void sendRoomAction(int hostUid, int fuid, int action, String cause) {
		HashMap<Object, Object> params = new HashMap<Object, Object>();

		params.put("roomid", hostUid);
		params.put("fuid", fuid);
		params.put("action", action);
		params.put("note", cause);
		if (action == 3) {
			params.put("flag", 0);
		}
		RequestTask task = new RequestTask(20004, params);
		addTask(task, getApplicationContext());
	}

	/**
	 * Keeps at most one prop for each of categories 1, 2 and 3, where a later prop of the same
	 * category replaces an earlier one, and drops every other category. The result is ordered 1,
	 * 3, 2. For example, input [category 2 A, category 1 B, category 2 C] gives [B, C].
	 */
	private List<PropInfo> filterPropsByCategory(List<PropInfo> originProps) {
		List<PropInfo> result = new ArrayList<>();
		PropInfo car = null;
		PropInfo cover = null;
		PropInfo anim = null;

		for (PropInfo prop : originProps) {
			if (prop.getCategory() == 2) {
				anim = prop;
			} else if (prop.getCategory() == 3) {
				cover = prop;
			} else if (prop.getCategory() == 1) {
				car = prop;
			}
		}
		if (car != null) {
			result.add(car);
		}
		if (cover != null) {
			result.add(cover);
		}
		if (anim != null) {
			result.add(anim);
		}
		return result;
	}

	/** 道具列表 */
	private void showPropDialog() {
		// Builds a bottom-anchored dialog with one grid cell per prop. It returns at once for a
		// null or empty list, which also keeps the cancel listener's propList.get(0) in range.
		if (propList == null || propList.size() == 0) {
			return;
		}
		propDialog = new Dialog(this, R.style.dialog);
		View rootView = View.inflate(this, R.layout.prop_dialog, null);
		GridView propListView = (GridView) rootView
				.findViewById(R.id.gv_prop_list);

		BaseAdapter propAdapter = new BaseAdapter() {

			@Override
			@SuppressLint("ViewHolder")
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh row is inflated for each position and convertView is ignored, so each
				// cell gets its own PropClickListener bound to that position.
				View mView = View.inflate(ChatActivity.this,
						R.layout.prop_dialog_item, null);
				ImageView imageView = (ImageView) mView
						.findViewById(R.id.iv_prop_image);
				ImageView vipImageView = (ImageView) mView
						.findViewById(R.id.iv_vip_image);
				TextView numText = (TextView) mView
						.findViewById(R.id.tv_prop_count);
				TextView nameText = (TextView) mView
						.findViewById(R.id.tv_prop_name);

				mView.setOnClickListener(new PropClickListener(position));
				// The VIP badge is shown only for props that require a VIP level, using the
				// provider's image for that level.
				if (propList.get(position).getVip_level() != 0) {
					vipImageView.setVisibility(View.VISIBLE);
					imageLoader.displayImage(privilegeProvider.getVipImageUrl(propList.get(
							position).getVip_level(), 0), vipImageView);
				}
				imageLoader.displayImage(
						propList.get(position).getImage(),
						imageView);
				// The owned count is shown only when it is positive. PropClickListener treats a
				// count of zero or less as a paid use that needs confirmation.
				if (propList.get(position).getOwn_num() > 0) {
					numText.setText("" + propList.get(position).getOwn_num());
				} else {
					numText.setVisibility(View.GONE);
				}

				nameText.setText(propList.get(position).getName());
				return mView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return propList.size();
			}
		};

		propListView.setAdapter(propAdapter);
		Button cancleButton = (Button) rootView.findViewById(R.id.btn_cancle);
		// The cancel button shares PropClickListener. Its btn_cancle case skips any request, but
		// propCategory is still set from the first prop before the dialog is dismissed.
		cancleButton.setOnClickListener(new PropClickListener(0));
		propDialog.setContentView(rootView);
		propDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		propDialog.getWindow().setGravity(Gravity.BOTTOM);
		propDialog.getWindow().setWindowAnimations(R.style.animationStyle);
		propDialog.setCanceledOnTouchOutside(true);
		propDialog.show();
	}

	/** 使用道具请求 */
	public void usePropRequest(int admin_pid) {
		// Queues request 10085 for the prop id with the user, the friend and used set to 2.
		// refresh shows the VIP prompt on -300 and the location dialog for a category 3 prop.
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("admin_pid", admin_pid);
		params.put("uid", loginInfo.getUserId());
		params.put("fuid", friendUid);
		params.put("used", 2);
		RequestTask task = new RequestTask(10085, params);
		addTask(task, this);
	}

	/** 没有道具时确认付费使用 */
	public void confirmPropUse(String alertinfo, final int admin_pid) {
		// The request is sent only when the user confirms; the negative answer does nothing.
		Utils.showDialog(this, null, alertinfo,
				getString(R.string.negative),
				getResources().getColor(R.color.custom_dialog_negative),
				getString(R.string.positive),
				getResources().getColor(R.color.custom_dialog_positive),
				new DialogCallback() {
					@Override
					public void userAction(boolean ok) {
						if (ok) {
							usePropRequest(admin_pid);
						}

					}
				}, true);
	}

	private void showVipPrompt(String alertinfo, final String positive,
			final String negative) {
		// The positive label chooses the action. When it equals the get_money_free string the
		// recharge flow starts; any other label opens StorActivity with enter_vip set.
		Utils.showDialog(this, null, alertinfo,
				negative,
				getResources().getColor(R.color.custom_dialog_negative),
				positive,
				getResources().getColor(R.color.custom_dialog_positive),
				new DialogCallback() {
					@Override
					public void userAction(boolean ok) {
						if (ok) {
							if (getString(R.string.get_money_free).equals(
									positive)) {
								GoldHelper.startRecharge(ChatActivity.this);
							} else {
								Intent intent = new Intent(
										getApplicationContext(),
										StorActivity.class).putExtra("enter_vip", true);
								startActivity(intent);
							}
						}
					}
				}, true);
	}

	@Override
	public void refresh(Object... params) {
		// Every reply dismisses progress, unregisters this activity and clears refreshing before
		// looking at the action, so the follow guard reopens whatever the reply was.
		Utils.dismissProgress(this);
		ServiceHelper.unregister(this);
		refreshing = false;
		// params[0] must be the Integer action code and params[1] the reply map. A null map ends
		// the method after the reset above.
		int action = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> content = (HashMap<String, Object>) params[1];

		if (content != null) {
			int errno = (Integer) content.get(ApiEndpoints.statusCodeKey);
			String errmsg = (String) content.get(ApiEndpoints.messageKey);

			switch (action) {
			case 10052:
				// Both the default code and -770 count as a successful follow. The relation moves
				// 1 to 3 or 0 to 2, is stored into followInfo, and the follow card is hidden.
				if (errno == ApiEndpoints.defaultCode || errno == -770) {
					Analytics.getInstance().track(EventBuilder.create()
							.setPage("Chat")
							.setModule("PrivateChat")
							.setElement("Follow")
							.setAction(EventAction.Click).build());
					if (relation == 1) {
						relation = 3;
					} else if (relation == 0) {
						relation = 2;
					}
					followInfo.setRelation(relation);
					followCard.setVisibility(View.GONE);
					Utils.showToast((Context) this,
							R.string.affinity_focus_on);
				} else {
					Utils.showToast(this, errmsg);
				}
				break;
			case 10059:
				if (errno == ApiEndpoints.defaultCode) {
					Utils.showToast((Context) this,
							R.string.block_user_success);
				} else {
					Utils.showToast(this, errmsg);
				}
				break;
			case 10057:
				// -300 and -310 open the recharge prompt. Status 0 sends the saved card message as
				// type 22 and then clears both card fields; any other status only shows the server
				// message.
				if (errno == -300 || errno == -310) {
					showVipPrompt(errmsg,
							getString(R.string.get_money_free),
							getString(R.string.negative));
				} else if (errno == 0) {
					sendTextMessage(cardMessage, 22, true);
					cardMessage = "";
					pendingNote = "";
					Utils.showToast(this, errmsg);
				} else {
					Utils.showToast(this, errmsg);
				}
				break;
			case 10085:
				if (errno == -300) {
					showVipPrompt(errmsg, getString(R.string.get_money_free),
							getString(R.string.negative));
				} else if (errno == 0 && propCategory == 3) {
					// Both coordinates arrive as strings in the reply map. They are parsed and
					// turned into an address on a worker thread, and the dialog is posted back
					// only if the activity is not finishing.
					final String longitude = (String) content.get("longitude");
					final String latitude = (String) content.get("latitude");
					new Thread() {
						@Override
						public void run() {
							final String position = Utils.getAddress(
									Double.parseDouble(latitude), Double.parseDouble(longitude));
							if (!isFinishing()) {
								ChatActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showLocationDialog(position);
									}
								});

							}
						}
					}.start();
				} else {
					Utils.showToast(this, errmsg);
				}
				break;
			case 20004:
				if (errno == ApiEndpoints.defaultCode) {
					Utils.showToast(this, errmsg);
				} else {
					Utils.showToast(this, errmsg);
				}
				// 继续执行 10068 的处理
			case 10068:
				// Reached for 10068 and, after its own toast, for 20004; it shows the server
				// message only when the status is not the default code.
				if (errno != ApiEndpoints.defaultCode) {
					Utils.showToast(this, errmsg);
				}
				break;
			case 10083:
				if (errno == ApiEndpoints.defaultCode) {
					@SuppressWarnings("unchecked")
					List<PropInfo> tempList = (List<PropInfo>) content
							.get("props");
					// The dialog opens only when at least one prop survives filterPropsByCategory.
					if (tempList != null && tempList.size() > 0) {
						propList = filterPropsByCategory(tempList);
						if (propList.size() > 0) {
							showPropDialog();
						}
					}
				} else {
					Utils.showToast(this, errmsg);
				}
				break;

			case 20025: {
				if (errno == ApiEndpoints.defaultCode) {
					// Marks the gift list as loaded so the gift button opens the panel directly,
					// and stores the balance from the reply.
					hasGiftList = true;
					@SuppressWarnings("unchecked")
					LinkedHashMap<String, ArrayList<GiftBean>> giftmap = (LinkedHashMap<String, ArrayList<GiftBean>>) content
							.get("gift_list");
					goldBalance = ((Integer) content.get("money")).intValue(); // 获得会员的余额
				} else {
					Utils.showToast(this, errmsg);
				}
			}
				break;
			case 20026:
				if (errno == ApiEndpoints.defaultCode) {
					// The balance after the gift replaces goldBalance. When the selected category
					// is 背包, the backpack tab is replaced with the returned list, or with an empty
					// list when none came back.
					giftMoney = (Integer) content.get("money");
					packageGifts = (ArrayList<GiftBean>) content
							.get("packagegifts");// 包裹礼物
					String gifename = (String) content.get("giftname");
					String giftimage = (String) content.get("giftimage");
					int lotteryCount = (Integer) content.get("lotterycount");
					int lotteryGold = (Integer) content.get("lotterygold");
					int giftid = (Integer) content.get("giftid");
					int giftcount = (Integer) content.get("giftcount");
					goldBalance = giftMoney; // 获得会员的余额
					if ("背包".equals(giftCategory)) {
						if (packageGifts != null) {
							if (giftTabs != null
									&& giftTabs.containsKey("背包")) {
								giftTabs.remove("背包");
								giftTabs.put("背包", packageGifts);
							}
						} else {
							packageGifts = new ArrayList<GiftBean>();
							giftTabs.remove("背包");
							giftTabs.put("背包", packageGifts);
						}
					}
					// The gift message string joins image, name, id and count with "||". For
					// example "a.png", "Rose", 7 and 3 give "a.png||Rose||7||3".
					sendGiftMessage("", "", 25, 0,
							giftimage + "||" + gifename + "||" + giftid + "||"
									+ giftcount, gifename, giftcount, 0, 0);
					// A lottery message of type 26 follows only when both the lottery multiplier
					// and the gold amount are non-zero.
					if (lotteryCount != 0 && lotteryGold != 0) {
						sendGiftMessage(
								"",
								"",
								26,
								0,
								loginInfo.getUserName() + "||" + lotteryCount
										+ "||" + gifename + "||" + giftimage
										+ "||" + lotteryGold, gifename, 0,
								lotteryCount, lotteryGold);
					}
					Log.i("lotteryCount", "" + lotteryCount);
					Log.i("lotteryGold", "" + lotteryGold);
				} else if (errno == -300 || errno == -310) {
					// -300 and -310 open the alert that offers recharge; other failures show the
					// server message.
					showGiftNotEnoughAlert(errmsg);
				} else {
					Utils.showToast(this, errmsg);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores and queues a gift message of type 25 or a lottery message of type 26. The first check
	 * lets through type 2 with a face, type 3 with a name, and types 25 and 26 with a non-empty
	 * message; any other call does nothing. A failed canSend check shows the card dialog instead.
	 */
	private void sendGiftMessage(final String dstface, final String dstname,
			int type, int msgid, String message, String giftName, int giftnum,
			int lotterycount, int lotterygold) {
		long datetime = System.currentTimeMillis() / 1000;// 获取时间

		if ((type == 2 && dstface != null && !dstface.equals(""))
				|| (type == 3 && dstname != null && !dstname.equals(""))
				|| (type == 25 && !message.equals(""))
				|| (type == 26 && !message.equals(""))) {
			if (!chatStore.canSend("4", loginInfo.getUserId(),
					friendUid)) {
				Utils.showCardDialog(this, chatStore.getPromptText(116, friendGender,
						loginInfo.getGender(), "0"),
						getString(R.string.have_card),
						getString(R.string.leave_out));
			} else {
				long sysdatatime = 0;// 服务器的时间反馈
				String MessageContent = null;
				if (messages != null && messages.size() != 0) {
					// The new message's sysdateline is the last message's value plus one, so it
					// sorts after it. For example, a last value of 500 gives 501; an empty list
					// gives 0.
					sysdatatime = messages.get(messages.size() - 1).getSysdateline() + 1;
				}
				if (type == 25) {
					MessageContent = formatGiftMessage(loginInfo.getUserName(),
							friendNickname, giftName, giftnum);
				} else if (type == 26) {
					MessageContent = formatLuckyMessage(loginInfo.getUserName(),
							lotterycount, giftName, lotterygold);
				}
				MessageInfo messageInfo = new MessageInfo(selfUid,
						friendUid,
						MessageContent, type, 2, datetime,
						selfUid, dstface, 12.0, 13.0, this.selfAvatar, loginInfo
								.getGender(), msgid, dstname, message, sysdatatime,
						loginInfo.getUserName());
				messageInfo.setGiftNum(giftnum);
				if (lotterycount != 0 && lotterygold != 0) {
					messageInfo.setLotteryCount(lotterycount);
					messageInfo.setLotteryGold(lotterygold);
				} else {
					messageInfo.setLotteryCount(0);
					messageInfo.setLotteryGold(0);
				}
				String messageKey = Utils.generateMessageKey();
				messageInfo.setMessageKey(messageKey);
				// The message is appended to messages before the insert, so it stays in the list
				// even when the insert fails and the method returns below.
				messages.add(messageInfo);
				long _id = -1;
				// 写入本地数据
				try {
					_id = chatStore.insertMessage(messageInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed insert returns before the conversation update and the queue, and before
				// pendingInput is reset.
				if (_id < 0) {
					return;
				}

				// 改变会话列表的信息
				if (loginInfo != null) {
					MessageUserInfo myuser = new MessageUserInfo(selfUid,
							friendUid,
							MessageContent, type, 2,
							datetime, selfUid, this.friendAvatar,
							loginInfo.getGender(), this.friendNickname, relation,
							this.friendUid);
					myuser.setMessageKey(messageKey);
					if (TextUtils.isEmpty(pendingInput)) {
						inputEdit.setText("");
					}
					try {
						chatStore.saveChatUser(myuser, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 改变UI
				messageInfo.setId(_id + "");
				// The JSON is built after the row id is set, so MessageResender receives the local
				// id inside the payload as well as in its own argument.
				String replaceString = MessageJsonUtils.messageToJson(messageInfo,
						loginInfo.getUserName(), relation);
				chatStore.updateSendFlag(selfUid, friendUid, "4");
				MessageResender.getInstance(getApplicationContext()).enqueue(
						friendUid, _id, replaceString, chatStore);
				messageList.setVisibility(View.VISIBLE);
				messageAdapter.setData(messages, true);
				messageList.setSelection(messageAdapter.getCount());
			}
			pendingInput = "";
		}
	}

	private String formatGiftMessage(String senderName, String name1,
			String gifename, int giftcount) {
		// The arguments follow the order of the placeholders in giftFormat, with the count third
		// as %d.
		return String.format(giftFormat, senderName, name1, giftcount,
				gifename);
	}

	private String formatLuckyMessage(String senderName, int lotterycount,
			String gifename, int lotterygold) {
		// The multiplier and the gold amount fill the two %d placeholders in luckyFormat.
		return String.format(luckyFormat, senderName, lotterycount, gifename,
				lotterygold);
	}

	private void showLocationDialog(final String position) {
		// The copy button takes the negative slot, so the clipboard copy runs when userAction
		// receives false; the positive button only closes the dialog.
		Utils.showDialog(this, null,
				getString(R.string.check_ta_location)
						+ position
						+ getString(R.string.check_ta_location2),
				getString(R.string.copy_location),
				getResources().getColor(R.color.custom_dialog_negative),
				getString(R.string.positive),
				getResources().getColor(R.color.custom_dialog_positive),
				new DialogCallback() {
					@Override
					public void userAction(boolean ok) {
						if (!ok) {
							// copy position to the clipboard
							((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(position);
							Utils.showToast(getApplicationContext(),
									R.string.copy_success);

						}
					}
				}, true);
	}

	/**
	 * Used by adapter resends, type 24 autosend and the type 22 card message. It has no canSend
	 * check, marks the message with state 2, and stores it before adding it to the list.
	 */
	public void sendTextMessage(String str, int type, boolean removeSrc) {
		long datetime = System.currentTimeMillis() / 1000;// 获取时间

		long sysdatatime = 0;// 服务器的时间反馈
		if (messages != null && messages.size() != 0) {
			// The same sysdateline rule as the gift path: the last value plus one, or 0 for an
			// empty list.
			sysdatatime = messages.get(messages.size() - 1).getSysdateline() + 1;
		}
		final MessageInfo messageInfo = new MessageInfo(selfUid, friendUid,
				str, type, 0, datetime, selfUid, "", 12.0,
				13.0, this.selfAvatar, loginInfo.getGender(), 0, "", "",
				sysdatatime, loginInfo.getUserName());
		messageInfo.setState(2);
		String messageKey = Utils.generateMessageKey();
		messageInfo.setMessageKey(messageKey);
		long _id = -1;
		// 写入本地数据
		try {
			_id = chatStore.insertMessage(messageInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the insert fails, the method stops before the conversation, notification and list
		// refresh. The message is added to the in-memory list only after a successful insert.
		if (_id < 0) {
			return;
		}
		messages.add(messageInfo);

		// 改变会话列表的信息
		if (loginInfo != null) {
			MessageUserInfo myuser = new MessageUserInfo(selfUid,
					friendUid,
					str, type, 2, datetime, selfUid,
					this.friendAvatar, loginInfo.getGender(),
					this.friendNickname, this.relation, this.friendUid);
			myuser.setMessageKey(messageKey);
			try {
				chatStore.saveChatUser(myuser, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any text in the input box is cleared here, even when this call came from a resend or
			// an autosend.
			inputEdit.setText("");
		}
		// 改变UI
		messageInfo.setId(_id + "");
		String replaceString = "";
		if (loginInfo != null) {
			replaceString = MessageJsonUtils.messageToJson(messageInfo,
					loginInfo.getUserName(), relation);
		}
		// The send flag is updated with "4" before the message is queued, the same order as the
		// other two send paths.
		chatStore.updateSendFlag(selfUid, friendUid, "4");
		MessageResender.getInstance(getApplicationContext()).enqueue(
				friendUid, _id, replaceString, chatStore);
		messageAdapter.setData(messages, true);
		messageList.setSelection(messageAdapter.getCount());
		// The replacement changes only the in-memory message; the stored row and the queued JSON
		// already hold the original text.
		if (removeSrc) {
			messageInfo.setMessage(pendingNote);
		}
	}

	private void confirmBlockUser(String alert) {
		// The dialog has no negative label. Its callback sends the block request through
		// sendFollowRequest with type 1 without reading ok.
		Utils.showDialog(this, getString(R.string.prompt), alert,
				null,
				0,
				getString(R.string.positive),
				getResources().getColor(R.color.custom_dialog_positive),
				new DialogCallback() {
					@Override
					public void userAction(boolean ok) {
						sendFollowRequest(friendUid,
								1);
					}
				}, true);
	}

	private void confirmReportUser(String alert) {
		// Like the block dialog, its callback sends the report as room action 3 through
		// sendRoomAction without reading ok.
		Utils.showDialog(this, getString(R.string.prompt), alert,
				null,
				0,
				getString(R.string.positive),
				getResources().getColor(R.color.custom_dialog_positive),
				new DialogCallback() {
					@Override
					public void userAction(boolean ok) {
						sendRoomAction(0, friendUid,
								3, "");
					}
				}, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A held back key, which has a repeat count above zero, goes to the default handling. A
		// first press closes the emoji panel if it is shown and otherwise finishes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (emojiView.isShown()) {
				emojiView.setVisibility(View.GONE);
			} else {
				finish();
			}
			// false is returned in both branches, so the system's own back handling is skipped.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showBlockMenu() {
		// Shows a 152 dp bottom popup with block, report and cancel entries. Block and report open
		// their confirm dialogs without dismissing this popup; only cancel dismisses it.
		final PopupDialog popupDialog = new PopupDialog();
		View content = LayoutInflater.from(this).inflate(
				R.layout.layout_chat_block_user, null);
		((TextView) content.findViewById(R.id.tv_block_confirm)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmBlockUser(getString(R.string.block_user_alert));
					}
				});
		((TextView) content.findViewById(R.id.tv_report_user)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmReportUser(getString(R.string.report_user_alert));
					}
				});
		((TextView) content.findViewById(R.id.tv_block_cancel)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupDialog.dismiss();
					}
				});
		popupDialog.show(this, content, 1.0f,
				Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dp2px(152.0f),
				R.style.dialog_transparent);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu item's intent extras must carry "content", "time" and "id"; a missing extra
		// fails here before the switch.
		String msg = item.getIntent().getExtras().getCharSequence("content")
				.toString();
		long time = item.getIntent().getExtras().getLong("time");
		String id = item.getIntent().getExtras().getString("id");
		switch (item.getItemId()) {
		case 0:
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(msg);
			break;
		case 1:
			chatStore.deleteMessage(id, time);
			removeMessageById(id);
			break;
		case 2:
			// The resend sets pendingInput and clicks send, so the send handler uses this text
			// instead of the input box and keeps the typed draft.
			pendingInput = msg;
			sendButton.performClick();
			break;
		default:
			break;
		}
		return true;
	}

	public void removeMessageById(String msgId) {
		// A linear scan removes only the first message whose id equals msgId. A null id or no
		// match leaves the list and the view unchanged.
		if (msgId == null) {
			return;
		}
		int count = messages.size();
		int i = 0;
		boolean find = false;
		for (; i < count; ++i) {
			if (msgId.equals(messages.get(i).getId())) {
				find = true;
				break;
			}
		}
		if (find) {
			messages.remove(i);
			messageAdapter.setData(messages, true);
			messageList.setSelection(messageAdapter.getCount());
		}
	}

	private class ChatClickListener implements View.OnClickListener {
		/**
		 * One listener serves every control on the chat screen and dispatches on the view id.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.elbedex.ui.R.id.btn_chat_send:
				emojiView.setVisibility(View.GONE);
				emojiToggle.setImageResource(R.drawable.icon_emoji);
				long datetime = System.currentTimeMillis() / 1000;// 获取时间
				String contentString = pendingInput != null && pendingInput.length() > 0 ? pendingInput : inputEdit
						.getText().toString();// 聊天信息
				// The regex matches empty and whitespace-only text, so such input is never stored
				// or sent.
				if (contentString == null || contentString.equals("") ||
						contentString.matches("\\s*")) {
					break;
				}
				// When canSend fails for this pair, the card dialog appears and any pending resend
				// text is dropped, while typed text stays in the box.
				if (!chatStore.canSend("4",
						loginInfo.getUserId(), friendUid)) {
					Utils.showCardDialog(
							ChatActivity.this,
							chatStore.getPromptText(116, friendGender,
									loginInfo.getGender(), "0"),
							getString(com.elbedex.ui.R.string.have_card),
							getString(com.elbedex.ui.R.string.leave_out));
					pendingInput = "";
					break;
				}

				long sysdatatime = 0;// 服务器的时间反馈
				if (messages != null && messages.size() != 0) {
					sysdatatime = (messages.get(messages.size() - 1)
							.getSysdateline() + 1);
				}
				// Typed text is stored as type 1 with state 2, and its sysdateline is one past the
				// last message's.
				MessageInfo messageInfo = new MessageInfo(selfUid, friendUid,
						contentString, 1, 0, datetime, selfUid, "", 12.0, 13.0,
						selfAvatar, loginInfo.getGender(), 0, "", "",
						sysdatatime, loginInfo.getUserName());
				messageInfo.setState(2);
				String messageKey = Utils.generateMessageKey();
				messageInfo.setMessageKey(messageKey);
				long _id = -1;
				// 写入本地数据
				try {
					_id = chatStore.insertMessage(messageInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed insert returns from onClick at once, so pendingInput keeps its value
				// until the next send.
				if (_id < 0) {
					return;
				}

				// 改变会话列表的信息
				if (loginInfo != null) {
					MessageUserInfo myuser = new MessageUserInfo(selfUid,
							friendUid,
							contentString, 1, 2,
							datetime, selfUid, friendAvatar, loginInfo
									.getGender(), friendNickname, relation,
							friendUid);
					myuser.setIsOfficial(isOfficial);
					myuser.setMessageKey(messageKey);
					// The box is cleared only for typed sends; a resend leaves the user's draft in
					// place.
					if (TextUtils.isEmpty(pendingInput)) {
						inputEdit.setText("");
					}
					try {
						chatStore.saveChatUser(myuser, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 改变UI
				messageInfo.setId(_id + "");
				String replaceString = "";

				replaceString = MessageJsonUtils.messageToJson(messageInfo,
						loginInfo.getUserName(), relation);

				chatStore.updateSendFlag(selfUid, friendUid, "4");
				MessageResender.getInstance(getApplicationContext())
						.enqueue(friendUid, _id, replaceString, chatStore);
				// The message is appended after it is queued, and the redraw waits for
				// EmojiPreloader's success callback instead of happening at once.
				messages.add(messageInfo);
				Analytics.getInstance().track(EventBuilder.create()
						.setPage("Chat")
						.setModule("PrivateChat")
						.setElement("SendPrivate")
						.setAction(EventAction.Click).build());
				EmojiPreloader.load(messageInfo.getMessage(), new EmojiPreloader.LoadCallback() {
					@Override
					public void onSuccess() {
						messageAdapter.setData(messages, true);
						messageList.setSelection(messageAdapter.getCount());
					}
				});
				pendingInput = "";
				break;
			case com.elbedex.ui.R.id.iv_history_back:
				finish();
				break;
			case com.elbedex.ui.R.id.bt_chat_emoji:
				// Opens the emoji panel and closes the add and gift panels and the keyboard.
				// Unlike iv_input_emoji this button always opens the panel and never toggles it.
				messageList.setSelection(messageAdapter.getCount());
				sendButton.setVisibility(View.GONE);
				inputEdit.setVisibility(View.VISIBLE);
				addPanel.setVisibility(View.GONE);
				giftPanel.setVisibility(View.GONE);
				coverView.setVisibility(View.GONE);
				giftButton.setImageResource(R.drawable.icon_gift);
				addPanelHidden = true;
				inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				emojiView.setVisibility(View.VISIBLE);
				emojiToggle.setImageResource(R.drawable.icon_emoji_pink);
				break;
			case com.elbedex.ui.R.id.iv_input_emoji:
				// Toggles the emoji panel. Opening it performs the same panel and keyboard reset
				// as bt_chat_emoji.
				if (emojiView.getVisibility() == View.VISIBLE) {
					emojiView.setVisibility(View.GONE);
					emojiToggle.setImageResource(R.drawable.icon_emoji);
				} else {
					emojiToggle.setImageResource(R.drawable.icon_emoji_pink);
					messageList.setSelection(messageAdapter.getCount());
					sendButton.setVisibility(View.GONE);
					inputEdit.setVisibility(View.VISIBLE);
					addPanel.setVisibility(View.GONE);
					giftPanel.setVisibility(View.GONE);
					coverView.setVisibility(View.GONE);
					giftButton.setImageResource(R.drawable.icon_gift);
					addPanelHidden = true;
					inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					emojiView.setVisibility(View.VISIBLE);
				}
				break;
			case com.elbedex.ui.R.id.btn_chat_add:
				// The keyboard and the emoji panel close first. The add panel then toggles by
				// addPanelHidden, and opening it also closes the gift panel.
				inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				emojiView.setVisibility(View.GONE);
				if (addPanelHidden) {
					addPanelHidden = false;
					addPanel.setVisibility(View.VISIBLE);
					addButton
							.setBackgroundResource(R.drawable.icon_chat_add_gone);
					giftPanel.setVisibility(View.GONE);
					coverView.setVisibility(View.GONE);
					giftButton.setImageResource(R.drawable.icon_gift);
				} else {
					addPanelHidden = true;
					addPanel.setVisibility(View.GONE);
					addButton
							.setBackgroundResource(R.drawable.icon_chat_add_visible);
				}
				break;
			case com.elbedex.ui.R.id.tv_clear_record:
				showBlockMenu();
				break;
			case com.elbedex.ui.R.id.iv_chat_follow:
				requestFollow(1);
				break;
			case com.elbedex.ui.R.id.rl_follow_chat:
				// Request code 100 matches the check in onActivityResult, which updates the follow
				// card from the profile screen's result.
				Intent intent = new Intent(ChatActivity.this, CardActivity.class);
				intent.putExtra("id", friendUid);
				startActivityForResult(intent, 100);
				break;
			case com.elbedex.ui.R.id.iv_chat_send_gift:
				// Toggles the gift panel. Opening it needs a network connection; without a loaded
				// list it requests one and lets the response open the panel.
				if (giftPanel != null && giftPanel.isShown()) {
					giftButton.setImageResource(R.drawable.icon_gift);
					giftPanel.setVisibility(View.GONE);
					coverView.setVisibility(View.GONE);
				} else {
					emojiToggle.setImageResource(R.drawable.icon_emoji);
					if (Utils.isNetworkAvailable(selfRef)) {
						if (hasGiftList) {
							showGiftPanel(0, true);
						} else {
							openGiftAfterLoad = true;
							requestGiftList();
						}
					} else {
						Utils.showToast((Context) selfRef, R.string.no_connectivity_internet);
					}
				}
				break;
			case com.elbedex.ui.R.id.et_chat_context:
				// Makes the input box focusable and shows the keyboard, closing the emoji, add and
				// gift panels and the cover view.
				Analytics.getInstance().track(EventBuilder.create()
						.setPage("Chat")
						.setModule("PrivateChat")
						.setElement("PrivateMessage")
						.setAction(EventAction.Click).build());
				inputEdit.setFocusable(true);
				inputEdit.setFocusableInTouchMode(true);
				inputEdit.requestFocus();
				addButton.setBackgroundResource(R.drawable.icon_chat_add_visible);
				emojiView.setVisibility(View.GONE);
				emojiToggle.setImageResource(R.drawable.icon_emoji);
				addPanel.setVisibility(View.GONE);
				giftPanel.setVisibility(View.GONE);
				coverView.setVisibility(View.GONE);
				inputManager.showSoftInput(inputEdit, 0);
				break;
			default:
				break;
			}
		}
	}

	public class MessageReceiver extends BroadcastReceiver {
		/**
		 * Handles the five actions registered in onCreate. Send success and incoming messages from
		 * this friend replace the list with a fresh store query; a failed send marks one message;
		 * the last two only change the title.
		 */
		@Override
		public void onReceive(Context context, Intent data) {
			if ("com.alsania.send_openfiremsg_success".equals(data.getAction())) {
				// The query asks for as many rows as are shown, and the reversed result replaces
				// the list after the first returned message's emoji load succeeds.
				final List<MessageInfo> temp = chatStore.queryMessages(selfUid,
						friendUid, 0, messages.size());
				if (temp != null && temp.size() > 0) {
					EmojiPreloader.load(temp.get(0).getMessage(), new EmojiPreloader.LoadCallback() {
						@Override
						public void onSuccess() {
							messages = temp;
							Collections.reverse(messages);
							messageAdapter.setData(messages, true);
							messageList.setSelection(messageAdapter.getCount());
						}
					});
				}
				this.abortBroadcast();
			} else if ("com.alsania.receive_openfiremsg".equals(data
					.getAction())) {
				Bundle bundle = data.getExtras();
				String from = bundle.getString("from");
				int type = bundle.getInt("type");
				// from must be a numeric string. For this friend a reply payload is sent unless
				// the incoming type is 4, and the pair's unread messages are cleared.
				if (Integer.parseInt(from) == friendUid) {
					if (type != 4) {
						connectionManager.sendChatMessage("" + friendUid, heartbeatJson, ChatActivity.this);
					}
					chatStore.clearUnread(selfUid, friendUid);
				}
				if (chatStore.canSend("5", loginInfo.getUserId(), friendUid)) {
					sendBroadcast(new Intent(AppConfig.notificationActionName));
				}
				if (Integer.parseInt(from) == friendUid) {
					// One extra row is requested so the new message fits. For example, with 30
					// messages shown the query asks for 31.
					final List<MessageInfo> temp = chatStore.queryMessages(selfUid,
							friendUid, 0, messages.size() + 1);
					if (temp != null && temp.size() > 0) {
						EmojiPreloader.load(temp.get(0).getMessage(), new EmojiPreloader.LoadCallback() {
							@Override
							public void onSuccess() {
								messages = temp;
								Collections.reverse(messages);
								messageAdapter.setData(messages, true);
								messageList.setSelection(messageAdapter.getCount());
							}
						});
					}
					// Only messages from this friend stop the ordered broadcast; others continue
					// to lower-priority receivers.
					this.abortBroadcast();
				}
			} else if ("com.alsania.action_openfire_msg_sendfail"
					.equals(data.getAction())) {
				if (messages != null) {
					long _id = data.getLongExtra("msgid", -1);
					for (MessageInfo info : messages) {
						// Each id is parsed as a long and compared with the msgid extra. The first
						// match gets state 4, and the 10f message below redraws the list.
						if (_id == Long.parseLong(info.getId())) {
							info.setState(4);
							break;
						}
					}
				}
				Message msg = scrollHandler.obtainMessage();
				msg.obj = 10f;
				scrollHandler.sendMessage(msg);
				this.abortBroadcast();
			} else if ("com.alsania.action_openfire_login_success"
					.equals(data.getAction())) {
				titleText.setText(friendNickname);
			} else if ("com.alsania.action_openfire_connect_close"
					.equals(data.getAction())) {
				titleText.setText("未连接");
			}
		}
	}

	private class PropClickListener implements View.OnClickListener {
		/**
		 * The prop is taken from propList when the listener is built, so a later change to
		 * propList does not affect it.
		 */
		private PropInfo prop;

		public PropClickListener(int i) {
			prop = propList.get(i);
		}

		@Override
		public void onClick(View v) {
			// propCategory is recorded before the request, so the 10085 reply knows whether to
			// open the location dialog.
			propCategory = prop.getCategory();
			String alertinfo;
			switch (v.getId()) {
			case R.id.btn_cancle:
				break;
			default:
				// A user whose VIP level is below the prop's level gets the upgrade prompt. Its
				// positive label is card_prop_alert4, which routes showVipPrompt to the store.
				if (vipManager.getVip() < prop.getVip_level()) {
					String viptype = null;
					if (prop.getVip_level() == 1) {
						viptype = getString(R.string.card_vip_level1);
					} else if (prop.getVip_level() == 2) {
						viptype = getString(R.string.card_vip_level2);
					} else if (prop.getVip_level() == 3) {
						viptype = getString(R.string.card_vip_level3);
					}
					alertinfo = getString(R.string.card_prop_alert1)
							+ viptype
							+ getString(R.string.card_prop_alert2)
							+ viptype
							+ getString(R.string.card_prop_alert3);
					showVipPrompt(alertinfo,
							getString(R.string.card_prop_alert4),
							getString(R.string.negative));
				} else if (prop.getOwn_num() <= 0) {
					String spends = privilegeProvider.getPromptText(134, 0, 0,
							"" + prop.getAdmin_pid());
					alertinfo = spends
							+ getString(R.string.card_pay_alert1)
							+ prop.getSpend()
							+ getString(R.string.card_pay_alert2);
					confirmPropUse(alertinfo, prop.getAdmin_pid());
				} else {
					usePropRequest(prop.getAdmin_pid());
				}
				break;
			}
			propDialog.dismiss();
			propDialog = null;
		}
	}

    private void requestGiftList() {
        // Fetches the gift packages with a GET whose result is parsed as a JSON object and handed
        // to handleGiftListResponse.
        RequestParams params = new RequestParams();
        ResponseParser type = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        String url = HttpRequest.buildUrl(ApiEndpoints.getGiftPackagesUrl, 1);
        HttpRequest request = new HttpRequest(url, params, type, this);
        request.get(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                handleGiftListResponse(result);
            }
        });
    }

    private void handleGiftListResponse(Object data) {
        // A result that is not a JSONObject is ignored without any message.
        if (data instanceof JSONObject) {
            JSONObject response = (JSONObject) data;
            int errno = response.optInt(ApiEndpoints.statusCodeKey);
            String errMsg = response.optString(ApiEndpoints.messageKey);
            if (errno == 0) {
                JSONObject dataObject = response.optJSONObject("data");
                dataObject.optJSONArray("bag");
                // A successful reply sets the balance and resets the backpack tab to an empty
                // list, because an empty map is passed to updatePackageGifts.
                goldBalance = dataObject.optLong("money");
                updatePackageGifts(new LinkedHashMap<String, ArrayList<GiftBean>>());
                if (openGiftAfterLoad) {
                    showGiftPanel(0, true);
                    openGiftAfterLoad = false;
                }
                // Only the value 2 opens the panel, and it is reset so later list loads do not
                // open it again.
                if (skipType != 0) {
                    if (skipType == 2) {
                        showGiftPanel(0, true);
                        skipType = 0;
                    }
                }
            } else {
				Utils.toast(errMsg);
            }
        }
    }

    private void updatePackageGifts(LinkedHashMap<String, ArrayList<GiftBean>> giftsMap) {
        // Copies the 背包 list from the map, or uses an empty list when it is missing. The remove
        // and put move the entry to the end of giftTabs' order.
        ArrayList<GiftBean> packages = new ArrayList<>();
        if (giftsMap != null && giftsMap.containsKey("背包")) {
            packages.addAll(giftsMap.get("背包"));
        }
        if (giftTabs.containsKey("背包")) {
            giftTabs.remove("背包");
        }
		giftTabs.put("背包", packages);
    }

    private void showGiftNotEnoughAlert(String errmsg) {
		// Only the confirm answer starts recharge, and isFastClick drops a rapid repeat tap.
		Utils.showDialog(this, getString(R.string.send_gift_alert), errmsg,
				getString(R.string.negative),
				getResources().getColor(R.color.custom_dialog_negative),
                getString(R.string.get_money_free),
				getResources().getColor(R.color.custom_dialog_positive),
				new DialogCallback() {
					@Override
					public void userAction(boolean ok) {
						if (ok) {
                            if (Utils.isFastClick()) {
                                return;
                            }
							GoldHelper.startRecharge(ChatActivity.this);
						}
					}
				}, true);
    }

    public void showGiftPanel(int hostUid, boolean force) {
    	// The cover view closes the panel when tapped, so a touch outside the panel dismisses it.
    	coverView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				giftPanel.setVisibility(View.GONE);
				coverView.setVisibility(View.GONE);
				giftButton.setImageResource(R.drawable.icon_gift);
			}
		});
		// Acts as a toggle: a panel already shown is closed and nothing else happens.
		if (giftPanel != null && giftPanel.isShown()) {
			giftButton.setImageResource(R.drawable.icon_gift);
			giftPanel.setVisibility(View.GONE);
			coverView.setVisibility(View.GONE);
			return;
		}
        giftButton.setImageResource(R.drawable.icon_gift_pink);
        // Each open resets the target, the template and the count to hostUid, 0 and 1, and giftId
        // below to 0, so a gift must be picked again.
        giftTargetUid = hostUid;
        giftTplId = 0;
        giftCount = 1;
        tabContainer = (LinearLayout) findViewById(R.id.ll_show_addtab);
        goldText = (TextView) findViewById(R.id.tv_show_gift_money);
        goldText.setText(String.valueOf(goldBalance));
        giftPager = (ViewPager) findViewById(R.id.vp_show_gift_scroll);
        sendGiftButton = (Button) findViewById(R.id.bt_show_send_bt);
        changeCountLayout = (RelativeLayout) findViewById(R.id.rl_gift_changeP);
        giftCountText = (TextView) findViewById(R.id.tv_show_gift_personP);
        giftCountText.setText("1");
        final int giftTargetUid = this.giftTargetUid;
        rechargeButton = (ImageView) findViewById(R.id.iv_show_gift_recharge);
        pageIndicator = (RadioGroup) findViewById(R.id.radioGroup);
        GiftActionListener giftActionListener = new GiftActionListener();
        findViewById(R.id.tv_show_gift_recharge_tag).setOnClickListener(giftActionListener);
        goldText.setOnClickListener(giftActionListener);
        rechargeButton.setOnClickListener(giftActionListener);
        changeCountLayout.setOnClickListener(giftActionListener);
        sendGiftButton.setOnClickListener(giftActionListener);
        GiftTabClickListener giftTabClickListener = new GiftTabClickListener();
        pageIndicator.removeAllViews();
        ScreenUtils.initScreenWidth(selfRef);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.width = ScreenUtils.screenWidth / 5;
        Iterator<Map.Entry<String, ArrayList<GiftBean>>> iterator = selfRef.giftTabs
                .entrySet().iterator();
        for (int num = 0; iterator.hasNext() && num <= 5; num++) {
            String tabKey = iterator.next().getKey();
        }
        giftId = 0;
        if (selfRef.giftTabs != null) {
            tabContainer.removeAllViews();
            Iterator<Map.Entry<String, ArrayList<GiftBean>>> itor = selfRef.giftTabs
                    .entrySet().iterator();
            // Each tab button carries its map entry as the tag, which GiftTabClickListener reads
            // back to get the tab's gifts.
            while (itor.hasNext()) {
                layoutParams = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(this, 40.0f),
                        DensityUtils.dp2px(this, 24.0f));
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.leftMargin = DensityUtils.dp2px(this, 6.0f);
                layoutParams.rightMargin = DensityUtils.dp2px(this, 6.0f);
                Map.Entry<String, ArrayList<GiftBean>> gift = itor.next();
                String tabName = gift.getKey();
                Button tabButton = new Button(selfRef);
                tabButton.setBackgroundDrawable(null);
                tabButton.setTextColor(Color.parseColor("#b2b2b2"));
                tabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DensityUtils.dp2px(this, 12.0f));
                tabButton.setText(tabName);
                tabButton.setSingleLine();
                tabButton.setTag(gift);
                tabButton.setGravity(Gravity.CENTER);
                tabButton.setOnClickListener(giftTabClickListener);
                tabButton.setPadding(0, 0, 0, 0);
                tabContainer.addView(tabButton, layoutParams);
            }
            // giftTabs must hold at least one entry here, because the first button is styled and
            // its list read.
            Button first = (Button) tabContainer.getChildAt(0);
            first.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtils.dp2px(this, 13.0f));
            first.setTextColor(Color.parseColor("#444444"));
            first.setBackgroundResource(R.drawable.icon_gift_tab_bg);
            String key = first.getText().toString();
            ArrayList<GiftBean> value = selfRef.giftTabs.get(key);
            // Pages hold eight gifts, so the count rounds up. For example, 16 gifts give 2 pages
            // and 17 give 3.
            if (value.size() % 8 == 0) {
                pageCount = value.size() / 8;
            } else {
                pageCount = value.size() / 8 + 1;
            }

            addPageIndicators(pageCount);
            giftPager.setOnPageChangeListener(new GiftPageChangeListener());
            giftPager.setOffscreenPageLimit(pageCount);
        }
        // The cover and the panel are shown together, and the keyboard and the emoji panel are
        // closed.
        addPanel.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        giftPanel.setVisibility(View.VISIBLE);
        inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
        		InputMethodManager.HIDE_NOT_ALWAYS);
        emojiView.setVisibility(View.GONE);
    }

	/* 设置选中的礼物 */
	public void setGiftTarget(int id, int packageCount, String category,
			String giftImage, String giftNote, String name) {
		// Stores the selection sendGift reads. A positive packageCount makes the send a backpack
		// gift; the image and name arguments are not kept.
		this.giftCategory = category;
		this.giftId = id;
		this.giftNote = giftNote;
		this.packageCount = packageCount; //还剩余礼物的数量
	}

	private void addPageIndicators(int count) {
		// Dots are added only when there is more than one page, all sharing one LayoutParams
		// instance, and the first dot starts checked.
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				RadioButton pageIndicator = new RadioButton(this);
				pageIndicator
						.setButtonDrawable(new BitmapDrawable());
				pageIndicator
						.setBackgroundResource(R.drawable.show_gift_radio);
				if (indicatorParams == null) {
					indicatorParams = new RadioGroup.LayoutParams(
							DensityUtils.dp2px(this, 6.0f),
							DensityUtils.dp2px(this, 6.0f));
					indicatorParams.leftMargin = DensityUtils.dp2px(this, 6.0f);
				}
				pageIndicator.setLayoutParams(indicatorParams);
				this.pageIndicator.addView(pageIndicator);
			}
			RadioButton rb = (RadioButton) this.pageIndicator.getChildAt(0);
			rb.setChecked(true);
		}
	}

	// 数量定制的Dialog
	private void showCustomCountDialog() {
		// Hides the input bar while the count dialog is open, and the dismiss listener shows it
		// again.
		findViewById(R.id.ll_input).setVisibility(View.GONE);
		View view = LayoutInflater.from(this).inflate(
				R.layout.show_defined_giftnum_layout, null);
		final PopupDialog customCountDialog = new PopupDialog();
		customCountDialog.show(selfRef, view, 1.0f,
				Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0,
				R.style.dialog_transparent);
		final EditText editText = (EditText) view
				.findViewById(R.id.et_defined_giftnum);
		customCountDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						findViewById(R.id.ll_input).setVisibility(
								View.VISIBLE);
					}
				});
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        popupInputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard request is posted 100 ms later rather than made at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				popupInputManager.showSoftInput(editText, 0);
			}
		}, 100);
		TextView surBut = (TextView) view
				.findViewById(R.id.tv_defined_sure);
		surBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String giftnum = editText.getText().toString();
				// Empty text leaves the count unchanged, a value above 3344 only shows a toast,
				// and 0 becomes 1. For example, "0" sets giftCount to 1.
				if (!TextUtils.isEmpty(giftnum)) {
					// 不能设置礼物的个数超过3344个
					if (Integer.parseInt(giftnum) > 3344) {
						Utils.showToast(ChatActivity.this, "礼物数量至多3344");
						return;
					}

					if (Integer.parseInt(giftnum) == 0) {
						giftnum = "1";
					}
					giftCount = Integer.parseInt(giftnum);
					giftCountText.setText(""
							+ giftCount);
				}
				customCountDialog.dismiss();
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null) {
					String str = s.toString();
					if (!TextUtils.isEmpty(str)) {
						// Typing above 3344 replaces the text with 3344 and puts the cursor at its
						// end. For example, typing 5000 leaves 3344 in the box.
						if (Integer.parseInt(str) > 3344) {
							editText.setText("3344");
							editText.setSelection("3344"
									.length());
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 数量弹出框
	private void showGiftTabPopup(View pv) {
		// Shows nothing when there are no templates. The popup window is created once and reused,
		// but its adapter is rebuilt on each call.
		if (selfRef != null  && selfRef.giftPopupItems != null
				&& selfRef.giftPopupItems.size() > 0) {

			if (giftPopup == null) {
				LayoutInflater inflater = (LayoutInflater) selfRef
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rootView = inflater.inflate(R.layout.group_list, null);
				giftPopupList = (ListView) rootView.findViewById(R.id.lv_show);
				giftPopup = new PopupWindow(rootView,
						DensityUtils.dp2px(selfRef, 108.0f),
						DensityUtils.dp2px(selfRef, 163.0f)
						);
			}
			if (popupItemParams == null) {
				popupItemParams = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(selfRef, 33.0f));
			}
			giftPopupList.setAdapter(new BaseAdapter() {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = View.inflate(selfRef,
								R.layout.show_popup_item,null);
						convertView.setLayoutParams(popupItemParams);
					}
					TextView itemView = (TextView) convertView;
					// A template whose count is 0 shows its note instead of a number, and choosing
					// it opens the custom count dialog.
					if (selfRef.giftPopupItems.get(position).count == 0) {
						itemView.setText(selfRef.giftPopupItems.get(position).note);
					} else {
						itemView.setText(""
								+ selfRef.giftPopupItems.get(position).count);
					}
					itemView.setTag(selfRef.giftPopupItems
							.get(position));
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            if (Utils.isFastClick()) {
								return;
                            }
							SJChatGiftTplsBean tpl = (SJChatGiftTplsBean) v.getTag();
							if (tpl != null) {
								giftTplId = tpl.gifttpl_id;
								giftCount = tpl.count;
							}
							giftPopup.dismiss();
							if (giftCount == 0) {
								showCustomCountDialog();
							} else {
								giftCountText.setText(""
										+ giftCount);
							}
						}
					});
					return convertView;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return selfRef.giftPopupItems
							.get(position).note;
				}

				@Override
				public int getCount() {
					return selfRef.giftPopupItems.size();
				}
			});

			giftPopup.setFocusable(true);
			giftPopup.setOutsideTouchable(true);
			// A background drawable is set together with outside-touchable, so a touch outside the
			// popup dismisses it.
			giftPopup.setBackgroundDrawable(new BitmapDrawable());
			int[] location = new int[2];
			pv.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标，包括状态栏
			// The popup's right edge lines up with the view's right edge and its bottom with the
			// view's top. For example, a view at x 500 and y 1800 that is 100 px wide, with a 324
			// px by 489 px popup, gives offsets 276 and 1311.
			int xOff = location[0] + pv.getWidth() - giftPopup.getWidth();
			int yOff = location[1] - giftPopup.getHeight();
			giftPopup.showAtLocation(pv, Gravity.LEFT | Gravity.TOP, xOff,
					yOff);
		}

	}

	// 开始送礼物
	public void sendGift() {
		// Hides the gift panel and sends to the chat partner whatever target showGiftPanel set.
		if (giftPanel != null) {
			giftPanel.setVisibility(View.GONE);
			giftButton.setImageResource(R.drawable.icon_gift);
		}
		giftTargetUid = friendUid;
		if (giftTplId == 0)
			giftTplId = selfRef.giftPopupItems
					.get(0).gifttpl_id;
		// A backpack send needs packageCount at least giftCount. For example, 2 left with a count
		// of 5 only shows the shortage toast.
		if (packageCount > 0) {//送包裹礼物
			if (packageCount < giftCount) {
				// 包裹礼物数量小于送礼数量
				Utils.showToast((Context) selfRef, R.string.toast_text_pack_gift_lacked);
				return;
			}
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			// Only the backpack request carries category "999"; both requests use action 20026,
			// whose reply is handled in refresh.
			params.put("category", "999");
			params.put("fuid", giftTargetUid);
			params.put("giftid", giftId);
			params.put("gifttpl_id", giftTplId);
			params.put("giftcount", giftCount);
			RequestTask task = new RequestTask(20026, params);
			selfRef.addTask(task, this);
		} else {
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("fuid", giftTargetUid);
			params.put("giftid", giftId);
			params.put("gifttpl_id", giftTplId);
			params.put("giftcount", giftCount);
			RequestTask task = new RequestTask(20026, params);
			selfRef.addTask(task, this);
		}
	}

	/* 礼物事件监听 */
	class GiftActionListener implements View.OnClickListener {

		/**
		 * Every tap first passes isFastClick. The three balance and recharge views open recharge,
		 * the count row opens the template popup, and send needs a chosen gift.
		 */
		@Override
		public void onClick(View v) {
            if (Utils.isFastClick()) {
                return;
            }
			switch (v.getId()) {
			case R.id.tv_show_gift_money:
			case R.id.iv_show_gift_recharge:
			case R.id.tv_show_gift_recharge_tag:
				// 跳转到充值界面
				GoldHelper.startRecharge(ChatActivity.this);
				break;

			case R.id.rl_gift_changeP:
				showGiftTabPopup(v);
				break;
			case R.id.bt_show_send_bt:
				if (giftId == 0) {
					Toast.makeText(selfRef, "请选择礼物！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				sendGift();
				break;
			default:
				break;
			}
		}
	}

	/* 礼物tab点击事件的监听 */
	class GiftTabClickListener implements View.OnClickListener {

		/**
		 * Clears the style of every tab, highlights the tapped one, and resets giftId so a gift
		 * from the new tab must be chosen.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public void onClick(View v) {
            if (Utils.isFastClick()) {
                return;
            }
			for (int i = 0; i < tabContainer.getChildCount(); i++) {
				tabContainer.getChildAt(i).setBackgroundDrawable(null);
				((Button) tabContainer.getChildAt(i)).setTextColor(Color
						.parseColor("#b2b2b2"));
				((Button) tabContainer.getChildAt(i))
						.setBackgroundDrawable(null);
			}
			String key = ((Map.Entry<String, ArrayList<GiftBean>>) v.getTag())
					.getKey();
			giftId = 0;
			pageIndicator.removeAllViews();
			((Button) v).setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DensityUtils.dp2px(ChatActivity.this, 13.0f));
			((Button) v).setTextColor(Color.parseColor("#444444"));
			((Button) v).setBackgroundResource(R.drawable.icon_gift_tab_bg);
			ArrayList<GiftBean> value = ((Map.Entry<String, ArrayList<GiftBean>>) v.getTag())
					.getValue();
			// Uses the same eight-per-page rounding as showGiftPanel, then rebuilds the dots for
			// the new page count.
			if (value.size() % 8 == 0) {
                pageCount = value.size() / 8;
            } else {
                pageCount = value.size() / 8 + 1;
            }

			addPageIndicators(pageCount);
			giftPager.setOffscreenPageLimit(pageCount);
		}
	}

	class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * The modulus maps the page position onto the dot row, so positions past the last page
		 * wrap back to the first dots.
		 */
		@Override
		public void onPageSelected(int position) {
			((RadioButton) pageIndicator.getChildAt(position % pageCount))
					.setChecked(true);
		}
	}

	private void requestUserInfo(final int uid) {
		// Posts a one-element uids array for the friend and hands the reply to
		// handleUserInfoResponse.
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(uid);
		RequestParams params = new RequestParams();
		params.putObject("uids", jsonArray);
		String url = HttpRequest.buildUrl("v2/users/baseInfo", 1);
		ResponseParser type = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
		HttpRequest request = new HttpRequest(url, params, type, this);
		request.post(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request, Object result) {
				handleUserInfoResponse(result);
			}
		});
	}

	private void handleUserInfoResponse(Object data) {
		// Only the first entity is used, and only when its uid equals friendUid. The follow card
		// is shown for relation 0 or 1 and hidden for every other result or failure.
		if (data instanceof JSONObject) {
			JSONObject response = (JSONObject) data;
			int errno = response.optInt(ApiEndpoints.statusCodeKey);
			response.optString(ApiEndpoints.messageKey);
			if (errno == 0) {

				JSONObject trueData = response.optJSONObject("data");
				if (trueData != null) {
					JSONArray jsonArray = trueData.optJSONArray("entities");
					ArrayList<MessageBaseInfo> users = MessageBaseInfo
							.arrayToBean(jsonArray);
					if (users.size() > 0) {
						if (friendUid == users.get(0).getUid()) {
							followInfo = users.get(0);
							relation = followInfo.getRelation();
							if (followInfo.getRelation() == 0
									|| followInfo.getRelation() == 1) {
								followCard.setVisibility(View.VISIBLE);
								bindFollowCard(followInfo);
							} else {
								followCard.setVisibility(View.GONE);
							}
						} else {
							followCard.setVisibility(View.GONE);
						}
					} else {
						followCard.setVisibility(View.GONE);
					}
				} else {
					followCard.setVisibility(View.GONE);
				}
			} else {
				followCard.setVisibility(View.GONE);
			}
		}
	}

	private void bindFollowCard(MessageBaseInfo user) {
		// Loads the avatar, nickname, intro and level icons, and hides each level icon whose URL
		// is empty.
		if (user != null) {

			ImageLoader2.loadImage(this, user.getAvatar(),
					R.drawable.defalt_big_image,
					R.drawable.defalt_big_image,
					followAvatar);
			followNickname.setText(user.getNickname());
			followIntro.setText(user.getIntro());
			if (!TextUtils.isEmpty(user.getAnchorLevelUrl())) {
				anchorLevelIcon.setVisibility(View.VISIBLE);
				ImageLoader2.loadImage(selfRef, user.getAnchorLevelUrl(),
						anchorLevelIcon);
			} else {
				anchorLevelIcon.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(user.getUserLevelUrl())) {
				userLevelIcon.setVisibility(View.VISIBLE);
				ImageLoader2.loadImage(selfRef, user.getUserLevelUrl(),
						userLevelIcon);
			} else {
				userLevelIcon.setVisibility(View.GONE);
			}
			// The living animation plays only for an anchor whose live status is 1. The
			// isAnimating checks avoid restarting a running animation or stopping an idle one.
			if (user.isAnchor()) {
				if (user.getLiveStatus() == 1) {
					livingSvga.setVisibility(View.VISIBLE);
					if (!livingSvga.isAnimating()) {
						ImageLoader2.playSvga(this, "living.svga", livingSvga);
					}
				} else {
					if (livingSvga.isAnimating()) {
						ImageLoader2.stopSvga(livingSvga);
					}
					livingSvga.setVisibility(View.GONE);
				}
			} else {
				if (livingSvga.isAnimating()) {
					ImageLoader2.stopSvga(livingSvga);
				}
				livingSvga.setVisibility(View.GONE);
			}
		}
	}

	private void requestFollow(int type) {
		// Uses the refreshing flag so only one follow request is in flight. refresh receives the
		// reply through refreshHandler and clears the flag.
		if (refreshing) {
			return;
		}
		refreshing = true;
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("fuid", friendUid);
		params.put("type", type);
		RequestTask task = new RequestTask(10052, params);
		addTask(task, this, refreshHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only a successful result for request code 100. A followType or id of 0 is
		// ignored, and so is a result for another user.
		if (resultCode == RESULT_OK
				&& requestCode == 100) {
			int status = data.getIntExtra("followType", 0);
			int hostId = data.getIntExtra("id", 0);
			if (status == 0 || hostId == 0) {
				return;
			}
			if (friendUid == hostId) {
				if (followCard != null) {
					// Status 1 marks the relation as 2 and hides the card; status 2 fetches the
					// user info again to rebuild it.
					if (status == 1) {
						relation = 2;
						followCard.setVisibility(View.GONE);
					} else if (status == 2) {
						requestUserInfo(friendUid);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
