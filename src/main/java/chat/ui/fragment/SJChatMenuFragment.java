package chat.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.adapter.ChatMainAdapter;
import app.chat.ChatManager;
import app.chatui.ChatUiUtils;
import app.chatui.LoginPrefs;
import app.chatui.NotificationConfig;
import app.common.chat.message.ChatMessageUtil;
import chat.database.ChatDataStore;
import sdk.analytics.event.EventBuilder;
import app.event.EventType;
import app.network.EmojiRepository;
import app.network.ResultCallback;
import app.chat2.OpenfireChatManager;

import chat.entity.MessageUserInfo;
import chat.entity.NotificationNumber;
import chat.entity.SJChatUserInfo;
import chat.entity.SjChatLoginResultInfo;

import com.torvefen.sjchat.R;

import com.alsania.utils.StatusBarUtils;
import com.alsania.view.ImmersiveStatusBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import swipemenu.SwipeMenuCreator;
import swipemenu.FooterFactory;
import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuItem;
import swipemenu.SwipeMenuListView;

public class SJChatMenuFragment extends SJChatBaseFragment implements View.OnClickListener {
    private ImageView backButton;

    private SwipeMenuListView listView;
    private FooterFactory footerFactory;
    private View footerView;
    private ChatMainAdapter adapter;
    private ConstraintLayout emptyView;
    private int offset, pageSize;
    private boolean hasMore, loading;
    private Activity activity2;
    private Thread loadThread;
    private Context appContext;
    private ImageView readAllView;
    private int scrollState;
    private SjChatLoginResultInfo loginInfo;
    private ChatDataStore chatDataStore;
    private NotificationNumber notificationNumber;
    private boolean showNotifyNote, firstNotify;
    private View notifyView, notifyFirstView, notifyOpenView, notifyHideView;
    private boolean showBack;
    private ImmersiveStatusBar statusBar;
    private ArrayList<MessageUserInfo> chatList, allChats, displayList;

    public static SJChatMenuFragment newInstance(boolean showBack) {
        SJChatMenuFragment fragment = new SJChatMenuFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        fragment.setArguments(args);
        return fragment;
    }

    public static SJChatMenuFragment newInstanceWithNotify(boolean showBack, boolean showNotifyNote, boolean isFirstNotify) {
        SJChatMenuFragment fragment = new SJChatMenuFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        args.putBoolean("showNotifyNote", showNotifyNote);
        args.putBoolean("isFirstNotify", isFirstNotify);
        fragment.setArguments(args);
        return fragment;
    }

    public SJChatMenuFragment() {
        chatList = new ArrayList<>();
        allChats = new ArrayList<>();
        displayList = new ArrayList<>();
        pageSize = 20;
        hasMore = true;
        loading = false;
        notificationNumber = NotificationNumber.getShareNotificationNum();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity2 = getActivity();
        appContext = activity2.getApplicationContext();
        // These are read without a null check on the arguments, so the fragment expects to be
        // created through newInstance or newInstanceWithNotify. Missing keys default to false.
        showBack = getArguments().getBoolean("showBack", false);
        showNotifyNote = getArguments().getBoolean("showNotifyNote", false);
        firstNotify = getArguments().getBoolean("isFirstNotify", false);
        // This replaces the default page size of 20 set in the constructor.
        pageSize = ChatManager.getInstance().getPageSize();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sjchat_menu;
    }

    public void refreshUsers() {
        fetchUserInfo(this.chatList);
    }

    public void setTrackEnabled(boolean enabled) {
        trackEnabled = enabled;
    }

    private boolean trackEnabled;

    @Override
    public void initView(View rootView) {
        chatDataStore = new ChatDataStore();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsania.receive_openfiremsg");
        filter.addAction("sjchat_recall");
        filter.addAction("sjchat_change_nickname");
        receiver = new ChatUpdateReceiver();
        // This is registered on the activity and paired with the unregister in onDestroy. androidx
        // core 1.6 has no ContextCompat.registerReceiver(flags): the platform call, not exported.
        if (android.os.Build.VERSION.SDK_INT >= 33) activity2.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else activity2.registerReceiver(receiver, filter);

        backButton = (ImageView) findView(R.id.btn_board_left);
        backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
        readAllView = (ImageView) findView(R.id.tv_news_all_read);
        emptyView = (ConstraintLayout) findView(R.id.constraintLayout_no_chat);

        backButton.setOnClickListener(this);

        // 初始化通知栏视图
        notifyView = findView(R.id.chat_menu_notify_view);

        notifyFirstView = findView(R.id.chat_menu_notify_first);
        if (firstNotify) {
            notifyFirstView.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) notifyView.getLayoutParams()).topMargin = ChatUiUtils.dpToPixels(-10.0F);
        } else {
            notifyFirstView.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) notifyView.getLayoutParams()).topMargin = ChatUiUtils.dpToPixels(0.0F);
        }

        findView(R.id.chat_menu_notify_rl).setVisibility(showNotifyNote ? View.VISIBLE : View.GONE);

        notifyOpenView = findView(R.id.chat_menu_notify_open);
        notifyOpenView.setOnClickListener(view -> onNotifyOpenClick(view));

        notifyHideView = findView(R.id.chat_menu_notify_view_hide);
        notifyHideView.setOnClickListener(view -> onNotifyHideClick(view));

        updateReadAllVisibility();

        loginInfo = LoginPrefs.getLoginInfo();
        listView = (SwipeMenuListView) findView(R.id.lv_system_notification);
        adapter = new ChatMainAdapter(activity2, displayList, chatDataStore);

        footerFactory = new FooterFactory(activity2);
        footerView = footerFactory.createView();
        listView.addFooterView(footerView);

        readAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAllRead();
            }
        });

        SwipeMenuCreator mCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item3 = new SwipeMenuItem(appContext);
                item3.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item3.setWidth(ChatUiUtils.dpToPixelsWithContext(appContext, 90.0F));
                item3.setTitleSize(18);
                item3.setTitleColor(Color.WHITE);
                item3.setTitle("删除");
                menu.addMenuItem(item3);
            }
        };

        listView.setMenuCreator(mCreator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Positions past the end of chatList, such as the footer row, are ignored.
                if (chatList.size() - 1 < position) return;

                MessageUserInfo userInfo = chatList.get(position);
                int fuid = userInfo.getFuid();
                // The menu creator adds a single item, so index 0 is the delete action.
                if (index == 0) {
                    // these built-in accounts keep their stored conversation
                    if (fuid != 1000038 && fuid != 1000042 && fuid != 1000048) {
                        // Removing from allChats keeps the entry out of the next refreshList
                        // rebuild.
                        allChats.remove(userInfo);
                        if (allChats != null && allChats.contains(userInfo)) {
                            allChats.remove(userInfo);
                        }
                        chatDataStore.deleteConversation(loginInfo.getUserId(), fuid);
                        // The unread count is read again from the store after the delete, and the
                        // broadcast lets badge listeners update.
                        int count = chatDataStore.getUnreadCount(loginInfo.getUserId());
                        NotificationNumber.getShareNotificationNum().setChatNum(count);
                        appContext.sendBroadcast(new Intent(NotificationConfig.notificationNumAction));
                    }
                    // Built-in accounts are still removed from the visible list here. Only their
                    // stored conversation is kept.
                    chatList.remove(position);
                    refreshAdapter();
                    if (chatList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    updateReadAllVisibility();
                }
            }
        });

        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This loads the next page only while the user is scrolling and the last row is
                // visible. totalItemCount includes the footer. For example, first 10, visible 10,
                // total 20 gives 19 == 19.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1 && hasMore) {
                    loadChats(loadMoreTask);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                SJChatMenuFragment.this.scrollState = scrollState;
            }
        });

        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatUiUtils.isFastDoubleClick()) {
                    return;
                }
                try {
                    MessageUserInfo info = (MessageUserInfo) v.getTag(R.id.chat_iv_tag);
                    // A live room opens only for a live status of 1. Any exception from the tag or
                    // the delegate is swallowed.
                    if (null != info && info.getLiveStatus() == 1) {
                        ChatManager.getInstance().getDelegate().showUserInfo(info);
                    }
                } catch (Exception e) {
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The footer sits at position chatList.size(), so this excludes taps on it.
                if (pos < chatList.size()) {
                    int fuid = chatList.get(pos).getFuid();
                    if (pos < chatList.size()) {
                        if (ChatUiUtils.isLevelInRange(fuid)) {
                            // The shared chat count goes down by the number of messages just
                            // cleared, not by a fresh recount.
                            int count = chatDataStore.clearUnread(loginInfo.getUserId(), adapter.getItem(pos).getFuid());
                            notificationNumber.setChatNum(notificationNumber.getChatNum() - count);
                            ChatManager.startChatSimple(activity2, fuid, chatList.get(pos).getAvatar(), chatList.get(pos).getNickname(), "1");
                        } else {
                            ChatManager chatManager = ChatManager.getInstance();
                            EventBuilder builder = EventBuilder.create();
                            builder.withCategory("Chat");
                            builder.withPage("PrivateChat");
                            builder.withAction("User");
                            builder.withType(EventType.Click);
                            chatManager.sendEvent(builder.getEvent());

                            int count = chatDataStore.clearUnread(loginInfo.getUserId(), adapter.getItem(pos).getFuid());
                            notificationNumber.setChatNum(notificationNumber.getChatNum() - count);
                            ChatManager.startChatSimple(activity2, fuid,
                                    chatList.get(pos).getAvatar(),
                                    chatList.get(pos).getNickname(),
                                    chatList.get(pos).getIsOfficial());
                        }
                        trackChatClick("User", fuid);
                    }
                    // Badge listeners are told of the new count after either branch.
                    activity2.sendBroadcast(new Intent(NotificationConfig.notificationNumAction));
                }
            }
        });

        statusBar = (ImmersiveStatusBar) findView(R.id.chat_status_bar);
        applyStatusBar();
    }

    public void applyStatusBar() {
        if (statusBar != null) {
            StatusBarUtils.setStatusBarView(getActivity(), statusBar, R.color.WhiteColor, true);
        }
    }

    private void updateReadAllVisibility() {
        if (readAllView == null) return;
        // The read-all button shows only while the shared total string is non-empty.
        String showNum = NotificationNumber.getShareNotificationNum().getShowSlefMsgTotalNum();
        if (!android.text.TextUtils.isEmpty(showNum)) {
            readAllView.setVisibility(View.VISIBLE);
        } else {
            readAllView.setVisibility(View.GONE);
        }
    }

    public void updateNotifyState(boolean showNote, boolean isFirst) {
        if (isFirst) {
            notifyFirstView.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) notifyView.getLayoutParams()).topMargin = ChatUiUtils.dpToPixels(-10.0F);
        } else {
            notifyFirstView.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) notifyView.getLayoutParams()).topMargin = ChatUiUtils.dpToPixels(0.0F);
        }
        findView(R.id.chat_menu_notify_rl).setVisibility(showNote ? View.VISIBLE : View.GONE);
    }

    private void onNotifyOpenClick(View view) {
        ChatManager.getInstance().bindActivity(activity);
    }

    private void onNotifyHideClick(View view) {
        // The dismissal time is stored before the note is hidden.
        LoginPrefs.setChatNotificationDate(System.currentTimeMillis());
        findView(R.id.chat_menu_notify_rl).setVisibility(View.GONE);
    }

    @Override
    public void setupData() {

    }

    @Override
    public void onClick(View v) {
        if (ChatUiUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_board_left) {
            activity2.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity2.unregisterReceiver(receiver);
    }

    ChatUpdateReceiver receiver;

    public class ChatUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This recounts unread from the store and restarts paging at offset 0 whenever a
            // message, recall or nickname change is broadcast. hasMore must be true again or
            // loadChats returns at once.
            int count = chatDataStore.getUnreadCount(loginInfo.getUserId());
            NotificationNumber.getShareNotificationNum().setChatNum(count);
            allChats.clear();
            offset = 0;
            resets++;
            hasMore = true;
            loadChats(loadMoreTask);
            updateReadAllVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login info is read again on every resume, and the list is rebuilt from the first page so
        // changes made in an opened chat show up.
        loginInfo = LoginPrefs.getLoginInfo();
        int count = chatDataStore.getUnreadCount(loginInfo.getUserId());
        NotificationNumber.getShareNotificationNum().setChatNum(count);
        allChats.clear();
        offset = 0;
        resets++;
        hasMore = true;
        loadChats(loadMoreTask);
        updateReadAllVisibility();
    }

    /**
     * An empty or null batch sends no request. Entries in batchUsers are updated in place, so when
     * it is chatList the displayed items change directly.
     */
    private synchronized void fetchUserInfo(final ArrayList<MessageUserInfo> batchUsers) {
        if (batchUsers == null || batchUsers.size() <= 0) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < batchUsers.size(); i++) {
            jsonArray.put(batchUsers.get(i).getFuid());
        }
        EmojiRepository.getInstance().queryEmojisByIds(jsonArray, new ResultCallback() {
            @Override
            public void callback(HashMap<Object, Object> info) {
                int code = (int) info.get("statusCode");
                String message = (String) info.get("message");
                List<MessageUserInfo> userList = new ArrayList<>();
                if (code == 0) {
                    List<SJChatUserInfo> items = (List<SJChatUserInfo>) info.get("userInfos");
                    if (items != null) {
                        for (SJChatUserInfo item : items) {
                            for (int i = 0; i < batchUsers.size(); i++) {
                                // A server record is matched to every local entry with the same
                                // fuid.
                                if (batchUsers.get(i).getFuid() == item.getUid()) {
                                    batchUsers.get(i).setAnchorLevelUrl(item.getAnchorLevelUrl());
                                    batchUsers.get(i).setUserLevelUrl(item.getUserLevelUrl());
                                    batchUsers.get(i).setLiveStatus(item.getLiveStatus());
                                    batchUsers.get(i).setStatus(item.getStatus());
                                    // For audio anchors, a non-zero active audio room ID becomes
                                    // the room value and forces the live status to 1. Otherwise
                                    // the plain room ID is used.
                                    if (item.isAudioAnchor()) {
                                        batchUsers.get(i).setIs_vip(1);
                                        batchUsers.get(i).setAnchor(item.isAudioAnchor());
                                        if (item.getActiveCylaRaId() == 0) {
                                            batchUsers.get(i).setMoney(item.getRoomId());
                                        } else {
                                            batchUsers.get(i).setMoney(item.getActiveCylaRaId());
                                            batchUsers.get(i).setLiveStatus(1);
                                        }
                                    } else {
                                        batchUsers.get(i).setAnchor(item.isAnchor());
                                        batchUsers.get(i).setMoney(item.getRoomId());
                                        batchUsers.get(i).setIs_vip(0);
                                    }
                                    String oldName = batchUsers.get(i).getNickname();
                                    String newName = item.getNickname();
                                    // Only a non-empty nickname that differs from the current one
                                    // is taken and counted as a change.
                                    if (!TextUtils.isEmpty(newName) && !newName.equals(oldName)) {
                                        batchUsers.get(i).setNickname(newName);
                                        userList.add(batchUsers.get(i));
                                    }
                                    // A non-zero status marks the conversation read in the store.
                                    if (item.getStatus() != 0) {
                                        chatDataStore.clearUnread(loginInfo.getUserId(), batchUsers.get(i).getFuid());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ChatUiUtils.showToast(message);
                }
                // The adapter is refreshed even when the request fails, so fields set before the
                // failure still show.
                refreshAdapter();
                // The store is written only when some nickname changed, and then the whole batch
                // is saved on a background thread, from a copy: the UI thread may rebuild
                // batchUsers (chatList) while it saves.
                if (!userList.isEmpty()) {
                    final List<MessageUserInfo> savedUsers = new ArrayList<>(batchUsers);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            chatDataStore.updateUsers(savedUsers);
                        }
                    }).start();
                }
            }
        });
    }

    private Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            // A page read before the last reset is stale, and the reset's own load was dropped
            // while this one ran: the first page is read again instead. The thread that posted
            // this may not have ended yet, so it no longer counts as the running load.
            if (pendingResets != resets) {
                loading = false;
                loadThread = null;
                loadChats(this);
                return;
            }
            // offset is 0 only after a reset in onResume or the receiver, so a fresh load replaces
            // allChats while later pages append to it.
            if (offset == 0) {
                allChats.clear();
            }
            // pendingRows counts the rows read, before extra official conversations were dropped
            // from pendings. With pageSize 20: 20 rows move offset to 20 for the next page, and 7
            // rows set hasMore to false and leave offset unchanged.
            if (pendingRows < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
                offset += pageSize;
            }
            allChats.addAll(pendings);
            refreshList();
            // loading stays true until this runs on the UI thread, so a worker started before then
            // returns without querying. This keeps one page from being appended twice.
            loading = false;
        }
    };

    private List<MessageUserInfo> pendings = new ArrayList<>();
    private int pendingRows;
    // resets counts the resets to the first page; pendingResets is its value when pendings was read
    private int resets, pendingResets;

    private void loadChats(Runnable callback) {
        // Only one load thread runs at a time. Calls made while it is alive are dropped, not
        // queued; a reset's call dropped so is made again by loadMoreTask.
        if (loadThread != null && loadThread.isAlive()) {
            return;
        }
        // After the last page, scrolling adds nothing until onResume or a broadcast sets hasMore
        // back to true.
        if (!hasMore) {
            return;
        }
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The lock and the loading flag keep a second worker from overwriting pendings
                // while the UI task for the previous page has not yet copied it.
                synchronized (pendings) {
                    if (loading) {
                        return;
                    }
                    loading = true;
                    pendingResets = resets;
                    List<MessageUserInfo> tempChatList = new ArrayList<>();
                    List<MessageUserInfo> chatList = chatDataStore.queryConversations(loginInfo.getUserId(), offset, pageSize);
                    // only the first official conversation is kept, and it goes on top
                    MessageUserInfo officialChat = null;
                    for (MessageUserInfo chat : chatList) {
                        if (ChatUiUtils.isLevelInRange(chat.getFuid())) {
                            if (officialChat == null) {
                                officialChat = chat;
                            }
                        } else {
                            tempChatList.add(chat);
                        }
                    }
                    List<MessageUserInfo> allChats = new ArrayList<>();
                    if (officialChat != null) {
                        allChats.add(officialChat);
                    }
                    allChats.addAll(tempChatList);
                    for (MessageUserInfo chat : allChats) {
                        ChatMessageUtil.parse(chat.getMessage());
                    }
                    pendings.clear();
                    pendings.addAll(allChats);
                    pendingRows = chatList.size();
                    if (callback != null) {
                        // The query runs off the main thread, and the list and views are touched
                        // only in the callback on the UI thread.
                        activity2.runOnUiThread(callback);
                    }
                }
            }
        });
        loadThread.start();
    }

    /**
     * chatList is rebuilt from allChats and sorted before the empty view is chosen, and user info
     * is then requested for every row.
     */
    protected void refreshList() {
        chatList.clear();
        chatList.addAll(allChats);
        Collections.sort(chatList, new ChatListComparator());
        if (chatList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        fetchUserInfo(chatList);
    }

    private void trackChatClick(String action, int touid) {
        // No event is sent unless setTrackEnabled(true) was called.
        if (!trackEnabled) {
            return;
        }
        ChatManager chatManager = ChatManager.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.withCategory("Navigation");
        builder.withPage("PrivateChat");
        builder.withAction(action);
        builder.withType(EventType.Click);
        builder.putParam("uid", loginInfo.getUserId());
        builder.putParam("touid", touid);
        builder.putParam("status", Boolean.TRUE);
        chatManager.sendEvent(builder.getEvent());
    }

    /**
     * This does nothing when the list is empty.
     */
    private void markAllRead() {
        if (chatList == null || chatList.size() == 0) {
            return;
        }
        final OpenfireChatManager openfireChatManager = OpenfireChatManager.getInstance();
        final List<MessageUserInfo> toUpdate = new ArrayList<>();
        for (MessageUserInfo info : chatList) {
            if (info.getNotReadNum() > 0) {
                toUpdate.add(info);
                // Each conversation with unread messages is marked read in the store and locally
                // before the acknowledgements are sent.
                chatDataStore.clearUnread(loginInfo.getUserId(), info.getFuid());
                info.setNotReadNum(0);
            }
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    // One acknowledgement goes to each conversation that had unread messages. A
                    // failure stops the remaining sends and is only logged.
                    for (MessageUserInfo user: toUpdate) {
                        openfireChatManager.sendChatMessage("" + user.getFuid(), ackPayload, appContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Unread counts in allChats are zeroed too, so a rebuild from it shows no unread.
        for (MessageUserInfo info : allChats) {
            if (info.getNotReadNum() > 0) {
                info.setNotReadNum(0);
            }
        }
        refreshAdapter();
        // The shared count is set to 0 directly, with no recount from the store.
        notificationNumber.setChatNum(0);
        activity2.sendBroadcast(new Intent(NotificationConfig.notificationNumAction));
        readAllView.setVisibility(View.GONE);
    }

    /**
     * displayList is the list the adapter was built with, so it is refilled in place from
     * chatList.
     */
    private void refreshAdapter() {
        displayList.clear();
        displayList.addAll(chatList);
        adapter.setMessages(displayList);
    }

    String ackPayload = "{\"type\":4,\"_seq\":\"0\"}";


    public class ChatListComparator implements Comparator<MessageUserInfo> {
        @Override
        public int compare(MessageUserInfo chat1, MessageUserInfo chat2) {
            // messages from sender 3000089 are pinned first, then by unread count, then newest first
            if (chat1.getFrom() == 3000089 && chat2.getFrom() != 3000089) {
                return -1;
            }
            if (chat2.getFrom() == 3000089 && chat1.getFrom() != 3000089) {
                return 1;
            }

            // Higher unread counts sort first. For example, 5 against 2 returns 2 - 5 = -3, so
            // chat1 goes ahead.
            int unread = chat1.getNotReadNum();
            int unread2 = chat2.getNotReadNum();
            if (unread != unread2) {
                return unread2 - unread;
            }
            // A newer dateline on chat2 puts chat2 first, which gives newest first; equal ones tie.
            return Long.compare(chat2.getDateline(), chat1.getDateline());
        }
    }
}
