package com.alsania.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import chat.entity.MessageInfo;

/**
 * The private chat's message list (ChatActivity): one row per message, the friend's on the left and the user's own on
 * the right. A long press on a message offers to delete it (not in an official account's chat), which the listener
 * carries out.
 */
public class ChatMessageAdapter extends BaseAdapter {

    /** What the chat does for a row: resend a text, delete a message, use a prop. */
    public interface ChatMessageListener {
        void onSend(String str, int type, boolean removeSrc);

        void onDelete(String msgid, long masId);

        void onUseProp(int aid);
    }

    private final Context context;
    private final int friendUid;
    private List<MessageInfo> messages;
    private ChatMessageListener listener;
    private boolean official;

    public ChatMessageAdapter(Context context, int friendUid, List<MessageInfo> messages, String friendAvatar,
                              ChatMessageListener listener) {
        this.context = context;
        this.friendUid = friendUid;
        this.messages = messages == null ? new ArrayList<MessageInfo>() : messages;
        this.listener = listener;
    }

    /** Shows this list; refresh redraws at once. */
    public void setData(List<MessageInfo> messages, boolean refresh) {
        this.messages = messages == null ? new ArrayList<MessageInfo>() : messages;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /** "1" for a chat with an official account. */
    public void setIsOfficial(String isOfficial) {
        official = "1".equals(isOfficial);
    }

    /** The chat is closing: rows no longer reach it. */
    public void release() {
        listener = null;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final MessageInfo message = messages.get(position);
        boolean fromFriend = message.getFrom() == friendUid;
        row.setText(message.getMessage());
        row.setGravity(fromFriend ? Gravity.START : Gravity.END);
        row.setTextColor(fromFriend ? Color.DKGRAY : Color.BLACK);
        row.setPadding(24, 12, 24, 12);
        row.setOnLongClickListener(official ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context).setItems(new String[]{"删除"}, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDelete(message.getId(), message.getDateline());
                    }
                }).show();
                return true;
            }
        });
        return row;
    }
}
