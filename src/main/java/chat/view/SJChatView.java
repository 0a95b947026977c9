/*
 * Implements a private-chat panel for one peer. It inflates its layout, shows the locally stored
 * history in a RecyclerView, and sends text, emoji, image, video and gift messages. Each send
 * inserts a MessageInfo into the ChatDataStore, appends it to the shared messages list the adapter
 * draws, and passes JSON to MessageResender; image and video sends first upload through
 * EmojiRepository. A ChatReceiver registered in startSession reloads the list from the store when
 * a send succeeds or the peer writes, and marks failed sends. Callers must call initView before
 * showData, because showData builds the adapter from the activity and then starts the session, and
 * must call onDestroy to stop work and unregister.
 */
package chat.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.ChatMessageAdapter;
import chat.ui.ItemClickListener;
import chat.ui.EmojiClickListener;
import chat.ui.IndexCallback;
import chat.ui.UserActionCallback;
import app.chat.ChatManager;
import app.chatui.ChatUiUtils;
import app.chatui.DialogHelper;
import app.chatui.KeyboardHeightObserver;
import app.chatui.LoginPrefs;
import app.chatui.MessageJsonUtils;
import app.chatui.PhotoUtils;
import chat.database.ChatDataStore;
import app.event.EventType;
import app.event.SjEventBuilder;
import app.common.chat.message.ChatMessageUtil;
import app.media.emoji.cache.EmojiPreloader;
import app.common.data.cache.GiftCache;
import app.network.EmojiRepository;
import app.network.ResultCallback;
import app.chat2.MessageResender;
import app.chat2.OpenfireChatManager;
import chat.Emoji.SJEmoji.view.SJEmojiView;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.entity.NotificationNumber;
import chat.entity.SJChatPhotoInfo;
import chat.entity.SJChatUserInfo;
import chat.entity.SMEmoji.SMEmoji;
import chat.entity.SMEmoji.SMEmojiData;
import chat.entity.SjChatLoginResultInfo;
import chat.ui.fragment.SJChatBigAvatarFragment;
import chat.utils.videocompress.CompressResult;
import chat.utils.videocompress.VideoCompressor;

import com.opensource.svgaplayer.SVGAImageView;
import com.taltatec.crypto.NetworkUtils;
import com.renmezo.ImageLoader2;
import com.torvefen.sjchat.R;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.VideoPlayActivity;

import chat.gift.GiftActionListener;
import chat.gift.GiftPanel;

import picker.ImageEngineProvider;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.setting.Setting;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 私信对话视图控件
 */
public class SJChatView extends RelativeLayout implements View.OnClickListener, ItemClickListener, EmojiClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {
    /**
     * Told the new relation value after a successful follow. It may be null, in which case
     * followUser skips the call.
     */
    private IndexCallback followListener;
    //布局文件
    private ImageView backButton, blockButton, followAvatar, followButton;
    private TextView titleView, followNickname, followIntro;
    private RelativeLayout followLayout;
    private LinearLayout addLayout, iceBreakLayout;
    private ImageView photoButton, anchorLevelView, userLevelView, iceBreak1, iceBreak2, iceBreak3, iceBreak4, iceBreakDelete;
    private SJChatInputView inputView;
    private SJEmojiView emojiView;
    private SVGAImageView livingView;
    /**
     * Created in startSession. Sends, the receiver and unregister all read it, so none of them may
     * run before a session has started.
     */
    private ChatDataStore messageStore;
    private RecyclerView recyclerView;
    private ChatMessageAdapter adapter;
    /**
     * Created the first time the gift panel is needed, then reused for every later open.
     */
    private GiftPanel giftDialog;
    private DialogHelper blockDialog;
    private Context context;
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    /**
     * messages is the list the adapter draws, oldest first, and the receiver swaps it for a fresh
     * reversed query. historyMessages holds the page from the latest loadHistory, and
     * loadMoreRunnable reads its size as the count of inserted rows.
     */
    private List<MessageInfo> historyMessages, messages;
    private LinearLayout chatLayout;
    private View emptyView;
    /**
     * pageSize is the number of rows per history query. A pageOffset of 0 marks a fresh load,
     * which makes loadHistory clear the list before adding the page. peerGender stays 2 until
     * showData reads f_gender.
     */
    private int selfUid, peerUid, pageOffset = 0, pageSize = 20, peerGender = 2;
    private String peerNickname, selfAvatar, isOfficial;
    /**
     * relation is the follow state returned by the server. Photo and camera sends to non-official
     * peers need 3, remark names need 2 or 3, and the follow card shows for 0 or 1. roomId goes
     * with block requests and the gift panel.
     */
    private int roomId, relation = 0;
    /**
     * Store row id of the most recent text or emoji send. The send-success handler looks for this
     * row to choose which message's emoji content to preload.
     */
    private long lastMessageId;
    /**
     * hasMore stops loading once a page comes back short. menuHidden tracks the extra-actions
     * panel. compressImages flips upload and album options. closed makes late upload callbacks
     * return early. stopSending breaks the photo loop. refreshing holds off send-success reloads
     * until the first history load has finished.
     */
    private boolean hasMore = true, menuHidden = true, compressImages = false, closed, stopSending, refreshing;
    /**
     * Read in initViews through getUserInfoFromLocal. Sends, adapter creation and the gift panel
     * all read the user id, name, avatar and gender from it.
     */
    private SjChatLoginResultInfo loginInfo;
    /**
     * Holds the last popup shown so that its menu actions can dismiss it.
     */
    private ChatMenuPopupWindow menuPopup;
    private ChatReceiver receiver;
    //发消息源字符串
    private String pingPayload = "{\"type\":4,\"_seq\":\"0\"}";
    /**
     * Text queued by the repeat action. When it is non-empty, sendTextMessage sends it instead of
     * the passed object, and createLocalMessage and sendGiftMessage clear the input box only while
     * it is empty.
     */
    private String pendingText = "";
    /**
     * Only one history load runs at a time: loadHistory returns early while this thread is alive.
     */
    private Thread loadThread;
    private List<SMEmojiData> iceBreakEmojis;
    /**
     * Single-thread executor, so photo batches handed to execute are sent one after another, in
     * order. onDestroy shuts it down and startSession makes a new one.
     */
    private ExecutorService executor;
    private IntentFilter intentFilter;
    /**
     * Format with four placeholders, filled by buildGiftText in the order sender name, receiver
     * name, count and gift name.
     */
    private String chatTextTemplate = "\u3010%s\u3011\u9001\u3010%s\u3011%d\u4e2a\u3010%s\u3011";
    /**
     * Format filled by buildLotteryText with the sender name, lottery count, gift name and lottery
     * gold, in that order.
     */
    private String giftTextTemplate = "\u606d\u559c\u3010%s\u3011\u559c\u4e2d\u3010%d\u3011\u500d\u3010%s\u3011\u5927\u5956\uff0c\u6d3b\u7684\u3010%d\u3011\u871c\u94bb\uff01";
    /**
     * Runs on the UI thread after a full reload. It clears refreshing so send-success broadcasts
     * are handled again, redraws the whole list, jumps to the newest row, and rechecks the
     * ice-break row now that the message count is known.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            updateIceBreak();
        }
    };
    /**
     * Runs after an older page has been put at index 0. It reports only the inserted range, so
     * rows already on screen keep their state, and only the positions before them change.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyItemRangeInserted(0, historyMessages.size());
        }
    };

    /**
     * Every constructor ends in initViews, so the view tree, click wiring and login data exist
     * however the view is built.
     */
    public SJChatView(Context context) {
        super(context);
        initViews(context);
    }

    public SJChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SJChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public SJChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Binds the child views and routes clicks on block, follow, follow card, photo, camera, the
     * four ice-break images and their close button to this view's onClick. It then loads the
     * logged-in user and prepares the recycler. The adapter is not made here; showData creates it.
     */
    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_chat_view, this);
        emptyView = findViewById(R.id.chat_view_empty);
        backButton = findViewById(R.id.iv_chat_view_back);
        titleView = findViewById(R.id.tv_chat_view_title);
        blockButton = findViewById(R.id.iv_chat_view_block);
        recyclerView = findViewById(R.id.sj_chat_view_recycler);
        addLayout = findViewById(R.id.ll_chat_add);
        // The extra-actions panel and the emoji panel start hidden; the menu and emoji buttons
        // toggle them later.
        addLayout.setVisibility(GONE);
        photoButton = findViewById(R.id.bt_chat_photo);
        inputView = findViewById(R.id.sj_chat_input_view);
        emojiView = findViewById(R.id.sj_emoji_chatview);
        emojiView.setVisibility(GONE);
        followLayout = findViewById(R.id.rl_follow_chat_view);
        followAvatar = findViewById(R.id.iv_chat_view_follow_avatar);
        livingView = findViewById(R.id.svga_chat_view_follow_living);
        followNickname = findViewById(R.id.tv_follow_chat_view_nickname);
        anchorLevelView = findViewById(R.id.iv_follow_chat_anchor_level);
        userLevelView = findViewById(R.id.iv_follow_chat_user_level);
        followIntro = findViewById(R.id.tv_follow_chat_view_intro);
        followButton = findViewById(R.id.iv_chat_view_follow);
        iceBreakLayout = findViewById(R.id.ll_chat_view_iceBreak);
        iceBreak1 = findViewById(R.id.iv_chat_icebreak_1);
        iceBreak2 = findViewById(R.id.iv_chat_icebreak_2);
        iceBreak3 = findViewById(R.id.iv_chat_icebreak_3);
        iceBreak4 = findViewById(R.id.iv_chat_icebreak_4);
        iceBreakDelete = findViewById(R.id.iv_chat_view_icebreak_delete);
        chatLayout = findViewById(R.id.ll_chat_view);
        blockButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        findViewById(R.id.bt_chat_camera).setOnClickListener(this);
        iceBreak1.setOnClickListener(this);
        iceBreak2.setOnClickListener(this);
        iceBreak3.setOnClickListener(this);
        iceBreak4.setOnClickListener(this);
        iceBreakDelete.setOnClickListener(this);
        // Must run before anything reads selfUid or loginInfo, such as the adapter that showData
        // builds.
        getUserInfoFromLocal();
        executor = Executors.newSingleThreadExecutor();
        setupRecycler();
    }

    /**
     * Reads the peer from the bundle, sizes the chat area, makes a fresh messages list and an
     * adapter over it, and then starts the session through bindClickListener. It needs activity
     * from initView.
     */
    public void showData(Bundle intent, OnClickListener backListener) {
        ViewGroup.LayoutParams layoutParams = chatLayout.getLayoutParams();
        // The chat area takes 56 percent of the screen height. On a 2000 px screen that is 2000 *
        // 56 / 100 = 1120 px; multiplying first keeps the integer division from losing the
        // fraction early.
        layoutParams.height = ChatUiUtils.getScreenHeight() * 56 / 100;
        chatLayout.setLayoutParams(layoutParams);
        // The peer uid comes from fuid, the gender from f_gender and the nickname from fnickname,
        // while favatar is stored in selfAvatar and later given to the adapter and to each
        // conversation row.
        peerUid = intent.getInt("fuid");
        peerGender = intent.getInt("f_gender");
        selfAvatar = intent.getString("favatar");
        peerNickname = intent.getString("fnickname");
        isOfficial = intent.getString("isOfficial", "0");
        // Only the exact string "1" marks an official peer. For it the block button is hidden and
        // compressImages follows the peer's level-range check. Null, empty or any other value
        // takes the non-official branch and shows the block button.
        if (!TextUtils.isEmpty(isOfficial) && TextUtils.equals(isOfficial, "1")) {
            compressImages = ChatUiUtils.isLevelInRange(peerUid);
            blockButton.setVisibility(GONE);
        } else {
            blockButton.setVisibility(VISIBLE);
        }
        inputView.initView(this, isOfficial, peerUid);
        messages = new ArrayList<MessageInfo>();
        // The adapter gets the shared messages list, the login avatar, selfAvatar, the level-range
        // flag and the official flag. Items that are added to messages later appear after a notify
        // call.
        adapter = new ChatMessageAdapter(messages, activity, selfUid, loginInfo.getAvatar(), selfAvatar, ChatUiUtils.isLevelInRange(peerUid), isOfficial, 0);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        recyclerView.setAdapter(adapter);
        bindClickListener(backListener);
    }

    /**
     * Must be called before showData. It supplies the activity used for UI-thread posts, receiver
     * registration and the album picker, and the fragment manager that the emoji panel and the
     * big-image dialog need.
     */
    public void initView(FragmentActivity context, FragmentManager manager, int roomId) {
        this.activity = context;
        this.roomId = roomId;
        this.fragmentManager = manager;
        emojiView.initView(manager, this);
    }

    public void getUserInfoFromLocal() {
        loginInfo = LoginPrefs.getLoginInfo();
        selfUid = loginInfo.getUserId();
    }

    /**
     * When the soft keyboard opens, the emoji and extra-actions panels close, so only one input
     * surface is on screen, and a click event is logged. Hide events are ignored.
     */
    private void registerKeyboardListener() {
        KeyboardHeightObserver.attach(activity, new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int height) {
            }

            @Override
            public void onKeyboardShown(int height) {
                if (addLayout != null) {
                    addLayout.setVisibility(GONE);
                }
                if (emojiView != null) {
                    emojiView.setVisibility(GONE);
                }
                menuHidden = true;
                ChatManager chatManager = ChatManager.getInstance();
                SjEventBuilder builder = SjEventBuilder.create();
                builder.withCategory("Chat");
                builder.withPage("PrivateChat");
                builder.withAction("PrivateMessage");
                builder.withType(EventType.Click);
                chatManager.sendEvent(builder.getEvent());
            }
        });
    }

    /**
     * Runs on its own thread because the connection check, the send and the login may block; title
     * changes are posted back with runOnUiThread. When connected and authed it sends the type-4
     * payload and shows the peer's name. Otherwise it shows a not-connected title and starts a
     * login, and the receiver restores the name when the login-success broadcast arrives.
     */
    private void connectChat() {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (OpenfireChatManager.getInstance().isConnectedAndAuthed()) {
                        OpenfireChatManager.getInstance().sendChatMessage(peerUid + "", pingPayload, context);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleView.setText(peerNickname);
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleView.setText("未连接");
                            }
                        });
                        OpenfireChatManager.getInstance().login(loginInfo.getUserId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * type picks the popup layout; callers pass 0 for own text, 1 for peer text and 2 for image
     * views. Each action captures message and does nothing while it is null.
     */
    private void showMenuPopup(View view, final MessageInfo message, int type) {
        menuPopup = new ChatMenuPopupWindow(context, type, new ChatMenuPopupWindow.MenuActionListener() {
            @Override
            public void onRepeat() {
                //重新发送
                if (message != null) {
                    // Setting pendingText makes sendTextMessage(null) send the same text again as
                    // a new message, with a new key and a new store row.
                    pendingText = message.getMessage();
                    sendTextMessage(null);
                    menuPopup.dismiss();
                }
            }

            @Override
            public void onCopy() {
                if (message != null) {
                    //复制文本
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(message.getMessage());
                    ChatUiUtils.showToast("已复制到剪贴板");
                    menuPopup.dismiss();
                }
            }

            @Override
            public void onDelete() {
                if (message != null) {
                    //删除消息
                    messageStore.deleteMessage(message.getId(), message.getDateline());
                    removeMessage(message.getId());
                    Intent intent = new Intent();
                    intent.setAction("sjchat_delete");
                    context.sendBroadcast(intent);
                    menuPopup.dismiss();

                    if (message.getType() == 12) {
                        trackEvent("DeletePressConfirmLook");
                    }
                }
            }
        });
        menuPopup.showPopupWindow(view);
    }

    /**
     * Builds a bottom sheet with block, report and cancel, plus a remark option only while
     * ChatManager reports silent. The DialogHelper is kept across opens, but the content view is
     * inflated fresh each time.
     */
    private void showBlockPopup() {
        if (blockDialog == null) {
            blockDialog = new DialogHelper();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sj_chat_block_popup_item, null);
        TextView block = view.findViewById(R.id.tv_block_confirm);
        block.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用户拉黑
                String text = context.getString(R.string.sj_chat_block_user_alert);
                showBlockConfirm(text);
            }
        });
        TextView report = view.findViewById(R.id.tv_report_user);
        report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = context.getString(R.string.sj_chat_report_user_alert);
                showReportConfirm(text);
            }
        });
        TextView cancel = view.findViewById(R.id.tv_block_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                blockDialog.dismiss();
            }
        });
        TextView setRemark = view.findViewById(R.id.tv_set_remark);
        View lineView = view.findViewById(R.id.remark_line);
        if (ChatManager.getInstance().isSilent()) {
            setRemark.setVisibility(VISIBLE);
            lineView.setVisibility(VISIBLE);
            setRemark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A remark name needs relation 2 or 3; any other value shows a toast asking
                    // the user to follow first.
                    if (relation == 2 || relation == 3) {
                        setRemarkName();
                    } else {
                        ChatUiUtils.showToast("关注后才能给Ta设置备注名哦~");
                    }
                }
            });
        } else {
            setRemark.setVisibility(GONE);
            lineView.setVisibility(GONE);
        }
        // Fixed height of 152 dp, turned into pixels for the current screen density.
        int height = ChatUiUtils.dpToPixels(152.0f); // 设置弹窗固定高度
        blockDialog.showDialogWithAnimation(context, view, 1.0f, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, height, R.style.dialog_transparent, true, true);
    }

    /**
     * Sends the peer uid and nickname through the repository and closes the block sheet when the
     * callback arrives, whatever the result.
     */
    private void setRemarkName() {
        EmojiRepository.getInstance().queryEmojiByTag(peerUid, peerNickname, new ResultCallback() {
            @Override
            public void callback(HashMap<Object, Object> info) {

                if (blockDialog != null) {
                    blockDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens a dialog fragment with a preview url and a full-size url. It needs the fragmentManager
     * set by initView.
     */
    private void showBigAvatar(String url, String bigurl) {
        SJChatPhotoInfo photoInfo = new SJChatPhotoInfo();
        photoInfo.setUrl(url);
        photoInfo.setBigUrl(bigurl);
        SJChatBigAvatarFragment dialog = SJChatBigAvatarFragment.newInstance(photoInfo);
        dialog.show(fragmentManager, "dialog");
    }

    /**
     * Only a positive answer sends the request, with the peer uid, method 1 and roomId. The server
     * message is shown as a toast for every status code, and then the sheet is closed.
     */
    private void showBlockConfirm(String text) {
        ChatUiUtils.buildNoticeDialog(context, "提示", text, "取消", getResources().getColor(R.color.custom_dialog_negative), "确定", getResources().getColor(R.color.custom_dialog_positive), new UserActionCallback() {
            @Override
            public void userAction(boolean isPositiveAction) {
                if (!isPositiveAction) {
                    return;
                }
                int method = 1;
                EmojiRepository.getInstance().queryEmojiDetail(peerUid, method, roomId, new ResultCallback() {
                    @Override
                    public void callback(HashMap<Object, Object> info) {
                        // statusCode is unboxed straight to int, so the callback map must contain
                        // it.
                        int code = (int) info.get("statusCode");
                        String msg = (String) info.get("message");
                        if (code == 0) {
                            ChatUiUtils.showToast(msg);
                        } else {
                            ChatUiUtils.showToast(msg);
                        }
                        if (blockDialog != null) {
                            blockDialog.dismiss();
                        }
                    }
                });
            }
        }, true);
    }

    /**
     * The dialog has only a positive button. The callback sends the request for either answer
     * value, with resource id 0, resource type 0, the peer uid and 3, then shows the server
     * message and closes the sheet.
     */
    private void showReportConfirm(String text) {
        ChatUiUtils.buildNoticeDialog(context, "提示", text, null, 0, "确定", getResources().getColor(R.color.chat_custom_dialog_positive), new UserActionCallback() {
            @Override
            public void userAction(boolean isPositiveAction) {
                int resourceId = 0;
                int resourceType = 0;
                EmojiRepository.getInstance().queryEmojiList(resourceId, peerUid, resourceType, 3, new ResultCallback() {
                    @Override
                    public void callback(HashMap<Object, Object> info) {
                        String msg = (String) info.get("message");
                        ChatUiUtils.showToast(msg);

                        if (blockDialog != null) {
                            blockDialog.dismiss();
                        }
                    }
                });
            }
        }, true);
    }

    /**
     * Status 0 and -770 both count as success: the returned relation is stored, the follow card is
     * hidden, a toast and an event follow, and the listener gets the relation. Any other status
     * only shows the server message.
     */
    private void followUser() {
        EmojiRepository.getInstance().getEmojiByType(peerUid, new ResultCallback() {
            @Override
            public void callback(HashMap<Object, Object> info) {
                int code = (int) info.get("statusCode");
                String msg = (String) info.get("message");
                if (code == 0 || code == -770) {
                    relation = (int) info.get("relation");
                    followLayout.setVisibility(GONE);
                    ChatUiUtils.showToast("关注成功");
                    trackEvent("Follow");
                    if (followListener != null) {
                        followListener.onIndexSelected(relation);
                    }
                } else {
                    ChatUiUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Fetches the peer profile and decides the follow card. The card shows only when the status is
     * 0, the first user in userInfos is this peer, and relation is 0 or 1; every other path hides
     * it. updateRelation calls this again to refresh relation.
     */
    private void getBaseInfo() {
        EmojiRepository.getInstance().queryEmojiById(peerUid, new ResultCallback() {
            @Override
            public void callback(HashMap<Object, Object> info) {
                int code = (int) info.get("statusCode");
                if (code == 0) {
                    if (info.containsKey("userInfos")) {
                        List<SJChatUserInfo> userInfoList = (List<SJChatUserInfo>) info.get("userInfos");
                        if (userInfoList != null && userInfoList.size() > 0) {
                            // A response whose first user is not the current peer is treated like
                            // an empty one, so its relation and name are not applied.
                            if (peerUid == userInfoList.get(0).getUid()) {
                                SJChatUserInfo userInfo = userInfoList.get(0);
                                String nickname = userInfo.getNickname();
                                // Only a non-empty nickname that differs from the current one
                                // updates the title. The store write then runs on a new thread so
                                // the callback thread is not blocked by the database.
                                if (!TextUtils.isEmpty(nickname) && !nickname.equals(peerNickname)) {
                                    peerNickname = nickname;
                                    titleView.setText(peerNickname);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            messageStore.updateNickname(selfUid, peerUid, peerNickname);
                                        }
                                    }).start();
                                }
                                relation = userInfo.getRelation();
                                if (userInfo.getRelation() == 0 || userInfo.getRelation() == 1) {
                                    followLayout.setVisibility(VISIBLE);
                                    bindFollowCard(userInfo);
                                } else {
                                    followLayout.setVisibility(GONE);
                                }
                            } else {
                                followLayout.setVisibility(GONE);
                            }
                        } else {
                            followLayout.setVisibility(GONE);
                        }
                    } else {
                        followLayout.setVisibility(GONE);
                    }
                } else {
                    followLayout.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Fills the follow card. The follow icon depends on relation 0 versus any other value. Level
     * badges show only when their url is non-empty. The live animation shows only for an anchor
     * whose live status is 1, and it starts only if not already running, so repeated binds do not
     * restart it.
     */
    private void bindFollowCard(SJChatUserInfo info) {
        if (info != null) {
            ImageLoader2.loadImage(context, info.getAvatar(), R.drawable.defalt_big_image, R.drawable.defalt_big_image, followAvatar);
            followNickname.setText(info.getNickname());
            followIntro.setText(info.getIntro());
            followButton.setImageResource(relation == 0 ? R.drawable.icon_sjchat_follow : R.drawable.icon_sj_chat_followback);
            if (!TextUtils.isEmpty(info.getAnchorLevelUrl())) {
                anchorLevelView.setVisibility(VISIBLE);
                ImageLoader2.loadUrl(context, info.getAnchorLevelUrl(), anchorLevelView);
            } else {
                anchorLevelView.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(info.getUserLevelUrl())) {
                userLevelView.setVisibility(VISIBLE);
                ImageLoader2.loadUrl(context, info.getUserLevelUrl(), userLevelView);
            } else {
                userLevelView.setVisibility(GONE);
            }
            if (info.isAnchor()) {
                if (info.getLiveStatus() == 1) {
                    livingView.setVisibility(VISIBLE);
                    if (!livingView.isAnimating()) {
                        ImageLoader2.playSvga(context, "living.svga", livingView);
                    }
                } else {
                    if (livingView.isAnimating()) {
                        ImageLoader2.stopSvga(livingView);
                    }
                    livingView.setVisibility(GONE);
                }
            } else {
                if (livingView.isAnimating()) {
                    ImageLoader2.stopSvga(livingView);
                }
                livingView.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows four random emojis as conversation starters only when ChatManager enables them, the
     * peer is not official, the pair has no saved flag, and the list is empty. When any message
     * exists, the flag is saved, so the row stays hidden for this pair on later opens even if the
     * history is later cleared.
     */
    private void updateIceBreak() {
        if (ChatManager.getInstance().isEnabled() && (isOfficial == null || !isOfficial.equals("1"))) {
            if (LoginPrefs.getIcebreakState(selfUid, peerUid)) {
                iceBreakLayout.setVisibility(GONE);
            } else if (messages.size() > 0) {
                iceBreakLayout.setVisibility(GONE);
                LoginPrefs.setIcebreakState(selfUid, peerUid, true);
            } else {
                iceBreakLayout.setVisibility(VISIBLE);
                iceBreakEmojis = new ArrayList<SMEmojiData>();
                List<SMEmojiData> giftIdData = new ArrayList<SMEmojiData>();
                // The cache is copied so that removing picked items leaves GiftCache.emojiList
                // untouched.
                giftIdData.addAll(GiftCache.emojiList);
                int size = giftIdData.size();
                // With fewer than four cached emojis the row stays visible but no images load and
                // iceBreakEmojis stays empty, so the click handlers' size check ignores taps.
                if (size < 4) {
                    return;
                }
                // 随机挑选 4 个不重复的表情
                for (int i = 0; i < 4; i++) {
                    Random random = new Random();
                    int index = random.nextInt(size);
                    iceBreakEmojis.add(giftIdData.get(index));
                    giftIdData.remove(index);
                    size--;
                }
                loadIceBreakImages();
            }
        } else {
            iceBreakLayout.setVisibility(GONE);
        }
    }

    /**
     * Loads only when exactly four were picked, matching each image view to the emoji at the same
     * index.
     */
    private void loadIceBreakImages() {
        if (iceBreakEmojis.size() == 4) {
            ImageLoader2.loadGif(context, iceBreakEmojis.get(0).getOrigin().getGif(), R.drawable.icon_default_emoji, R.drawable.icon_default_emoji, iceBreak1);
            ImageLoader2.loadGif(context, iceBreakEmojis.get(1).getOrigin().getGif(), R.drawable.icon_default_emoji, R.drawable.icon_default_emoji, iceBreak2);
            ImageLoader2.loadGif(context, iceBreakEmojis.get(2).getOrigin().getGif(), R.drawable.icon_default_emoji, R.drawable.icon_default_emoji, iceBreak3);
            ImageLoader2.loadGif(context, iceBreakEmojis.get(3).getOrigin().getGif(), R.drawable.icon_default_emoji, R.drawable.icon_default_emoji, iceBreak4);
        }
    }

    private void openUserCard(int uid) {
        if (!TextUtils.isEmpty(isOfficial) && isOfficial.equals("1")) {
            return;
        }
        ChatManager.getInstance().sendCustomBroadcast(context, "showself://usercard/" + uid, null);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input view's window token, so the keyboard opened from the chat input is the
        // one hidden.
        imm.hideSoftInputFromWindow(inputView.getDeviceWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The caller's listener handles both the back button and taps on the empty area outside the
     * panel. Binding then starts the session, so one session starts per showData call.
     */
    private void bindClickListener(OnClickListener clickListener) {
        backButton.setOnClickListener(clickListener);
        //点击外层退出
        emptyView.setOnClickListener(clickListener);
        startSession();
    }

    /**
     * Order matters here. The receiver and filter must exist before register; messageStore must
     * exist before loadHistory's thread reads it; refreshing is set before the first load so
     * send-success broadcasts wait for refreshRunnable. pageOffset 0 makes the load clear the
     * list.
     */
    private void startSession() {
        receiver = new ChatReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.alsania.receive_openfiremsg");
        intentFilter.addAction("com.alsania.send_openfiremsg_success");
        intentFilter.addAction("com.alsania.action_openfire_msg_sendfail");
        intentFilter.addAction("com.alsania.action_openfire_login_success");
        intentFilter.addAction("com.alsania.action_openfire_connect_close");
        intentFilter.addAction("sjchat_close_ice_break");
        intentFilter.addAction("sjchat_change_nickname");
        // High priority places this receiver early for ordered broadcasts, so the abortBroadcast
        // calls in ChatReceiver keep lower-priority receivers from getting handled messages.
        intentFilter.setPriority(1000);
        // onDestroy shuts the executor down, so a session started again needs a new one before
        // photos can be sent.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        register();
        connectChat();
        messageStore = new ChatDataStore();
        refreshing = true;
        hasMore = true;
        pageOffset = 0;
        loadHistory(refreshRunnable);
        getBaseInfo();
        registerKeyboardListener();
    }

    /**
     * When scrolling stops with the first item fully visible, the next older page is requested.
     * loadHistory itself ignores the request while a load runs or after a short page cleared
     * hasMore.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 未滚动
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (manager != null && manager.findFirstCompletelyVisibleItemPosition() == 0) {
                            loadHistory(loadMoreRunnable);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Queries pageSize rows on a background thread, using the current list size as the offset,
     * then reverses the page, preloads each message's content, and on the UI thread puts it at the
     * front of messages before running the given redraw. With 20 shown and pageSize 20 the offset
     * is 20; a page of 7 rows sets hasMore false, so reaching the top again loads nothing.
     */
    private void loadHistory(final Runnable loadHistoryRunnable) {
        // The running load wins. refreshing is cleared here so that a skipped refresh does not
        // leave send-success handling blocked.
        if (loadThread != null && loadThread.isAlive()) {
            refreshing = false;
            return;
        }
        if (!hasMore) {
            return;
        }
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Peers in the level range are queried by client type and app type instead of by
                // peer uid.
                if (ChatUiUtils.isLevelInRange(peerUid)) {
                    historyMessages = messageStore.queryRangeMessages(selfUid, OpenfireChatManager.getInstance().getClientType(), OpenfireChatManager.getInstance().getAppType(), messages.size(), pageSize);
                } else {
                    historyMessages = messageStore.queryMessages(selfUid, peerUid, messages.size(), pageSize);
                }
                // A null result leaves the list and flags as they are and runs no redraw.
                if (historyMessages != null) {
                    Collections.reverse(historyMessages);
                    for (MessageInfo info : historyMessages) {
                        ChatMessageUtil.preload(info.getMessage());
                    }
                    // page keeps this load's list, because historyMessages can be replaced by a
                    // later load before the posted runnable runs.
                    final List<MessageInfo> page = historyMessages;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // pageOffset 0 marks a fresh load, so the list is cleared before the
                            // page goes in.
                            if (pageOffset == 0) {
                                messages.clear();
                            }
                            // A page shorter than pageSize means the store has no older rows, so
                            // hasMore turns false; a full page keeps loading possible.
                            if (page.size() < pageSize) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            // Computed before addAll, so it holds the new total: 20 shown plus a
                            // page of 20 gives 40. Any nonzero value stops the next load from
                            // clearing the list.
                            pageOffset = messages.size() + page.size();
                            messages.addAll(0, page);
                            if (loadHistoryRunnable != null) {
                                loadHistoryRunnable.run();
                            }
                        }
                    });
                }
            }
        });
        loadThread.start();
    }

    /**
     * Uploads the compressed file for a local message that is already stored and shown.
     * compressImages true passes false and 10, otherwise true and 8. On code 0 the returned pic
     * url becomes the url and thumb url, the panels close, and the message goes to
     * sendMessageToServer as type 2. Any other code marks it state 4, with an extra toast when
     * offline.
     */
    private void uploadImage(String imagePath, final MessageInfo imageInfo) {
        EmojiRepository.getInstance().uploadImageMessage(selfUid, imagePath, compressImages ? false : true, compressImages ? 10 : 8, imageInfo, new ResultCallback() {
            @Override
            public void callback(HashMap<Object, Object> info) {
                // Callbacks that arrive after unregister set closed are dropped, so a closed view
                // is not touched.
                if (closed) {
                    return;
                }
                // code is unboxed straight to int, so the callback map must contain it.
                int code = (int) info.get("code");
                MessageInfo message = null;
                Object messageInfo = info.get("messageInfo");
                if (messageInfo instanceof MessageInfo) {
                    message = (MessageInfo) messageInfo;
                }
                if (code == 0) {
                    String uploadImageUrl = (String) info.get("pic");
                    String uploadThumbImageUrl = (String) info.get("pic");
                    menuHidden = true;
                    inputView.setEdChat("");
                    emojiView.setVisibility(GONE);
                    addLayout.setVisibility(GONE);
                    if (message != null) {
                        message.setUrl(uploadImageUrl);
                        message.setThumburl(uploadThumbImageUrl);
                        sendMessageToServer(message, 2, "");
                    }
                } else {
                    if (!ChatUiUtils.isNetworkConnected(context)) {
                        ChatUiUtils.showToastById(R.string.no_connectivity_internet);
                    }
                    if (message != null) {
                        message.setState(4);
                        messageStore.updateState(4, message.getMessageKey());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Same flow as uploadImage for video. On success the local path is stored as url and thumb,
     * and the remote videoUrl is passed on separately. On failure the message becomes state 4, and
     * the file is deleted only when the result says it was compressed.
     */
    private void uploadVideo(String filePath, boolean gifSuccessful, MessageInfo messageInfo) {
        EmojiRepository.getInstance().uploadVideoMessage(filePath, gifSuccessful, messageInfo, new ResultCallback() {
            @Override
            public void callback(HashMap<Object, Object> info) {
                if (closed) {
                    return;
                }
                Object message = info.get("messageInfo");
                Object videoPath = info.get("videoPath");
                Object compressed = info.get("compressed");
                MessageInfo videoMessage = null;
                String videoPathStr = null;
                boolean compresse = false;
                if (message instanceof MessageInfo) {
                    videoMessage = (MessageInfo) message;
                }
                if (videoPath instanceof String) {
                    videoPathStr = (String) videoPath;
                }
                if (compressed instanceof Boolean) {
                    compresse = (boolean) compressed;
                }
                int code = (int) info.get("code");
                if (code == 0) {
                    menuHidden = true;
                    inputView.setEdChat("");
                    emojiView.setVisibility(GONE);
                    String videoUrl = null;
                    Object videoUr = info.get("videoUrl");
                    if (videoUr instanceof String) {
                        videoUrl = (String) videoUr;
                    }
                    // All three values are needed. If the path, the remote url or the message is
                    // missing, nothing is sent and the row keeps its current state.
                    if (!TextUtils.isEmpty(videoPathStr) && !TextUtils.isEmpty(videoUrl) && videoMessage != null) {
                        videoMessage.setUrl(videoPathStr);
                        videoMessage.setThumburl(videoPathStr);
                        sendMessageToServer(videoMessage, 8, videoUrl);
                    }
                } else {
                    if (videoMessage != null) {
                        videoMessage.setState(4);
                        messageStore.updateState(4, videoMessage.getMessageKey());
                        adapter.notifyDataSetChanged();
                    }
                    if (!TextUtils.isEmpty(videoPathStr) && compresse) {
                        File file = new File(videoPathStr);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        });
    }

    /**
     * Takes a list of picked items and runs on the single-thread executor, so compression and
     * store inserts happen off the UI thread and batches stay in order. Setting.takenByCamera
     * picks which event is logged.
     */
    public void execute(final ArrayList<Photo> photos) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (Setting.takenByCamera) {
                    trackEvent("TakePicture");
                } else {
                    trackEvent("ConfirmPicture");
                }
                sendSelectedPhotos(photos);
            }
        });
    }

    /**
     * stopSending is reset at the start, and onDestroy sets it so a running batch stops before its
     * next item. Items with an empty type are skipped; a type containing video goes to sendVideo,
     * any other to sendImage. A failure in one item is logged and the loop goes on.
     */
    private void sendSelectedPhotos(ArrayList<Photo> photos) {
        stopSending = false;
        for (int i = 0; i < photos.size(); i++) {
            if (stopSending) {
                return;
            }
            Photo photo = photos.get(i);
            if (!TextUtils.isEmpty(photo.type)) {
                try {
                    if (photo.type.contains("video")) {
                        sendVideo(photo);
                    } else {
                        sendImage(photo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses photo.path, or a path resolved from the uri when that is empty, then compresses the
     * file. The local message is created only after the file exists, so a missing file leaves no
     * placeholder row.
     */
    private void sendImage(Photo photo) {
        if (photo.uri == null) {
            return;
        }
        String filePath = TextUtils.isEmpty(photo.path) ? PhotoUtils.getPathFromUri(photo.uri, activity) : photo.path;
        File imageFile = PhotoUtils.compressImage(filePath, -1);
        if (!imageFile.exists()) {
            return;
        }
        MessageInfo imageInfo = createLocalMessage("", "", 2);
        if (imageInfo == null) {
            return;
        }
        uploadImage(imageFile.getAbsolutePath(), imageInfo);
    }

    /**
     * The local message is created before compression starts, so it shows while the video is being
     * prepared. A compression failure marks it state 4 in the store and the list.
     */
    private void sendVideo(Photo video) {
        final MessageInfo videoInfo = createLocalMessage("", "", 8);
        if (videoInfo == null) {
            return;
        }
        VideoCompressor.compress(video.path, video.size, new VideoCompressor.CompressCallback() {
            @Override
            public void onCompressed(CompressResult file) {
                uploadVideo(file.path, file.compressed, videoInfo);
            }

            @Override
            public void onFail() {
                videoInfo.setState(4);
                messageStore.updateState(4, videoInfo.getMessageKey());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs on the executor thread. It inserts the message and the conversation row and posts the
     * list update. seq is one past the last shown sysdateline, so 1700 gives 1701, or 0 for an
     * empty list. It returns null when not logged in or when the insert fails, and callers then
     * skip the upload.
     */
    private MessageInfo createLocalMessage(String message, String giftinfo, int messageType) {
        if (loginInfo == null) {
            return null;
        }
        // Timestamps are in whole seconds, so 1700000123456 ms becomes 1700000123.
        long time = System.currentTimeMillis() / 1000;
        long seq = 0;
        if (messages != null && messages.size() != 0) {
            seq = messages.get(messages.size() - 1).getSysdateline() + 1;
        }
        final String messageKey = ChatUiUtils.generateUniqueId();
        final MessageInfo messageInfo = new MessageInfo(selfUid, peerUid, null, messageType, 2, time, selfUid, message, 12.0, 13.0, loginInfo.getAvatar(), loginInfo.getGender(), 0, giftinfo, "", seq, loginInfo.getUserName());
        messageInfo.setMessageKey(messageKey);
        long id = -1;
        try {
            id = messageStore.insertMessage(messageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //插入发送失败
        if (id < 0) {
            return null;
        }
        // The store id is kept as a string; sendMessageToServer later parses it back for the
        // resender.
        messageInfo.setId(id + "");

        MessageUserInfo info = new MessageUserInfo(selfUid, peerUid, null, messageType, 2, time, selfUid, selfAvatar, loginInfo.getGender(), peerNickname, relation, peerUid);
        info.setMessageKey(messageKey);
        try {
            messageStore.saveChatUser(info, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list and views are changed only on the UI thread, because this method runs on the
        // executor.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.add(messageInfo);
                if (TextUtils.isEmpty(pendingText)) { //如果是手写的信息，则清空输入框内容。
                    inputView.setEdChat("");
                }
                adapter.setShouldAnimate(true);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                pendingText = "";
            }
        });
        return messageInfo;
    }

    /**
     * Uses pendingText first, otherwise the object cast to String, and drops blank text. The row
     * is stored with state 2 and shown at once, and the JSON goes to the resender 200 ms later.
     */
    private void sendTextMessage(Object object) {
        long time = System.currentTimeMillis() / 1000;
        String text = "";
        if (!TextUtils.isEmpty(pendingText)) {
            text = pendingText;
        } else if (object != null) {
            text = (String) object;
        }
        // matches("\\s*") catches both empty text and whitespace-only text such as three spaces.
        if (text == null || text.equals("") || text.matches("\\s*")) {
            return;
        }
        long seq = 0;
        if (messages != null && messages.size() != 0) {
            seq = messages.get(messages.size() - 1).getSysdateline() + 1;
        }

        final String key = ChatUiUtils.generateUniqueId();
        final MessageInfo messageInfo = new MessageInfo(selfUid, peerUid, text, 1, 0, time, selfUid, "", 12.0, 13.0, loginInfo.getAvatar(), loginInfo.getGender(), 0, "", "", seq, loginInfo.getUserName());
        messageInfo.setState(2);
        messageInfo.setMessageKey(key);
        long id = -1;
        try {
            id = messageStore.insertMessage(messageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //插入发送失败
        if (id < 0) {
            return;
        }
        if (loginInfo != null) {
            // The conversation row is written only with login data available; a failure there is
            // logged and does not stop the send.
            MessageUserInfo info = new MessageUserInfo(selfUid, peerUid, text, 1, 2, time, selfUid, selfAvatar, loginInfo.getGender(), peerNickname, relation, peerUid);
            info.setIsOfficial(isOfficial);
            info.setMessageKey(key);
            try {
                messageStore.saveChatUser(info, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stored so the send-success handler can find this row among the reloaded messages.
        lastMessageId = id;
        messageInfo.setId(id + "");
        final long sendId = id;
        // Starts loading any emoji content in the text now, so it can be drawn without waiting;
        // the callback has nothing to do.
        if (EmojiPreloader.needsLoading(messageInfo.getMessage())) {
            EmojiPreloader.load(messageInfo.getMessage(), new EmojiPreloader.LoadCallback() {
                @Override
                public void onSuccess() {
                }
            });
        }
        messages.add(messageInfo);
        adapter.setShouldAnimate(true);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        // The resender hand-off waits 200 ms after the list update and then clears pendingText, so
        // a repeated text stays queued until it has been passed on.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String content = MessageJsonUtils.messageToJson(messageInfo, loginInfo.getUserName(), relation); // 将需要发送的消息转换成json
                MessageResender.getInstance(ChatManager.getInstance().getAppContext()).enqueue(peerUid, sendId, content, messageStore);
                pendingText = "";
            }
        }, 200);
    }

    /**
     * Skips messages without a store id, because the resender needs the id parsed as a number. The
     * store gets the local url and thumb first; for type 8 the in-memory message then takes the
     * remote videoUrl, so the JSON carries it while the store keeps the local path.
     */
    private void sendMessageToServer(MessageInfo messageInfo, int messageType, String videoUrl) {
        if (messageInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(messageInfo.getId())) {
            return;
        }
        messageStore.updateMediaUrl(messageInfo.getMessageKey(), messageInfo.getUrl(), messageInfo.getThumburl());
        if (messageType == 8) {
            messageInfo.setUrl(videoUrl);
            messageInfo.setThumburl(videoUrl);
        }
        String content = ChatUiUtils.messageToJson(messageInfo, loginInfo.getUserName(), relation);
        MessageResender.getInstance(ChatManager.getInstance().getAppContext()).enqueue(peerUid, Integer.parseInt(messageInfo.getId()), content, messageStore);
    }

    /**
     * ChatManager.tryHandle may take over the send, given whether the peer is official, and then
     * nothing is stored or sent. Otherwise the gif url becomes a type 12 message whose size is
     * stored as width_height, so 240 by 180 gives 240_180.
     */
    private void sendEmoji(SMEmoji smEmoji) {
        if (ChatManager.getInstance().tryHandle(true, smEmoji, TextUtils.equals(isOfficial, "1"))) {
            return;
        }
        long time = System.currentTimeMillis() / 1000;
        long seq = 0;
        if (messages != null && messages.size() != 0) {
            seq = messages.get(messages.size() - 1).getSysdateline() + 1;
        }
        final MessageInfo messageInfo = new MessageInfo(selfUid, peerUid, smEmoji.getGif(), 12, 0, time, selfUid, "", 12.0, 13.0, loginInfo.getAvatar(), loginInfo.getGender(), 0, "", "", seq, loginInfo.getUserName());
        messageInfo.setState(2);

        messageInfo.setMemeSize(smEmoji.getW() + "_" + smEmoji.getH());
        final String messageKey = ChatUiUtils.generateUniqueId();
        messageInfo.setMessageKey(messageKey);
        long id = -1;
        try {
            id = messageStore.insertMessage(messageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //插入发送失败
        if (id < 0) {
            return;
        }
        if (loginInfo != null) {
            MessageUserInfo info = new MessageUserInfo(selfUid, peerUid, smEmoji.getGif(), 12, 2, time, selfUid, selfAvatar, loginInfo.getGender(), peerNickname, relation, peerUid);
            info.setIsOfficial(isOfficial);
            info.setMessageKey(messageKey);
            info.setMemeSize(smEmoji.getW() + "_" + smEmoji.getH());
            try {
                messageStore.saveChatUser(info, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        lastMessageId = id;
        messageInfo.setId(id + "");
        // Unlike text, the emoji JSON is queued at once, with no delay after the list update.
        messages.add(messageInfo);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        String content = MessageJsonUtils.messageToJson(messageInfo, loginInfo.getUserName(), relation); // 将需要发送的消息转换成json
        MessageResender.getInstance(ChatManager.getInstance().getAppContext()).enqueue(peerUid, id, content, messageStore);
        trackEvent("ConfirmLook");
    }

    /**
     * Resets the input, sets stopSending so a running batch stops, interrupts the executor and
     * unregisters. hasMore is set back to true so a later session can load history.
     */
    public void onDestroy() {
        reset();
        hasMore = true;
        stopSending = true;
        executor.shutdownNow();
        unregister();
    }

    /**
     * Removes only the first item whose id matches and then stops, so the loop never reads past
     * the item it removed.
     */
    private void removeMessage(String id) {
        if (id == null) {
            return;
        }
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            if (id.equals(messages.get(i).getId())) {
                messages.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Handles taps on the views wired in initViews. The photo and camera branches check the same
     * gift gate, network state and relation in the same order before opening the picker.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_chat_view_block) {
            if (peerUid != 0) {
                showBlockPopup();
            }
        } else if (view.getId() == R.id.bt_chat_photo) {
            // When shouldShowGift returns true, the tap ends here and no picker opens.
            if (ChatManager.getInstance().shouldShowGift(true, TextUtils.equals(isOfficial, "1"))) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                ChatUiUtils.showToastById(R.string.sj_chat_network_fail);
                return;
            }
            trackEvent("Picture");
            // Non-official peers need relation 3 before photos can be sent; otherwise a toast
            // explains this. isOfficial must already be set by showData.
            if (!isOfficial.equals("1") && relation != 3) {
                ChatUiUtils.showToastById(R.string.sj_chat_select_photo);
                return;
            }
            // Album mode without the camera. Up to 9 items can be picked, and the result comes
            // back to the host activity with request code 101; execute is the public entry that
            // takes the picked list.
            AlbumBuilder builder = EasyPhotos.createAlbum(activity, false, true, ImageEngineProvider.get());
            builder.setFileProviderAuthority(ChatUiUtils.getPackageInfo(activity).packageName + ".fileprovider");
            builder.setCount(9);
            builder.setOriginalMenu(compressImages, true, null);
            builder.start(101);
        } else if (view.getId() == R.id.bt_chat_camera) {
            if (ChatManager.getInstance().shouldShowGift(true, TextUtils.equals(isOfficial, "1"))) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                ChatUiUtils.showToastById(R.string.sj_chat_network_fail);
                return;
            }
            if (!isOfficial.equals("1") && relation != 3) {
                ChatUiUtils.showToastById(R.string.sj_chat_camera);
                return;
            }
            // Same picker, started in camera mode, with the same 9-item limit and request code.
            AlbumBuilder builder = EasyPhotos.createAlbum(activity, true, true, ImageEngineProvider.get());
            builder.setFileProviderAuthority(ChatUiUtils.getPackageInfo(context).packageName + ".fileprovider");
            builder.setCount(9);
            builder.setOriginalMenu(compressImages, true, null);
            builder.start(101);
        } else if (view.getId() == R.id.iv_chat_view_follow) {
            followUser();
        } else if (view.getId() == R.id.rl_follow_chat_view) {
            openUserCard(peerUid);
        } else if (view.getId() == R.id.iv_chat_icebreak_1) {
            // Each ice-break button sends the emoji at its own index, and only when four were
            // picked.
            if (iceBreakEmojis.size() == 4 && iceBreakEmojis.get(0) != null) {
                sendEmoji(iceBreakEmojis.get(0).getOrigin());
                trackEvent("Guide");
            }
        } else if (view.getId() == R.id.iv_chat_icebreak_2) {
            if (iceBreakEmojis.size() == 4 && iceBreakEmojis.get(1) != null) {
                sendEmoji(iceBreakEmojis.get(1).getOrigin());
                trackEvent("Guide");
            }
        } else if (view.getId() == R.id.iv_chat_icebreak_3) {
            if (iceBreakEmojis.size() == 4 && iceBreakEmojis.get(2) != null) {
                sendEmoji(iceBreakEmojis.get(2).getOrigin());
                trackEvent("Guide");
            }
        } else if (view.getId() == R.id.iv_chat_icebreak_4) {
            if (iceBreakEmojis.size() == 4 && iceBreakEmojis.get(3) != null) {
                sendEmoji(iceBreakEmojis.get(3).getOrigin());
                trackEvent("Guide");
            }
        } else if (view.getId() == R.id.iv_chat_view_icebreak_delete) {
            // Dismissing the row saves the flag for this pair, so updateIceBreak keeps it hidden
            // from then on.
            iceBreakLayout.setVisibility(GONE);
            LoginPrefs.setIcebreakState(selfUid, peerUid, true);
            trackEvent("CancelGuide");
        }
    }

    /**
     * Handles callbacks from the input view. For the emoji button, event is a Boolean telling
     * whether to show the panel; for the send button, it is the typed text.
     */
    @Override
    public void onItemClick(View view, Object event) {
        if (view.getId() == R.id.iv_chat_audio) {
            return;
        } else if (view.getId() == R.id.iv_chat_emoji) {
            if (event != null) {
                hideKeyboard();
                addLayout.setVisibility(GONE);
                // Unboxed from event, which must be a Boolean for this button.
                boolean show = (boolean) event;
                emojiView.setVisibility(show ? VISIBLE : GONE);
                if (show) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    trackEvent("Look");
                }
            }
        } else if (view.getId() == R.id.iv_chat_send_gift) {
            if (!ChatManager.getInstance().shouldShowGift(true, TextUtils.equals(isOfficial, "1"))) {
                getPackSack();
            }
            return;
        } else if (view.getId() == R.id.iv_chat_menu) {
            hideKeyboard();
            emojiView.setVisibility(GONE);
            // Toggles the extra-actions panel, scrolling to the newest row when it opens so the
            // last message stays in view.
            if (menuHidden) {
                menuHidden = false;
                addLayout.setVisibility(VISIBLE);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                trackEvent("More");
            } else {
                menuHidden = true;
                addLayout.setVisibility(GONE);
            }
        } else if (view.getId() == R.id.btn_chat_send) {
            // tryHandle may consume the text first; only otherwise is it sent as a text message.
            if (!ChatManager.getInstance().tryHandle(true, event, TextUtils.equals(isOfficial, "1"))) {
                sendTextMessage(event);
            }
        } else if (view.getId() == R.id.et_chat) {
            menuHidden = true;
            addLayout.setVisibility(GONE);
            emojiView.setVisibility(GONE);
        }
    }

    /**
     * position indexes messages, which the adapter shows in the same order. Type 10 and type 11
     * cards need a non-empty url: type 10 broadcasts its redirect url as a route, and type 11 logs
     * an event and plays the redirect url as video.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.sj_chat_cv) {
            if (messages.get(position).getType() == 10) {
                if (!TextUtils.isEmpty(messages.get(position).getUrl())) {
                    ChatManager.getInstance().sendCustomBroadcast(context, messages.get(position).getRedirectUrl(), null);
                }
            } else if (messages.get(position).getType() == 11) {
                if (!TextUtils.isEmpty(messages.get(position).getUrl())) {
                    ChatManager chatManager = ChatManager.getInstance();
                    SjEventBuilder builder = SjEventBuilder.create();
                    builder.withCategory("Chat");
                    builder.withPage("PrivateChat");
                    builder.withAction("ShowSmallVideo");
                    builder.withType(EventType.Click);
                    chatManager.sendEvent(builder.getEvent());
                    VideoPlayActivity.start(context, messages.get(position).getRedirectUrl());
                }
            }
        } else if (view.getId() == R.id.iv_gift_uid) {
            // The two gift avatars depend on the sender. When self sent it, the first view opens
            // uid and the second opens to; otherwise the first opens from and the second opens
            // uid.
            if (messages.get(position).getFrom() == selfUid) {
                openUserCard(messages.get(position).getUid());
            } else {
                openUserCard(messages.get(position).getFrom());
            }
        } else if (view.getId() == R.id.iv_gift_fuid) {
            if (messages.get(position).getFrom() == selfUid) {
                openUserCard(messages.get(position).getTo());
            } else {
                openUserCard(messages.get(position).getUid());
            }
        } else if (view.getId() == R.id.iv_chat_me_bitmap || view.getId() == R.id.iv_chat_you_bitmap) {
            // Type 2 images open the big preview, with message as the preview and url as the full
            // image. Type 8 videos play from url; while url is empty, state 2 shows a
            // still-sending toast and state 4 shows a failure toast.
            if (messages.get(position).getType() == 2) {
                //聊天界面显示原图
                showBigAvatar(messages.get(position).getMessage(), messages.get(position).getUrl());
            } else if (messages.get(position).getType() == 8) {
                if (TextUtils.isEmpty(messages.get(position).getUrl())) {
                    if (messages.get(position).getState() == 2) {
                        ChatUiUtils.showToastById(R.string.video_sending);
                    } else if (messages.get(position).getState() == 4) {
                        ChatUiUtils.showToastById(R.string.error_video_path);
                    }
                } else {
                    VideoPlayActivity.start(context, messages.get(position).getUrl());
                }
            }
        } else if (view.getId() == R.id.iv_chat_me_avatar) {
            openUserCard(selfUid);
        } else if (view.getId() == R.id.iv_chat_you_avatar) {
            openUserCard(peerUid);
        }
    }

    /**
     * Returns true for every view, so the long press is always consumed. The popup type follows
     * the bubble: 0 for own text, 2 for image views and 1 for peer text.
     */
    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_chat_me_text) {
            showMenuPopup(view, messages.get(position), 0);
        } else if (view.getId() == R.id.iv_chat_imageView || view.getId() == R.id.iv_chat_me_bitmap || view.getId() == R.id.iv_chat_you_bitmap || view.getId() == R.id.iv_chat_other_imageView) {
            if (view.getId() == R.id.iv_chat_imageView) {
                trackEvent("PressConfirmLook");
            }
            showMenuPopup(view, messages.get(position), 2);
        } else if (view.getId() == R.id.tv_chat_you_context) {
            showMenuPopup(view, messages.get(position), 1);
        }
        return true;
    }

    /**
     * Every event carries category Chat, page PrivateChat, the Click type and both uids, so the
     * action name is the only thing that varies.
     */
    private void trackEvent(String event) {
        ChatManager chatManager = ChatManager.getInstance();
        SjEventBuilder builder = SjEventBuilder.create();
        builder.withCategory("Chat");
        builder.withPage("PrivateChat");
        builder.withAction(event);
        builder.withType(EventType.Click);
        builder.putParam("uid", selfUid);
        builder.putParam("touid", peerUid);
        chatManager.sendEvent(builder.getEvent());
    }

    /**
     * The panel is created once, then reset and re-bound to this peer each time. A balance result
     * of 0 closes the input panels and opens the gift dialog.
     */
    public void getPackSack() {
        if (giftDialog == null) {
            giftDialog = new GiftPanel(activity, true);
        }
        // Receivers are cleared before the peer is added, so repeated opens target only this peer,
        // and the count starts at 1.
        giftDialog.clearReceivers();
        giftDialog.setCount(1);
        giftDialog.addReceiver(peerUid, peerNickname, "");
        giftDialog.init(loginInfo.getUserId(), peerUid, roomId, 0L, ChatManager.getInstance().getTplList(), ChatManager.getInstance().getGiftMapFromDelegate(), new GiftActionListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onSuccess(int code, String msg) {
                ChatUiUtils.showToast(msg);
            }

            @Override
            public void onError(int code, String msg) {
                if (code == 0) {
                    hideKeyboard();
                    emojiView.setVisibility(GONE);
                    menuHidden = true;
                    addLayout.setVisibility(GONE);
                    inputView.changeEmojiState(true);
                    showGiftDialog(peerUid);
                } else {
                    ChatUiUtils.showToast(msg);
                }
            }

            @Override
            public void dismiss() {
            }

            @Override
            public void onGiftSelected(int giftType, int giftid, String giftUrl, String giftname, String giftImage, int giftnum, View view, String isbackpack) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onResult(HashMap<Object, Object> info) {
                // Builds a type 25 gift message joined as image||name||id||count, so image a.png,
                // name Rose, id 7 and count 3 give a.png||Rose||7||3. A type 26 message follows
                // only when both lottery count and lottery gold are nonzero, joined as
                // nickname||count||name||image||gold.
                String giftName = (String) info.get("giftname");
                String giftImage = (String) info.get("giftimage");
                // Each number is unboxed straight to int, so the result map must hold all four
                // fields.
                int lotteryCount = (int) info.get("lotterycount");
                int lotteryGold = (int) info.get("lotterygold");
                int giftId = (int) info.get("giftid");
                int giftCount = (int) info.get("giftcount");
                String giftMsg = giftImage + "||" + giftName + "||" + giftId + "||" + giftCount;
                sendGiftMessage("", "", 25, 0, giftMsg, giftName, giftCount, 0, 0);

                if (lotteryCount != 0 && lotteryGold != 0) {
                    String nickName = loginInfo.getUserName();
                    String lotteryReward = nickName + "||" + lotteryCount + "||" + giftName + "||" + giftImage + "||" + lotteryGold;
                    sendGiftMessage("", "", 26, 0, lotteryReward, giftName, 0, lotteryCount, lotteryGold);
                }
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onCountdown(long balance) {
            }

            @Override
            public void onRefresh() {
            }
        });
        giftDialog.requestMoney();
    }

    /**
     * Fills chatTextTemplate; for example, sender A, receiver B, gift Rose and num 3 go in as A,
     * B, 3, Rose.
     */
    private String buildGiftText(String from, String to, String gift, int num) {
        return String.format(chatTextTemplate, from, to, num, gift);
    }

    private String buildLotteryText(String from, int lotteryCount, String giftName, int lotteryGold) {
        return String.format(giftTextTemplate, from, lotteryCount, giftName, lotteryGold);
    }

    /**
     * Callers pass the joined gift string as giftName and the display name as gift. Types 2 and 3
     * need a non-empty message or giftinfo, and types 25 and 26 need a non-empty giftName; any
     * other case does nothing.
     */
    private void sendGiftMessage(String message, String giftinfo, int messageType, int count, String giftName, String gift, int num, int lotteryCount, int lotteryGold) {
        long time = System.currentTimeMillis() / 1000;
        if ((messageType == 2 && message != null && !message.equals("")) || (messageType == 3 && giftinfo != null && !giftinfo.equals("")) || (messageType == 25 && !giftName.equals("")) || (messageType == 26 && !giftName.equals(""))) {
            // When the store says this pair may not send with flag 4, a prompt text from the store
            // is shown in a dialog and nothing is stored or sent.
            if (!messageStore.canSend("4", loginInfo.getUserId(), peerUid)) {
                String wecHat = messageStore.getPromptText(116, peerGender, loginInfo.getGender(), "0");
                ChatUiUtils.showPromptDialog(activity, wecHat, activity.getString(R.string.have_card), activity.getString(R.string.leave_out));
            } else {
                long seq = 0;
                if (messages != null && messages.size() != 0) {
                    seq = messages.get(messages.size() - 1).getSysdateline() + 1;
                }
                String giftText = null;
                if (messageType == 25) {

                    giftText = buildGiftText(loginInfo.getUserName(), peerNickname, gift, num);
                } else if (messageType == 26) {
                    giftText = buildLotteryText(loginInfo.getUserName(), lotteryCount, gift, lotteryGold);
                }
                MessageInfo messageInfo = new MessageInfo(selfUid, peerUid, giftText, messageType, 2, time, selfUid, message, 12.0, 13.0, loginInfo.getAvatar(), loginInfo.getGender(), count, giftinfo, giftName, seq, loginInfo.getUserName());
                // Type 25 rows also get msgType 3; type 26 rows keep their default.
                if (messageType == 25) {
                    messageInfo.setMsgType(3);
                }
                messageInfo.setGiftNum(num);
                // Lottery fields are set only when both values are nonzero; otherwise both are
                // written as 0, so a row never carries just one of them.
                if (lotteryCount != 0 && lotteryGold != 0) {
                    messageInfo.setLotteryCount(lotteryCount);
                    messageInfo.setLotteryGold(lotteryGold);
                } else {
                    messageInfo.setLotteryCount(0);
                    messageInfo.setLotteryGold(0);
                }
                String key = ChatUiUtils.generateUniqueId();
                messageInfo.setMessageKey(key);
                long id = -1;
                try {
                    id = messageStore.insertMessage(messageInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //插入发送失败
                if (id < 0) {
                    return;
                }
                if (loginInfo != null) {
                    MessageUserInfo info = new MessageUserInfo(selfUid, peerUid, giftText, messageType, 2, time, selfUid, selfAvatar, loginInfo.getGender(), peerNickname, relation, peerUid);
                    info.setMessageKey(key);
                    if (TextUtils.isEmpty(pendingText)) { //如果是手写的信息，则清空输入框内容。
                        inputView.setEdChat("");
                    }
                    try {
                        messageStore.saveChatUser(info, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                messageInfo.setId(id + "");
                String content = MessageJsonUtils.messageToJson(messageInfo, loginInfo.getUserName(), relation); // 将需要发送的消息转换成json
                // The pair is marked with flag 4 before the JSON is queued, and that is the value
                // canSend checks on the next gift.
                messageStore.updateSendFlag(selfUid, peerUid, "4");
                MessageResender.getInstance(activity).enqueue(peerUid, id, content, messageStore);
                messages.add(messageInfo);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
            // pendingText is cleared for every accepted type, even when the send was blocked by
            // the canSend check.
            pendingText = "";
        }
    }

    /**
     * An open panel is closed before show, so show always starts from a dismissed panel.
     * giftDialog must already exist, which getPackSack ensures.
     */
    private void showGiftDialog(int uid) {
        if (giftDialog != null && giftDialog.isDialogShowing()) {
            giftDialog.dismissGiftDialog();
        }
        giftDialog.show(uid);
    }

    /**
     * length is used as an index into GiftCache.emojiItems. The text is appended only for an in-range,
     * non-null entry.
     */
    @Override
    public void onEmojiClick(int length, String text) {
        if (length < GiftCache.emojiItems.size()) {
            if (GiftCache.emojiItems.get(length) != null) {
                inputView.appendMessage(text);
            }
        }
    }

    @Override
    public void onEmojiDelete() {
        inputView.onEmojiDelete();
    }

    @Override
    public void onSMEmojiClick(SMEmoji smEmoji) {
        // Taps that count as a fast double click are dropped, so one tap sends one emoji.
        if (ChatUiUtils.isFastDoubleClick()) {
            return;
        }
        if (smEmoji != null) {
            sendEmoji(smEmoji);
        }
    }

    public void setSjFollowListener(IndexCallback listener) {
        this.followListener = listener;
    }

    /**
     * Fetches the profile again, which updates relation, the title and the follow card.
     */
    public void updateRelation() {
        getBaseInfo();
    }

    public void register() {
        // androidx core 1.6 has no ContextCompat.registerReceiver(flags): the platform call, not exported.
        if (android.os.Build.VERSION.SDK_INT >= 33) activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else activity.registerReceiver(receiver, intentFilter);
        // Cleared so that upload callbacks act again after a new registration.
        closed = false;
    }

    /**
     * The shared unread count is updated from the store before unregistering. If the receiver is
     * not registered, unregisterReceiver throws IllegalArgumentException, which is caught so
     * closed is still set.
     */
    public void unregister() {
        try {
            NotificationNumber.getShareNotificationNum().setChatNum(messageStore.getUnreadCount(loginInfo.getUserId()));
            activity.unregisterReceiver(receiver);
            closed = true;
        } catch (IllegalArgumentException e) {
            closed = true;
        }
    }

    /**
     * 还原初始状态
     */
    public void reset() {
        if (inputView != null) {
            inputView.changeEmojiState(true);
        }
        // Closes both panels and clears the input, so the next open starts from an empty,
        // collapsed state.
        menuHidden = true;
        addLayout.setVisibility(GONE);
        emojiView.setVisibility(GONE);
        inputView.setEdChat("");
    }

    /**
     * Any nonzero id triggers a full reload, and 0 does nothing. Offset 0 and hasMore true let
     * loadHistory start from the newest page, and the list is cleared at once so recalled rows
     * vanish before the reload posts.
     */
    public void checkRecalledMessage(int messageId) {
        if (messageId != 0) {
            pageOffset = 0;
            hasMore = true;
            messages.clear();
            loadHistory(refreshRunnable);
        }
    }

    /**
     * Handles the seven actions added in startSession. Registered without a handler, it runs on
     * the main thread, so its store queries and list swaps run there too.
     */
    public class ChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.alsania.send_openfiremsg_success".equals(intent.getAction())) {
                // Ignored while the first load is running, so this reload cannot replace the list
                // before refreshRunnable runs.
                if (refreshing) {
                    return;
                }
                final List<MessageInfo> messageInfo;
                if (ChatUiUtils.isLevelInRange(peerUid)) {
                    // Reads one row more than is shown, starting at offset 0, so the list grows by
                    // the new message: with 15 shown, 16 rows are read.
                    messageInfo = messageStore.queryRangeMessages(selfUid, OpenfireChatManager.getInstance().getClientType(), OpenfireChatManager.getInstance().getAppType(), 0, messages.size() + 1);
                } else {
                    messageInfo = messageStore.queryMessages(selfUid, peerUid, 0, messages.size() + 1);
                }
                if (messageInfo != null && messageInfo.size() > 0) {
                    MessageInfo msg = null;
                    // Preloads the emoji content of the row just sent, found by lastMessageId;
                    // when that row is not in the result, the first row is used.
                    for (MessageInfo info : messageInfo) {
                        if (info.getId().equals(lastMessageId + "")) {
                            msg = info;
                            break;
                        }
                    }
                    String loadStr = "";
                    if (msg != null) {
                        loadStr = msg.getMessage();
                    } else {
                        loadStr = messageInfo.get(0).getMessage();
                    }
                    EmojiPreloader.load(loadStr, new EmojiPreloader.LoadCallback() {
                        @Override
                        public void onSuccess() {
                            // The whole list is replaced by the reversed query result, which
                            // becomes the adapter's data.
                            messages = messageInfo;
                            Collections.reverse(messages);
                            adapter.setNewData(messages);
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                            updateIceBreak();
                        }
                    });
                }
            } else if ("com.alsania.receive_openfiremsg".equals(intent.getAction())) {
                //接收到对方的消息，刷新，并停止广播。
                Bundle bundle = intent.getExtras();
                String from = bundle.getString("from");
                int type = bundle.getInt("type");
                // When both the current peer and the sender are in the level range, the chat
                // switches its peer to the sender.
                if (ChatUiUtils.isLevelInRange(peerUid) && ChatUiUtils.isLevelInRange(Integer.parseInt(from))) {
                    peerUid = Integer.parseInt(from);
                }
                if (Integer.parseInt(from) == peerUid) {
                    // Messages whose type is not 4 get the type-4 payload in reply, and the pair's
                    // unread count is cleared because the chat is open.
                    if (type != 4) {
                        OpenfireChatManager.getInstance().sendChatMessage(peerUid + "", pingPayload, context);
                    }
                    messageStore.clearUnread(selfUid, peerUid);
                }
                // A message from another contact is left to the other receivers.
                if (Integer.parseInt(from) != peerUid) {
                    return;
                }
                final List<MessageInfo> messageInfo;
                if (ChatUiUtils.isLevelInRange(peerUid)) {
                    messageInfo = messageStore.queryRangeMessages(selfUid, OpenfireChatManager.getInstance().getClientType(), OpenfireChatManager.getInstance().getAppType(), 0, messages.size() + 1);
                } else {
                    messageInfo = messageStore.queryMessages(selfUid, peerUid, 0, messages.size() + 1);
                }
                if (messageInfo != null && messageInfo.size() > 0) {
                    EmojiPreloader.load(messageInfo.get(0).getMessage(), new EmojiPreloader.LoadCallback() {
                        @Override
                        public void onSuccess() {
                            messages = messageInfo;
                            Collections.reverse(messages);
                            adapter.setNewData(messages);
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                            updateIceBreak();
                        }
                    });
                }
                // Reached only for this peer's messages, because others returned above; aborting
                // keeps lower-priority receivers from handling them too.
                abortBroadcast();
            } else if ("com.alsania.action_openfire_msg_sendfail".equals(intent.getAction())) {
                if (messages != null) {
                    // msgid defaults to -1 when missing. The first item whose id, parsed as a
                    // long, matches is marked state 4, and the list is pushed to the adapter
                    // again.
                    long sendId = intent.getLongExtra("msgid", -1);
                    for (MessageInfo info : messages) {
                        if (sendId == Long.parseLong(info.getId())) {
                            info.setState(4);
                            break;
                        }
                    }
                    adapter.setNewData(messages);
                }
                // Aborted whether or not a list exists yet.
                abortBroadcast();
            } else if ("com.alsania.action_openfire_login_success".equals(intent.getAction())) {
                if (titleView != null) {
                    // A null nickname shows as an empty title rather than the text null.
                    titleView.setText(peerNickname != null ? peerNickname : "");
                }
            } else if ("com.alsania.action_openfire_connect_close".equals(intent.getAction())) {
                if (titleView != null) {
                    titleView.setText("未连接");
                }
            } else if ("sjchat_close_ice_break".equals(intent.getAction())) {
                if (iceBreakLayout != null) {
                    updateIceBreak();
                }
            } else if ("sjchat_change_nickname".equals(intent.getAction())) {
                // Renames only when the broadcast's fuid is this peer and the new name is
                // non-empty.
                if (intent.getIntExtra("fuid", 0) == peerUid) {
                    String fnickname = intent.getStringExtra("fnickname");
                    if (!TextUtils.isEmpty(fnickname)) {
                        peerNickname = fnickname;
                        if (titleView != null) {
                            titleView.setText(peerNickname);
                        }
                    }
                }
            }
        }
    }
}
