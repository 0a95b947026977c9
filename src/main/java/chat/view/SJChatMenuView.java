/*
 * Lists a room's chat conversations from ChatDataStore in a ListView through ChatMainAdapter, with
 * the room's anchor first. The constructor inflates the layout, wires the adapter and fills the
 * list at once through refreshMsg, which callers run again to reload. chatList is the list the
 * adapter holds, and refreshMsg refills it in place. A tap goes to onChatClick, which clears that
 * conversation's unread count in the store and in the shared NotificationNumber before handing the
 * conversation on.
 */
package chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.view.LayoutInflater;
import android.view.View;

import com.torvefen.sjchat.R;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatManager;
import app.chat.adapter.ChatMainAdapter;
import app.chatui.LoginPrefs;
import app.chatui.NotificationConfig;
import chat.database.ChatDataStore;
import chat.entity.MessageUserInfo;
import chat.entity.NotificationNumber;

/**
 * The chat list shown in a room's chat menu: the stored conversations, latest first, with the
 * room's anchor on top (also before any message was exchanged). A tap marks the conversation read
 * and hands it to the listener, or opens the chat when no listener is set.
 */
public class SJChatMenuView extends FrameLayout {

    public interface ChatItemSelectedListener {
        void onChatItemSelected(MessageUserInfo info);
    }

    private final ChatDataStore chatDataStore = new ChatDataStore();
    private final List<MessageUserInfo> chatList = new ArrayList<>();
    private final ChatMainAdapter adapter;
    private final ListView listView;
    private final View emptyView;
    private final String anchorNickname, anchorAvatar;
    private final int anchorUid;
    private ChatItemSelectedListener itemSelectedListener;

    public SJChatMenuView(Context context, String anchorNickname, String anchorAvatar, int anchorUid, View.OnClickListener closeListener) {
        super(context);
        this.anchorNickname = anchorNickname;
        this.anchorAvatar = anchorAvatar;
        this.anchorUid = anchorUid;
        LayoutInflater.from(context).inflate(R.layout.sjchat_menu_view, this, true);
        findViewById(R.id.tv_chat_menu_close).setOnClickListener(closeListener);
        emptyView = findViewById(R.id.tv_chat_menu_empty);
        listView = findViewById(R.id.lv_chat_menu);
        // The context must be an Activity: this line and startChatSimple both cast it, so any
        // other context throws ClassCastException.
        adapter = new ChatMainAdapter((Activity) context, chatList, chatDataStore);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onChatClick(adapter.getItem(position));
            }
        });
        refreshMsg();
    }

    public void setOnChatItemSelectedInterface(ChatItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /** Reads the conversations again from the store. */
    public void refreshMsg() {
        // Needs stored login info; only the first page is read, starting at offset 0 and as long
        // as ChatManager's page size.
        int uid = LoginPrefs.getLoginInfo().getUserId();
        List<MessageUserInfo> stored = chatDataStore.queryConversations(uid, 0, ChatManager.getInstance().getPageSize());
        MessageUserInfo anchorChat = null;
        for (MessageUserInfo info : stored) {
            // The loop has no break, so if the anchor appears more than once, its last stored
            // conversation becomes the anchor's entry.
            if (info.getFuid() == anchorUid) anchorChat = info;
        }
        // A placeholder is made only when the anchor has no stored conversation, the room has an
        // anchor (uid not 0) and the anchor isn't the logged-in user.
        if (anchorChat == null && anchorUid != 0 && anchorUid != uid) {
            anchorChat = new MessageUserInfo();
            anchorChat.setUid(uid);
            anchorChat.setFuid(anchorUid);
            anchorChat.setNickname(anchorNickname);
            anchorChat.setAvatar(anchorAvatar);
        }
        chatList.clear();
        if (anchorChat != null) chatList.add(anchorChat);
        for (MessageUserInfo info : stored) {
            // Compares by identity, so only the anchor's own entry is skipped and it doesn't
            // appear twice.
            if (info != anchorChat) chatList.add(info);
        }
        adapter.setMessages(chatList);
        // An empty list shows the empty text and hides the list; otherwise the reverse.
        emptyView.setVisibility(chatList.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(chatList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void onChatClick(MessageUserInfo info) {
        // The shared unread count goes down by what this conversation had; badges are told.
        int count = chatDataStore.clearUnread(info.getUid(), info.getFuid());
        NotificationNumber number = NotificationNumber.getShareNotificationNum();
        // setChatNum clamps at 0, so a count larger than the shared total leaves 0.
        number.setChatNum(number.getChatNum() - count);
        getContext().sendBroadcast(new Intent(NotificationConfig.notificationNumAction));
        if (itemSelectedListener != null) {
            itemSelectedListener.onChatItemSelected(info);
        } else {
            // With no listener set, the tap opens the full chat screen for that user.
            ChatManager.startChatSimple((Activity) getContext(), info.getFuid(), info.getAvatar(), info.getNickname(), info.getIsOfficial());
        }
        // Redraws the rows so the cleared unread count shows.
        adapter.notifyDataSetChanged();
    }
}
